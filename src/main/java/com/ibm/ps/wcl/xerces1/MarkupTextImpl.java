package com.ibm.ps.wcl.xerces1;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.TextImpl;

/**
 * A text node holding markup: the non-escaping serializers of <code>XercesUtility</code> write
 * its text as it is.
 */
public class MarkupTextImpl extends TextImpl
{
  public MarkupTextImpl(CoreDocumentImpl ownerDoc, String markup)
  {
    // The markup is kept as the node's text, unchanged; only the serializer decides whether it
    // gets escaped.
    super(ownerDoc, markup);
  }
}
