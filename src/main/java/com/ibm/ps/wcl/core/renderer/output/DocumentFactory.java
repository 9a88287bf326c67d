package com.ibm.ps.wcl.core.renderer.output;

import com.ibm.ps.wcl.core.renderer.output.html.HTMLDocumentFragmentWrapper;

import org.apache.html.dom.HTMLDocumentImpl;

/**
 * Makes the documents that renderers build their output in. The fragments of one factory share
 * one HTML document, so the outputs of one rendering context can be joined freely.
 */
public class DocumentFactory
{
  private HTMLDocumentImpl htmlDocument_ = null;

  public synchronized HTMLDocumentFragmentWrapper createHTMLDocumentFragmentWrapper()
  {
    // The document is made once, on first use, and the lock keeps two threads from making two.
    // Every wrapper from this factory builds in it.
    if (htmlDocument_ == null)
    {
      htmlDocument_ = new HTMLDocumentImpl();
    }
    return new HTMLDocumentFragmentWrapper(htmlDocument_);
  }
}
