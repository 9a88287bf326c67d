package com.ibm.ps.wcl.core.resource;

import com.ibm.ps.wcl.core.RenderingContext;

/**
 * A resource, such as an image, whose URL depends on the rendering context.
 */
public interface IResource
{
  /**
   * LoadedResource returns its bare path when the context is null.
   */
  String getURL(RenderingContext rc);
}
