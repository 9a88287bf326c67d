package com.ibm.ps.wcl.tags.core.layout.cell;

import javax.servlet.jsp.JspTagException;

/**
 * Abstract base class for layout cell tags.
 * Enables all tags derived from this to support a 'constraints' object.
 *
 */


/**
 *
 * JSP Attribute Parameters :- (these indicate the usage)
 *
 *   1) constraintsString (optional)
 *
 *      a constraints String which is used as is when set
 *
 *   2) constraintsScope (optional, must be put in pairs with constraintsScopeId)
 *
 *      provides the visibility level when looking for the constraints object
 *
 *   3) constraintsClass (optional )
 *
 *      enables specifying the name of the constraints class to be instaniated
 *      in the case where no constraints object can be found
 *
 *   4) constraintsScopeId (optional)
 *
 *      the scoping identifier to use if a constraints object needs to be created
 *      and put into scope
 *
 */


public abstract class AWLayoutCellTag extends AWContainerCellTag {

   protected String constraintsString;

   protected String constraintsScope;
   protected String constraintsScopeId;
   protected String constraintsClass;

   public void setConstraintsString(String constraints) {
      constraintsString = constraints;
   }

   public void setConstraintsScope(String constraintsScope) {
      this.constraintsScope = constraintsScope;
   }

   public void setConstraintsScopeId(String constraintsScopeId) {
      this.constraintsScopeId = constraintsScopeId;
   }

   public void setConstraintsClass(String constraintsClass) {
      this.constraintsClass    = constraintsClass;
   }

   /**
    * Retrieve the constraints object ...
    *
    * @return constraints
    *
    * this will return either :
    *
    * a) a String if constraintsString was set
    * b) the object found in constraintsScope or a new instance of constraintsClass
    * c) null
    *
    */

   public Object getConstraints() throws JspTagException {

      // A constraints string wins over every scope or class attribute and is returned without any
      // lookup.
      if (constraintsString != null) {
         return constraintsString;
      }

      // With none of scope, id or class set there is nothing to look up or create, so callers must
      // handle a null result.
      if (constraintsScopeId == null && constraintsScope == null && constraintsClass == null) {
         return null;
      }

      Object constraints = null;

      // Now attempt to retrieve the constraint object ONLY from the given constraintsScope
      // and constraintsScopeId.  From now on work only with constraints and NOT
      // with objectScope and objectScopeId.

      if (constraintsScope != null) {
         // Lookup happens only when a scope is given; with only a class set, a new instance is
         // always created.
         constraints = getObjectFromAnyScope(constraintsScope, constraintsScopeId);
      }

      if (constraints == null) {
         if (constraintsClass != null) {

            // the constraints object could not be found, need to create a new one -- it
            // must be put into the given constraintsScope at the given constraintsScopeId

            Class customConstraintsClass = null;
            try {
               // Failures to load or instantiate the class abort the tag; a null constraints
               // object is never returned from this branch.
               customConstraintsClass = Class.forName(constraintsClass);
            }
            catch (ClassNotFoundException cnfe) {
               throw new JspTagException("ClassNotFoundException looking for constraintsClass " + constraintsClass + " in ColumnCustomizer tag.");
            }
            if (customConstraintsClass != null) {
               try {
                  constraints = customConstraintsClass.newInstance();
               }
               catch (InstantiationException ie) {
                  throw new JspTagException("Error.  Unable to instantiate constraints class " + constraintsClass + " in a layout cell tag. " + ie.toString());
               }
               catch (IllegalAccessException iae) {
                  throw new JspTagException("Error.  Illegal access exception trying to instantiate constraints class " + constraintsClass + " in a layout cell tag. " + iae.toString());
               }
            }

            // The new object is stored only when both scope and id are set; otherwise it is
            // returned but a later call creates another instance.
            if ( (constraintsScope   != null) &&
                 (constraintsScopeId != null)    ) {

               putObjectInAnyScope(constraints, constraintsScope,constraintsScopeId);
            }
         }
         else {

            // Reached when a scope or id was given but nothing was found and no class is available
            // to create one.
            throw new JspTagException("Error.  Unable to retreive the constraints object from the given constraintsScope " + constraintsScope + " and constraintsScopeId " + constraintsScopeId + ".");
         }
      }

      return constraints;

   } // getConstraints


} // class AWLayoutCellTag
