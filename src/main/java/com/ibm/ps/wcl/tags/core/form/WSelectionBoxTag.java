package com.ibm.ps.wcl.tags.core.form;

import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.WSelectionBox;

import javax.servlet.jsp.JspException;
import javax.swing.event.ListSelectionListener;

/**
 * Tag that builds a WSelectionBox once, keeps it in the foundation's object scope and adds it
 * to the enclosing container at end tag. Its selection box takes the ListSelectionListeners of
 * nested ListSelectionListener tags.
 */
public class WSelectionBoxTag
  extends AWInputComponentTag {


  /**
   * Makes the selection box that addListSelectionListener below casts the input component to.
   */
  protected WComponent createComponent() {
    return new WSelectionBox();
  }



  /**
   * The cast holds only while the input component is the WSelectionBox made by createComponent.
   */
  public void addListSelectionListener( ListSelectionListener listener ) throws JspException {
    ( (WSelectionBox) getInputComponent() ).addListSelectionListener( listener );
  }
}
