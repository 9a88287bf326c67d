package com.ibm.ps.wcl.tags.core.layout;

import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.layout.IFDADisplayListener;
import com.ibm.ps.wcl.core.layout.WFDALayout;
import com.ibm.ps.wcl.core.skin.AStyleInfo;
import com.ibm.ps.wcl.tags.core.AWComponentTag;
import com.ibm.ps.wcl.tags.core.IContainerTag;

import java.beans.PropertyChangeListener;

import javax.servlet.jsp.JspException;

/**
 * The WFDALayoutTag is a container tag: it takes its WFDALayout from the object scope or makes
 * a new one, and adds the components of the tags nested in it to the layout.
 * <p>
 * The body is evaluated in every request, but a layout taken from the scope already holds its
 * components and listeners, so the nested tags change it only in the request that created it
 * (see isLayoutCreationTime).
 */

public class WFDALayoutTag extends AWComponentTag implements IContainerTag {


    protected WComponent createComponent() {

        return new WFDALayout();
    }

    /**
     * Evaluates the body for a layout from the scope as well.
     */
    public int doStartTag() throws JspException {

        // The base start tag runs for its effect on the component; its return value is replaced
        // below.
        super.doStartTag();
        // Always buffered, so the nested tags run in every request, even for a layout taken from
        // the scope; the add and set methods below then do nothing.
        return EVAL_BODY_BUFFERED;
    }

    /**
     * True only in the request that created the layout.
     */
    public boolean isLayoutCreationTime() {

        return isNewComponent();
    }

    /**
     * Returns the display listener the FDAToggler tags nested in this tag register with their
     * togglers: the layout itself.
     */
    public IFDADisplayListener getFDADisplayListener() throws JspException {

        // The cast holds because createComponent makes a WFDALayout.
        return (WFDALayout)getComponent();
    }

    /**
     * Adds a component of a nested tag to a layout created in this request.
     */
    public void addComponent(WComponent component, Object constraints) throws JspException {

        // A layout from the scope already holds its components, so adding them here would add them
        // again in every request.
        if (isLayoutCreationTime()) {

            ((WFDALayout)getComponent()).add(component, constraints);
        }
    }

    public void setStyleInfo(AStyleInfo styleInfo) throws JspException {

        // Same guard as addComponent: style info and listeners go only onto a layout made in this
        // request.
        if (isLayoutCreationTime()) {

            super.setStyleInfo(styleInfo);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) throws JspException {

        if (isLayoutCreationTime()) {

            super.addPropertyChangeListener(listener);
        }
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) throws JspException {

        if (isLayoutCreationTime()) {

            super.addPropertyChangeListener(propertyName, listener);
        }
    }

} // class WFDALayoutTag
