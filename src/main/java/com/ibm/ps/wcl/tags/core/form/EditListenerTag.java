/*
 * Resolves an IEditListener for a combo box when the tag starts. It first looks the listener up
 * under objectScope and objectScopeId. Otherwise it builds one by reflection from className and
 * stores it in that scope. The listener then goes to the directly enclosing WComboBoxTag, and the
 * tag body is never evaluated.
 */
package com.ibm.ps.wcl.tags.core.form;

import com.ibm.ps.wcl.core.form.IEditListener;
import com.ibm.ps.wcl.tags.core.FoundationTag;
import com.ibm.ps.wcl.tags.core.ObjectClassTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

/**
 * Tag for creating an IEditListener object and assigning it to a WComboBox
 * object. The tag can also find and assign an existing IEditListener object
 * from a given scope.
 * 
 */
public class EditListenerTag extends ObjectClassTag {



  /**
   * Find the parent WComboBox tag and add an IEditListener object.
   */
  public int doStartTag() throws JspException {
    IEditListener listener = null;
    FoundationTag ftag = null;
    ftag = (FoundationTag) findAncestorWithClass( this, FoundationTag.class );
    if( ftag == null ) {
	  throw new JspTagException("Error. EditListener tag must be nested inside of a WFoundation tag");
    }

    // A listener already stored in the scope takes precedence, so className is ignored whenever
    // one is found.
    listener = (IEditListener) super.getComponentFromObjectScope();
    if( listener == null ) {
      // With no stored listener and no class name there is nothing to build, so the tag fails
      // here.
      if( className == null )
        throw new JspTagException( "Error.  Unable to retreive the IEditListener ojbect from the given objectScope " + objectScope + " and objectScopeId " + objectScopeId + "." );
      Class customListenerClass = null;
      Object objectListener = null;
      try {
        customListenerClass = Class.forName( className );
      } catch( ClassNotFoundException cnfe ) {
        throw new JspTagException( "ClassNotFoundException looking for IEditListener class " + className + " in EditListener tag." );
      }
      if( customListenerClass != null ) {
        try {
          // newInstance needs an accessible no-argument constructor, and its checked exceptions
          // are rethrown as JspTagException.
          objectListener = customListenerClass.newInstance();
        } catch( InstantiationException ie ) {
          throw new JspTagException( "Error.  Unable to instantiate listener class " + className + " in EditListener tag. " + ie.toString() );
        } catch( IllegalAccessException iae ) {
          throw new JspTagException( "Error.  Illegal access exception trying to instantiate listener class " + className + " in EditListener tag. " + iae.toString() );
        }
        try {
          // A class that does not implement IEditListener fails this cast with ClassCastException,
          // which is reported as a JspTagException.
          listener = (IEditListener) objectListener;
        } catch( Exception e ) {
          throw new JspTagException( "Error.  Class " + className + " does not implement IEditListener." );
        }
      }
      // Storing the new listener lets later lookups with the same scope and id reuse this
      // instance.
      super.putComponentInObjectScope( listener );
    }

    Tag parentTag = getParent();

    // Only the immediate parent counts, so a combo box tag higher up with another tag in between
    // is rejected.
    if(parentTag instanceof WComboBoxTag) {
      ((WComboBoxTag)parentTag).addEditListener(listener);
    } else {
	  throw new JspTagException("Error. EditListener tag is not nested directly inside a WComboBoxTag");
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
