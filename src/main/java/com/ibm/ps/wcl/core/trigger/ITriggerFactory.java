package com.ibm.ps.wcl.core.trigger;

import com.ibm.ps.wcl.core.WComponent;

/**
 * Makes the URLs that lead a later request back to a component.
 */
public interface ITriggerFactory
{
  /**
   * Returns the trigger whose URL calls the component's callback of the given name.
   */
  IResponseTrigger createResponseTrigger(WComponent component, String triggerName);

  /**
   * Returns the URL that an input component's form posts to, to run its submit.
   */
  String getCommandURL(WComponent component);
}
