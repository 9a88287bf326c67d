package com.ibm.ps.wcl.core.renderer;

/**
 * One registration in a renderer factory: the lookup object, the renderer and the renderer
 * information it serves.
 */
public interface IRendererRegistrationKey
{
  /**
   * Compared with equals to the object being looked up; a null one is never found.
   */
  Object getLookupObject();

  Class getRendererClass();

  IRendererInfo getRendererInfo();

  /**
   * Returns the renderer, made from the renderer class on first use.
   */
  IRenderer getRenderer() throws RendererException;
}
