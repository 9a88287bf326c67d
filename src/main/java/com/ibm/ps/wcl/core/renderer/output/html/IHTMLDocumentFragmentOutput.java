package com.ibm.ps.wcl.core.renderer.output.html;

import com.ibm.ps.wcl.core.renderer.output.IOutput;

import org.w3c.dom.DocumentFragment;

/**
 * HTML output made of a head fragment (styles, scripts) and a content fragment.
 */
public interface IHTMLDocumentFragmentOutput extends IOutput
{
  /**
   * Returns the fragment itself, so its nodes can be moved into a page.
   */
  DocumentFragment getHeadFragment();

  DocumentFragment getContentFragment();

  String serializeHeadFragment();

  String serializeContentFragment();
}
