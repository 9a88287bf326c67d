package com.ibm.ps.wcl.core;

/**
 * Hears the command of an input component, when a request runs its submit.
 */
public interface ICommandListener
{
  /**
   * @return the command path of what comes next, or null
   */
  CommandPath commandPerformed(WComponent source, TriggerContext tc);
}
