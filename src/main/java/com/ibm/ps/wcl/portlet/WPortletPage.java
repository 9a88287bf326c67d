package com.ibm.ps.wcl.portlet;

import com.ibm.ps.wcl.core.WContainer;

/**
 * A page of a portlet: the container that the portlet facade renders.
 */
public class WPortletPage extends WContainer
{
}
