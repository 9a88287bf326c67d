package com.ibm.ps.wcl.core.skin;

import java.awt.Color;
import java.io.Serializable;

/**
 * A border as <code>AStyleInfo.setBorder</code> writes it: the CSS border width, style and
 * colour.
 */
public class BorderDefinition implements Serializable
{
  /**
   * The fields are set only by the constructor. A null part makes setBorder remove its CSS
   * attribute.
   */
  private String width_ = null;
  private String style_ = null;
  private Color color_ = null;

  /**
   * @param width CSS border width, e.g. "1px"; null for none
   * @param style CSS border style, e.g. "solid"; null for none
   * @param color border colour; null for none
   */
  public BorderDefinition(String width, String style, Color color)
  {
    width_ = width;
    style_ = style;
    color_ = color;
  }

  public String getWidth()
  {
    return width_;
  }

  public String getStyle()
  {
    return style_;
  }

  public Color getColor()
  {
    return color_;
  }
}
