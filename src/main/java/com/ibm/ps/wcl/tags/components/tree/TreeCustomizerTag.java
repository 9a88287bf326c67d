/*
 * Adds a cell renderer to the enclosing WTreeTag, keyed by the class named in lookupClass. The
 * cell and renderer info come from CellRendererTagUtil, which is given the scope, id and class
 * attributes for each. The container sets the attributes first. doStartTag then checks the parent,
 * resolves the cell and renderer info, and registers the renderer only when every needed part is
 * present.
 */
package com.ibm.ps.wcl.tags.components.tree;

import com.ibm.ps.wcl.core.cell.AWCell;
import com.ibm.ps.wcl.core.renderer.IRendererInfo;
import com.ibm.ps.wcl.tags.core.AWCLTag;
import com.ibm.ps.wcl.tags.core.cell.CellRendererTagUtil;
import com.ibm.ps.wcl.tags.core.cell.ICellRendererTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

public class TreeCustomizerTag extends AWCLTag implements ICellRendererTag {


	//item properties
	private String lookupClass = null;
	
	//CellRenderer
	private String cellRendererClass = null;

	//cell properties
	private String cellScope = null;
	/**
	 * Passed, with cellScope and cellClass, to CellRendererTagUtil.getCell; the rendererInfo
	 * fields follow the same scope, id and class pattern.
	 */
	private String cellScopeId = null;
	private String cellClass = null;
	
	//rendererInfo properties
	private String rendererInfoScope = null;
	private String rendererInfoScopeId = null;
	private String rendererInfoClass = null;	
	
	//Constructors
	public TreeCustomizerTag() {
		super();
	}

	//set methods
	public void setLookupClass(String lookupClass) {
		// Resolved with Class.forName only when a renderer is actually added, so it matters only
		// if a renderer is configured.
		this.lookupClass = lookupClass;
	}
	public void setCellRendererClass (String rendererClass){
		this.cellRendererClass = rendererClass;
	}
	public void setCellScope(String cellScope) {
		this.cellScope = cellScope;
	}
	public void setCellScopeId(String cellScopeId) {
		this.cellScopeId = cellScopeId;
	}
	public void setCellClass(String cellClass) {
		this.cellClass = cellClass;
	}
	public void setRendererInfoScope(String rendererInfoScope) {
		this.rendererInfoScope = rendererInfoScope;
	}
	public void setRendererInfoScopeId(String rendererInfoScopeId) {
		this.rendererInfoScopeId = rendererInfoScopeId;
	}
	public void setRendererInfoClass(String rendererInfoClass) {
		this.rendererInfoClass = rendererInfoClass;
	}
	
	@Override
	public int doStartTag() throws JspException {

		Tag parentTag = getParent();
		// getParent gives only the immediately enclosing tag, so the WTreeTag must be the direct
		// parent.
		if (!(parentTag instanceof WTreeTag )) {
			throw new JspTagException("Error. TreeCustomizer tag is not nested directly inside a WTreeTag");
		}
		AWCell cell = null;
		IRendererInfo rendererInfo = null;
		try {
			// Both helpers receive this tag; a JspException from either ends the tag before
			// anything is added.
			cell = CellRendererTagUtil.getCell(cellScope, cellScopeId, cellClass, this);
			rendererInfo = CellRendererTagUtil.getRendererInfo(rendererInfoScope, rendererInfoScopeId, rendererInfoClass, this);
		}
		catch (JspException je) {
			throw je;
		}
		// If the cell, the renderer info or cellRendererClass is missing, nothing is added and no
		// error is raised.
		if ((cell != null) && (rendererInfo != null) && (cellRendererClass !=null) ){
			//also add the cell renderer if there....
			try {
				((WTreeTag)parentTag).addCellRenderer(Class.forName(lookupClass), Class.forName(cellRendererClass), cell, rendererInfo);
			}
			catch (ClassNotFoundException cnfe) {
				throw new JspTagException("ClassNotFoundException looking for either lookupClass " + lookupClass + " or cellRendererClass " + cellRendererClass + " in ClassCellRenderer tag.");
			}
		}
		
		// The body is never evaluated; configuration comes from attributes only.
		return SKIP_BODY;
	}
	@Override
	public int doEndTag() {
		return EVAL_PAGE;
	}

}
