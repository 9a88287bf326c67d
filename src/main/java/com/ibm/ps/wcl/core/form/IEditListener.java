package com.ibm.ps.wcl.core.form;

import java.util.EventListener;

/**
 * Hears the edits of a combo box.
 */
public interface IEditListener extends EventListener
{
}
