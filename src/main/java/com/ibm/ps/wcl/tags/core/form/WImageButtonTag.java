/*
 * Builds a WImageButton and hands it to its enclosing container. doStartTag reuses a button found
 * in the object scope, or creates one, copies this tag's attributes onto it and stores it in that
 * scope. Nested tags reach the button through setAttribute, addValidator, the listener methods and
 * setStyleInfo, each of which creates it if the field is still null. doEndTag then adds the button
 * to the enclosing container.
 */
package com.ibm.ps.wcl.tags.core.form;

import com.ibm.ps.wcl.core.ICommandListener;
import com.ibm.ps.wcl.core.form.IValidator;
import com.ibm.ps.wcl.core.form.WImageButton;
import com.ibm.ps.wcl.core.resource.IResource;
import com.ibm.ps.wcl.core.skin.AStyleInfo;
import com.ibm.ps.wcl.tags.core.FoundationTag;

import java.beans.PropertyChangeListener;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

public class WImageButtonTag
  extends AWInputComponentTag {
  private String url = null;
  private String width = null;
  private String height = null;
  private String align = null;
  private String border = null;
  private String altText = null;
  private String resourceScope = null;
  private String resourceScopeId = null;
  /**
   * Shared by doStartTag, the callbacks from nested tags and doEndTag, and holds whichever button
   * this tag instance last created or found.
   */
  private WImageButton button;


  public void setUrl( String val ) {
    this.url = val;
  }



  public void setWidth( String val ) {
    this.width = val;
  }



  public void setHeight( String val ) {
    this.height = val;
  }



  public void setAlign( String val ) {
    this.align = val;
  }



  public void setBorder( String val ) {
    this.border = val;
  }



  public void setAltText( String val ) {
    this.altText = val;
  }



  public void setResourceScope( String val ) {
    this.resourceScope = val;
  }



  public void setResourceScopeId( String val ) {
    this.resourceScopeId = val;
  }



  /**
   * Only attributes that were set, meaning non-null, are copied, so unset ones keep the button's
   * own values; a null component is ignored entirely.
   */
  protected void setWImageButtonAttributes( WImageButton component ) throws JspException {
    if( component != null ) {
      // Set the resource
      if( ( resourceScope != null ) && ( resourceScopeId != null ) ) {
        IResource resource = null;
        resource = (IResource) getObjectFromAnyScope( resourceScope, resourceScopeId );
        if( resource == null ) {
          // A scope and id that resolve to nothing stop the page rather than leaving the button
          // without a resource.
          throw new JspException( "Unable to find the IResource in the " + resourceScope + " scope with id " + resourceScopeId );
        } else {
          component.setResource( resource );
        }
      }
      if( url != null ) {
        component.setURL( url );
      }
      // The following are resource attributes
      if( width != null ) {
        component.setWidth( width );
      }
      if( height != null ) {
        component.setHeight( height );
      }
      if( align != null ) {
        component.setAlign( align );
      }
      if( border != null ) {
        component.setBorder( border );
      }
      if( altText != null ) {
        component.setAltText( altText );
      }
      // Be sure all general AWInputComponet attributes are set as well
      super.setAWInputComponentAttributes( component );
    }
  }



  public int doStartTag() throws JspException {
    FoundationTag ftag = null;
    ftag = (FoundationTag) findAncestorWithClass( this, FoundationTag.class );
    if( ftag != null ) {
      // A button found in the scope is reused as it is, so none of this tag's attributes are
      // applied to it again.
      button = (WImageButton) super.getComponentFromObjectScope();
      if( button == null ) {
        button = new WImageButton();
        try {
          setWImageButtonAttributes( button );
        } catch( JspException e ) {
          throw e;
        }
        super.putComponentInObjectScope( button );
        // The body is evaluated only for a new button, so nested validator or listener tags attach
        // to it once. A reused button skips the body and keeps what it already has.
        return EVAL_BODY_BUFFERED;
      } else {
        // Already created component and stored in objectScope. Reuse the object.

      }
    } else {
      throw new JspTagException( "Error. WImageButton tag must be nested inside of a WFoundation tag" );
    }
    return SKIP_BODY;
  }



  public int doAfterBody() {
    // Returning SKIP_BODY ends body processing after a single pass.
    return SKIP_BODY;
  }



  public int doEndTag() throws JspException {


    // Runs for new and reused buttons alike, so a button taken from the scope is still placed in
    // this page's container.
    boolean nestedInContainer = addComponentToContainer( button );

    if( !( nestedInContainer ) ) {
      throw new JspTagException( "Error: " + "WImageButton tag must be nested inside a container " + "tag.  The top-most container tag must " + "be a Foundation tag." );
    }

    return EVAL_PAGE;
  }



  public void setAttribute( String name, String value ) {
    // create component object if it doesn't exist
    if( button == null ) {
      // Creating the button on demand gives the call a target even if the field is still null;
      // name and value go straight to the button's setAttribute.
      button = new WImageButton();
    }
    button.setAttribute( name, value );
  }



  public void addValidator( IValidator validator ) {
    // create component object if it doesn't exist
    if( button == null ) {
      button = new WImageButton();
    }
    button.addValidator( validator );
  }



  public void addCommandListener( ICommandListener listener ) {
    // create component object if it doesn't exist
    if( button == null ) {
      button = new WImageButton();
    }
    button.addCommandListener( listener );
  }



  public void addPropertyChangeListener( PropertyChangeListener listener ) {
    // create component object if it doesn't exist
    if( button == null ) {
      button = new WImageButton();
    }
    button.addPropertyChangeListener( listener );
  }



  public void addPropertyChangeListener( String propertyName, PropertyChangeListener listener ) {
    // create component object if it doesn't exist
    if( button == null ) {
      button = new WImageButton();
    }
    button.addPropertyChangeListener( propertyName, listener );
  }



  public void setStyleInfo( AStyleInfo info ) {
    // create component object if it doesn't exist
    if( button == null ) {
      button = new WImageButton();
    }
    button.setStyleInfo( info );
  }

}
