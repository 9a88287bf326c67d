package com.ibm.ps.wcl.core.renderer;

/**
 * Marks the classes that read renderer configuration files.
 */
public interface IRendererConfigConstants
{
}
