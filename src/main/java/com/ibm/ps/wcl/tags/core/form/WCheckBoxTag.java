package com.ibm.ps.wcl.tags.core.form;

import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.WCheckBox;

import javax.servlet.jsp.JspException;

/**
 * Tag that builds a WCheckBox once, keeps it in the foundation's object scope and adds it to
 * the enclosing container at end tag.
 */
public class WCheckBoxTag
  extends AWInputComponentTag {
  private String text = null;
  private String value = null;
  private String selected = null;


  public void setText( String val ) {
    this.text = val;
  }



  /**
   * Sets the value the box submits when it is checked.
   */
  public void setValue( String val ) {
    this.value = val;
  }



  /**
   * "true" checks the new box.
   */
  public void setSelected( String val ) {
    this.selected = val;
  }



  protected WComponent createComponent() {
    return new WCheckBox();
  }



  protected void setComponentAttributes( WComponent component ) throws JspException {
    WCheckBox checkBox = (WCheckBox) component;
    if( text != null ) {
      checkBox.setText( text );
    }
    if( value != null ) {
      checkBox.setValue( value );
    }
    if( selected != null ) {
      // The checked state is set as a Boolean current value: "TRUE" in any case checks the box,
      // and any other given text unchecks it.
      checkBox.setCurrentValue( Boolean.valueOf( "true".equalsIgnoreCase( selected ) ) );
    }
    // The check box attributes go first, then the input and shared component ones.
    super.setComponentAttributes( checkBox );
  }
}
