package org.apache.jetspeed.portlet;

/**
 * Stand-in for the portal's legacy portlet API, which is not served: an action that the portal
 * hands to a portlet with a request.
 */
public interface PortletAction
{
  String getName();
}
