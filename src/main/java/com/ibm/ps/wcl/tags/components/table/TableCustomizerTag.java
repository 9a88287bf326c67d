/*
 * Configures an enclosing WTableTag from the attributes of a nested tag: a filter class, a default
 * comparator and a cell renderer, each keyed by the column class. The container calls the setters
 * first. doStartTag then checks the parent and registers the filter if filterClass is set. Next it
 * gets a comparator through getComparator, which reads from or writes to a scope through the
 * AWCLTag helpers. Last, it resolves a cell and renderer info through CellRendererTagUtil and adds
 * the renderer. Class names are resolved with Class.forName, and the failures caught here are
 * reported as JspTagException.
 */
package com.ibm.ps.wcl.tags.components.table;

import com.ibm.ps.wcl.core.cell.AWCell;
import com.ibm.ps.wcl.core.renderer.IRendererInfo;
import com.ibm.ps.wcl.tags.core.AWCLTag;
import com.ibm.ps.wcl.tags.core.cell.CellRendererTagUtil;
import com.ibm.ps.wcl.tags.core.cell.ICellRendererTag;
import com.ibm.ps.wcl.tags.core.cell.IClassCellRendererComponentTag;

import java.util.Comparator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

public class TableCustomizerTag extends AWCLTag implements ICellRendererTag {
	//column properties
	private String columnClass = null;
	
	//filter properties
	private String filterClass = null;
	
	//comparator properties
	private String comparatorScope = null;
	/**
	 * Key used with comparatorScope both to look up an existing comparator and to store a newly
	 * created one.
	 */
	private String comparatorScopeId = null;
	private String comparatorClass = null;
	
	//CellRenderer
	private String cellRendererClass = null;

	//cell properties
	private String cellScope = null;
	/**
	 * Passed unchanged, with cellScope and cellClass, to CellRendererTagUtil.getCell; the
	 * rendererInfo fields below follow the same scope, id and class pattern.
	 */
	private String cellScopeId = null;
	private String cellClass = null;
	
	//rendererInfo properties
	private String rendererInfoScope = null;
	private String rendererInfoScopeId = null;
	private String rendererInfoClass = null;	
	
	//Constructors
	public TableCustomizerTag() {
		super();
	}

