package com.ibm.ps.wcl.tags.core.cell;

/**
 * Marks a tag that registers cell renderers on the component tag it is nested in.
 */
public interface ICellRendererTag
{
}
