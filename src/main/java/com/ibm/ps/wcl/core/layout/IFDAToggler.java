package com.ibm.ps.wcl.core.layout;

/**
 * Shows or hides the field descriptions (FDA) of a layout; it tells its display listeners.
 */
public interface IFDAToggler
{
  /**
   * Registers a listener told when descriptions are shown or hidden.
   */
  void addFDADisplayListener(IFDADisplayListener listener);
}
