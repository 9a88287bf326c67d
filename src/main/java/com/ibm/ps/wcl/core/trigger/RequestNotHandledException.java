package com.ibm.ps.wcl.core.trigger;

/**
 * Thrown when a request names no trigger of the manager asked to handle it.
 */
public class RequestNotHandledException extends Exception
{
  /**
   * TriggerManager's messages include the trigger value that was not handled.
   */
  public RequestNotHandledException(String message)
  {
    super(message);
  }
}
