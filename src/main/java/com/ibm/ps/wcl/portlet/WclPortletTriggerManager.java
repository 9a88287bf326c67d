package com.ibm.ps.wcl.portlet;

import com.ibm.ps.wcl.core.trigger.TriggerManager;

import org.apache.jetspeed.portlet.PortletAction;
import org.apache.jetspeed.portlet.PortletRequest;

/**
 * The trigger manager of the portlet facade: its triggers travel in the
 * <code>wclPortletTrigger</code> parameter.
 */
public class WclPortletTriggerManager extends TriggerManager
{
  public String getTriggerParameter()
  {
    return WclPortletFacade.WCL_PORTLET_TRIGGER;
  }

  /**
   * True when the request names a trigger of this manager and the action, when there is one,
   * is the trigger action.
   */
  public boolean canHandleRequest(PortletRequest portletRequest, PortletAction portletAction)
  {
    // An action with another name belongs to something else, so the request is declined without
    // reading its parameters. With no action, the request alone decides.
    if (portletAction != null
        && !WclPortletFacade.WCL_PORTLET_TRIGGER.equals(portletAction.getName()))
    {
      return false;
    }
    return canHandleRequest(portletRequest);
  }
}
