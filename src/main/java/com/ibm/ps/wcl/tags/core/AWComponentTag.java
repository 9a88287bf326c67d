package com.ibm.ps.wcl.tags.core;

import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.skin.AStyleInfo;

import java.beans.PropertyChangeListener;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 * The abstract base class of the component tags.
 * <p>
 * A component tag takes its component from its object scope under its objectScopeId or, when
 * none is stored there, makes a new one (createComponent), sets the tag's attributes on it
 * (setComponentAttributes) and stores it under the objectScopeId. Only a new component has the
 * tag's body evaluated, so the child tags (listeners, style info, ...) configure a component
 * once; a component taken from the scope keeps what they gave it before. At its end the tag adds
 * the component to the nearest enclosing container tag.
 * <p>
 * Tags that manage their component themselves override doStartTag and doEndTag.
 */
public abstract class AWComponentTag extends ObjectClassTag implements IPropertyChangeListenerComponentTag
{
	private WComponent component_;
	private AStyleInfo styleInfo_;
	private boolean newComponent_;

	/**
	 * Makes the component of a tag that uses the start and end of this class; such tags
	 * override it.
	 */
	protected WComponent createComponent() throws JspException
	{
		// A subclass that overrides neither this nor doStartTag fails at its first start tag.
		throw new JspTagException("Error. The tag " + getClass().getName() + " makes no component.");
	}

	/**
	 * Sets the tag's attributes on a new component. Subclasses set their own attributes and
	 * call this.
	 */
	protected void setComponentAttributes(WComponent component) throws JspException
	{
		setWComponentAttributes(component);
	}

	/**
	 * Sets the attributes every component tag shares on the component, and makes it the one
	 * the tag's children work on: it gets the style info of a nested StyleInfo tag.
	 */
	protected void setWComponentAttributes(WComponent component)
	{
		if (component != null)
		{
			// The component is also taken as the tag's own here, so child tags work on this same
			// instance.
			component_ = component;
			if (styleInfo_ != null)
				component.setStyleInfo(styleInfo_);
		}
	}

	/**
	 * Returns the component of the tag, made now when the tag has none yet.
	 */
	protected WComponent getComponent() throws JspException
	{
		// A component made here gets no setComponentAttributes call and is not stored in the
		// object scope.
		if (component_ == null)
			component_ = createComponent();
		return component_;
	}

	/**
	 * True when the tag made its component in this request, false when it took it from scope.
	 */
	protected boolean isNewComponent()
	{
		return newComponent_;
	}

	/**
	 * Takes the component from the object scope or makes, sets up and stores a new one.
	 * @return EVAL_BODY_BUFFERED for a new component, SKIP_BODY for one from the scope
	 */
	public int doStartTag() throws JspException
	{
		// This check runs before the object scope is touched, so a misplaced tag stores nothing.
		if (findAncestorWithClass(this, FoundationTag.class) == null)
			throw new JspTagException("Error. Tag " + getClass().getName() + " must be nested inside of a Foundation tag.");

		// A pooled tag instance is reused for later uses, so nothing of an earlier one is kept.
		component_ = null;
		styleInfo_ = null;

		component_ = (WComponent) getComponentFromObjectScope();
		// newComponent_ stays true for the rest of this use of the tag, and child tags can read it
		// through isNewComponent.
		newComponent_ = (component_ == null);
		if (newComponent_)
		{
			component_ = createComponent();
			setComponentAttributes(component_);
			putComponentInObjectScope(component_);
			// The body content is buffered and never written out, so any text in the body never
			// reaches the page.
			return EVAL_BODY_BUFFERED;
		}
		return SKIP_BODY;
	}

	/**
	 * The body only configures the component; it writes nothing.
	 */
	public int doAfterBody() throws JspException
	{
		// SKIP_BODY here means the body runs at most once per use.
		return SKIP_BODY;
	}

	/**
	 * Adds the component to the enclosing container tag.
	 */
	public int doEndTag() throws JspException
	{
		// getComponent rather than component_, so a component is always there to add.
		if (!addComponentToContainer(getComponent()))
			throw new JspTagException("Error. Tag " + getClass().getName() + " must be nested inside a container tag.  The top-most container tag must be a Foundation tag.");
		return EVAL_PAGE;
	}

	/**
	 * Adds the component to the nearest enclosing container tag: the Foundation tag, a layout
	 * tag or a layout cell tag.
	 * @return false when the tag is nested in no container tag
	 */
	public boolean addComponentToContainer(WComponent component) throws JspException
	{
		// The nearest ancestor implementing IContainerTag wins, so a component lands in its
		// innermost layout cell, layout or Foundation tag.
		IContainerTag container = (IContainerTag) findAncestorWithClass(this, IContainerTag.class);
		if (container == null)
			return false;
		container.addComponent(component, null);
		return true;
	}

	/**
	 * Takes the style info of a nested StyleInfo tag for the component.
	 */
	public void setStyleInfo(AStyleInfo styleInfo) throws JspException
	{
		// The style info is kept as well, so setWComponentAttributes hands it to any component set
		// afterwards.
		styleInfo_ = styleInfo;
		getComponent().setStyleInfo(styleInfo);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) throws JspException
	{
		getComponent().addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) throws JspException
	{
		getComponent().addPropertyChangeListener(propertyName, listener);
	}
}
