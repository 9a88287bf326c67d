package com.ibm.ps.wcl.core.xmlparser;

import com.ibm.ps.wcl.core.renderer.output.IXercesUtility;
import com.ibm.ps.wcl.xerces1.XercesUtility;

import java.net.URL;

import org.w3c.dom.Document;

/**
 * Parses XML files, validating them against a schema found on the class path.
 */
public class XmlParser
{
  private String schemaResource_ = null;
  /**
   * Each parser holds its own Xerces utility.
   */
  private IXercesUtility xercesUtility_ = new XercesUtility();

  /**
   * @param schemaResource package qualified name of the schema, or null for none
   */
  public XmlParser(String schemaResource)
  {
    schemaResource_ = schemaResource;
  }

  /**
   * Problems come as XmlParserException. DefaultSkinManager still uses any document the exception
   * carries.
   */
  public Document parseXml(URL xmlURL) throws XmlParserException
  {
    return xercesUtility_.parseXml(xmlURL, schemaResource_);
  }
}
