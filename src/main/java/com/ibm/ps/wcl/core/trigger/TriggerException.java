package com.ibm.ps.wcl.core.trigger;

/**
 * Thrown when a listener or callback fails while a trigger is handled.
 */
public class TriggerException extends Exception
{
  /**
   * TriggerManager passes the RuntimeException thrown while handling as the cause.
   */
  public TriggerException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
