package com.ibm.ps.wcl.tags.core;

import javax.servlet.jsp.JspException;
import javax.swing.event.ChangeListener;

/**
 * A component tag whose component takes the ChangeListener of a nested ChangeListener tag.
 */
public interface IChangeListenerComponentTag
{
	/**
	 * Adds a listener that hears the value changes of the tag's component.
	 */
	public void addChangeListener(ChangeListener listener) throws JspException;
}
