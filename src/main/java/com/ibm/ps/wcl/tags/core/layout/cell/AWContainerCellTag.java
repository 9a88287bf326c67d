package com.ibm.ps.wcl.tags.core.layout.cell;

import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.tags.core.AWCLTag;
import com.ibm.ps.wcl.tags.core.FoundationTag;
import com.ibm.ps.wcl.tags.core.IContainerTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 * Abstract base class for cell tags: a cell is a container tag that passes the component nested
 * in it, with the cell's constraints, to the container tag enclosing the cell.
 */


public abstract class AWContainerCellTag extends AWCLTag implements IContainerTag {

   /**
    * Returns the constraints the cell's components are added to the enclosing container with;
    * may be null.
    */
   public abstract Object getConstraints() throws JspTagException;

   /**
    * Passes the component to the enclosing container with the cell's constraints; the
    * constraints given here are replaced by them.
    */
   public void addComponent(WComponent component, Object constraints) throws JspException {
      // The constraints argument is ignored; the enclosing container gets the cell's own
      // constraints.
      addComponentToContainer(component);
   }

   /**
    * Adds the component, with the cell's constraints, to the container tag enclosing the cell.
    */
   protected void addComponentToContainer(WComponent component) throws JspException {

      // With an interface as the class, this finds the nearest enclosing tag of any type that
      // implements IContainerTag.
      IContainerTag container = (IContainerTag)findAncestorWithClass(this, IContainerTag.class);
      if (container == null) {
         throw new JspTagException("Error.  A cell tag must be nested inside a container tag.  The top-most container tag must be a Foundation tag.");
      }
      // getConstraints may be null, and the container is then given null constraints.
      container.addComponent(component, getConstraints());
   }

   /**
    * The body holds the tags of the cell's components; it writes nothing.
    */
   public int doStartTag() throws JspException {

      // Checked before the body runs, so a misplaced cell fails before any nested tag adds a
      // component.
      if (findAncestorWithClass(this, FoundationTag.class) == null) {
         throw new JspTagException("Error.  A cell tag must be nested inside of a Foundation tag.");
      }
      return EVAL_BODY_BUFFERED;
   }

   public int doAfterBody() throws JspException {
      // The body is evaluated once, and its buffered output is never written to the page.
      return SKIP_BODY;
   }

   public int doEndTag() throws JspException {
      return EVAL_PAGE;
   }

} // class AWContainerCellTag
