/*
 * Connects an IFDAToggler to the display listener of its parent WFDALayout tag during JSP
 * processing. doStartTag first asks the object scope for an existing toggler. Only when none is
 * there and a className attribute is given does it load that class reflectively, create it with
 * its no-argument constructor and store the new object back in the object scope, so later lookups
 * find it. The direct parent must be a WFDALayoutTag, the listener is attached only while that
 * parent reports layout creation time, and the body is always skipped.
 */
package com.ibm.ps.wcl.tags.core.layout;

import com.ibm.ps.wcl.core.layout.IFDADisplayListener;
import com.ibm.ps.wcl.core.layout.IFDAToggler;
import com.ibm.ps.wcl.tags.core.ObjectClassTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

/**
 * The FDATogglerTag's responsibility is to set the FDADisplayListener of the
 * enclosing WFDALayout tag on the IFDAToggler component.  The toggler is taken
 * from the object scope or, if not found there, created from the className
 * attribute and put into the object scope.
 *
 */

public class FDATogglerTag extends ObjectClassTag {


    public int doStartTag() throws JspException {

        IFDAToggler toggler = null;

        // A stored object that is not an IFDAToggler fails here with ClassCastException, before
        // any className fallback is tried.
        toggler = (IFDAToggler)this.getComponentFromObjectScope();
        
        if (toggler == null) {

            // With no className and nothing in scope, toggler stays null; that is tolerated unless
            // the parent is at layout creation time, where it raises the error below.
            if (className != null) {
    
                Class togglerClass = null;
                Object objectToggler = null;

                try {
                                 
                    togglerClass = Class.forName(className);
                }
                catch (ClassNotFoundException cnfe) {
                    
                    throw new JspTagException("ClassNotFoundException looking for class " + className + " in FDAToggler tag.");
                }

                if (togglerClass != null) {

                    try {
                                        
                        objectToggler = togglerClass.newInstance();
                    }
                    catch (InstantiationException ie) {
                        
                        throw new JspTagException("Error.  Unable to instantiate class " + className + " in FDAToggler tag. " + ie.toString());
                    }
                    catch (IllegalAccessException iae) {
                        
                        throw new JspTagException("Error.  Illegal access exception trying to instantiate class " + className + " in FDAToggler tag. " + iae.toString());
                    } 

                    try {
                        toggler = (IFDAToggler)objectToggler;
                    }
                    catch (Exception e) {
                        
                        throw new JspTagException("Error.  Toggler class " + className + " does not implement IFDAToggler.");
                    }
                }

                // Reached only after a successful creation, so a failed load or instantiation
                // leaves the scope untouched.
                this.putComponentInObjectScope(toggler);
            }

        }

        // Now set the listener of the enclosing layout on the toggler.
        Tag parentTag = this.getParent();
        // getParent checks only the immediate enclosing tag, so any other tag placed between this
        // one and the layout triggers the nesting error.
        if (parentTag instanceof WFDALayoutTag) { 
                              
            // Outside layout creation time the tag does nothing further, even when no toggler was
            // found.
            if (((WFDALayoutTag)parentTag).isLayoutCreationTime()) {
                
                if (toggler == null) {
    
                            
                    throw new JspTagException("Error.  Unable to retreive the FDAToggler from the given objectScope " + objectScope + " and objectScopeId " + objectScopeId + ".");
                }
                
                IFDADisplayListener displayListener = ((WFDALayoutTag)parentTag).getFDADisplayListener();
                if (displayListener != null) {
                	toggler.addFDADisplayListener(displayListener);
                }
            }          
        } else {  
            throw new JspTagException("Error. FDAToggler tag must be nested inside of a WFDALayout tag.");
        }
        
        return SKIP_BODY;

    } // doStartTag
    
    public int doEndTag() {
        
        return EVAL_PAGE;
    }
    
} // class FDATogglerTag
