package com.ibm.ps.wcl.core.form;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListSelectionListener;

/**
 * A selection box: an input component whose selection changes its list selection listeners
 * hear.
 */
public class WSelectionBox extends AWInputComponent
{
  /**
   * Holds Swing ListSelectionListener instances in the order added, duplicates included.
   */
  private final List listSelectionListeners_ = new ArrayList();

  public WSelectionBox()
  {
  }

  public void addListSelectionListener(ListSelectionListener listener)
  {
    listSelectionListeners_.add(listener);
  }

  /**
   * The list selection listeners, in the order added.
   */
  public List getListSelectionListeners()
  {
    // Returns the list itself, not a copy; changes through it reach the box.
    return listSelectionListeners_;
  }
}
