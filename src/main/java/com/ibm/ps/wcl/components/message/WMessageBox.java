package com.ibm.ps.wcl.components.message;

import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.skins.base.BaseMessageBoxStyleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A box showing messages, each with the image of its type. Its style info starts as a
 * <code>BaseMessageBoxStyleInfo</code>.
 */
public class WMessageBox extends WComponent
{
  private final List messages_ = new ArrayList();

  public WMessageBox()
  {
    setStyleInfo(new BaseMessageBoxStyleInfo());
  }

  public void addMessage(MessageInfo message)
  {
    messages_.add(message);
    // With null as the old value, every non-null message fires an event, even one equal to an
    // earlier message; adding null fires none.
    firePropertyChange("messages", null, message);
  }

  /**
   * The messages, in the order added.
   */
  public List getMessages()
  {
    // This is the live list, so changes made through it fire no property change.
    return messages_;
  }
}
