package com.ibm.ps.wcl.core.trigger;

/**
 * Keeps the frames that a page asks the browser to reload.
 */
public interface IFrameReloadManager
{
}
