package com.ibm.ps.wcl.example;

import com.ibm.ps.wcl.core.CommandPath;
import com.ibm.ps.wcl.core.ICommandListener;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;

import java.io.Serializable;

import javax.servlet.http.HttpSession;

/**
 * The example page's button listener: adds one to the counter kept in the session.
 */
public class CounterListener implements ICommandListener, Serializable
{
	/**
	 * The session attribute holding the counter, an Integer.
	 */
	public static final String COUNTER = "exampleCounter";

	public CommandPath commandPerformed(WComponent source, TriggerContext tc)
	{
		// true creates the session on the first click, so the counter has somewhere to be kept.
		HttpSession session = tc.getRequest().getSession(true);
		Integer count = (Integer) session.getAttribute(COUNTER);
		// A missing counter counts as 0, so the first click stores 1.
		session.setAttribute(COUNTER, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
		return null;
	}
}
