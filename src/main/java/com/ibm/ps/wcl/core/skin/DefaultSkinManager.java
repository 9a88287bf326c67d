package com.ibm.ps.wcl.core.skin;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.xmlparser.XmlParser;
import com.ibm.ps.wcl.core.xmlparser.XmlParserException;

import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds one skin from skin definition files. A definition file has the root
 * <code>&lt;skin&gt;</code> holding any number of
 * <code>&lt;style componentClass="..." styleInfoClass="..."/&gt;</code> entries, each naming the
 * <code>AStyleInfo</code> class that serves a component class; the files are checked against
 * <code>SkinDefinition.xsd</code>. A later entry for the same component class replaces an earlier
 * one. Entries that are not valid or whose style info cannot be made are skipped, and the reason
 * is printed to <code>System.out</code>.
 */
public class DefaultSkinManager implements ISkinManager
{
  /** the schema of skin definition files, on the class path */
  public static final String SCHEMA = "com/ibm/ps/wcl/core/skin/SkinDefinition.xsd";

  /** the default skin definition, on the class path */
  public static final String DEFAULT_DEFINITION = "META-INF/resources/WclBaseSkinCSS.xml";

  /**
   * One skin for the manager's lifetime. Every definition file read adds to it.
   */
  private ESkin skin_ = new ESkin();

  /**
   * Reads the skin definitions into one skin.
   * @param skinDefinitions the definition files, read in order; may be null
   * @param loadDefaults true to read the default definition from the class path first
   */
  public DefaultSkinManager(URL[] skinDefinitions, boolean loadDefaults)
  {
    // Style infos made so far, by class name, so that a class serving several components is
    // made once.
    Map made = new HashMap();
    // The default definition is read first, so the given files override its entries.
    if (loadDefaults)
    {
      ClassLoader cl = getClass().getClassLoader();
      // A null class loader means the default cannot be found, and it is reported missing.
      URL defaults = (cl == null) ? null : cl.getResource(DEFAULT_DEFINITION);
      if (defaults != null)
      {
        loadDefinition(defaults, made);
      }
      else
      {
        System.out.println("DefaultSkinManager: Could not find the default skin definition "
                           + DEFAULT_DEFINITION + " in the current class loader.");
      }
    }
    if (skinDefinitions != null)
    {
      for (int i = 0; i < skinDefinitions.length; i++)
      {
        // Null entries in the array are skipped.
        if (skinDefinitions[i] != null)
        {
          loadDefinition(skinDefinitions[i], made);
        }
      }
    }
  }

  public ISkin getSkin()
  {
    return skin_;
  }

  /**
   * Reads one definition file into the skin, keeping its valid entries.
   * @param made the style infos made so far, by class name
   */
  private void loadDefinition(URL url, Map made)
  {
    Document doc = null;
    try
    {
      doc = new XmlParser(SCHEMA).parseXml(url);
    }
    catch (XmlParserException xpe)
    {
      // Parse messages are reported, and whatever part of the document was read is still used.
      System.out.println("DefaultSkinManager: " + xpe.getMessage());
      if (xpe.getException() != null)
      {
        System.out.println("  " + xpe.getException());
      }
      for (int i = 0; i < xpe.getMessageCount(); i++)
      {
        System.out.println("  " + xpe.getMessage(i));
      }
      // The document may be partial or null. A null document is skipped below.
      doc = xpe.getDocument();
    }

    if (doc == null)
    {
      System.out.println("DefaultSkinManager: The skin definition " + url
                         + " could not be read; it is skipped.");
      return;
    }
    Element root = doc.getDocumentElement();
    // A file with any other root element adds nothing.
    if (root == null || !"skin".equals(root.getTagName()))
    {
      System.out.println("DefaultSkinManager: The skin definition " + url
                         + " has no skin root element; it is skipped.");
      return;
    }

    NodeList children = root.getChildNodes();
    // Only direct children of the root named style count. Text, comments and other elements are
    // ignored.
    for (int i = 0; i < children.getLength(); i++)
    {
      Node node = children.item(i);
      if (node instanceof Element && "style".equals(((Element)node).getTagName()))
      {
        Element style = (Element)node;
        // DOM getAttribute returns "" for an absent attribute, so trim() is safe here. Absent and
        // blank values are both caught below.
        String componentClass = style.getAttribute("componentClass").trim();
        String styleInfoClass = style.getAttribute("styleInfoClass").trim();
        if (componentClass.length() == 0 || styleInfoClass.length() == 0)
        {
          System.out.println("DefaultSkinManager: A style entry in " + url
                             + " lacks componentClass or styleInfoClass; it is skipped.");
          continue;
        }
        AStyleInfo styleInfo = getStyleInfo(styleInfoClass, made);
        if (styleInfo != null)
        {
          // A later entry for the same component class replaces the style info but keeps the map
          // position of the first entry.
          skin_.styleInfos_.put(componentClass, styleInfo);
        }
        else
        {
          System.out.println("DefaultSkinManager: The style for " + componentClass + " in "
                             + url + " is skipped.");
        }
      }
    }
  }

