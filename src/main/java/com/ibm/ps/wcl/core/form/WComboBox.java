package com.ibm.ps.wcl.core.form;

import java.util.ArrayList;
import java.util.List;

/**
 * A combo box: an input component whose edits its edit listeners hear.
 */
public class WComboBox extends AWInputComponent
{
  private final List editListeners_ = new ArrayList();

  public WComboBox()
  {
  }

  public void addEditListener(IEditListener listener)
  {
    editListeners_.add(listener);
  }

  /**
   * The edit listeners, in the order added.
   */
  public List getEditListeners()
  {
    // Returns the list itself, not a copy, so additions through it reach the box too.
    return editListeners_;
  }
}
