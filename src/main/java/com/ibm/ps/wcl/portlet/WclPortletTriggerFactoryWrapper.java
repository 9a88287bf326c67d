package com.ibm.ps.wcl.portlet;

import com.ibm.ps.wcl.core.trigger.TriggerManager;

import org.apache.jetspeed.portlet.PortletResponse;

/**
 * The trigger factory of one portlet response: its URLs lead back to the portlet's page with the
 * <code>wclPortletTrigger</code> parameter and are encoded through the portlet response.
 */
public class WclPortletTriggerFactoryWrapper extends TriggerManager.TriggerFactory
{
  public WclPortletTriggerFactoryWrapper(WclPortletTriggerManager tm, PortletResponse resp)
  {
    // Each wrapper is bound to the one response given here, so it serves only that portlet
    // response.
    super(tm, "", resp);
  }
}
