package com.ibm.ps.wcl.core.trigger;

import java.util.Properties;

/**
 * A URL that leads a later request back to a component's response trigger callback.
 */
public interface IResponseTrigger
{
  /**
   * Returns the URL, carrying the given parameters as well.
   */
  String getURL(Properties params);
}
