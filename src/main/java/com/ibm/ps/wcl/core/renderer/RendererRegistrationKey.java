/*
 * Stores one renderer registration: a lookup object, a renderer class, a renderer info and, when
 * one is given, a ready renderer. Without a given renderer, getRenderer builds one from the class
 * on its first call and caches it.
 */
package com.ibm.ps.wcl.core.renderer;

import java.io.Serializable;

/**
 * Plain implementation of <code>IRendererRegistrationKey</code>.
 */
public class RendererRegistrationKey implements IRendererRegistrationKey, Serializable
{
  private Object lookupObject_ = null;
  private Class rendererClass_ = null;
  private IRenderer renderer_ = null;
  private IRendererInfo rendererInfo_ = null;

  public RendererRegistrationKey(Object lookupObject, Class rendererClass,
                                 IRendererInfo rendererInfo)
  {
    lookupObject_ = lookupObject;
    rendererClass_ = rendererClass;
    rendererInfo_ = rendererInfo;
  }

  public RendererRegistrationKey(Object lookupObject, IRenderer renderer,
                                 IRendererInfo rendererInfo)
  {
    // The class is taken from the instance, so a null renderer fails here with a
    // NullPointerException.
    this(lookupObject, renderer.getClass(), rendererInfo);
    renderer_ = renderer;
  }

  public Object getLookupObject()
  {
    return lookupObject_;
  }

  public Class getRendererClass()
  {
    return rendererClass_;
  }

  public IRendererInfo getRendererInfo()
  {
    return rendererInfo_;
  }

  /**
   * Synchronized so that concurrent first calls create one instance; newInstance needs an
   * accessible no-argument constructor, and any failure, including a class that is not an
   * IRenderer, is wrapped with its cause.
   */
  public synchronized IRenderer getRenderer() throws RendererException
  {
    if (renderer_ == null)
    {
      try
      {
        renderer_ = (IRenderer)rendererClass_.newInstance();
      }
      catch (Exception ex)
      {
        throw new RendererException("RendererRegistrationKey: getRenderer(): Unable to "
                                    + "create the renderer " + rendererClass_.getName(), ex);
      }
    }
    return renderer_;
  }
}
