package com.ibm.ps.wcl.tags.core;

import com.ibm.ps.wcl.core.WComponent;

import javax.servlet.jsp.JspException;

/**
 * A tag that holds the components of the component tags nested in it: the Foundation tag, a
 * layout tag or a layout cell tag. AWComponentTag.addComponentToContainer hands a component to
 * the nearest enclosing one.
 */
public interface IContainerTag
{
	/**
	 * Adds the component, with its constraints (may be null), to the tag's container.
	 */
	public void addComponent(WComponent component, Object constraints) throws JspException;
}
