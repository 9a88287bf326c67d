package com.ibm.ps.wcl.core.layout;

import com.ibm.ps.wcl.core.RenderingContext;

/**
 * Gives the field description (FDA) that a layout shows while a component has the focus.
 */
public interface IFDAContentCallback
{
  /**
   * @return the description contents, or null when there is none
   */
  Object getFDAContents(RenderingContext rc);

  /**
   * @return the id of the area that shows the description
   */
  String getFDAId();
}
