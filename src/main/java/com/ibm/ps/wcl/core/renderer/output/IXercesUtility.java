/*
 * Declares parser and serializer services over the Xerces DOM and serialize API: moving a node
 * into a document, parsing an XML URL with a schema file, and making HTML, XHTML or XML
 * serializers, each for either a byte stream or a character writer.
 */
package com.ibm.ps.wcl.core.renderer.output;

import com.ibm.ps.wcl.core.xmlparser.XmlParserException;

import java.io.OutputStream;
import java.io.Writer;
import java.net.URL;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.Serializer;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Parser and serializer services of the XML library in use.
 */
public interface IXercesUtility
{
  Node adoptNode(Document doc, Node node);

  /**
   * Parse failures surface as XmlParserException.
   */
  Document parseXml(URL xmlURL, String schemaFile) throws XmlParserException;

  Serializer getHTMLNonEscapingSerializer(OutputStream output, OutputFormat format);

  Serializer getXHTMLNonEscapingSerializer(OutputStream output, OutputFormat format);

  Serializer getXMLNonEscapingSerializer(OutputStream output, OutputFormat format);

  Serializer getHTMLNonEscapingSerializer(Writer output, OutputFormat format);

  Serializer getXHTMLNonEscapingSerializer(Writer output, OutputFormat format);

  Serializer getXMLNonEscapingSerializer(Writer output, OutputFormat format);
}
