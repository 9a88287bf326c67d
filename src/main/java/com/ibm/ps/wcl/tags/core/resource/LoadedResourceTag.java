package com.ibm.ps.wcl.tags.core.resource;

import com.ibm.ps.wcl.core.resource.LoadedResource;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTag;

/**
 * Makes a LoadedResource: the resource at relativePath, served by the resource loader named
 * resourceLoaderName (the default loader when none is named). The path may also come from a
 * BundledResource tag nested in this one. The resource is written inline or stored in the
 * object scope (see AResourceTag).
 */
public class LoadedResourceTag extends AResourceTag {

   protected String relativePath = null;
   protected String resourceLoaderName = null;

   private Object resource_ = null;

   public void setRelativePath(String relativePath) {
      this.relativePath = relativePath;
   }

   public void setResourceLoaderName(String resourceLoaderName) {
      this.resourceLoaderName = resourceLoaderName;
   }

   public int doStartTag() throws JspException {

      // A resource already stored under the objectScopeId is kept; an inline one is made anew.
      resource_ = null;
      // An inline tag never reads the scope, so it makes its resource in every request.
      if (!isInline) {
         resource_ = getObjectFromAnyScope(getObjectScope(), objectScopeId);
      }

      if (resource_ == null) {
         // The body runs only when a resource is to be made, so a nested BundledResource tag can
         // give the path before doEndTag.
         return BodyTag.EVAL_BODY_BUFFERED;
      } else {
         // Found in the scope, so the body is skipped and doEndTag adds nothing.
         return SKIP_BODY;
      }
   } // doStartTag

   public int doAfterBody() throws JspException {
      // The body is evaluated once.
      return SKIP_BODY;
   } // doAfterBody

   public int doEndTag() throws JspException {

      if (resource_ == null) {
         // Checked only when a resource is made; a resource found in the scope needs no path.
         if (relativePath == null) {
            throw new JspTagException("Error. LoadedResource tag needs a relativePath attribute or a nested BundledResource tag.");
         }
         resource_ = new LoadedResource(relativePath, resourceLoaderName);
         // resource_ stays set until the next doStartTag resets it.
         addResourceToContainer(resource_, isInline);
      }
      return EVAL_PAGE;
   } // doEndTag

} // class LoadedResourceTag
