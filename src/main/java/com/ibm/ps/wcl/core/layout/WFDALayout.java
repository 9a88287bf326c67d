package com.ibm.ps.wcl.core.layout;

import com.ibm.ps.wcl.core.WContainer;

/**
 * A container that shows field descriptions (FDA) for its components; it is the display
 * listener of its layout's togglers.
 */
public class WFDALayout extends WContainer implements IFDADisplayListener
{
}
