package com.ibm.ps.wcl.core.resource;

import com.ibm.ps.wcl.core.RenderingContext;

import java.io.Serializable;

/**
 * A resource at a path that a resource loader serves.
 */
public class LoadedResource implements IResource, Serializable
{
  private String path_ = null;
  private String rlName_ = null;

  /**
   * @param path the resource path
   * @param rlName name of the resource loader, or null for the default one
   */
  public LoadedResource(String path, String rlName)
  {
    path_ = path;
    rlName_ = rlName;
  }

  public String getURL(RenderingContext rc)
  {
    // Without a rendering context the path is returned as it is; otherwise the context makes the
    // URL, with the loader name passed even when null.
    return (rc == null) ? path_ : rc.getResourceURL(path_, rlName_);
  }
}
