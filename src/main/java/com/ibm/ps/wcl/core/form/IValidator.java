package com.ibm.ps.wcl.core.form;

import com.ibm.ps.wcl.core.TriggerContext;

/**
 * Checks an input component's submitted request before its value and commands are taken.
 */
public interface IValidator
{
  /**
   * @return false when the request fails the check
   */
  boolean validate(AWInputComponent component, TriggerContext tc);
}
