package com.ibm.ps.wcl.core.cell;

import com.ibm.ps.wcl.core.WComponent;

/**
 * The base class of cells: the components that draw one value of a table or tree through a cell
 * renderer.
 */
public abstract class AWCell extends WComponent
{
}
