package com.ibm.ps.wcl.core.skin;

import com.ibm.ps.wcl.core.RenderingContext;

/**
 * A look for the components of a page: style infos by component class, whose descriptor ids
 * are written as CSS class names.
 */
public interface ISkin
{
  /**
   * Returns the image value of the name for the component class, or null.
   */
  Object getImageValue(RenderingContext rc, String name, Class componentClass);

  /**
   * From the style info of the component class or its nearest superclass; null when none.
   */
  String getImageHeight(String name, Class componentClass);

  /**
   * From the style info of the component class or its nearest superclass; null when none.
   */
  String getImageWidth(String name, Class componentClass);

  /**
   * Returns the CSS rules of the skin's class names, for a page's head.
   */
  String getCssRules(RenderingContext rc);
}
