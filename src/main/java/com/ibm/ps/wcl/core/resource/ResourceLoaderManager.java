/*
 * Maps names to resource loaders beside a default loader, and locks the instance on every read and
 * write of the map.
 */
package com.ibm.ps.wcl.core.resource;

import com.ibm.ps.wcl.core.trigger.ITriggerFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain implementation of <code>IResourceLoaderManager</code>.
 */
public class ResourceLoaderManager implements IResourceLoaderManager, Serializable
{
  private IResourceLoader defaultLoader_ = null;
  private final Map loaders_ = new HashMap();

  public ResourceLoaderManager(IResourceLoader defaultLoader)
  {
    defaultLoader_ = defaultLoader;
  }

  /**
   * The default loader makes its URLs through the trigger factory.
   */
  public ResourceLoaderManager(ITriggerFactory tf)
  {
    this(new ResourceLoader(tf));
  }

  public synchronized void setResourceLoader(String name, IResourceLoader loader)
  {
    loaders_.put(name, loader);
  }

  public synchronized IResourceLoader getResourceLoader(String name)
  {
    // A null name skips the map, so a loader stored under null is never returned; a name with no
    // entry or a null entry yields the default loader.
    IResourceLoader loader = (name == null) ? null : (IResourceLoader)loaders_.get(name);
    return (loader == null) ? defaultLoader_ : loader;
  }
}
