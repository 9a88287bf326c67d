/*
 * Keeps an ordered list of renderer registrations and answers lookups against it. Each
 * registration pairs a lookup object with a renderer class or instance and a renderer info.
 * Subclasses add entries through performRegisterRenderer, which checks that the class is an
 * IRenderer and replaces any entry with an equal lookup object and identical info, and remove
 * entries through performDeregisterRenderer. getRenderer scans the list through performLookup,
 * where null info fields act as wildcards, then falls back to the stored rendering hints. Every
 * access to the list locks on it.
 */
package com.ibm.ps.wcl.core.renderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

///////////////////////////////////////////////////////////////////////////////
//  Description: Base class of renderer factories: keeps the registered
//               renderers and finds the one for a lookup object.
///////////////////////////////////////////////////////////////////////////////

public abstract class ARendererFactory implements IRendererFactory
{
  /**
   * Registrations are kept in insertion order; the first match wins in performLookup, and a
   * replaced registration moves to the end.
   */
  private final List keys_ = new ArrayList();
  /**
   * Stays null until storeRenderingHints is called, and is used only after the requested info
   * finds nothing.
   */
  private IRendererInfo[] renderingHints_ = null;

  /**
   * Returns the renderer registered for the lookup object and the requested info. When none
   * matches, the rendering hints are tried in order. Null when nothing is found.
   */
  public IRenderer getRenderer(IRendererInfo requestedInfo, Object lookupObject)
    throws RendererException
  {
    IRendererRegistrationKey key = performLookup(requestedInfo, lookupObject);
    if (key == null && renderingHints_ != null)
    {
      // Hints are tried in array order and the loop stops at the first hit: with hints [h0, h1],
      // if h0 finds a key, h1 is never looked up.
      for (int i = 0; i < renderingHints_.length && key == null; i++)
      {
        key = performLookup(renderingHints_[i], lookupObject);
      }
    }
    return (key == null) ? null : key.getRenderer();
  }

  /**
   * Stores the infos tried when the requested info finds no renderer.
   */
  protected void storeRenderingHints(IRendererInfo[] renderingHints)
  {
    renderingHints_ = renderingHints;
  }

  protected IRendererRegistrationKey performRegisterRenderer(IRendererRegistrationKey key)
    throws RendererException
  {
    // A class that is null or not an IRenderer is refused before the list is touched, so every
    // stored key has a class name, which dumpLookupSet relies on.
    if (key.getRendererClass() == null
        || !IRenderer.class.isAssignableFrom(key.getRendererClass()))
    {
      throw new RendererException("ARendererFactory: performRegisterRenderer(): The class "
                                  + (key.getRendererClass() == null
                                     ? null : key.getRendererClass().getName())
                                  + " is not an IRenderer.");
    }
    synchronized (keys_)
    {
      // a registration for the same lookup object and info replaces the earlier one
      removeKey(key);
      keys_.add(key);
    }
    return key;
  }

  protected IRendererRegistrationKey performRegisterRenderer(Object lookupObject,
                                                             Class rendererClass,
                                                             IRendererInfo rendererInfo)
    throws RendererException
  {
    return performRegisterRenderer(
      new RendererRegistrationKey(lookupObject, rendererClass, rendererInfo));
  }

  protected IRendererRegistrationKey performRegisterRenderer(Object lookupObject,
                                                             IRenderer renderer,
                                                             IRendererInfo rendererInfo)
    throws RendererException
  {
    return performRegisterRenderer(
      new RendererRegistrationKey(lookupObject, renderer, rendererInfo));
  }

  protected void performDeregisterRenderer(IRendererRegistrationKey key)
    throws RendererException
  {
    synchronized (keys_)
    {
      // Removal uses the same exact-info comparison as replacement, so a key whose info differs in
      // any field, or has null where the stored one has a value, is not found and throws.
      if (!removeKey(key))
      {
        throw new RendererException("ARendererFactory: performDeregisterRenderer(): No "
                                    + "renderer is registered for " + key.getLookupObject());
      }
    }
  }

  /**
   * Returns the key registered for exactly this lookup object whose info matches the requested
   * one, or null.
   */
  protected IRendererRegistrationKey performLookup(IRendererInfo requestedInfo,
                                                   Object lookupObject)
  {
    synchronized (keys_)
    {
      for (Iterator it = keys_.iterator(); it.hasNext();)
      {
        IRendererRegistrationKey key = (IRendererRegistrationKey)it.next();
        // Keys with a null lookup object never match, and the lookup object must be equal, not a
        // subtype: a key for a Class matches only that class. Info fields compare through
        // RendererInfo.matches, so a stored browser of null serves a request for any browser.
        if (key.getLookupObject() != null && key.getLookupObject().equals(lookupObject)
            && RendererInfo.matches(requestedInfo, key.getRendererInfo()))
        {
          return key;
        }
      }
    }
    return null;
  }

  /**
   * Lists every registered renderer, one line each.
   */
  public String dumpLookupSet(String title)
  {
    StringBuffer sb = new StringBuffer(title).append(" (")
      .append(keys_.size()).append(" renderers)\n");
    synchronized (keys_)
    {
      for (Iterator it = keys_.iterator(); it.hasNext();)
      {
        IRendererRegistrationKey key = (IRendererRegistrationKey)it.next();
        Object lookup = key.getLookupObject();
        sb.append("  lookup=")
          .append(lookup instanceof Class ? ((Class)lookup).getName() : String.valueOf(lookup))
          .append(", renderer=").append(key.getRendererClass().getName())
          .append(", ").append(RendererInfo.describe(key.getRendererInfo()))
          .append("\n");
      }
    }
    return sb.toString();
  }

  /**
   * Removes the first key with an equal lookup object and identical info and reports whether one
   * was found; callers hold the keys_ lock.
   */
  private boolean removeKey(IRendererRegistrationKey key)
  {
    for (Iterator it = keys_.iterator(); it.hasNext();)
    {
      IRendererRegistrationKey k = (IRendererRegistrationKey)it.next();
      if (k.getLookupObject() != null && k.getLookupObject().equals(key.getLookupObject())
          && sameInfo(k.getRendererInfo(), key.getRendererInfo()))
      {
        it.remove();
        return true;
      }
    }
    return false;
  }

  /**
   * Unlike RendererInfo.matches, a null field is no wildcard here: browser null and browser "IE"
   * are different registrations, while "ie" and "IE" are the same; a null info equals only another
   * null info.
   */
  private static boolean sameInfo(IRendererInfo a, IRendererInfo b)
  {
    if (a == null || b == null)
    {
      return a == b;
    }
    return String.valueOf(a.getMarkupLanguage()).equalsIgnoreCase(String.valueOf(b.getMarkupLanguage()))
      && String.valueOf(a.getMarkupVersion()).equalsIgnoreCase(String.valueOf(b.getMarkupVersion()))
      && String.valueOf(a.getBrowser()).equalsIgnoreCase(String.valueOf(b.getBrowser()))
      && String.valueOf(a.getBrowserVersion()).equalsIgnoreCase(String.valueOf(b.getBrowserVersion()))
      && String.valueOf(a.getDevice()).equalsIgnoreCase(String.valueOf(b.getDevice()));
  }
}
