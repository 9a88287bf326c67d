package com.ibm.ps.wcl.core;

import com.ibm.ps.uil.ras.IUilServiceability;
import com.ibm.ps.wcl.core.renderer.DefaultRendererFactory;
import com.ibm.ps.wcl.core.renderer.IRendererFactory;
import com.ibm.ps.wcl.core.renderer.RendererException;
import com.ibm.ps.wcl.core.resource.IResourceLoaderManager;
import com.ibm.ps.wcl.core.resource.ResourceLoaderManager;
import com.ibm.ps.wcl.core.skin.ISkinManager;
import com.ibm.ps.wcl.core.trigger.IFrameReloadManager;
import com.ibm.ps.wcl.core.trigger.IResult;
import com.ibm.ps.wcl.core.trigger.ITriggerFactory;
import com.ibm.ps.wcl.core.trigger.ITriggerManager;
import com.ibm.ps.wcl.core.trigger.RequestNotHandledException;
import com.ibm.ps.wcl.core.trigger.TriggerException;
import com.ibm.ps.wcl.core.trigger.TriggerManager;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet-side facade: it keeps the trigger manager, renderer factory, skin manager and
 * resource loader manager of an application, makes the contexts of each request and hands the
 * requests that name a trigger to the trigger manager.
 */
public class WclFacade
{
  private ITriggerManager triggerManager_ = null;
  private IRendererFactory rendererFactory_ = null;
  private ISkinManager skinManager_ = null;
  private IResourceLoaderManager resourceLoaderManager_ = null;
  private IFrameReloadManager frameReloadManager_ = null;
  private IUilServiceability serviceability_ = null;

  public WclFacade(ITriggerManager tm, IRendererFactory rf, ISkinManager sm,
                   IResourceLoaderManager rlm, IFrameReloadManager frm,
                   IUilServiceability ras)
  {
    // init and the methods it calls are overridable and run from the constructor, before a
    // subclass's own fields are set.
    init(tm, rf, sm, rlm, frm, ras);
  }

  /**
   * initialization method for instance variables
   */
  protected void init(ITriggerManager tm, IRendererFactory rf, ISkinManager sm,
                      IResourceLoaderManager rlm, IFrameReloadManager frm,
                      IUilServiceability ras)
  {
    setTriggerManager(tm);
    setServiceability(ras);
    initRendererFactory(rf);
    initSkinManager(sm);
    setResourceLoaderManager(rlm);
    // No setter exists for this manager, so it can only be set here.
    frameReloadManager_ = frm;
  }

  public ITriggerManager getTriggerManager()
  {
    return triggerManager_;
  }

  public void setTriggerManager(ITriggerManager tm)
  {
    triggerManager_ = tm;
  }

  public IUilServiceability getServiceability()
  {
    return serviceability_;
  }

  public void setServiceability(IUilServiceability ras)
  {
    serviceability_ = ras;
  }

  /**
   * Uses the given renderer factory, or a <code>DefaultRendererFactory</code> with the default
   * definitions when it is null.
   */
  public void initRendererFactory(IRendererFactory rf)
  {
    // Null means the default factory. A failure to load it becomes an unchecked
    // IllegalStateException, so callers of the constructor need not catch RendererException.
    if (rf == null)
    {
      try
      {
        rf = new DefaultRendererFactory();
      }
      catch (RendererException re)
      {
        throw new IllegalStateException("WclFacade: initRendererFactory(): The default "
                                        + "renderers could not be loaded: " + re.getMessage());
      }
    }
    rendererFactory_ = rf;
  }

  public IRendererFactory getRendererFactory()
  {
    return rendererFactory_;
  }

  public ISkinManager getSkinManager()
  {
    return skinManager_;
  }

  public void setSkinManager(ISkinManager sm)
  {
    skinManager_ = sm;
  }

  public void initSkinManager(ISkinManager sm)
  {
    // This delegates to setSkinManager, so overriding that method also changes construction.
    setSkinManager(sm);
  }

  public IResourceLoaderManager getResourceLoaderManager()
  {
    return resourceLoaderManager_;
  }

  public void setResourceLoaderManager(IResourceLoaderManager rlm)
  {
    resourceLoaderManager_ = rlm;
  }

  public TriggerContext createTriggerContext(HttpServletRequest req, ServletContext context)
  {
    return new TriggerContext(req, context);
  }

  /**
   * Makes the rendering context of a request; its trigger URLs lead back to the request's URI.
   */
  public RenderingContext createRenderingContext(HttpServletRequest req,
                                                 HttpServletResponse resp,
                                                 ServletContext servletContext)
  {
    // The trigger manager must be a TriggerManager; any other ITriggerManager makes this cast
    // throw ClassCastException, and a null one throws NullPointerException, as after destroy.
    ITriggerFactory tf = ((TriggerManager)triggerManager_)
      .createTriggerFactory(req.getRequestURI(), resp);
    IResourceLoaderManager rlm = resourceLoaderManager_;
    // Without a shared resource loader manager, each request gets its own, built on that request's
    // trigger factory.
    if (rlm == null)
    {
      rlm = new ResourceLoaderManager(tf);
    }
    return new RenderingContext(req, resp, rendererFactory_, tf, skinManager_, rlm,
                                frameReloadManager_, serviceability_, servletContext);
  }

  /**
   * Hands a request that names a trigger to the trigger manager.
   */
  public IResult handleRequest(TriggerContext tc)
    throws RequestNotHandledException, TriggerException
  {
    // After destroy the manager is null, so this throws NullPointerException.
    return triggerManager_.handleRequest(tc);
  }

  /**
   * Clears the instance variables, after which this object is unusable.
   */
  public void destroy()
  {
    // Only the references are dropped; the parts themselves are never told to shut down.
    triggerManager_ = null;
    rendererFactory_ = null;
    skinManager_ = null;
    resourceLoaderManager_ = null;
    frameReloadManager_ = null;
    serviceability_ = null;
  }
}
