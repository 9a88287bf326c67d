package com.ibm.ps.wcl.tags.core;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

/**
 * Sets one CSS attribute of one style descriptor on the style info of the StyleInfo tag it is
 * nested in.
 */
public class StyleValueTag extends AWCLTag
{
	private String descriptorId;
	private String attribute;
	private String value;

	/**
	 * Sets the id of the style descriptor, for example wclButton.
	 */
	public void setDescriptorId(String descriptorId)
	{
		this.descriptorId = descriptorId;
	}

	/**
	 * Sets the CSS attribute, for example background-color.
	 */
	public void setAttribute(String attribute)
	{
		this.attribute = attribute;
	}

	/**
	 * Sets the CSS value of the attribute.
	 */
	public void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * The value is passed at the start tag, so the StyleInfo tag holds it before its own end tag
	 * runs.
	 */
	public int doStartTag() throws JspException
	{
		Tag parentTag = getParent();
		// Only the direct parent is checked.
		if (parentTag instanceof StyleInfoTag)
		{
			((StyleInfoTag) parentTag).setStyleValue(descriptorId, attribute, value);
		} else
		{
			// A StyleInfo tag further up, with another tag in between, does not count.
			throw (new JspTagException("Error. StyleValue tag must be nested directly inside a StyleInfo tag."));
		}
		// The body is never evaluated; attributes that were not set are passed on as null.
		return SKIP_BODY;
	}

	public int doEndTag()
	{
		return EVAL_PAGE;
	}
}
