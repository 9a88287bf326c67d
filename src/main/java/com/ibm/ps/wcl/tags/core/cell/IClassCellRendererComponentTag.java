package com.ibm.ps.wcl.tags.core.cell;

import com.ibm.ps.wcl.core.cell.AWCell;
import com.ibm.ps.wcl.core.renderer.IRendererInfo;

import javax.servlet.jsp.JspException;

/**
 * A component tag whose component takes cell renderers by the class of the values they render.
 */
public interface IClassCellRendererComponentTag
{
	/**
	 * Has the values of the lookup class rendered by the cell with a renderer of the renderer
	 * class, for the markup of the renderer info.
	 */
	public void addCellRenderer(Class lookupClass, Class rendererClass, AWCell cell, IRendererInfo rendererInfo) throws JspException;
}
