package com.ibm.ps.wcl.tags.components.tree;

import com.ibm.ps.wcl.components.tree.WTree;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.cell.AWCell;
import com.ibm.ps.wcl.core.renderer.IRendererInfo;
import com.ibm.ps.wcl.tags.core.AWModelComponentTag;
import com.ibm.ps.wcl.tags.core.cell.IClassCellRendererComponentTag;

import javax.servlet.jsp.JspException;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreeModel;

/**
 * This is the custom tag handler for the WTree tag.
 * <p>
 * A new tree is made over the TreeModel found in modelScope under modelScopeId or, when none is
 * found there, over a new instance of modelClass (stored under modelScopeId when both scope
 * attributes are given). The tree listener and TreeCustomizer tags nested in it hand their
 * listeners and cell renderers to it.
 */
public class WTreeTag extends AWModelComponentTag implements IClassCellRendererComponentTag {

	/**
	 * This runs only when the object scope holds no tree, so a tree taken from scope keeps the
	 * model it was made with.
	 */
	protected WComponent createComponent() throws JspException {
		return new WTree((TreeModel)getModel(TreeModel.class));
	}

	/**
	 * An object of another type stored under objectScopeId makes this cast throw
	 * ClassCastException.
	 */
	private WTree getTree() throws JspException {
		return (WTree)getComponent();
	}

	/**
	 * Nested tags call this only while the body runs, which happens only for a new tree. A tree
	 * from scope keeps the listeners it got when it was made.
	 */
	public void addTreeExpansionListener(TreeExpansionListener listener) throws JspException {
		getTree().addTreeExpansionListener(listener);
	}

	public void addTreeSelectionListener(TreeSelectionListener listener) throws JspException {
		getTree().addTreeSelectionListener(listener);
	}

	public void addTreeWillExpandListener(TreeWillExpandListener listener) throws JspException {
		getTree().addTreeWillExpandListener(listener);
	}

	/**
	 * Has the tree's values of the lookup class rendered by the cell.
	 */
	public void addCellRenderer(Class lookupClass, Class rendererClass, AWCell cell, IRendererInfo rendererInfo) throws JspException {
		getTree().addCellRenderer(lookupClass, rendererClass, cell, rendererInfo);
	}
}
