package com.ibm.ps.wcl.core.trigger;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.WComponent;

/**
 * Writes the response to a request that names a component's response trigger.
 */
public interface IResponseTriggerCallback
{
  /**
   * The callback writes the whole response; no command path follows.
   */
  void handleResponse(WComponent component, RenderingContext rc);
}
