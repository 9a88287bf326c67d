package com.ibm.ps.wcl.core.resource;

/**
 * Makes the URLs of resource paths and serves them.
 */
public interface IResourceLoader
{
  /**
   * How long, in seconds, a browser may keep a loaded resource.
   */
  long getCacheTimeout();

  /**
   * Takes seconds, the same unit the getter returns.
   */
  void setCacheTimeout(long timeout);

  String getResourceURL(String path);
}
