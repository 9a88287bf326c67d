package com.ibm.ps.wcl.core.resource;

/**
 * Keeps resource loaders by name, beside a default one.
 */
public interface IResourceLoaderManager
{
  /**
   * A loader set here is returned for its name instead of the default.
   */
  void setResourceLoader(String name, IResourceLoader loader);

  /**
   * Returns the loader of the name; the default loader for a null name or an unknown one.
   */
  IResourceLoader getResourceLoader(String name);
}
