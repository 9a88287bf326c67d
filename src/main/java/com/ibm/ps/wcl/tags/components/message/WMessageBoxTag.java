package com.ibm.ps.wcl.tags.components.message;

import com.ibm.ps.wcl.components.message.MessageInfo;
import com.ibm.ps.wcl.components.message.WMessageBox;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.tags.core.AWComponentTag;

import javax.servlet.jsp.JspException;

/**
 * This is the custom tag handler for the WMessageBox tag. Its message box takes the messages of
 * the MessageInfo tags nested in it.
 */
public class WMessageBoxTag extends AWComponentTag implements IMessageConsumerTag {

	/**
	 * This runs only when the object scope holds no box. A box taken from scope skips the body, so
	 * nested MessageInfo tags add nothing to it.
	 */
	protected WComponent createComponent() {
		return new WMessageBox();
	}

	/**
	 * Adds a message of a nested MessageInfo tag to the message box.
	 */
	public void addMessage(MessageInfo message) throws JspException {
		((WMessageBox)getComponent()).addMessage(message);
	}
}
