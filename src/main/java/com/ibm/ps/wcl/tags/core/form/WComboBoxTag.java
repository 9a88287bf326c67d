package com.ibm.ps.wcl.tags.core.form;

import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.IEditListener;
import com.ibm.ps.wcl.core.form.WComboBox;

import javax.servlet.jsp.JspException;

/**
 * Tag that builds a WComboBox once, keeps it in the foundation's object scope and adds it to
 * the enclosing container at end tag. Its combo box takes the IEditListeners of nested
 * EditListener tags.
 */
public class WComboBoxTag
  extends AWInputComponentTag {


  /**
   * Makes the combo box that addEditListener below casts the input component to.
   */
  protected WComponent createComponent() {
    return new WComboBox();
  }



  /**
   * The cast holds only while the input component is the WComboBox made by createComponent.
   */
  public void addEditListener( IEditListener listener ) throws JspException {
    ( (WComboBox) getInputComponent() ).addEditListener( listener );
  }
}
