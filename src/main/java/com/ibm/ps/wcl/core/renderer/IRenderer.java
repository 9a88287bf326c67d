package com.ibm.ps.wcl.core.renderer;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.renderer.output.IOutput;

/**
 * Turns an object into output for the markup that a rendering context asks for.
 */
public interface IRenderer
{
  /**
   * Throws RendererException when the object cannot be turned into output.
   */
  IOutput render(RenderingContext rc, Object renderObject) throws RendererException;
}
