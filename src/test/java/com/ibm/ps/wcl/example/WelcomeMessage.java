package com.ibm.ps.wcl.example;

import com.ibm.ps.wcl.components.message.MessageInfo;

/**
 * A message the example page's MessageInfo tag makes by its class name.
 */
public class WelcomeMessage extends MessageInfo
{
	/**
	 * The tag creates this message from its class name, so it needs a constructor without
	 * arguments.
	 */
	public WelcomeMessage()
	{
		super(MessageInfo.INFORMATION, "Welcome to the Web Component Library example.");
	}
}
