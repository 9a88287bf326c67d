package com.ibm.ps.wcl.core.trigger;

import com.ibm.ps.wcl.core.TriggerContext;

import javax.servlet.http.HttpServletRequest;

/**
 * Keeps the components that trigger URLs were made for and dispatches the requests that name
 * one of them.
 */
public interface ITriggerManager
{
  /**
   * True when the request names a trigger of this manager.
   */
  boolean canHandleRequest(HttpServletRequest request);

  /**
   * Throws RequestNotHandledException when no trigger of this manager is named, and
   * TriggerException when handling fails.
   */
  IResult handleRequest(TriggerContext tc)
    throws RequestNotHandledException, TriggerException;
}
