package com.ibm.ps.wcl.example;

import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.form.AWInputComponent;
import com.ibm.ps.wcl.core.form.IValidator;

import java.io.Serializable;

/**
 * The example page's image button validator: accepts a submit only when it carries the
 * position of the click on the image (the name.x and name.y parameters a browser sends).
 */
public class ClickValidator implements IValidator, Serializable
{
	public boolean validate(AWInputComponent component, TriggerContext tc)
	{
		// Both parameters must be present, but their values are not checked.
		return tc.getRequest().getParameter(component.getName() + ".x") != null
			&& tc.getRequest().getParameter(component.getName() + ".y") != null;
	}
}
