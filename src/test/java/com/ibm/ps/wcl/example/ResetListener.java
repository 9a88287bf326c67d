package com.ibm.ps.wcl.example;

import com.ibm.ps.wcl.core.CommandPath;
import com.ibm.ps.wcl.core.ICommandListener;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;

import java.io.Serializable;

/**
 * The example page's image button listener: sets the counter of the session back to zero.
 */
public class ResetListener implements ICommandListener, Serializable
{
	public CommandPath commandPerformed(WComponent source, TriggerContext tc)
	{
		// getSession(true) creates a session when there is none, so a reset before any count still
		// stores zero.
		tc.getRequest().getSession(true).setAttribute(CounterListener.COUNTER, Integer.valueOf(0));
		return null;
	}
}
