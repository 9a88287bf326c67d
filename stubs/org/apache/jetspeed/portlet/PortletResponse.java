package org.apache.jetspeed.portlet;

import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the portal's legacy portlet API, which is not served: a portlet response is the
 * portal's servlet response that can also put a name into the portlet's own namespace.
 */
public interface PortletResponse extends HttpServletResponse
{
  /**
   * Returns the given name made unique to this portlet on the portal page.
   */
  String encodeNamespace(String name);
}
