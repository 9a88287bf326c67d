package com.ibm.ps.wcl.tags.components.table;

import com.ibm.ps.wcl.components.table.ITableColumnModel;
import com.ibm.ps.wcl.components.table.WTable;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.cell.AWCell;
import com.ibm.ps.wcl.core.renderer.IRendererInfo;
import com.ibm.ps.wcl.tags.core.AWModelComponentTag;
import com.ibm.ps.wcl.tags.core.cell.IClassCellRendererComponentTag;

import java.util.Comparator;

import javax.servlet.jsp.JspException;
import javax.swing.table.TableModel;

/**
 * This is the custom tag handler for the WTable tag.
 * <p>
 * A new table is made over the TableModel found in modelScope under modelScopeId or, when none
 * is found there, over a new instance of modelClass (stored under modelScopeId when both scope
 * attributes are given). The ColumnCustomizer and TableCustomizer tags nested in it customize
 * its columns.
 */
public class WTableTag extends AWModelComponentTag implements IClassCellRendererComponentTag {

	/**
	 * This runs only when the object scope holds no table, so a table taken from scope keeps the
	 * model it was made with.
	 */
	protected WComponent createComponent() throws JspException {
		return new WTable((TableModel)getModel(TableModel.class));
	}

	/**
	 * Every customizer call goes through getComponent, which makes the table when none is set. An
	 * object of another type stored under objectScopeId makes this cast throw ClassCastException.
	 */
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

	/**
	 * This overload goes by column index; the overload below goes by column class.
	 */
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
