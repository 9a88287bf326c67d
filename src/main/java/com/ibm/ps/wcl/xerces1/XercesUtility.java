/*
 * Wraps a Xerces DOM parser and serializers for the rendering layer. parseXml reads a URL with a
 * validating DOMParser whose ErrorHandler only records problems, so parsing runs to the end. All
 * messages are then reported together in one XmlParserException that also carries the built
 * document. When no schema file is given, DTDs are looked up on the class path through the entity
 * resolver. The three serializer classes extend the Xerces HTML, XHTML and XML serializers so that
 * MarkupTextImpl nodes are written with escaping turned off, and the XHTML variant also writes
 * script contents raw.
 */
package com.ibm.ps.wcl.xerces1;

import com.ibm.ps.wcl.core.renderer.output.IXercesUtility;
import com.ibm.ps.wcl.core.xmlparser.XmlParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.HTMLSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.Serializer;
import org.apache.xml.serialize.XHTMLSerializer;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLScriptElement;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XercesUtility implements IXercesUtility
{
	private static final String COPYRIGHT = "Licensed Materials-Property of Example Corp\nExample Presentation Services\n(C)Copyright Example Corp 2000,2002\nAll rights reserved\nUS Govt Users Restricted Rights-Use,duplication,or disclosure restricted by GSA ADP Schedule Contract w/Example Corp";

	public Node adoptNode(Document doc, Node node)
	{
		// The cast requires a Xerces DocumentImpl; documents from parseXml meet this because the
		// parser is told to build that document class.
		return ((DocumentImpl) doc).adoptNode(node);
	}

	public Document parseXml(URL xmlURL, String schemaFile) throws XmlParserException
	{
		// set up the default value
		Document doc = null;
		InputStream in = null;

		try
		{
			// open up the input stream
			in = xmlURL.openStream();

			// create the parser object
			DOMParser parser = new DOMParser();

			// Collects every warning, error and fatal error as a formatted message instead of
			// throwing, which, together with the continue-after-fatal-error feature, lets one
			// parse report many problems.
			EErrorHandler eh = new EErrorHandler(xmlURL);
			parser.setErrorHandler(eh);

			if (schemaFile != null)
			{
				// The schema file is resolved as a class path resource and its URL becomes the
				// schema location for documents without a namespace; see getSchema for the
				// not-found case.
				parser.setProperty("http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation", getSchema(schemaFile));
			}
			else
			{
				// Set custom mapping file to find PUBLIC based DTDs
				parser.setEntityResolver(new EEntityResolver());
			}

			// Set the document class name
			parser.setProperty("http://apache.org/xml/properties/dom/document-class-name", "org.apache.xerces.dom.DocumentImpl");

			parser.setFeature("http://apache.org/xml/features/validation/schema", true);

			parser.setFeature("http://xml.org/sax/features/validation", true);

			// Build the full DOM instead of deferring node expansion
			parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
			// Without this the parser stops at the first fatal error; with it, later errors are
			// still collected by the handler.
			parser.setFeature("http://apache.org/xml/features/continue-after-fatal-error", true);
			parser.setFeature("http://apache.org/xml/features/allow-java-encodings", true);
			// parse the input stream
			parser.parse(new InputSource(in));

			// get the created document
			doc = parser.getDocument();

			// get the error information (optional)
			if (eh.getErrorCount() > 0)
			{
				// throw the exception with the messages object
				XmlParserException xpe = new XmlParserException("XmlParser: parseXml(" + xmlURL + "): Parse errors occurred attempting to parse the xml file.  " + "Use getMessageCount() and getMessage() to display all of the parse errors.", doc);
				// Messages are copied in the order the handler recorded them, warnings included,
				// so even a file with only warnings is rejected here.
				for (int i = 0; i < eh.getErrorCount(); i++)
				{
					xpe.addMessage(eh.getErrorMessage(i));
				}
				// Thrown inside the try, this is caught and rethrown unchanged by the first catch
				// clause, so the generic handler below does not wrap it and lose its messages.
				throw xpe;
			}
		}
		catch (XmlParserException parseException)
		{
			// keep the collected parse error messages
			throw parseException;
		}
		catch (Exception ex)
		{
			// throw the exception with the root exception
			throw new XmlParserException("XmlParser: parseXml(" + xmlURL + "): Unexpected exception caught " + "attempting to parse the xml file.", ex);
		}
		finally
		{
			// close up the input stream
			if (in != null)
			{
				// Closing happens on every path, including when an exception is propagating.
				try
				{
					in.close();
				}
				catch (IOException ioe)
				{
					// the document is read already: a failed close changes nothing
				}
			}
		}
		// return the parsed xml document
		return doc;
	}

	public Serializer getHTMLNonEscapingSerializer(OutputStream output, OutputFormat format)
	{
		return new HTMLNonEscapingSerializer(this, output, format);
	}

	public Serializer getXHTMLNonEscapingSerializer(OutputStream output, OutputFormat format)
	{
		return new XHTMLNonEscapingSerializer(this, output, format);
	}

	public Serializer getXMLNonEscapingSerializer(OutputStream output, OutputFormat format)
	{
		return new XMLNonEscapingSerializer(this, output, format);
	}

	public Serializer getHTMLNonEscapingSerializer(Writer output, OutputFormat format)
	{
		return new HTMLNonEscapingSerializer(this, output, format);
	}

	public Serializer getXHTMLNonEscapingSerializer(Writer output, OutputFormat format)
	{
		return new XHTMLNonEscapingSerializer(this, output, format);
	}

	public Serializer getXMLNonEscapingSerializer(Writer output, OutputFormat format)
	{
		return new XMLNonEscapingSerializer(this, output, format);
	}

	private String getSchema(String schemaFile)
	{
		String schema = null;

		// Looks the file up through this class's class loader; when it is not found the method
		// returns null and that null is passed on as the schema location.
		URL schemaURL = getClass().getClassLoader().getResource(schemaFile);

		if (schemaURL != null)
		{
			schema = schemaURL.toExternalForm();
		}

		return schema;
	}

	public class EEntityResolver implements EntityResolver
	{
		public InputSource resolveEntity(String publicId, String systemId)
		{
			String dtdFile = new String("");

			if (systemId != null)
			{
				// The five-character file: prefix is cut off so the rest is used as a class path
				// resource name, e.g. file:dtd/page.dtd becomes dtd/page.dtd.
				if (systemId.startsWith("file:"))
				{
					dtdFile = systemId.substring(5);
				}
				else
				{
					dtdFile = systemId;
				}
			}
			else if (publicId != null)
			{
				// The public identifier is used as a resource name only when there is no system
				// identifier.
				dtdFile = publicId;
			}

			// If the resource is not found, null lets the parser resolve the entity itself.
			InputStream is = getClass().getClassLoader().getResourceAsStream(dtdFile);

			return (is == null) ? null : new InputSource(is);
		}
	}

	public class EErrorHandler implements ErrorHandler
	{
		public EErrorHandler(URL xmlURL)
		{
			xmlURL_ = xmlURL;
			errorList_ = new ArrayList();
		}

		public void error(SAXParseException spe) throws SAXException
		{
			handleError(spe, "error");
		}

		public void warning(SAXParseException spe) throws SAXException
		{
			handleError(spe, "warning");
		}

		public void fatalError(SAXParseException spe) throws SAXException
		{
			handleError(spe, "fatal error");
		}

		private void handleError(SAXParseException spe, String errorType)
		{
			// construct the error message and store it away with
			// the list of errors for the input stream

			if (spe != null)
			{
				String errorMessage = new String("XmlParser.EErrorHandler: A parse " + errorType + " occurred in the file " + xmlURL_ + " on line " + spe.getLineNumber() + " in column " + spe.getColumnNumber() + ".\n" + "     " + spe.toString());
				errorList_.add(errorMessage);
			}
		}

		public int getErrorCount()
		{
			return errorList_.size();
		}

		public String getErrorMessage(int errorIndex)
		{
			// return the formatted error message
			return (String) errorList_.get(errorIndex);

		}

		private URL xmlURL_ = null;

		private List errorList_ = null;
	}

	public static class HTMLNonEscapingSerializer extends HTMLSerializer
	{
		public HTMLNonEscapingSerializer(XercesUtility xercesUtility, OutputStream output, OutputFormat format)
		{
			super(output, format);
			this.xercesUtility = xercesUtility;
		}

		public HTMLNonEscapingSerializer(XercesUtility xercesUtility, Writer output, OutputFormat format)
		{
			super(output, format);
			this.xercesUtility = xercesUtility;
		}

		protected void serializeNode(Node node) throws IOException
		{
			// Escaping is switched off only around this node, so surrounding text and attributes
			// are still escaped normally.
			if (node instanceof MarkupTextImpl)
			{
				startNonEscaping();
				super.serializeNode(node);
				endNonEscaping();
			}
			else
			{
				super.serializeNode(node);
			}
		}

		private final XercesUtility xercesUtility;
	}

	public static class XHTMLNonEscapingSerializer extends XHTMLSerializer
	{
		public XHTMLNonEscapingSerializer(XercesUtility xercesUtility, OutputStream output, OutputFormat format)
		{
			super(output, format);
			this.xercesUtility = xercesUtility;
			inScriptElement_ = false;
		}

		public XHTMLNonEscapingSerializer(XercesUtility xercesUtility, Writer output, OutputFormat format)
		{
			super(output, format);
			this.xercesUtility = xercesUtility;
			inScriptElement_ = false;
		}

		protected void serializeNode(Node node) throws IOException
		{
			if (node instanceof MarkupTextImpl)
			{
				startNonEscaping();
				super.serializeNode(node);
				endNonEscaping();
			}
			else if (node instanceof HTMLScriptElement)
			{
				// Marks that characters() calls come from inside a script element; the flag is
				// cleared after the element is written.
				inScriptElement_ = true;
				super.serializeNode(node);
				inScriptElement_ = false;
			}
			else
			{
				super.serializeNode(node);
			}
		}

		protected void characters(String text) throws IOException
		{
			// content() finishes any pending start tag before the raw text is printed.
			content();
			if (inScriptElement_)
			{
				// Print the contents of <script> elements unescaped. If the
				// text contains a CDATA section end, split it into two
				// CDATA sections.
				StringBuffer buffer = new StringBuffer(text.length());
				int index;

				// A "]]>" in the text would close a CDATA section, so the text is cut after its
				// "]]" and a script comment that closes and reopens CDATA is inserted. For "a]]>b"
				// the output is "a]]", a newline, "//]]><![CDATA[", a newline and ">b". The loop
				// ends because the remainder starts with ">" and no longer holds that occurrence.
				while ((index = text.indexOf("]]>")) >= 0)
				{
					buffer.append(text.substring(0, index + 2)).append("\n//]]><![CDATA[\n");
					text = text.substring(index + 2);
				}
				buffer.append(text);

				// Indentation is set to zero while the script text is printed unescaped with
				// spaces preserved, then restored so later markup keeps its indent.
				int saveIndent = _printer.getNextIndent();
				_printer.setNextIndent(0);
				printText(buffer.toString(), true, true);
				_printer.setNextIndent(saveIndent);
			}
			else
			{
				super.characters(text);
			}
		}

		private boolean inScriptElement_;
		private final XercesUtility xercesUtility;
	}

	public static class XMLNonEscapingSerializer extends XMLSerializer
	{
		public XMLNonEscapingSerializer(XercesUtility xercesUtility, OutputStream output, OutputFormat format)
		{
			super(output, format);
			this.xercesUtility = xercesUtility;
		}

		public XMLNonEscapingSerializer(XercesUtility xercesUtility, Writer output, OutputFormat format)
		{
			super(output, format);
			this.xercesUtility = xercesUtility;
		}

		protected void serializeNode(Node node) throws IOException
		{
			if (node instanceof MarkupTextImpl)
			{
				startNonEscaping();
				super.serializeNode(node);
				endNonEscaping();
			}
			else
			{
				super.serializeNode(node);
			}
		}

		private final XercesUtility xercesUtility;
	}
}
