package com.ibm.ps.wcl.core.form;

import javax.servlet.http.HttpServletRequest;

/**
 * A check box, whose current value is a <code>Boolean</code>.
 */
public class WCheckBox extends AWInputComponent
{
  private String text_ = null;
  private String value_ = null;

  public WCheckBox()
  {
    this(null, false);
  }

  public WCheckBox(String text, boolean selected)
  {
    text_ = text;
    // The current value is always a Boolean; the no-argument constructor starts unchecked.
    setCurrentValue(Boolean.valueOf(selected));
  }

  public String getText()
  {
    return text_;
  }

  public void setText(String text)
  {
    String old = text_;
    text_ = text;
    firePropertyChange("text", old, text);
  }

  /**
   * The value the box submits when it is checked.
   */
  public String getValue()
  {
    return value_;
  }

  public void setValue(String value)
  {
    String old = value_;
    value_ = value;
    firePropertyChange("value", old, value);
  }

  /**
   * A checked box submits its parameter; an unchecked one submits nothing.
   */
  protected Object getSubmittedValue(HttpServletRequest request)
  {
    // Only presence counts. The value from setValue is not compared, so a checked box whose
    // parameter is empty still reads as true.
    return Boolean.valueOf(request.getParameter(getName()) != null);
  }
}
