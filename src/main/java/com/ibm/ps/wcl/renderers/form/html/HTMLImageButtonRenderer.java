package com.ibm.ps.wcl.renderers.form.html;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.form.WImageButton;
import com.ibm.ps.wcl.core.renderer.RendererException;
import com.ibm.ps.wcl.core.renderer.output.IOutput;
import com.ibm.ps.wcl.core.renderer.output.html.HTMLDocumentFragmentWrapper;

import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLInputElement;

/**
 * Renders a WImageButton as an image INPUT, wrapped in its own POST form when it has listeners
 * and is in no form.
 */
public class HTMLImageButtonRenderer extends HTMLInputComponentRenderer
{

  /**
    * Render the <code>Object</code> as the specified type.
    *
    * @param rc the client request context.
    * @param renderObject the object to render
    */
  public IOutput render( RenderingContext rc, Object renderObject ) throws RendererException
  {
    IOutput out = null;
    // Anything other than a WImageButton, including null, ends in the RendererException below.
    if( renderObject instanceof WImageButton )
    {
      WImageButton button = ( WImageButton ) renderObject;

      HTMLDocumentFragmentWrapper doc = rc.getDocumentFactory().createHTMLDocumentFragmentWrapper();

      HTMLInputElement inputElement = doc.createINPUTElement();
      inputElement.setAttribute( "type", "image" );

      // The resource takes precedence over the URL.
      String src = null;
      if( button.getResource() != null )
        src = button.getResource().getURL( rc );
      else
        src = button.getURL();
      // With neither a resource nor a URL, no src attribute is written.
      if( src != null )
        inputElement.setSrc( src );

      if( button.getWidth() != null )
        inputElement.setAttribute( "width", button.getWidth() );
      if( button.getHeight() != null )
        inputElement.setAttribute( "height", button.getHeight() );
      if( button.getAlign() != null )
        inputElement.setAlign( button.getAlign() );
      if( button.getBorder() != null )
        inputElement.setAttribute( "border", button.getBorder() );
      if( button.getAltText() != null )
        inputElement.setAlt( button.getAltText() );

      // Order matters: setAttributes runs after renderInputComponent, so an extra attribute of the
      // same name, such as onClick or id, replaces the one written here. renderDirection comes
      // last and so wins over both.
      renderInputComponent( rc, button, inputElement );
      setAttributes( rc, button, inputElement );
      renderDirection( rc, button, inputElement );

      // An image input submits its form when clicked, so a standalone button with listeners gets
      // its own form posting to its listener URL.
      if( button.hasListeners() && !button.isInForm() )
      {
        HTMLFormElement form = doc.createFORMElement();
        form.setMethod( "POST" );
        form.setAttribute( "style", "margin:0px" );
        // The form's action is the button's URL from the trigger factory, so the click posts back
        // to the button's listeners.
        form.setAction( button.getFormURL( rc.getTriggerFactory() ) );

        form.appendChild( inputElement );

        doc.appendToContentFragment( form );
      } // end of if ()
      else
        doc.appendToContentFragment( inputElement );

      out = doc.createOutput( rc );
    } // end of if ()
    else
    {
      throw new RendererException( "HTMLImageButtonRenderer: render(): Render object is not a WImageButton." );
    } // end of else

    return out;
  } // end of render

} // end of HTMLImageButtonRenderer
