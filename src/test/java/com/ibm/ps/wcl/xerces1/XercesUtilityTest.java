/*
 * Exercises XercesUtility on a temporary file and on in-memory HTML documents: parseXml validated
 * against the renderer schema, the four non-escaping serializers, and adoptNode. The write helper
 * builds one P element holding markup text, plain text and a SCRIPT, then runs it through the
 * serializer that kind selects, so every serializer sees the same input.
 */
package com.ibm.ps.wcl.xerces1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ps.wcl.core.xmlparser.XmlParserException;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.html.dom.HTMLDocumentImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.Serializer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Parsing against a schema, the non-escaping serializers and adoptNode.
 */
class XercesUtilityTest
{
  /**
   * Schema given to parseXml; the expected "'rendererClass' must appear" error comes from
   * validating against it.
   */
  private static final String SCHEMA = "com/ibm/ps/wcl/core/renderer/RendererConfig.xsd";
  private final XercesUtility xu = new XercesUtility();
  /**
   * JUnit's default per-method lifecycle gives each test fresh instances of these fields, so nodes
   * from one test never reach another.
   */
  private final HTMLDocumentImpl doc = new HTMLDocumentImpl();

  @TempDir
  Path dir;

  @Test
  void parseXmlCollectsEveryWarningAndErrorWithThePartialDocument() throws Exception
  {
    // The input has three faults: an x:y schemaLocation pointing at none.xsd (the warning), a
    // renderer-info without rendererClass (the error), and a root that is never closed (the fatal
    // error at end of input).
    String xml = "<renderers><renderer-info lookupClass='A'/>\n<x:y xmlns:x='urn:x' xmlns:xsi="
      + "'http://www.w3.org/2001/XMLSchema-instance' xsi:schemaLocation='urn:x none.xsd'/>\n"
      + "<renderer-info lookupClass='B' rendererClass='R'/>";
    URL url = Files.write(dir.resolve("r.xml"), xml.getBytes(StandardCharsets.UTF_8)).toUri().toURL();
    // The exception carries every collected message and the partly built document.
    XmlParserException xpe = assertThrows(XmlParserException.class, () -> xu.parseXml(url, SCHEMA));
    String all = "";
    for (int i = 0; i < xpe.getMessageCount(); i++)
    {
      all += xpe.getMessage(i) + "\n";
    }
    assertTrue(all.contains("A parse warning") && all.contains("none.xsd"), all);
    assertTrue(all.contains("A parse error") && all.contains("'rendererClass' must appear"), all);
    assertTrue(all.contains("A parse fatal error"), all);
    Element root = xpe.getDocument().getDocumentElement();
    assertEquals("renderers", root.getTagName());
    // item(1) is the B entry after the unknown element, which shows that parsing went on past the
    // warning and the error.
    assertEquals("R", ((Element)root.getElementsByTagName("renderer-info").item(1)).getAttribute("rendererClass"));
    // A missing file fails before any document exists, so only the FileNotFoundException is kept.
    xpe = assertThrows(XmlParserException.class, () -> xu.parseXml(dir.resolve("none.xml").toUri().toURL(), SCHEMA));
    assertTrue(xpe.getException() instanceof FileNotFoundException);
    assertNull(xpe.getDocument());
  }

  /** A P of markup text, text and a script through serializer kind 0 to 3. */
  private String write(int kind, OutputFormat format) throws Exception
  {
    Element p = doc.createElement("P");
    p.appendChild(new MarkupTextImpl(doc, "<B>bold</B>"));
    p.appendChild(doc.createTextNode("a<b&c"));
    p.appendChild(doc.createElement("SCRIPT")).appendChild(doc.createTextNode("if (a[b[0]]>1 && x<2) f();"));
    StringWriter w = new StringWriter();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Kinds 0 to 2 write to w and kind 3 to bytes; the return joins both, and the one left unused
    // adds an empty string.
    Serializer s = kind == 0 ? xu.getHTMLNonEscapingSerializer(w, format)
      : kind == 1 ? xu.getXHTMLNonEscapingSerializer(w, format)
      : kind == 2 ? xu.getXMLNonEscapingSerializer(w, format) : xu.getXMLNonEscapingSerializer(bytes, format);
    s.asDOMSerializer().serialize(p);
    return w + bytes.toString("UTF-8");
  }

  @Test
  void nonEscapingSerializersWriteMarkupTextAsIs() throws Exception
  {
    OutputFormat format = new OutputFormat("xml", "UTF-8", false);
    // Without a declaration or doctype the output starts at the P, as the regex below requires.
    format.setOmitXMLDeclaration(true);
    format.setOmitDocumentType(true);
    for (int kind = 0; kind < 4; kind++)
    {
      String s = write(kind, format);
      // (?is) ignores case and lets the dot cross newlines: the markup text stays raw, the text
      // node is escaped.
      assertTrue(s.matches("(?is)<p><B>bold</B>a&lt;b&amp;c<script>.*</script></p>"), s);
    }
    // The XML serializer escapes the script body too.
    assertTrue(write(2, format).contains("if (a[b[0]]&gt;1 &amp;&amp; x&lt;2) f();"));
  }

  @Test
  void xhtmlSplitsCdataEndsInScripts() throws Exception
  {
    String s = write(1, new OutputFormat("xhtml", "UTF-8", false));
    // The script holds "]]>" inside a[b[0]]>1; XHTML output ends the CDATA section there and
    // reopens it behind a script comment.
    assertTrue(s.contains("a&lt;b&amp;c<script>if (a[b[0]]\n//]]><![CDATA[\n>1 && x<2) f();</script>"), s);
  }

  @Test
  void adoptNodeMovesANodeToAnotherDocument()
  {
    Element div = doc.createElement("DIV");
    Element b = doc.createElement("B");
    div.appendChild(b).appendChild(doc.createTextNode("t"));
    HTMLDocumentImpl other = new HTMLDocumentImpl();
    // adoptNode returns the same node, moves it and its children to the other document, and
    // detaches it from div.
    Node adopted = xu.adoptNode(other, b);
    assertSame(b, adopted);
    assertSame(other, adopted.getOwnerDocument());
    assertSame(other, adopted.getFirstChild().getOwnerDocument());
    assertFalse(div.hasChildNodes());
  }
}