	//set methods
	public void setColumnClass(String columnClass) {
		// Class name that keys the filter, comparator and renderer on the parent table; it is
		// resolved again in each registration step, so it must name a loadable class whenever any
		// of them applies.
		this.columnClass = columnClass;
	}
	public void setFilterClass(String filterClass) {
		this.filterClass = filterClass;
	}
	public void setComparatorScope(String comparatorScope) {
		this.comparatorScope = comparatorScope;
	}
	public void setComparatorScopeId(String comparatorScopeId) {
		this.comparatorScopeId = comparatorScopeId;
	}
	public void setComparatorClass(String comparatorClass) {
		this.comparatorClass = comparatorClass;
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

	/**
	 * Returns null when none of the three comparator attributes is set, and doStartTag then
	 * registers nothing. Otherwise an instance found in scope wins over comparatorClass. For
	 * example, with comparatorScope and comparatorScopeId set, nothing stored there and
	 * comparatorClass null, the JspTagException below is thrown; with comparatorClass set, a new
	 * instance is created and put into the scope.
	 */
	protected Comparator getComparator() throws JspException {
		if (comparatorScopeId == null && comparatorScope == null && comparatorClass == null) {
			//no comparators - default sorting...
			return null;
		}
		Comparator comparator = null;
		
		// Only a non-null scope triggers a lookup; without one the comparator must come from
		// comparatorClass.
		if (comparatorScope != null) {		
			
				//see if already in scope...
				comparator = (Comparator)getObjectFromAnyScope(comparatorScope, comparatorScopeId);	
		}

		if (comparator == null) {	
			//create it if there...
			if (comparatorClass == null) {	
				throw new JspTagException("Error.  Unable to retreive the Comparator from the given comparatorScope " + comparatorScope + " and comparatorScopeId " + comparatorScopeId + ".");
			}
			Class customComparatorClass = null;
			Object objectComparator = null;

			try {
				customComparatorClass = Class.forName(comparatorClass);
			}
			catch (ClassNotFoundException cnfe) {
				throw new JspTagException("ClassNotFoundException looking for comparatorClass " + comparatorClass + " in ColumnCustomizer tag.");
			}
			if (customComparatorClass != null) {
				try {
					// newInstance needs an accessible no-argument constructor; its failures are
					// reported as JspTagException.
					objectComparator = customComparatorClass.newInstance();
				}
				catch (InstantiationException ie) {
					throw new JspTagException("Error.  Unable to instantiate comparator class " + comparatorClass + " in ColumnCustomizer tag. " + ie.toString());
				}
				catch (IllegalAccessException iae) {
					throw new JspTagException("Error.  Illegal access exception trying to instantiate comparator class " + comparatorClass + " in ColumnCustomizer tag. " + iae.toString());
				}

				try {
					// A class that does not implement Comparator fails this cast with
					// ClassCastException, which the catch below turns into a JspTagException.
					comparator = (Comparator)objectComparator;
				}
				catch (Exception e) {
					throw new JspTagException("Error.  Comparator class " + comparatorClass + " is not a Comparator.");
				}
			}
			//put the comparator into the specified scope
			putObjectInAnyScope(comparator, comparatorScope, comparatorScopeId);
		}//comparator null
		return comparator;
	}
	
	@Override
	public int doStartTag() throws JspException {

		Tag parentTag = getParent();
		// getParent returns only the immediately enclosing tag, so any tag between this one and
		// the WTableTag causes this error.
		if (!(parentTag instanceof WTableTag )) {
			throw new JspTagException("Error. TableCustomizer tag is not nested directly inside a WTableTag");
		}
		// A filter is registered only when filterClass is set, and columnClass must then resolve
		// as well.
		if (filterClass != null) {
			try {
				((WTableTag)parentTag).setColumnClassFilter(Class.forName(columnClass), Class.forName(filterClass));
			}
			catch (ClassNotFoundException cnfe) {
				throw new JspTagException("ClassNotFoundException looking for filterClass " + filterClass + " or columnClass " + columnClass + " in ColumnFilter tag.");
			}
		}
		// A null result means no comparator attributes were given, so no default column comparator
		// is set on the table.
		Comparator comparator = getComparator();
		if (comparator != null) {
			try {
				((WTableTag)parentTag).setDefaultColumnComparator(Class.forName(columnClass), comparator);
			}
			catch (ClassNotFoundException cnfe) {
				throw new JspTagException("ClassNotFoundException looking for columnClass " + columnClass + " in ColumnComparator tag.");
			}
		}
		AWCell cell = null;
		IRendererInfo rendererInfo = null;
		try {
			// Both helpers receive this tag; their results decide below whether a renderer is
			// added, and a JspException from either ends the tag.
			cell = CellRendererTagUtil.getCell(cellScope, cellScopeId, cellClass, this);
			rendererInfo = CellRendererTagUtil.getRendererInfo(rendererInfoScope, rendererInfoScopeId, rendererInfoClass, this);
		}
		catch (JspException je) {
			throw je;
		}
		// A renderer is added only when the cell, the renderer info and cellRendererClass are all
		// present; if any is missing the step is skipped without error.
		if ((cell != null) && (rendererInfo != null)){
		
		// cellRendererClass
		if ((cellRendererClass != null)){
			// Besides being a WTableTag, the parent must implement IClassCellRendererComponentTag
			// to accept the renderer.
			if (!(parentTag instanceof IClassCellRendererComponentTag)) {
				throw new JspTagException("Error. TableCustomizer tag must be nested inside of a tag that implements IClassCellRendererComponentTag.");
			}
			try {
				((IClassCellRendererComponentTag)parentTag).addCellRenderer(Class.forName(columnClass), Class.forName(cellRendererClass), cell, rendererInfo);
			}
			catch (ClassNotFoundException cnfe) {
				throw new JspTagException("ClassNotFoundException looking for either columnClass " + columnClass + " or cellRendererClass " + cellRendererClass + " in ClassCellRenderer tag.");
			}
		}
		}

		
		// The body is never evaluated; all configuration comes from attributes.
		return SKIP_BODY;
	}
	@Override
	public int doEndTag() {
		// EVAL_PAGE lets the rest of the JSP page continue.
		return EVAL_PAGE;
	}

}
