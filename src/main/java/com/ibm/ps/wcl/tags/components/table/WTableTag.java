package com.ibm.ps.wcl.tags.components.table;

import com.ibm.ps.wcl.components.table.ITableColumnModel;
import com.ibm.ps.wcl.components.table.WTable;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.cell.AWCell;
import com.ibm.ps.wcl.core.renderer.IRendererInfo;
import com.ibm.ps.wcl.tags.core.AWComponentTag;
import com.ibm.ps.wcl.tags.core.cell.IClassCellRendererComponentTag;

import java.util.Comparator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.swing.table.TableModel;

/**
 * This is the custom tag handler for the WTable tag.
 * <p>
 * A new table is made over the TableModel found in modelScope under modelScopeId or, when none
 * is found there, over a new instance of modelClass (stored under modelScopeId when both scope
 * attributes are given). The ColumnCustomizer and TableCustomizer tags nested in it customize
 * its columns.
 */
public class WTableTag extends AWComponentTag implements IClassCellRendererComponentTag {

	private String modelScope   = null;
	private String modelScopeId = null;
	private String modelClass   = null;

	public void setModelScope(String modelScope) {
		this.modelScope = modelScope;
	}

	public void setModelScopeId(String modelScopeId) {
		this.modelScopeId = modelScopeId;
	}

	public void setModelClass(String modelClass) {
		this.modelClass = modelClass;
	}

	protected WComponent createComponent() throws JspException {
		return new WTable(getModel());
	}

	/**
	 * Returns the table model from its scope, or a new one of modelClass.
	 */
	private TableModel getModel() throws JspException {
		Object model = getObjectFromAnyScope(modelScope, modelScopeId);
		if (model == null) {
			if (modelClass == null) {
				throw new JspTagException("Error.  Unable to retreive the TableModel from the given modelScope " + modelScope + " and modelScopeId " + modelScopeId + ".");
			}
			try {
				model = Class.forName(modelClass).newInstance();
			} catch (ClassNotFoundException cnfe) {
				throw new JspTagException("ClassNotFoundException looking for modelClass " + modelClass + " in WTable tag.");
			} catch (InstantiationException ie) {
				throw new JspTagException("Error.  Unable to instantiate model class " + modelClass + " in WTable tag. " + ie.toString());
			} catch (IllegalAccessException iae) {
				throw new JspTagException("Error.  Illegal access exception trying to instantiate model class " + modelClass + " in WTable tag. " + iae.toString());
			}
			if (!(model instanceof TableModel)) {
				throw new JspTagException("Error.  The model " + model.getClass().getName() + " of the WTable tag is not a TableModel.");
			}
			putObjectInAnyScope(model, modelScope, modelScopeId);
		}
		return (TableModel)model;
	}

	private WTable getTable() throws JspException {
		return (WTable)getComponent();
	}

	public ITableColumnModel getColumnModel() throws JspException {
		return getTable().getColumnModel();
	}

	public void setColumnFilterActive(int column, boolean active) throws JspException {
		getTable().setColumnFilterActive(column, active);
	}

	public void addSortedColumn(int column, boolean ascending) throws JspException {
		getTable().addSortedColumn(column, ascending);
	}

	public void addCellRenderer(int column, Class rendererClass, AWCell cell, IRendererInfo rendererInfo) throws JspException {
		getTable().addCellRenderer(column, rendererClass, cell, rendererInfo);
	}

	public void setColumnClassFilter(Class columnClass, Class filterClass) throws JspException {
		getTable().setColumnClassFilter(columnClass, filterClass);
	}

	public void setDefaultColumnComparator(Class columnClass, Comparator comparator) throws JspException {
		getTable().setDefaultColumnComparator(columnClass, comparator);
	}

	/**
	 * Has the cells of the columns of a class rendered by the cell.
	 */
	public void addCellRenderer(Class columnClass, Class rendererClass, AWCell cell, IRendererInfo rendererInfo) throws JspException {
		getTable().addCellRenderer(columnClass, rendererClass, cell, rendererInfo);
	}
}
