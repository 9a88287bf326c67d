package com.ibm.ps.wcl.tags.core;

import com.ibm.ps.wcl.tags.core.form.WSelectionBoxTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.swing.event.ListSelectionListener;

/**
 * Signals that this component can handle when an ListSelectionListener event occurs on
 * the parent component.
 */
public class ListSelectionListenerTag extends ObjectClassTag
{
	/**
	 * Same lookup-then-instantiate sequence as the other listener tags, but the parent must be a
	 * WSelectionBoxTag specifically.
	 */
	public int doStartTag() throws JspException
	{
		ListSelectionListener listener = null;

		// try to get it out of the page or application scope
		listener = (ListSelectionListener) super.getComponentFromObjectScope();

		// if it's not there see if there is a className specified and instantiate
		if (listener == null)
		{
			// if there was no className attribute specified throw exception
			if (super.className == null)
				throw (new JspTagException("Error.  Unable to retreive the ListSelectionListener from the given objectScope " + super.objectScope + " and objectScopeId " + super.objectScopeId + "."));

			Class customListenerClass = null;
			Object objectListener = null;

			// try to instantiate an ListSelectionListener class
			try
			{
				customListenerClass = Class.forName(super.className);
			} catch (ClassNotFoundException cnfe)
			{
				throw (new JspTagException("ClassNotFoundException looking for Class " + super.className + " in ListSelectionListener tag."));
			}
			if (customListenerClass != null)
			{
				try
				{
					// Requires a public no-argument constructor in the named class.
					objectListener = customListenerClass.newInstance();
				} catch (InstantiationException ie)
				{
					throw (new JspTagException("Error.  Unable to instantiate listener class " + super.className + " in ListSelectionListener tag. " + ie.toString()));
				} catch (IllegalAccessException iae)
				{
					throw (new JspTagException("Error.  Illegal access exception trying to instantiate listener class " + super.className + " in ListSelectionListener tag. " + iae.toString()));
				}

				try
				{
					listener = (ListSelectionListener) objectListener;
				} catch (Exception e)
				{
					throw (new JspTagException("Error.  Listener class " + super.className + " does not implement ListSelectionListener."));
				}
			}

			// put the new ListSelectionListener in the object scope
			super.putComponentInObjectScope(listener);
		}

		Tag parentTag = getParent();
		// Only WSelectionBoxTag is accepted as the direct parent, even though the error message
		// names an interface.
		if (parentTag instanceof WSelectionBoxTag)
		{
			try
			{
			    ((WSelectionBoxTag) parentTag).addListSelectionListener(listener);
			} catch (JspException je)
			{
				throw (je);
			}
		} else
		{
			throw (new JspTagException("Error. ListSelectionListener tag is not nested inside a widget tag that implements IListSelectionListenerComponent"));
		}

		return SKIP_BODY;
	}

	public int doEndTag()
	{
		return EVAL_PAGE;
	}
}
