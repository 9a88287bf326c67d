package com.ibm.ps.wcl.tags.core;

import com.ibm.ps.wcl.core.ICommandListener;

import javax.servlet.jsp.JspException;

/**
 * A component tag whose component takes the ICommandListener of a nested CommandListener tag.
 */
public interface ICommandListenerComponentTag
{
	/**
	 * Adds a listener that hears the commands of the tag's component.
	 */
	public void addCommandListener(ICommandListener listener) throws JspException;
}
