package com.ibm.ps.wcl.tags.core.resource;

import com.ibm.ps.wcl.tags.core.ObjectClassTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

public class ResourceBundleTag extends ObjectClassTag {

   public ResourceBundleTag()
   {
      super();
      // Page scope matches the scope BundledResourceTag reads the bundle class name from.
      setObjectScope("page");//default for this tag
   }

   public int doStartTag() throws JspException {

      objectScope = this.getObjectScope();
      
      //
      //only need to do this if it is not already defined on this page
      //
      String bundleClassName = (String) this.getObjectFromAnyScope(this.objectScope,this.objectScopeId);
      // The class is loaded only to check it exists; the value stored is the class name string,
      // not an instance.
      if (bundleClassName == null) {
         try {
            Class.forName(className);
         } catch (ClassNotFoundException cnfe) {
            throw new JspTagException("Error. Missing resource bundle class " + className + " in ResourceBundle tag. " + cnfe.toString());
         }
         this.putObjectInAnyScope(this.className,this.objectScope,this.objectScopeId);
      }
      
      //
      //this should always return SKIP_BODY because it is not a container tag
      //
      return SKIP_BODY;
   }
   
   
} // class ResourceBundleTag
