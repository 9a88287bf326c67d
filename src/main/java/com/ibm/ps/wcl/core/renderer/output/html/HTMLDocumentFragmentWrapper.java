/*
 * Collects a renderer's HTML nodes in two fragments, head and content, all created from one shared
 * HTMLDocumentImpl so that they can be appended into each other's trees. Renderers create nodes
 * through the factory methods, append them to a fragment and may mark some as reusable by key.
 * createOutput then drops each reusable element whose key the rendering context already holds, and
 * wraps both fragments in an output that serializes them as HTML text.
 */
package com.ibm.ps.wcl.core.renderer.output.html;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.xerces1.XercesUtility;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.html.dom.HTMLDocumentImpl;
import org.apache.xml.serialize.OutputFormat;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLScriptElement;
import org.w3c.dom.html.HTMLStyleElement;

/**
 * Builds the head and content fragments of a renderer's HTML output over one HTML document.
 */
public class HTMLDocumentFragmentWrapper
{
  private HTMLDocumentImpl doc_ = null;
  private DocumentFragment head_ = null;
  private DocumentFragment content_ = null;
  /**
   * Insertion order keeps the checks in createOutput in the order elements were marked; marking a
   * second element under a key replaces the first, which then always stays in the output.
   */
  private Map reusable_ = new LinkedHashMap();

  public HTMLDocumentFragmentWrapper(HTMLDocumentImpl doc)
  {
    doc_ = doc;
    head_ = doc.createDocumentFragment();
    content_ = doc.createDocumentFragment();
  }

  public HTMLDocumentImpl getDocument()
  {
    return doc_;
  }

  public HTMLInputElement createINPUTElement()
  {
    // The casts rely on HTMLDocumentImpl returning its HTML element classes for these tag names.
    return (HTMLInputElement)doc_.createElement("INPUT");
  }

  public HTMLFormElement createFORMElement()
  {
    return (HTMLFormElement)doc_.createElement("FORM");
  }

  public HTMLStyleElement createSTYLEElement()
  {
    return (HTMLStyleElement)doc_.createElement("STYLE");
  }

  public HTMLScriptElement createSCRIPTElement()
  {
    return (HTMLScriptElement)doc_.createElement("SCRIPT");
  }

  public Element createElement(String tagName)
  {
    return doc_.createElement(tagName);
  }

  public Text createTextNode(String text)
  {
    return doc_.createTextNode(text);
  }

  public void appendToHeadFragment(Node node)
  {
    head_.appendChild(node);
  }

  public void appendToContentFragment(Node node)
  {
    content_.appendChild(node);
  }

  /**
   * Marks an element that a page needs only once: when an element with the same key is already
   * in the page being rendered, this one is left out of the output.
   */
  public void makeElementReusable(Element element, String key)
  {
    reusable_.put(key, element);
  }

  public IHTMLDocumentFragmentOutput createOutput(RenderingContext rc)
  {
    for (Iterator it = reusable_.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry e = (Map.Entry)it.next();
      Element element = (Element)e.getValue();
      // addReusableElement runs first for every key, so the key is recorded even when the element
      // has no parent; a false result means the key was already taken, and the element is detached
      // from wherever it was appended.
      if (!rc.addReusableElement((String)e.getKey()) && element.getParentNode() != null)
      {
        element.getParentNode().removeChild(element);
      }
    }
    // The output holds these fragments themselves, so the removals above and any later appends are
    // what it serializes.
    return new Output(head_, content_);
  }

  /**
   * The HTML fragments that a renderer made, written through the non-escaping serializer.
   */
  private static class Output implements IHTMLDocumentFragmentOutput
  {
    private DocumentFragment head_ = null;
    private DocumentFragment content_ = null;

    Output(DocumentFragment head, DocumentFragment content)
    {
      head_ = head;
      content_ = content;
    }

    public DocumentFragment getHeadFragment()
    {
      return head_;
    }

    public DocumentFragment getContentFragment()
    {
      return content_;
    }

    public String serializeHeadFragment()
    {
      return serialize(head_);
    }

    public String serializeContentFragment()
    {
      return serialize(content_);
    }

    private static String serialize(DocumentFragment fragment)
    {
      StringWriter sw = new StringWriter();
      // HTML method, UTF-8 and no indenting; the XML declaration and doctype are left out because
      // a fragment is not a whole document.
      OutputFormat format = new OutputFormat("html", "UTF-8", false);
      format.setOmitXMLDeclaration(true);
      format.setOmitDocumentType(true);
      try
      {
        new XercesUtility().getHTMLNonEscapingSerializer(sw, format)
          .asDOMSerializer().serialize(fragment);
      }
      catch (IOException ioe)
      {
        // a StringWriter does not fail
        throw new IllegalStateException(ioe.toString());
      }
      return sw.toString();
    }
  }
}
