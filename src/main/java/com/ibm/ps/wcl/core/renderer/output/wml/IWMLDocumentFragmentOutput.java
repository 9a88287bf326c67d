package com.ibm.ps.wcl.core.renderer.output.wml;

import com.ibm.ps.wcl.core.renderer.output.IOutput;

/**
 * WML output made of a head fragment and a content fragment.
 */
public interface IWMLDocumentFragmentOutput extends IOutput
{
  /**
   * Returns the head fragment written as markup text.
   */
  String serializeHeadFragment();

  String serializeContentFragment();
}
