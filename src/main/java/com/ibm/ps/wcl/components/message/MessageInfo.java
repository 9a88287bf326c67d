package com.ibm.ps.wcl.components.message;

import java.io.Serializable;

/**
 * A message of a message box: its type (error, warning or information) and its text.
 */
public class MessageInfo implements Serializable
{
  /**
   * The type codes. The constructor and setType take any int, so a type outside 0 to 2 is kept as
   * given.
   */
  public static final int ERROR = 0;
  public static final int WARNING = 1;
  public static final int INFORMATION = 2;

  /**
   * A message made without arguments is an information message with null text.
   */
  private int type_ = INFORMATION;
  private String text_ = null;

  /**
   * An information message without text; tags make messages by class name through this
   * constructor.
   */
  public MessageInfo()
  {
  }

  public MessageInfo(int type, String text)
  {
    type_ = type;
    text_ = text;
  }

  /**
   * One of ERROR, WARNING and INFORMATION.
   */
  public int getType()
  {
    return type_;
  }

  public void setType(int type)
  {
    type_ = type;
  }

  public String getText()
  {
    return text_;
  }

  public void setText(String text)
  {
    text_ = text;
  }
}
