/*
 * Holds a push button's label text and its submit and reset flags as bean properties; each setter
 * stores the value, then hands the old and new values to the inherited firePropertyChange under
 * the property's name.
 */
package com.ibm.ps.wcl.core.form;

/**
 * A push button: plain, submit or reset.
 */
public class WButton extends AWInputComponent
{
  private String text_ = null;
  /**
   * The submit and reset flags are independent of each other; nothing here keeps both from being
   * true.
   */
  private boolean submit_ = false;
  private boolean reset_ = false;

  public WButton()
  {
  }

  public WButton(String text)
  {
    text_ = text;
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

  public boolean isSubmit()
  {
    return submit_;
  }

  public void setSubmit(boolean submit)
  {
    boolean old = submit_;
    submit_ = submit;
    firePropertyChange("submit", old, submit);
  }

  public boolean isReset()
  {
    return reset_;
  }

  public void setReset(boolean reset)
  {
    boolean old = reset_;
    reset_ = reset;
    firePropertyChange("reset", old, reset);
  }
}
