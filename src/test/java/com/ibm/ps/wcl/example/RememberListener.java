package com.ibm.ps.wcl.example;

import com.ibm.ps.wcl.core.form.WCheckBox;

import java.io.Serializable;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The example page's check box listener: shows the new state of the box in its text.
 */
public class RememberListener implements ChangeListener, Serializable
{
	public void stateChanged(ChangeEvent e)
	{
		WCheckBox box = (WCheckBox) e.getSource();
		// Boolean.TRUE.equals treats a null or non-Boolean current value as off, so a box that was
		// never set shows "(off)".
		boolean on = Boolean.TRUE.equals(box.getCurrentValue());
		box.setText(on ? "Remember me (on)" : "Remember me (off)");
	}
}
