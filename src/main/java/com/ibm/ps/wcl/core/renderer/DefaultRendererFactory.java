/*
 * Builds a renderer factory that reads renderer registrations from XML definition files and keys
 * every registration and lookup by Java class. Construction stores rendering hints, then
 * optionally loads the bundled classpath definitions, then caller URLs, then classpath resource
 * names. Failures from all these sources are gathered into one multiple-error exception thrown at
 * the end. Each definition file is read by a fresh inner parser that turns every renderer-info
 * element into a registration key and records problems in its own error list; the factory then
 * registers or deregisters each key through the base class. Lookups walk the superclass chain from
 * the object's class until a registration matches, and a main method registers one file and prints
 * the resulting lookup set.
 */
package com.ibm.ps.wcl.core.renderer;

import com.ibm.ps.wcl.core.xmlparser.XmlParser;
import com.ibm.ps.wcl.core.xmlparser.XmlParserException;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

///////////////////////////////////////////////////////////////////////////////
//  Description: Implementation of a default <code>IRendererFactory</code>.
///////////////////////////////////////////////////////////////////////////////

public class DefaultRendererFactory
  extends ARendererFactory
  implements IRendererConfigConstants
{
  private static final String COPYRIGHT =
    "Licensed Materials-Property of IBM\n"
    + "IBM Presentation Services\n"
    + "(C)Copyright IBM Corp 2000,2002\n"
    + "All rights reserved\n"
    + "US Govt Users Restricted Rights-Use,duplication,or disclosure "
    + "restricted by GSA ADP Schedule Contract w/IBM Corp";

  //
  // Constructors
  //

  public DefaultRendererFactory() throws RendererException
  {
    // Every constructor funnels into init; this one takes no hints, loads the bundled default
    // definition files and adds no other sources.
    init(null, true, null, null);
  }

  public DefaultRendererFactory(IRendererInfo[] renderingHints)
    throws RendererException
  {
    init(renderingHints, true, null, null);
  }

  /**
   * Passing false skips the bundled definition files, so only the hints are stored; main uses this
   * so that only the renderers of one file appear.
   */
  public DefaultRendererFactory(boolean loadDefaults)
    throws RendererException
  {
    init(null, loadDefaults, null, null);
  }

  public DefaultRendererFactory(IRendererInfo[] renderingHints,
                                boolean loadDefaults)
    throws RendererException
  {
    init(renderingHints, loadDefaults, null, null);
  }

  /**
   * URL sources are loaded after the defaults, and a failure in any of them surfaces only through
   * the exception init throws once every source has been tried.
   */
  public DefaultRendererFactory(URL[] rdefURLs) throws RendererException
  {
    init(null, true, rdefURLs, null);
  }

  public DefaultRendererFactory(IRendererInfo[] renderingHints,
                                URL[] rdefURLs)
    throws RendererException
  {
    init(renderingHints, true, rdefURLs, null);
  }

  public DefaultRendererFactory(boolean loadDefaults,
                                URL[] rdefURLs)
    throws RendererException
  {
    init(null, loadDefaults, rdefURLs, null);
  }

  public DefaultRendererFactory(IRendererInfo[] renderingHints,
                                boolean loadDefaults,
                                URL[] rdefURLs)
    throws RendererException
  {
    init(renderingHints, loadDefaults, rdefURLs, null);
  }

  /**
   * Names are classpath resource paths, in the same form as the entries in rdefFiles, and are
   * resolved through this class's loader.
   */
  public DefaultRendererFactory(String[] rdefNames) throws RendererException
  {
    init(null, true, null, rdefNames);
  }

  public DefaultRendererFactory(IRendererInfo[] renderingHints,
                                String[] rdefNames)
    throws RendererException
  {
    init(renderingHints, true, null, rdefNames);
  }

  public DefaultRendererFactory(boolean loadDefaults,
                                String[] rdefNames)
    throws RendererException
  {
    init(null, loadDefaults, null, rdefNames);
  }

  public DefaultRendererFactory(IRendererInfo[] renderingHints,
                                boolean loadDefaults,
                                String[] rdefNames)
    throws RendererException
  {
    init(renderingHints, loadDefaults, null, rdefNames);
  }

  /**
   * Sources load in a fixed order: defaults, then URLs, then names. Loading continues after a
   * failure, so every source is attempted before one combined exception is thrown. Renderers from
   * sources that succeeded stay registered in this instance even when it throws.
   */
  private void init(IRendererInfo[] renderingHints,
                    boolean loadDefaults,
                    URL[] rdefURLs,
                    String[] rdefNames)
    throws RendererException
  {
    // Created on the first failure, so a null value at the end means every source loaded without
    // error.
    RendererException.EMultipleErrors me = null;

    // Hints are stored before any definition is registered.
    this.storeRenderingHints(renderingHints);

    if (loadDefaults)
    {
      // now auto load all renderers registered in the resource files for
      // this class
      for (int i = 0; i < rdefFiles.length; i++)
      {
        // A default file absent from the classpath makes the String overload throw a plain
        // RendererException, which the second catch below discards. Only parse and registration
        // errors from default files that exist are reported.
        try
        {
          // rdefFiles is an instance field whose initializer runs before any constructor body, so
          // the array is already set when init runs here.
          registerRenderersByDefinition(rdefFiles[i]);
        }
        catch (RendererException.EMultipleErrors re)
        {
          // The summary message names only the file of the first failure; errors from later
          // default files are merged into the same object.
          if (me == null)
          {
            me = new RendererException.EMultipleErrors(
              "DefaultRendererFactory: init(): Errors occurred while "
              + "initializing the default renderer factory renderers from "
              + "file " + rdefFiles[i] + ".");
          }
          if (re instanceof RendererException.EMultipleErrors)
          {
            // merge the errors into this one
            me.mergeMessages(re);
          }
          else
          {
            // add the error text as a single error
            me.addMessage(re.getMessage());
          }
        }
        catch (RendererException re) {} // default definition files that cannot be found are skipped
      }
    }

    // now add any other sources indicated by the user to be loaded
    // as well
    if (rdefURLs != null)
    {
      for (int i = 0; i < rdefURLs.length; i++)
      {
        try
        {
          // A null entry yields no keys and no error, because the parser returns null for a null
          // URL without recording anything.
          registerRenderersByDefinition(rdefURLs[i]);
        }
        catch (RendererException re)
        {
          if (me == null)
          {
            me = new RendererException.EMultipleErrors(
              "DefaultRendererFactory: init(): Errors occurred while "
              + "initializing the default renderer factory renderers.");
          }
          // Multiple-error exceptions are flattened into me message by message, so the caller sees
          // one list holding the errors of all sources.
          if (re instanceof RendererException.EMultipleErrors)
          {
            // merge the errors into this one
            me.mergeMessages((RendererException.EMultipleErrors)re);
          }
          else
          {
            // add the error text as a single error
            me.addMessage(re.getMessage());
          }
        }
      }
    }

    // finally, add any other renderers that may have been registered
    // by name by the user along the way
    if (rdefNames != null)
    {
      for (int i = 0; i < rdefNames.length; i++)
      {
        try
        {
          // A name the class loader cannot find is reported here as a single message, unlike
          // default files, which are skipped when missing.
          registerRenderersByDefinition(rdefNames[i]);
        }
        catch (RendererException re)
        {
          if (me == null)
          {
            me = new RendererException.EMultipleErrors(
              "DefaultRendererFactory: init(): Errors occurred while "
              + "initializing the default renderer factory renderers.");
          }
          if (re instanceof RendererException.EMultipleErrors)
          {
            // merge the errors into this one
            me.mergeMessages((RendererException.EMultipleErrors)re);
          }
          else
          {
            // add the error text as a single error
            me.addMessage(re.getMessage());
          }
        }
      }
    }

    // Thrown only after all three groups of sources have run.
    if (me != null)
    {
      // errors occurred during the load process
      throw me;
    }
  }

  //
  // Public API methods
  //

  public static void main(String[] args)
  {
    // Arguments are read as a source type, file or pqual, followed by the path to check.
    String type = null;
    String filename = null;

    if (args != null)
    {
      // Exactly two arguments run the check. A lone question mark prints help and exits with
      // status 0, and anything else prints help and exits with status 1.
      if ((args.length == 2)) // proper number of arguments
      {
        type = args[0];
        filename = args[1];
      }
      else if (args.length == 1 && args[0].equals("?"))
      {
        displayHelp();
        System.exit(0);
      }
      else // wrong number of arguments
      {
        System.out.println("DefaultRendererFactory: Wrong number of parameters.");
        displayHelp();
        System.exit(1);
      }
    }
    else // no arguments
    {
      System.out.println("DefaultRendererFactory: No parameters.");
      displayHelp();
      System.exit(1);
    }

    try
    {
      URL xmlURL = null;
      String xmlPqual = null;

      // For file, File.toURL builds the URL from the absolute path, so a relative name resolves
      // against the working directory. A type other than file or pqual exits with status 1 before
      // any factory is built.
      if (type.equals("file"))
      {
        File xmlFile = new File(filename);
        xmlURL = xmlFile.toURL();
        if (xmlURL == null)
        {
          System.out.println("DefaultRendererFactory: Invalid file name: Could not create the URL for this file.");
          System.exit(1);
        }
      }
      else if (type.equals("pqual"))
      {
        // For pqual the name is kept as given and later resolved as a classpath resource by the
        // String overload.
        xmlPqual = filename;
        if (xmlPqual == null)
        {
          System.out.println("DefaultRendererFactory: Invalid file name: Could not create the package qualified file name for this file.");
          System.exit(1);
        }
      }
      else
      {
        System.out.println("DefaultRendererFactory: Invalid file type: Must be file or pqual.");
        System.exit(1);
      }
      // Defaults are turned off so the dumped lookup set holds only the renderers from the named
      // file.
      DefaultRendererFactory drf = new DefaultRendererFactory(false);
      try
      {
        if (xmlURL != null)
        {
          drf.registerRenderersByDefinition(xmlURL);
        }
        else if (xmlPqual != null)
        {
          drf.registerRenderersByDefinition(xmlPqual);
        }
        // Reached only when registration threw nothing; any error exception jumps past this
        // success message.
        System.out.println("\nDefaultRendererFactory detected NO parse errors "
                           + "in the xml file " + filename + "!");
      }
      catch (RendererException.EMultipleErrors me)
      {
        // Parse and registration errors are printed but do not end the run, so the lookup set
        // below still shows the keys that did register.
        if (me.getMessageCount() > 0)
        {
          System.out.println("\nDefaultRendererFactory detected the following "
                             + "parser errors in the xml file " + filename
                             + ":");
          for (int i = 0; i < me.getMessageCount(); i++)
          {
            System.out.println("  " + me.getMessage(i));
          }
        }
      }
      catch (Exception ex)
      {
        // Other exceptions end the run with status -1 before the dump, including the plain
        // RendererException thrown when a pqual name is not on the classpath.
        System.out.println("DefaultRendererFactory: EXCEPTION caught trying "
                           + "to parse the file " + filename + ".");
        ex.printStackTrace();
        System.exit(-1);
      }
      System.out.println("\nDefaultRendererFactory registered the following "
                         + "renderers from the xml file " + filename + ":");
      // dumpLookupSet comes from the base class, and its returned text is printed as is.
      System.out.println(drf.dumpLookupSet("Test Parser"));
    }
    catch (Exception ex)
    {
      // Covers failures outside the registration block, including one thrown while building the
      // file URL or creating the factory.
      System.out.println("DefaultRendererFactory: EXCEPTION caught trying to "
                         + "create the file " + filename + ".");
      ex.printStackTrace();
      System.exit(-1);
    }

    // Normal completion exits with status 0 even when parse errors were printed above.
    System.exit(0);
  }

  /**
   * Prints usage to standard output only; the caller chooses the exit status afterwards.
   */
  private static void displayHelp()
  {
    System.out.println("\nThe proper syntax for invoking the "
                       + "DefaultRendererFactory parser is ..... ");
    System.out.println("     com.ibm.ps.wcl.core.renderer"
                       + ".DefaultRendererFactory   "
                       + "[file/pqual] filename");
    System.out.println("where file indicates that the filename is a fully "
                       + "qualified path and file name on the local system");
    System.out.println("where pqual indicates that the filename is a package "
                       + "qualified file in the classpath");
    System.out.println("where filename is the xml file to parse.");
    System.out.println("Note: the DefaultRendererFactory class must be in "
                       + "your classpath.\n");
  }

  /**
   * Parses the file, then registers every key produced even when the parse reported errors, so a
   * partly valid file still registers its good entries. In the thrown exception, parse messages
   * come first, followed by one message per key whose registration failed.
   */
  public void registerRenderersByDefinition(URL rendererDefs)
    throws RendererException
  {
    RendererException.EMultipleErrors me = null;

    // A new parser per call keeps its error list limited to this one file.
    EXmlParser parser = new EXmlParser();
    List keys = parser.parse(rendererDefs);
    if (parser.getErrorCount() > 0)
    {
      if (me == null)
      {
        me = new RendererException.EMultipleErrors(
          "DefaultRendererFactory: registerRenderersByDefinition(): "
          + "Errors occurred parsing and registering the renderers "
          + "configured in the xml file " + rendererDefs);
      }
      // Copies every parser message in order; an entry missing both class attributes, for example,
      // contributes two.
      for (int i = 0; i < parser.getErrorCount(); i++)
      {
        me.addMessage(parser.getErrorMessage(i));
      }
    }
    // keys is null when the document could not be read or its root is not renderers, and it is an
    // empty list when the root has no usable entries.
    if (keys != null)
    {
      Iterator it = keys.iterator();
      while (it.hasNext())
      {
        IRendererRegistrationKey key = (IRendererRegistrationKey)it.next();
        try
        {
          // This single-argument overload comes from the base class. A failure here affects only
          // this key, and the loop moves on to the next one.
          this.performRegisterRenderer(key);
        }
        catch (RendererException re)
        {
          if (me == null)
          {
            me = new RendererException.EMultipleErrors(
              "DefaultRendererFactory: registerRenderersByDefinition(): "
              + "Errors occurred parsing and registering the renderers "
              + "configured in the xml file " + rendererDefs);
          }
          me.addMessage(re.getMessage());
        }
      }
    }

    // Thrown after every key has been attempted, so registrations already made from this file are
    // not rolled back.
    if (me != null)
    {
      // errors occurred during the registration process
      throw me;
    }
  }

  /**
   * Resolves the name through the class loader of this object's runtime class. When that loader is
   * null, or the resource is absent, a plain RendererException is thrown instead of a
   * multiple-error one. This is how init tells a missing default file from a broken one.
   */
  public void registerRenderersByDefinition(String rendererDefs)
    throws RendererException
  {
    URL rdefURL = null;
    ClassLoader cl = this.getClass().getClassLoader();
    if (cl != null)
    {
      rdefURL = cl.getResource(rendererDefs);
    }
    if (rdefURL != null)
    {
      registerRenderersByDefinition(rdefURL);
    }
    else
    {
      throw new RendererException(
        "DefaultRendererFactory: registerRenderersByDefinition(): Could "
        + "not find the xml file " + rendererDefs + " in the current "
        + "class loader.");
    }
  }

  /**
   * Mirrors the URL registration method, but each key goes to performDeregisterRenderer outside
   * any try. An exception from that call leaves at once, skipping the remaining keys and the
   * collected parse messages.
   */
  public void deregisterRenderersByDefinition(URL rendererDefs)
    throws RendererException
  {
    RendererException.EMultipleErrors me = null;

    EXmlParser parser = new EXmlParser();
    List keys = parser.parse(rendererDefs);
    if (parser.getErrorCount() > 0)
    {
      if (me == null)
      {
        me = new RendererException.EMultipleErrors(
          "DefaultRendererFactory: deregisterRenderersByDefinition(): "
          + "Errors occurred parsing and deregistering the renderers "
          + "configured in the xml file " + rendererDefs);
      }
      for (int i = 0; i < parser.getErrorCount(); i++)
      {
        me.addMessage(parser.getErrorMessage(i));
      }
    }
    if (keys != null)
    {
      Iterator it = keys.iterator();
      while (it.hasNext())
      {
        IRendererRegistrationKey key = (IRendererRegistrationKey)it.next();
        // These keys are newly built from the file, not the objects returned at registration, so
        // matching them to existing registrations is left to the base class.
        this.performDeregisterRenderer(key);
      }
    }

    // Parse errors are reported only after the keys that were read have been deregistered.
    if (me != null)
    {
      // errors occurred during the deregistration process
      throw me;
    }
  }

  /**
   * Uses the same resource lookup as the String registration method and throws the same plain
   * exception when the name cannot be found.
   */
  public void deregisterRenderersByDefinition(String rendererDefs)
    throws RendererException
  {
    URL rdefURL = null;
    ClassLoader cl = this.getClass().getClassLoader();
    if (cl != null)
    {
      rdefURL = cl.getResource(rendererDefs);
    }
    if (rdefURL != null)
    {
      deregisterRenderersByDefinition(rdefURL);
    }
    else
    {
      throw new RendererException(
        "DefaultRendererFactory: deregisterRenderersByDefinition(): Could "
        + "not find the xml file " + rendererDefs + " in the current "
        + "class loader.");
    }
  }

  //
  // ARendererFactory override methods
  //

  /**
   * Override the base class to specify the lookup class as a key.
   */
  protected IRendererRegistrationKey performRegisterRenderer(
                                       Object lookupObject,
                                       Class rendererClass,
                                       IRendererInfo rendererInfo) throws RendererException
  {
    // Registration is keyed by class. An instance stands for its runtime class and a Class object
    // for itself, so lookups with any instance of that class, or of a subclass through
    // performLookup, can match.
    Class lookupClass = getClassFromLookupObject(lookupObject);
    return super.performRegisterRenderer(lookupClass,
                                         rendererClass,
                                         rendererInfo);
  }

  /**
   * Override the base class to specify the lookup class as a key.
   */
  protected IRendererRegistrationKey performRegisterRenderer(
                                       Object lookupObject,
                                       IRenderer renderer,
                                       IRendererInfo rendererInfo) throws RendererException
  {
    // Applies the same conversion for a ready-made renderer instance, keeping both overloads
    // consistent with the class-based lookup.
    Class lookupClass = getClassFromLookupObject(lookupObject);
    return super.performRegisterRenderer(lookupClass,
                                         renderer,
                                         rendererInfo);
  }

  /**
   * Override the base class to use the lookup class as a key instead of the
   * lookup object.
   */
  protected IRendererRegistrationKey performLookup(IRendererInfo reqInfo,
                                                   Object lookupObject)
  {
    // Walks the class chain. With a registration for A and a lookup object of class C, where C
    // extends B and B extends A, the loop tries C, then B, then A, and returns A's key. Only
    // superclasses are followed, so interfaces are never searched. A null lookup object returns
    // null at once.
    IRendererRegistrationKey key = null;
    Class lookupClass = getClassFromLookupObject(lookupObject);

    // go through all of the classes starting at the current one and then
    // moving up through the hierarchy to see if a renderer key was registered
    while (key == null && lookupClass != null)
    {
      // The nearest class with a match wins, and its superclasses are not consulted once it
      // matches.
      key = super.performLookup(reqInfo, lookupClass);
      if (key == null)
        lookupClass = lookupClass.getSuperclass();
    }

    return key;
  }

  //
  // Private methods
  //

  private Class getClassFromLookupObject(Object lookupObject)
  {
    // A Class argument is taken as the lookup class itself rather than as java.lang.Class, so
    // callers may pass either a class or an instance; null stays null.
    Class lookupClass = null;
    if (lookupObject instanceof Class)
    {
      lookupClass = (Class)lookupObject;
    }
    else if (lookupObject != null)
    {
      lookupClass = lookupObject.getClass();
    }
    return lookupClass;
  }

  //
  //  Parser class
  //

  public class EXmlParser
  {
    /**
     * Default constructor
     */
    public EXmlParser()
    {
      // create the parse error list
      errorList_ = new ArrayList();
    }

    /**
     * Parses the XML passed in and returns a List of
     * <code>IRendererRegistrationKey</code> keys.
     *
     * @param xmlURL URL of the xml document to be parsed.
     *
     * @return a List of <code>IRendererRegistrationKey</code> keys or null.
     */
    public List parse(URL xmlURL)
    {
      // Returns null with no error recorded for a null URL, and null with errors recorded when the
      // document or its root is unusable. A non-null result may still come with errors.
      List keyList = null;

      if (xmlURL == null)
      {
        return null;
      }

      // doc can be non-null after a parse failure, because parseXml keeps the document carried by
      // XmlParserException, so whatever that document holds is still walked.
      Document doc = parseXml(xmlURL);
      if (doc != null)
      {
        Element root = doc.getDocumentElement();
        if (root != null)
        {
          // The tag name is compared exactly, so a different case or a namespace prefix counts as
          // an invalid root.
          if (root.getTagName().equals("renderers"))
          {
            keyList = parseRoot(root);
          }
          else
          {
            // invalid root node
            String errorMessage = new String(
              "DefaultRendererFactory.EXmlParser: parse(): The parsed "
              + "document for xml file " + xmlURL + " does not have a valid "
              + "root node.");
            errorList_.add(errorMessage);
          }
        }
        else
        {
          // document contains no children
          String errorMessage = new String(
            "DefaultRendererFactory.EXmlParser: parse(): The parsed "
            + "document for xml file " + xmlURL + " does not have a root node.");
          errorList_.add(errorMessage);
        }
      }
      return keyList;
    }

    /**
     * Internal method for parsing XML (DOM objects) into objects
     *
     * @param xmlURL URL of the XML document to be parsed
     *
     * @return Document object tree of the XML document
     */
    private Document parseXml(URL xmlURL)
    {
      // all of the work is done in the XmlParser class
      Document doc = null;
      // XmlParser is given the schema resource path. Any exception is turned into error list
      // entries rather than thrown, so callers learn of failures only through getErrorCount.
      try
      {
        XmlParser parser = new XmlParser( "com/ibm/ps/wcl/core/renderer/RendererConfig.xsd" );
        doc = parser.parseXml( xmlURL );
      }
      catch (XmlParserException xpe)
      {
        // Records the summary message, then the wrapped cause's message if there is one, then each
        // detail message, in that order.
        errorList_.add(xpe.getMessage());
        if (xpe.getException() != null)
        {
          errorList_.add(xpe.getException().getMessage());
        }
        for (int i = 0; i < xpe.getMessageCount(); i++)
        {
          errorList_.add(xpe.getMessage(i));
        }
        // Keeps the document the exception carries, which may be null, so a partial document can
        // still be walked by parse.
        doc = xpe.getDocument();
      }
      catch (Exception ex)
      {
        // Any other exception is recorded with a fixed message that omits the exception's own
        // text, and no document is returned.
        String errorMessage = new String(
          "DefaultRendererFactory.EXmlParser: parseXml(): Unexpected "
          + "exception caught attempting to parse the xml file " + xmlURL);
        errorList_.add(errorMessage);
        doc = null;
      }

      return doc;
    }

    /**
     * Parse through the renderer configuration tree.
     *
     * @param elem Root element of the renderer configuration tree.
     *
     * @return a List of one renderer registration key for each renderer that
     *         was configured in the xml file.
     */
    private List parseRoot(Element elem)
    {
      // Scans only direct children, ignoring text, comments and elements with other tag names, and
      // drops any entry that produced no key. The list can therefore be shorter than the number of
      // renderer-info elements, and it is empty, not null, when none are valid.
      List keyList = new ArrayList();
      IRendererRegistrationKey key = null;

      NodeList elems = elem.getChildNodes();
      if (elems != null)
      {
        for (int i = 0; i < elems.getLength(); i++)
        {
          Node node = elems.item(i);
          if (node instanceof Element)
          {
            Element childElem = (Element)node;
            if (childElem.getTagName().equals("renderer-info"))
            {
              key = parseRendererInfo(childElem);
              if (key != null)
              {
                keyList.add(key);
              }
            }
          }
        }
      }
      return keyList;
    }

    /**
     * Parse through the renderer info or key and create a
     * <code>IRendererRegistrationKey</code> key representing it.
     *
     * @param elem Element representing a renderer info or key
     *
     * @return an <code>IRendererRegistrationKey</code> key for the renderer
     *         info contained in the passed in element.
     */
    private IRendererRegistrationKey parseRendererInfo(Element elem)
    {
      // Reads seven attributes, each null when absent. Only rendererClass and lookupClass are
      // required, and the five hint attributes go unchanged, nulls included, into the
      // RendererInfo.
      IRendererRegistrationKey key = null;

      // get all the attributes for this renderer info or key child element
      NamedNodeMap attrs = elem.getAttributes();
      Node attr = null;
      String rendererString = null;
      String lookupString = null;
      String markupLanguage = null;
      String markupVersion = null;
      String browser = null;
      String browserVersion = null;
      String device = null;
      if (attrs != null)
      {
        attr = attrs.getNamedItem("rendererClass");
        if (attr != null)
        {
          rendererString = attr.getNodeValue();
        }
        attr = attrs.getNamedItem("lookupClass");
        if (attr != null)
        {
          lookupString = attr.getNodeValue();
        }
        attr = attrs.getNamedItem("markupLanguage");
        if (attr != null)
        {
          markupLanguage = attr.getNodeValue();
        }
        attr = attrs.getNamedItem("markupVersion");
        if (attr != null)
        {
          markupVersion = attr.getNodeValue();
        }
        attr = attrs.getNamedItem("browser");
        if (attr != null)
        {
          browser = attr.getNodeValue();
        }
        attr = attrs.getNamedItem("browserVersion");
        if (attr != null)
        {
          browserVersion = attr.getNodeValue();
        }
        attr = attrs.getNamedItem("device");
        if (attr != null)
        {
          device = attr.getNodeValue();
        }
      }

      Class rendererClass = null;
      if (rendererString != null)
      {
        try
        {
          // Class.forName loads through the defining loader of this parser class and runs static
          // initializers. Errors such as a failed linkage are not Exceptions, so they pass through
          // the catch below.
          rendererClass = Class.forName(rendererString);
        }
        catch (Exception ex)
        {
          String errorMessage = new String(
            "DefaultRendererFactory.EXmlParser: parseRendererInfo(): "
            + "Unable to create the renderer class " + rendererString);
          errorList_.add(errorMessage);
        }
      }
      else
      {
        // renderer class is null
        String errorMessage = new String(
          "DefaultRendererFactory.EXmlParser: parseRendererInfo(): "
          + "No renderer class was specified.");
        errorList_.add(errorMessage);
      }

      // The two classes are checked independently, so an entry missing both records two messages
      // before it is rejected.
      Class lookupClass = null;
      if (lookupString != null)
      {
        try
        {
          lookupClass = Class.forName(lookupString);
        }
        catch (Exception ex)
        {
          String errorMessage = new String(
            "DefaultRendererFactory.EXmlParser: parseRendererInfo(): "
            + "Unable to create the lookup class " + lookupString);
          errorList_.add(errorMessage);
        }
      }
      else
      {
        // lookup class is null
        String errorMessage = new String(
          "DefaultRendererFactory.EXmlParser: parseRendererInfo(): "
          + "No lookup class was specified.");
        errorList_.add(errorMessage);
      }

      // A key is built only when both classes loaded; otherwise null is returned and parseRoot
      // drops the entry.
      if (rendererClass != null && lookupClass != null)
      {
        key = new RendererRegistrationKey(
          lookupClass,
          rendererClass,
          new RendererInfo(
            markupLanguage,
            markupVersion,
            browser,
            browserVersion,
            device));
      }
      return key;
    }

    /**
     * Retrieves the number of parse errors found during the parse.
     *
     * @return The number of errors found.
     */
    public int getErrorCount()
    {
      // Counts every recorded message, so one bad entry or one parse failure can count more than
      // once; registration treats any nonzero count as failure.
      return errorList_.size();
    }

    /**
     * Returns the error message at the position specified by the errorIndex.
     *
     * @param errorIndex The zero-based index of the error to get the
     *                   message for.
     *
     * @return errorMessage
     */
    public String getErrorMessage(int errorIndex)
    {
      // Valid indexes run from zero to getErrorCount minus one; any other index makes the list
      // throw IndexOutOfBoundsException.
      return (String)errorList_.get(errorIndex);
    }

    //
    // Private members
    //

    private List errorList_ = null;
  }

  //
  // Private members
  //

  private String[] rdefFiles = {
    "com/ibm/ps/wcl/core/renderer/DefaultRendererFactory.xml",
    "com/ibm/ps/ua/web/renderers/DefaultRendererFactory.xml",
    "com/ibm/ps/wcc/renderers/DefaultRendererFactory.xml"
  };
  
}
