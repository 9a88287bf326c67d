/*
 * Attaches a TreeSelectionListener to the enclosing WTreeTag. The listener is first looked up
 * through the object scope and id inherited from ObjectClassTag. If none is found, the class named
 * by className is created with its no-argument constructor and stored back in that scope. Only
 * then is the parent checked and the listener added to it.
 */
package com.ibm.ps.wcl.tags.components.tree;

import com.ibm.ps.wcl.tags.core.ObjectClassTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.swing.event.TreeSelectionListener;

public class TreeSelectionListenerTag extends ObjectClassTag {
	public TreeSelectionListenerTag() {
		super();
	}
	@Override
	public int doStartTag() throws JspException {

		TreeSelectionListener listener = null;
		
		// An object in scope that is not a TreeSelectionListener makes this cast throw
		// ClassCastException, which is not turned into a JspTagException.
		listener = (TreeSelectionListener)getComponentFromObjectScope();

		// Creation happens only when the scope holds nothing; without className there is then no
		// way to get a listener.
		if (listener == null) {	
			//create from class
			if (className == null) {	
				throw new JspTagException("Error.  Unable to retreive the TreeSelectionListener from the given objectScope " + objectScope + " and objectScopeId " + objectScopeId + ".");
			}
			
			Class customListenerClass = null;
			Object objectListener = null;

			try {
				customListenerClass = Class.forName(className);
			}
			catch (ClassNotFoundException cnfe) {
				throw new JspTagException("ClassNotFoundException looking for Class " + className + " in TreeSelectionListener tag.");
			}
			if (customListenerClass != null) {
				try {
					// newInstance needs an accessible no-argument constructor; its failures are
					// reported as JspTagException.
					objectListener = customListenerClass.newInstance();
				}
				catch (InstantiationException ie) {
					throw new JspTagException("Error.  Unable to instantiate listener class " + className + " in TreeSelectionListener tag. " + ie.toString());
				}
				catch (IllegalAccessException iae) {
					throw new JspTagException("Error.  Illegal access exception trying to instantiate listener class " + className + " in TreeSelectionListener tag. " + iae.toString());
				}

				try {
					// A class that does not implement TreeSelectionListener fails this cast, and
					// the catch reports it as a JspTagException.
					listener = (TreeSelectionListener)objectListener;
				}
				catch (Exception e) {
					throw new JspTagException("Error.  Listener class " + className + " does not implement TreeSelectionListener.");
				}
			}
			//put the tree listener into the specified scope
			putComponentInObjectScope(listener);
		}

		//add it to the WTree
		Tag parentTag = getParent();
		// The parent is checked only after the listener is obtained, so a newly created one is
		// already in scope when a misplaced tag throws here.
		if (parentTag instanceof WTreeTag) {
			((WTreeTag)parentTag).addTreeSelectionListener(listener);	
		}
		else {
			throw new JspTagException("Error. TreeSelectionListener tag is not nested inside a WTree tag.");
		}
		// The body is never evaluated.
		return SKIP_BODY;
	}
	@Override
	public int doEndTag() {
		return EVAL_PAGE;
	}
}
