package com.ibm.ps.wcl.tags.core.form;

import com.ibm.ps.wcl.core.form.IValidator;
import com.ibm.ps.wcl.tags.core.FoundationTag;
import com.ibm.ps.wcl.tags.core.ObjectClassTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

/**
 * Tag for creating an IValidator object and assigning it to a component (e.g. WInputText)
 * object. The tag can also find and assign an existing IValidator object
 * from a given scope.
 * 
 */
public class ValidatorTag extends ObjectClassTag {

  private String failureUrl;


  /**
   * Assign the failure URL to the object.
   * 
   * @param failureUrl
   */
  public void setFailureUrl ( final String failureUrl ) {
    this.failureUrl = failureUrl;
  }



  /**
   * Find the parent component tag and add an IValidator object.
   */
  public int doStartTag() throws JspException {
    IValidator validator = null;
    FoundationTag ftag = null;
    ftag = (FoundationTag) findAncestorWithClass( this, FoundationTag.class );
    if( ftag == null ) {
	  throw new JspTagException("Error. Validator tag must be nested inside of a WFoundation tag");
    }

    // Same order as the edit listener tag: a stored validator is preferred, and className is only
    // a fallback.
    validator = (IValidator) super.getComponentFromObjectScope();
    if( validator == null ) {
      if( className == null )
        throw new JspTagException( "Error.  Unable to retreive the IValidator ojbect from the given objectScope " + objectScope + " and objectScopeId " + objectScopeId + "." );
      Class customValidatorClass = null;
      Object objectValidator = null;
      try {
        customValidatorClass = Class.forName( className );
      } catch( ClassNotFoundException cnfe ) {
        throw new JspTagException( "ClassNotFoundException looking for IValidator class " + className + " in Validator tag." );
      }
      if( customValidatorClass != null ) {
        try {
          objectValidator = customValidatorClass.newInstance();
        } catch( InstantiationException ie ) {
          throw new JspTagException( "Error.  Unable to instantiate validator class " + className + " in Validator tag. " + ie.toString() );
        } catch( IllegalAccessException iae ) {
          throw new JspTagException( "Error.  Illegal access exception trying to instantiate validator class " + className + " in Validator tag. " + iae.toString() );
        }
        try {
          // A class that does not implement IValidator fails with ClassCastException here,
          // reported as a JspTagException.
          validator = (IValidator) objectValidator;
        } catch( Exception e ) {
          throw new JspTagException( "Error.  Class " + className + " does not implement IValidator." );
        }
      }
      // Only the bare validator is stored, never the wrapper, so failureUrl is applied per tag use
      // and not saved with the shared object.
      super.putComponentInObjectScope( validator );
    }
    
    TagWrapperValidator tagWrapperValidator = null;
    // With failureUrl set, the parent receives a TagWrapperValidator around the validator; without
    // it, the validator itself is added.
    if(failureUrl != null) {
    	tagWrapperValidator = new TagWrapperValidator(validator, failureUrl);
    }

    Tag parentTag = getParent();
    
    // Add this validator to a component tag
    if(parentTag instanceof IValidatorComponentTag) {
    	if(tagWrapperValidator != null) {
    		((IValidatorComponentTag)parentTag).addValidator(tagWrapperValidator);
    	}
    	else {
    		((IValidatorComponentTag)parentTag).addValidator(validator);
    	}
    } else {
	  throw new JspTagException("Error. Validator tag is not nested directly inside a component tag that accepts an IValidator");
    }

    return SKIP_BODY;
  }



  /**
   * Continue evaluating the rest of the page.
   */
  public int doEndTag() {
    return EVAL_PAGE;
  }

}
