package com.ibm.ps.wcl.tags.core;

import java.beans.PropertyChangeListener;

import javax.servlet.jsp.JspException;

/**
 * A tag whose object takes the PropertyChangeListener of a nested PropertyChangeListener tag.
 */
public interface IPropertyChangeListenerComponentTag
{
	/**
	 * Adds a listener of every property of the tag's object.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) throws JspException;

	/**
	 * Adds a listener of the named property of the tag's object.
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) throws JspException;
}