  /**
   * Returns the style info of the class name, made on first use; null when it cannot be made.
   */
  private AStyleInfo getStyleInfo(String className, Map made)
  {
    // The cache is shared by all files this manager reads, so one style info instance may serve
    // many component classes. Failures are not cached, so a failing class is tried again at each
    // entry.
    AStyleInfo styleInfo = (AStyleInfo)made.get(className);
    if (styleInfo == null)
    {
      try
      {
        // The class must have a public no-argument constructor. That constructor runs init(), so
        // styles are defined here.
        Object o = Class.forName(className).newInstance();
        if (o instanceof AStyleInfo)
        {
          styleInfo = (AStyleInfo)o;
          made.put(className, styleInfo);
        }
        else
        {
          System.out.println("DefaultSkinManager: The style info class " + className
                             + " does not extend AStyleInfo.");
        }
      }
      catch (Exception e)
      {
        System.out.println("DefaultSkinManager: Could not make the style info class "
                           + className + ": " + e);
      }
      catch (LinkageError le)
      {
        System.out.println("DefaultSkinManager: Could not load the style info class "
                           + className + ": " + le);
      }
    }
    return styleInfo;
  }

  /**
   * The skin: the style info of each component class named in the definitions.
   */
  private static class ESkin implements ISkin
  {
    /** component class name to style info, in the order first defined */
    private Map styleInfos_ = new LinkedHashMap();

    public Object getImageValue(RenderingContext rc, String name, Class componentClass)
    {
      AStyleInfo styleInfo = findStyleInfo(componentClass);
      return (styleInfo == null) ? null : styleInfo.getImageValue(rc, name);
    }

    public String getImageHeight(String name, Class componentClass)
    {
      AStyleInfo styleInfo = findStyleInfo(componentClass);
      return (styleInfo == null) ? null : styleInfo.getImageHeight(name);
    }

    public String getImageWidth(String name, Class componentClass)
    {
      AStyleInfo styleInfo = findStyleInfo(componentClass);
      return (styleInfo == null) ? null : styleInfo.getImageWidth(name);
    }

    /**
     * Returns one rule <code>.id {css}</code> a line for every descriptor id of the skin's style
     * infos. An id that several style infos define is written once, from the first of them.
     */
    public String getCssRules(RenderingContext rc)
    {
      StringBuffer rules = new StringBuffer();
      // Ids are tracked across all style infos, so the first style info, in map order, that
      // defines an id wins.
      Set written = new HashSet();
      Map seen = new IdentityHashMap();
      Iterator it = styleInfos_.values().iterator();
      while (it.hasNext())
      {
        AStyleInfo styleInfo = (AStyleInfo)it.next();
        // Identity, not equals(), decides which style infos are already written. An instance
        // serving several component classes is written once.
        if (seen.put(styleInfo, styleInfo) != null)
        {
          continue;
        }
        String[] ids = styleInfo.getStyleIds();
        for (int i = 0; i < ids.length; i++)
        {
          if (written.add(ids[i]))
          {
            // For example, id "header" holding font-size 12pt gives ".header {font-size:12pt;}\n".
            rules.append('.').append(ids[i]).append(" {")
                 .append(styleInfo.getCssString(rc, ids[i])).append("}\n");
          }
        }
      }
      return rules.toString();
    }

    /**
     * Returns the style info of the component class or of its nearest superclass that has one.
     */
    private AStyleInfo findStyleInfo(Class componentClass)
    {
      // The loop walks superclasses only, not interfaces. Names are compared with getName(), so
      // nested classes must be named in their "$" form. A null class gives null.
      for (Class c = componentClass; c != null; c = c.getSuperclass())
      {
        AStyleInfo styleInfo = (AStyleInfo)styleInfos_.get(c.getName());
        if (styleInfo != null)
        {
          return styleInfo;
        }
      }
      return null;
    }
  }
}
