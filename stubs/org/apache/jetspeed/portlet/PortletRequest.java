package org.apache.jetspeed.portlet;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the portal's legacy portlet API, which is not served: a portlet request is the
 * portal's servlet request.
 */
public interface PortletRequest extends HttpServletRequest
{
}
