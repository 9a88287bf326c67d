package com.ibm.ps.wcl.core.layout;

import java.util.EventListener;

/**
 * Hears when the field descriptions (FDA) of a layout are to be shown or hidden.
 */
public interface IFDADisplayListener extends EventListener
{
}
