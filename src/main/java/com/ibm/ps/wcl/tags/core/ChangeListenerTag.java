package com.ibm.ps.wcl.tags.core;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.swing.event.ChangeListener;

/**
 * Signals that this component can handle when a change event happens on
 * the parent component.
 */
public class ChangeListenerTag extends ObjectClassTag
{
	public int doStartTag() throws JspException
	{
		ChangeListener listener = null;

		// try to get it out of the page or application scope
		listener = (ChangeListener) super.getComponentFromObjectScope();

		// if it's not there see if there is a className specified and instantiate
		if (listener == null)
		{
			// if there was no className attribute specified throw exception
			if (super.className == null)
				throw (new JspTagException("Error.  Unable to retreive the ChangeListener from the given objectScope " + super.objectScope + " and objectScopeId " + super.objectScopeId + "."));

			// If no listener is found in the object scope, one is built from className with its
			// public no-argument constructor.
			Class customListenerClass = null;
			Object objectListener = null;

			// try to instantiate an ChangeListener class
			try
			{
				customListenerClass = Class.forName(super.className);
			} catch (ClassNotFoundException cnfe)
			{
				throw (new JspTagException("ClassNotFoundException looking for Class " + super.className + " in ChangeListener tag."));
			}
			if (customListenerClass != null)
			{
				try
				{
					objectListener = customListenerClass.newInstance();
				} catch (InstantiationException ie)
				{
					throw (new JspTagException("Error.  Unable to instantiate listener class " + super.className + " in ChangeListener tag. " + ie.toString()));
				} catch (IllegalAccessException iae)
				{
					throw (new JspTagException("Error.  Illegal access exception trying to instantiate listener class " + super.className + " in ChangeListener tag. " + iae.toString()));
				}

				try
				{
					// The cast cannot fail here in a way this catch reports usefully; a class that
					// is not a ChangeListener still throws ClassCastException, which is a
					// RuntimeException and is caught as Exception.
					listener = (ChangeListener) objectListener;
				} catch (Exception e)
				{
					throw (new JspTagException("Error.  Listener class " + super.className + " does not implement ChangeListener."));
				}
			}

			// put the new ChangeListener in the object scope
			super.putComponentInObjectScope(listener);
		}

		Tag parentTag = getParent();
		// Only the direct parent is checked, not any ancestor.
		if (parentTag instanceof IChangeListenerComponentTag)
		{
			try
			{
				((IChangeListenerComponentTag) parentTag).addChangeListener(listener);
			} catch (JspException je)
			{
				throw (je);
			}
		} else
		{
			throw (new JspTagException("Error. ChangeListener tag is not nested inside a widget tag that implements IChangeListenerComponent"));
		}

		return SKIP_BODY;
	}

	public int doEndTag()
	{
		return EVAL_PAGE;
	}
}
