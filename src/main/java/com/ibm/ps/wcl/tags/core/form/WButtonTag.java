package com.ibm.ps.wcl.tags.core.form;

import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.WButton;

import javax.servlet.jsp.JspException;

/**
 * Tag that builds a WButton once, keeps it in the foundation's object scope and adds it to the
 * enclosing container at end tag.
 */
public class WButtonTag
  extends AWInputComponentTag {
  private String text = null;
  private String submit = null;
  private String reset = null;


  public void setText( String val ) {
    this.text = val;
  }



  /**
   * "true" makes a submit button.
   */
  public void setSubmit( String val ) {
    this.submit = val;
  }



  /**
   * "true" makes a reset button.
   */
  public void setReset( String val ) {
    this.reset = val;
  }



  protected WComponent createComponent() {
    return new WButton();
  }



  protected void setComponentAttributes( WComponent component ) throws JspException {
    WButton button = (WButton) component;
    if( text != null ) {
      button.setText( text );
    }
    if( submit != null ) {
      // Any given value other than "true", in any case, turns it off; an unset attribute leaves
      // the button unchanged.
      button.setSubmit( "true".equalsIgnoreCase( submit ) );
    }
    if( reset != null ) {
      button.setReset( "true".equalsIgnoreCase( reset ) );
    }
    // The button's own attributes go first, then the input and shared component ones.
    super.setComponentAttributes( button );
  }
}
