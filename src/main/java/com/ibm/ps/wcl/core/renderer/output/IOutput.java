package com.ibm.ps.wcl.core.renderer.output;

/**
 * What a renderer returns.
 */
public interface IOutput
{
}
