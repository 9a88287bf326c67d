package com.ibm.ps.wcl.core.renderer;

/**
 * Finds the renderer registered for an object and the renderer information requested.
 */
public interface IRendererFactory
{
  /**
   * Returns the renderer for the lookup object, or null when none is registered.
   */
  IRenderer getRenderer(IRendererInfo requestedInfo, Object lookupObject)
    throws RendererException;
}
