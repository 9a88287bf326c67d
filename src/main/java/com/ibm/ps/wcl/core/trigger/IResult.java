package com.ibm.ps.wcl.core.trigger;

import com.ibm.ps.wcl.core.CommandPath;

/**
 * The result of handling a request: the command path that names what comes next, or null.
 */
public interface IResult
{
  /**
   * Null when nothing follows, e.g. after a response trigger callback.
   */
  CommandPath getCommandPath();
}
