package com.ibm.ps.wcl.tags.core.form;

import com.ibm.ps.wcl.core.ICommandListener;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.AWInputComponent;
import com.ibm.ps.wcl.core.form.IValidator;
import com.ibm.ps.wcl.tags.core.AWComponentTag;
import com.ibm.ps.wcl.tags.core.IChangeListenerComponentTag;
import com.ibm.ps.wcl.tags.core.ICommandListenerComponentTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.swing.event.ChangeListener;

/**
 * The abstract base class of the tags of input components. Its component takes the command
 * listeners, validators and change listeners of the nested tags.
 */
public abstract class AWInputComponentTag
  extends AWComponentTag
  implements ICommandListenerComponentTag, IValidatorComponentTag, IChangeListenerComponentTag {
  private String formName = null;
  private String onClick = null;


  /**
   * Names the form the component is in; without one, a component with listeners gets a form
   * of its own.
   */
  public void setFormName( String val ) {
    this.formName = val;
  }



  /**
   * Sets the script run when the component is clicked.
   */
  public void setOnClick( String val ) {
    this.onClick = val;
  }



  /**
   * Sets the attributes every input component tag shares, then those of every component tag.
   */
  protected void setAWInputComponentAttributes( AWInputComponent component ) throws JspException {
    if( component != null ) {
      // Only attributes given in the tag are set, so values already on the component are kept.
      if( formName != null ) {
        component.setFormName( formName );
      }
      if( onClick != null ) {
        component.setOnClick( onClick );
      }
      // The shared component attributes are set after the input ones.
      super.setWComponentAttributes( component );
    }
  }



  protected void setComponentAttributes( WComponent component ) throws JspException {
    // A subclass must make an AWInputComponent; any other component fails this cast.
    setAWInputComponentAttributes( (AWInputComponent) component );
  }



  /**
   * Returns the input component of the tag, made now when the tag has none yet.
   */
  protected AWInputComponent getInputComponent() throws JspException {
    WComponent component = getComponent();
    // instanceof is false for null, so a missing component is rejected here too.
    if( !( component instanceof AWInputComponent ) ) {
      throw new JspTagException( "Error. The component of tag " + getClass().getName() + " is not an input component." );
    }
    return (AWInputComponent) component;
  }



  /**
   * Each of these throws a JspTagException when the tag's component is not an input component.
   */
  public void addCommandListener( ICommandListener listener ) throws JspException {
    getInputComponent().addCommandListener( listener );
  }



  public void addValidator( IValidator validator ) throws JspException {
    getInputComponent().addValidator( validator );
  }



  public void addChangeListener( ChangeListener listener ) throws JspException {
    getInputComponent().addChangeListener( listener );
  }
}
