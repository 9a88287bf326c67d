package org.apache.jetspeed.portlet;

import javax.servlet.ServletContext;

/**
 * Stand-in for the portal's legacy portlet API, which is not served: a portlet context is the
 * portal's servlet context.
 */
public interface PortletContext extends ServletContext
{
}
