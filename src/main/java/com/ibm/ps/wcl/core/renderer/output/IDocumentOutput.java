package com.ibm.ps.wcl.core.renderer.output;

/**
 * Output that is a whole document.
 */
public interface IDocumentOutput extends IOutput
{
  /**
   * Returns the whole document as text.
   */
  String serializeDocument();
}
