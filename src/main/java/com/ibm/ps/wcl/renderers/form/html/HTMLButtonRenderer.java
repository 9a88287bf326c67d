package com.ibm.ps.wcl.renderers.form.html;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.WButton;
import com.ibm.ps.wcl.core.renderer.RendererException;
import com.ibm.ps.wcl.core.renderer.output.IOutput;
import com.ibm.ps.wcl.core.renderer.output.html.HTMLDocumentFragmentWrapper;
import com.ibm.ps.wcl.core.skin.AStyleInfo;

import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLScriptElement;
import org.w3c.dom.html.HTMLStyleElement;

/**
 * Renders a WButton as an INPUT element, optionally wrapped in its own POST form, with skin or
 * default CSS classes swapped by mouse handlers.
 */
public class HTMLButtonRenderer extends HTMLInputComponentRenderer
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
    if( renderObject instanceof WButton )
    {
      WButton button = ( WButton ) renderObject;

      HTMLDocumentFragmentWrapper doc = rc.getDocumentFactory().createHTMLDocumentFragmentWrapper();

      HTMLInputElement inputElement = doc.createINPUTElement();

      HTMLFormElement form = doc.createFORMElement();

      if( button.getText() != null )
        inputElement.setValue( button.getText() );

      renderInputComponent( rc, button, inputElement );
      setAttributes( rc, button, inputElement );
      renderDirection( rc, button, inputElement );

      // The skin lookup runs again below; both calls must agree, since a null here selects the
      // default class names instead.
      if( getCssStyle( rc, button, "wclButton" ) != null )
      {
        // Skin styles are emitted as reusable CSS classes keyed by the style info,
        // and the mouse handlers swap between the two classes.

        String mouse_out = "mouseOut" + button.getStyleInfo().hashCode();

        String mouse_over = "mouseOver" + button.getStyleInfo().hashCode();

        // Key used to emit the style block once per document even when many buttons share the same
        // style info.
        String unique = "ButtonStyle" + button.getStyleInfo().hashCode();

        String style = getCssStyle( rc, button, "wclButton" );

        // Without a mouse-over style the button keeps its normal style on hover.
        String mouseOverStyle = getCssStyle( rc, button, "wclButtonMouseOver" );
        if( mouseOverStyle == null )
          mouseOverStyle = style;

        HTMLStyleElement styleElement = doc.createSTYLEElement();

        styleElement.setType( "text/css" );

        styleElement.appendChild( doc.createTextNode( "INPUT." + mouse_out + "   {" + style + "}" ) );

        styleElement.appendChild( doc.createTextNode( "INPUT." + mouse_over + "   {" + mouseOverStyle + "}" ) );

        // The element starts with the mouse-out class so the normal style shows before any mouse
        // event.
        inputElement.setClassName( mouse_out );

        doc.appendToHeadFragment( styleElement );

        doc.makeElementReusable( styleElement, unique );

        inputElement.setAttribute( "onMouseOver", "className='" + mouse_over + "'" );

        inputElement.setAttribute( "onMouseOut", "className='" + mouse_out + "'" );

      }
      else
      {
        // Without a skin style, the fixed class names below must match the default CSS descriptor
        // names.
        renderCssStyles( rc, button, inputElement, "wclButton" );

        inputElement.setAttribute( "onMouseOver", "className='wclButtonMouseOver'" );

        inputElement.setAttribute( "onMouseOut", "className='wclButton'" );
      }

      // Reset takes precedence over submit when both flags are set.
      if( button.isReset() )
      {
        inputElement.setAttribute( "type", "reset" );
      } // end of if ()
      else if( button.isSubmit() )
      {
        inputElement.setAttribute( "type", "submit" );
      }
      else
      {
        inputElement.setAttribute( "type", "button" );
        // If the button is part of a form and the button has an onClick, then
        // you need to set the action and then the event.
        // otherwise just make sure the onClick is set correctly.
        if( button.getFormName() != null )
        {
          if( button.getOnClick() != null )
          {
            String onClick = button.getOnClick();
            // Only an onClick that ends in a form submit gets the form action set first; other
            // handlers are kept as given. A handler on a button with no form name is never written
            // here.
            if( onClick.trim().endsWith( "form.submit()" ) || onClick.trim().endsWith( "form.submit();" ) )
            {
              String js = getJavaScriptText();
              // getJavaScriptText returns an empty string in this class, so the script is only
              // emitted when a subclass supplies text.
              if( js != null && js.length() > 0 )
              {
                HTMLScriptElement scriptElement = doc.createSCRIPTElement();
                scriptElement.setLang( "javascript" );
                scriptElement.setText( js );
                doc.appendToHeadFragment( scriptElement );
                // Registered under the same "WFormScript" key as the checkbox renderer so the
                // shared script appears once per page.
                doc.makeElementReusable( scriptElement, "WFormScript" );
              }
              // Prepends setWFormAction(name, encoded form name, encoded "wclhidden") so the
              // action is recorded before the original handler submits the form.
              inputElement.setAttribute( "onClick", "setWFormAction(\"" + button.getName() + "\",\"" + rc.encodeName( button.getFormName() ) + "\",\"" + rc.encodeName( "wclhidden" ) + "\");" + onClick );
            }
            else
            {
              inputElement.setAttribute( "onClick", onClick );
            }
          }
        } // end of if ()
      }

      // If the button was set to have listeners, render a form wrapping the
      // the button.
      if( button.hasListeners() && !button.isInForm() )
      {
        // Replaces the unused form made earlier; a standalone button with listeners needs its own
        // form to reach its listener URL.
        form = doc.createFORMElement();
        form.setMethod( "POST" );
        form.setAttribute( "style", "margin:0px" );
        form.setAction( button.getFormURL( rc.getTriggerFactory() ) );

        form.appendChild( inputElement );

        doc.appendToContentFragment( form );
        // Forces submit type here, overriding reset or plain button, so a click posts the wrapping
        // form.
        inputElement.setAttribute( "type", "submit" );

      } // end of if ()

      else if( isNetscapeFour( rc ) && !button.isInForm() )
      {
        form.appendChild( inputElement );
        form.setMethod( "POST" );

        doc.appendToContentFragment( form );
      }
      else
        doc.appendToContentFragment( inputElement );

      out = doc.createOutput( rc );
    } // end of if ()
    else
    {
      throw new RendererException( "HTMLButtonRenderer: render(): Render object is not a WButton." );
    } // end of else

    return out;
  } // end of render

  /**
   * Hook for the form-action script; empty here, so no script element is added unless overridden.
   */
  public String getJavaScriptText()
  {
    return "";
  }

  /**
   * Returns null when the component has no style info or no CSS for the given descriptor.
   */
  private String getCssStyle( RenderingContext rc, WComponent comp, String descriptorID )
  {
    AStyleInfo style = comp.getStyleInfo();
    if( style != null )
    {
      String styleValue = style.getCssString( rc, descriptorID );
      if( styleValue != null )
      {
        return styleValue;
      } // end of if ()
    } // end of if ()
    return null;
  } // end of getCssStyle ()

} // end of HTMLButtonRenderer
