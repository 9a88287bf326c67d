package com.ibm.ps.wcl.tags.core.resource;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.resource.IResource;
import com.ibm.ps.wcl.tags.core.FoundationTag;
import com.ibm.ps.wcl.tags.core.ObjectClassTag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 * Abstract base class for resource tags. A resource is either written into the page where the
 * tag stands (inline="true") or stored in the object scope under the objectScopeId, where other
 * tags (for example a WImageButton's resourceScope and resourceScopeId) find it.
 */
public abstract class AResourceTag extends ObjectClassTag {

   /**
    * True when the inline attribute is "true".
    */
   protected boolean isInline = false;

   public void setInline(String inline) {
      // Any other value, in any case, and null all mean not inline.
      this.isInline = "true".equalsIgnoreCase(inline);
   }

   /**
    * Writes the resource into the page output when inline is true: a String as it is, an
    * IResource as its URL in the rendering context of the enclosing Foundation tag. Otherwise
    * stores the resource in the object scope.
    */
   protected void addResourceToContainer(Object resource, boolean inline) throws JspException {

      if (!inline) {
         putComponentInObjectScope(resource);
         return;
      }

      String text = null;
      if (resource instanceof IResource) {
         FoundationTag core = (FoundationTag)findAncestorWithClass(this, FoundationTag.class);
         // Without an enclosing Foundation tag, the URL is requested with a null rendering
         // context.
         RenderingContext rc = (core == null) ? null : core.getRenderingContext();
         text = ((IResource)resource).getURL(rc);
      } else if (resource != null) {
         text = resource.toString();
      }

      // A null resource, or an IResource whose URL is null, writes nothing.
      if (text != null) {
         try {
            pageContext.getOut().write(text);
         } catch (IOException ioe) {
            // Wrapped because the tag methods may throw only JspException.
            throw new JspTagException("Error. Writing the resource of a resource tag failed: " + ioe.toString());
         }
      }
   }

} // class AResourceTag
