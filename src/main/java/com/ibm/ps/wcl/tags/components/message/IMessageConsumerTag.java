package com.ibm.ps.wcl.tags.components.message;

import com.ibm.ps.wcl.components.message.MessageInfo;

import javax.servlet.jsp.JspException;

/**
 * A tag that takes the messages of the MessageInfo tags nested directly in it.
 */
public interface IMessageConsumerTag {

	/**
	 * Adds the message to the tag's component.
	 */
	public void addMessage(MessageInfo message) throws JspException;
}
