package com.ibm.ps.wcl.tags.components.tree;

import com.ibm.ps.wcl.components.tree.WTree;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.cell.AWCell;
import com.ibm.ps.wcl.core.renderer.IRendererInfo;
import com.ibm.ps.wcl.tags.core.AWComponentTag;
import com.ibm.ps.wcl.tags.core.cell.IClassCellRendererComponentTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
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
public class WTreeTag extends AWComponentTag implements IClassCellRendererComponentTag {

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
		return new WTree(getModel());
	}

	/**
	 * Returns the tree model from its scope, or a new one of modelClass.
	 */
	private TreeModel getModel() throws JspException {
		Object model = getObjectFromAnyScope(modelScope, modelScopeId);
		if (model == null) {
			if (modelClass == null) {
				throw new JspTagException("Error.  Unable to retreive the TreeModel from the given modelScope " + modelScope + " and modelScopeId " + modelScopeId + ".");
			}
			try {
				model = Class.forName(modelClass).newInstance();
			} catch (ClassNotFoundException cnfe) {
				throw new JspTagException("ClassNotFoundException looking for modelClass " + modelClass + " in WTree tag.");
			} catch (InstantiationException ie) {
				throw new JspTagException("Error.  Unable to instantiate model class " + modelClass + " in WTree tag. " + ie.toString());
			} catch (IllegalAccessException iae) {
				throw new JspTagException("Error.  Illegal access exception trying to instantiate model class " + modelClass + " in WTree tag. " + iae.toString());
			}
			if (!(model instanceof TreeModel)) {
				throw new JspTagException("Error.  The model " + model.getClass().getName() + " of the WTree tag is not a TreeModel.");
			}
			putObjectInAnyScope(model, modelScope, modelScopeId);
		}
		return (TreeModel)model;
	}

	private WTree getTree() throws JspException {
		return (WTree)getComponent();
	}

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
