/*
 * Resolves one localized resource by key from a resource bundle whose class name a ResourceBundle
 * tag stored in page scope. The resource is then handed to an enclosing LoadedResourceTag, added
 * inline to the container, or stored in the object scope under the key. doStartTag skips the body
 * when a non-inline resource is already in scope. doEndTag does the bundle lookup with the
 * rendering context's locale or the JVM default, and falls back to defaultValue when the key
 * yields nothing.
 */
package com.ibm.ps.wcl.tags.core.resource;

import com.ibm.ps.wcl.tags.core.FoundationTag;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class BundledResourceTag extends AResourceTag {
   private Object resource_ = null;

   protected String resourceBundleScopeId = null;
   protected String defaultValue = null;

   public BundledResourceTag()
   {
      super();
      // Page scope applies unless the objectScope attribute overrides it; doStartTag reads the
      // scope back through getObjectScope.
      setObjectScope("page");//default for this tag
   }

   public void setResourceBundleScopeId(String resourceBundleScopeId) {
      this.resourceBundleScopeId = resourceBundleScopeId;
   }

   public void setDefaultValue(String defaultValue) {
      this.defaultValue = defaultValue;
   }

   public int doStartTag() throws JspException {
      
      objectScope = this.getObjectScope();
   
      if (!super.isInline) {
         resource_ = getObjectFromAnyScope(objectScope,objectScopeId);//try and avoid locating the ResourceBundle if we can
      }
      
      if (resource_ == null) {
         // Nothing is cached, so the body is buffered, and doAfterBody ends it after one pass.
         return BodyTag.EVAL_BODY_BUFFERED;
      } else {
         return SKIP_BODY;
      }
   } // doStartTag

   public int doAfterBody() throws JspException {
      return SKIP_BODY;
   } // doAfterBody

   public int doEndTag() throws JspException {

      FoundationTag core = (FoundationTag)TagSupport.findAncestorWithClass(this, FoundationTag.class);
      if (core == null) {
         throw new JspTagException("Error. BundledResource tag must be nested inside of a WFoundation tag");
      }

      // The key is resourceBundleScopeId and the scope is fixed to page, so the ResourceBundle tag
      // must have stored its class name in page scope on the same page.
      String bundleClassName = (String) getObjectFromAnyScope("page",resourceBundleScopeId);
      if (bundleClassName == null) {
         throw new JspTagException("Error. BundledResource tag must reference a ResourceBundle tag defined on the same page");
      }

      ResourceBundle resourceBundle = null;

      try {
         Locale locale = null;
         if (core.getRenderingContext() != null) {
            locale = core.getRenderingContext().getLocale();// respect the rendering context override
         } else {
            locale = Locale.getDefault(); // never try and locate resources without specifying a locale
         }
         resourceBundle = ResourceBundle.getBundle(bundleClassName,locale);
      }
      catch (MissingResourceException e) {
         throw new JspTagException("Error. Missing resource bundle class " + bundleClassName + " in BundledResource tag. " + e.toString());
      }

      if (resourceBundle == null) {
         throw new JspTagException("Error. Resource bundle " + bundleClassName + " is null in BundledResource tag.");
      }

      try {
         // objectScopeId doubles as the bundle key here; a missing key or any other lookup
         // exception becomes null so that defaultValue can apply.
         resource_ = resourceBundle.getObject(objectScopeId);
      } catch(Exception e) {
         resource_ = null;
      }
      
      if (resource_ == null) { // just in case maybe a defaultValue attribute was set
         resource_ = defaultValue;
      }

      if (resource_ == null) {
         throw new JspTagException("Error. Missing resource for key " + objectScopeId + " from resource bundle class " + bundleClassName + " in BundledResource tag and the defaultValue attribute was not set.");
      }

      Tag parentTag = this.getParent();
      // A LoadedResourceTag parent receives the value as its relative path, so in that case the
      // resource must be a String or the cast throws ClassCastException; nothing is stored in
      // scope.
      if (parentTag instanceof LoadedResourceTag) {


         ((LoadedResourceTag)parentTag).setRelativePath((String)resource_);

      } else {
         
         if (super.isInline) {
            addResourceToContainer(resource_,true);
         } else {
            putObjectInAnyScope(resource_,objectScope,objectScopeId);
         }
      }      
      return EVAL_PAGE;
   }
   
} // class BundledResourceTag
