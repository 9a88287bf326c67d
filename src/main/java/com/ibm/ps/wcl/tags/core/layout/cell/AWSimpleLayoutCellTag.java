package com.ibm.ps.wcl.tags.core.layout.cell;

import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.skin.AStyleInfo;

import javax.servlet.jsp.JspException;

/**
 * A layout cell a page can use: it gathers the components nested in it into a container of its
 * own, which gets the style info of a nested StyleInfo tag and goes, with the cell's
 * constraints, into the enclosing container tag.
 */


/**
 *
 * JSP Attribute Parameters :- those of AWLayoutCellTag (the constraints of the cell)
 *
 */


public class AWSimpleLayoutCellTag extends AWLayoutCellTag {

   private WContainer cell_;

   /**
    * Makes the cell's container and adds it to the enclosing container, so the cell keeps its
    * place among its siblings.
    */
   public int doStartTag() throws JspException {

      int result = super.doStartTag();
      // A new container at every start tag, so a reused tag handler does not carry the previous
      // cell's components.
      cell_ = new WContainer();
      // Added before the body runs, so the cell takes its position in the enclosing container
      // ahead of the tags that follow it.
      addComponentToContainer(cell_);
      return result;
   }

   /**
    * Adds a component nested in the cell to the cell's container.
    */
   public void addComponent(WComponent component, Object constraints) throws JspException {
      // Overrides the cell behaviour: nested components go into the cell's container with their
      // own constraints.
      cell_.add(component, constraints);
   }

   /**
    * Takes the style info of a nested StyleInfo tag for the cell.
    */
   public void setStyleInfo(AStyleInfo styleInfo) {
      // cell_ is null before the first doStartTag; style info given then is dropped.
      if (cell_ != null) {
         cell_.setStyleInfo(styleInfo);
      }
   }

} // class AWSimpleLayoutCellTag
