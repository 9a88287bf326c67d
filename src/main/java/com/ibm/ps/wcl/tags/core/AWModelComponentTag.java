package com.ibm.ps.wcl.tags.core;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 * The abstract base class of the tags of components made over a model (a table or a tree).
 * <p>
 * The model is the one found in modelScope under modelScopeId or, when none is found there, a
 * new instance of modelClass (stored under modelScopeId when both scope attributes are given).
 */
public abstract class AWModelComponentTag extends AWComponentTag {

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

	/**
	 * Returns the model from its scope, or a new one of modelClass.
	 * @param modelType the type the model must have
	 */
	protected Object getModel(Class modelType) throws JspException {
		// A model already in the scope is returned as found, without the type check below;
		// modelClass is only used when none is found.
		Object model = getObjectFromAnyScope(modelScope, modelScopeId);
		if (model == null) {
			if (modelClass == null) {
				throw new JspTagException("Error.  Unable to retreive the " + modelType.getName() + " from the given modelScope " + modelScope + " and modelScopeId " + modelScopeId + ".");
			}
			try {
				// modelClass needs a public no-argument constructor; each failure to make it is
				// turned into a JspTagException naming the class and the tag.
				model = Class.forName(modelClass).newInstance();
			} catch (ClassNotFoundException cnfe) {
				throw new JspTagException("ClassNotFoundException looking for modelClass " + modelClass + " in tag " + getClass().getName() + ".");
			} catch (InstantiationException ie) {
				throw new JspTagException("Error.  Unable to instantiate model class " + modelClass + " in tag " + getClass().getName() + ". " + ie.toString());
			} catch (IllegalAccessException iae) {
				throw new JspTagException("Error.  Illegal access exception trying to instantiate model class " + modelClass + " in tag " + getClass().getName() + ". " + iae.toString());
			}
			// Checked before storing, so a model of the wrong type is never put in the scope.
			if (!modelType.isInstance(model)) {
				throw new JspTagException("Error.  The model " + model.getClass().getName() + " of tag " + getClass().getName() + " is not a " + modelType.getName() + ".");
			}
			// Stored so a later lookup under the same scope and id finds this instance.
			putObjectInAnyScope(model, modelScope, modelScopeId);
		}
		return model;
	}
}
