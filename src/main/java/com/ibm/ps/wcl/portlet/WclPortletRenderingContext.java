/*
 * Passes each constructor argument unchanged to the base rendering context, and changes only how
 * names are encoded, which it routes through the portlet response.
 */
package com.ibm.ps.wcl.portlet;

import com.ibm.ps.uil.ras.IUilServiceability;
import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.renderer.IRendererFactory;
import com.ibm.ps.wcl.core.resource.IResourceLoaderManager;
import com.ibm.ps.wcl.core.skin.ISkinManager;
import com.ibm.ps.wcl.core.trigger.IFrameReloadManager;
import com.ibm.ps.wcl.core.trigger.ITriggerFactory;

import org.apache.jetspeed.portlet.PortletContext;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;

/**
 * The rendering context of a portlet request: names written into the page are put into the
 * portlet's namespace.
 */
public class WclPortletRenderingContext extends RenderingContext
{
  public WclPortletRenderingContext(PortletRequest req, PortletResponse resp,
                                    IRendererFactory rf, ITriggerFactory tf, ISkinManager sm,
                                    IResourceLoaderManager rlm, IFrameReloadManager frm,
                                    IUilServiceability ras, PortletContext portletContext)
  {
    // This class keeps no state of its own; the base context holds all of these collaborators.
    super(req, resp, rf, tf, sm, rlm, frm, ras, portletContext);
  }

  public String encodeName(String name)
  {
    // The cast assumes the response is the PortletResponse passed to the constructor; any other
    // response type would throw ClassCastException here.
    return ((PortletResponse)getResponse()).encodeNamespace(name);
  }
}
