package com.ibm.ps.wcl.tags.core;

import java.beans.PropertyChangeListener;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

/**
 * Signals that this component can handle when a property changes on the
 * parent component.
 */
public class PropertyChangeListenerTag extends ObjectClassTag
{
	/**
	 * When set, the listener is registered only for changes to this named property; when null, for
	 * all properties.
	 */
	private String property;

	public void setProperty(String property)
	{
		this.property = property;
	}

	public int doStartTag() throws JspException
	{
		PropertyChangeListener listener = null;

		// try to get it out of page or application scope
		listener = (PropertyChangeListener) super.getComponentFromObjectScope();
		
		// if it's not there see if there is a className specified and instantiate
		if (listener == null)
		{
			// if there was no className attribute specified throw exception
			if (super.className == null)
				throw (new JspTagException("Error.  Unable to retreive the PropertyChangeListener from the given objectScope " + super.objectScope + " and objectScopeId " + super.objectScopeId + "."));

			Class customListenerClass = null;
			Object objectListener = null;
			
			// try to instantiate a PropertyChangeListener class
			try
			{
				customListenerClass = Class.forName(super.className);
			} catch (ClassNotFoundException cnfe)
			{
				throw (new JspTagException("ClassNotFoundException looking for class " + super.className + " in PropertyChangeListener tag."));
			}
			if (customListenerClass != null)
			{
				try
				{
					// Requires a public no-argument constructor in the named class.
					objectListener = customListenerClass.newInstance();
				} catch (InstantiationException ie)
				{
					throw (new JspTagException("Error.  Unable to instantiate listener class " + super.className + " in PropertyChangeListener tag. " + ie.toString()));
				} catch (IllegalAccessException iae)
				{
					throw (new JspTagException("Error.  Illegal access exception trying to instantiate listener class " + super.className + " in PropertyChangeListener tag. " + iae.toString()));
				}

				try
				{
					listener = (PropertyChangeListener) objectListener;
				} catch (Exception e)
				{
					throw (new JspTagException("Error.  Listener class " + super.className + " does not implement PropertyChangeListener."));
				}
			}

			// put the new PropertyChangeListener in the object scope
			super.putComponentInObjectScope(listener);
		}

		Tag parentTag = getParent();
		// Only the direct parent is checked; an ancestor further up that implements the interface
		// is not found.
		if (parentTag instanceof IPropertyChangeListenerComponentTag)
		{
			if (property == null)
				((IPropertyChangeListenerComponentTag) parentTag).addPropertyChangeListener(listener);
			else
				((IPropertyChangeListenerComponentTag) parentTag).addPropertyChangeListener(property, listener);
		} else
		{
			throw (new JspTagException("Error. PropertyChangeListener tag must be nested inside of a tag that implements IPropertyChangeListenerComponentTag."));
		}

		return SKIP_BODY;
	}

	public int doEndTag()
	{
		return EVAL_PAGE;
	}
}
