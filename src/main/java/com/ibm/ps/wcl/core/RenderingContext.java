package com.ibm.ps.wcl.core;

import com.ibm.ps.uil.ras.IUilServiceability;
import com.ibm.ps.wcl.core.renderer.IRendererFactory;
import com.ibm.ps.wcl.core.renderer.IRendererInfo;
import com.ibm.ps.wcl.core.renderer.RendererInfo;
import com.ibm.ps.wcl.core.renderer.output.DocumentFactory;
import com.ibm.ps.wcl.core.resource.IResourceLoader;
import com.ibm.ps.wcl.core.resource.IResourceLoaderManager;
import com.ibm.ps.wcl.core.skin.ISkin;
import com.ibm.ps.wcl.core.skin.ISkinManager;
import com.ibm.ps.wcl.core.trigger.IFrameReloadManager;
import com.ibm.ps.wcl.core.trigger.ITriggerFactory;

import java.awt.ComponentOrientation;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Everything that rendering one request needs: the request and response, the factories and
 * managers of the facade, and the reusable elements the page already holds.
 */
public class RenderingContext
{
  /** the markup that renderers are looked up for */
  private static final IRendererInfo HTML_INFO = new RendererInfo("HTML", null, null, null, null);

  private HttpServletRequest request_ = null;
  private HttpServletResponse response_ = null;
  private IRendererFactory rendererFactory_ = null;
  private ITriggerFactory triggerFactory_ = null;
  private ISkinManager skinManager_ = null;
  private IResourceLoaderManager resourceLoaderManager_ = null;
  private ServletContext servletContext_ = null;
  /**
   * Each context gets its own document factory; the facade makes one context per request.
   */
  private DocumentFactory documentFactory_ = new DocumentFactory();
  /**
   * The keys of the reusable elements already written into this page. They live with this context,
   * so a new context starts with none.
   */
  private Set reusableElements_ = new HashSet();

  public RenderingContext(HttpServletRequest request, HttpServletResponse response,
                          IRendererFactory rf, ITriggerFactory tf, ISkinManager sm,
                          IResourceLoaderManager rlm, IFrameReloadManager frm,
                          IUilServiceability ras, ServletContext servletContext)
  {
    request_ = request;
    response_ = response;
    rendererFactory_ = rf;
    triggerFactory_ = tf;
    skinManager_ = sm;
    resourceLoaderManager_ = rlm;
    servletContext_ = servletContext;
  }

  public HttpServletRequest getRequest()
  {
    return request_;
  }

  public HttpServletResponse getResponse()
  {
    return response_;
  }

  public ServletContext getServletContext()
  {
    return servletContext_;
  }

  /**
   * The request's locale, or the default one without a request.
   */
  public Locale getLocale()
  {
    // Without a request the JVM default locale is used, so the output then depends on the server's
    // settings.
    return (request_ != null) ? request_.getLocale() : Locale.getDefault();
  }

  public ComponentOrientation getComponentOrientation()
  {
    // The orientation follows the locale; right-to-left languages such as Arabic or Hebrew give
    // RIGHT_TO_LEFT.
    return ComponentOrientation.getOrientation(getLocale());
  }

  /**
   * Returns the URL of a resource path through the named resource loader (null for the
   * default one); the path itself when there is no such loader.
   */
  public String getResourceURL(String path, String loaderName)
  {
    // Without a resource loader manager, every path comes back unchanged.
    IResourceLoader loader = (resourceLoaderManager_ == null)
      ? null : resourceLoaderManager_.getResourceLoader(loaderName);
    return (loader == null) ? path : loader.getResourceURL(path);
  }

  public DocumentFactory getDocumentFactory()
  {
    return documentFactory_;
  }

  /**
   * The skin of the skin manager, or null without one.
   */
  public ISkin getSkin()
  {
    return (skinManager_ == null) ? null : skinManager_.getSkin();
  }

  /**
   * Returns the name as it is written into the page; subclasses put it into a namespace.
   */
  public String encodeName(String name)
  {
    return name;
  }

  public ITriggerFactory getTriggerFactory()
  {
    return triggerFactory_;
  }

  public IRendererFactory getRendererFactory()
  {
    return rendererFactory_;
  }

  /**
   * The renderer info that renderers are looked up for.
   */
  public IRendererInfo getRendererInfo()
  {
    // Every context returns the same info, so every lookup asks for HTML renderers.
    return HTML_INFO;
  }

  /**
   * Records that the page holds the reusable element of the key.
   *
   * @return false when the page held it already
   */
  public boolean addReusableElement(String key)
  {
    // Renderers can call this before writing a shared element and write it only on true, so it
    // appears once per page. A null key counts like any other.
    return reusableElements_.add(key);
  }
}
