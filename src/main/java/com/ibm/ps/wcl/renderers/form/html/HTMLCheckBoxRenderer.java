/*
 * Renders a WCheckBox as an HTML fragment: a checkbox input wrapped in a NOBR element, with
 * input-component attributes and skin CSS applied, then labelled through renderLabelForInput with
 * a status image. The listener and form flags pick the placement: its own POST form, a
 * script-driven submit of an enclosing form, a bare form for Netscape 4, or the label alone. Any
 * other object raises a RendererException.
 */
package com.ibm.ps.wcl.renderers.form.html;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.form.WCheckBox;
import com.ibm.ps.wcl.core.renderer.RendererException;
import com.ibm.ps.wcl.core.renderer.output.IOutput;
import com.ibm.ps.wcl.core.renderer.output.html.HTMLDocumentFragmentWrapper;

import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLScriptElement;

public class HTMLCheckBoxRenderer extends HTMLInputComponentRenderer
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
    if( renderObject instanceof WCheckBox )
    {
      WCheckBox checkbox = ( WCheckBox ) renderObject;

      HTMLDocumentFragmentWrapper doc = rc.getDocumentFactory().createHTMLDocumentFragmentWrapper();

      HTMLInputElement inputElement = doc.createINPUTElement();
      // This form is used only by the Netscape 4 branch; the listener branch creates its own.
      HTMLFormElement form = doc.createFORMElement();

      inputElement.setAttribute( "type", "CheckBox" );

      // The current value must be a Boolean; null gives a NullPointerException and any other type
      // a ClassCastException.
      boolean selectStatus = ( ( Boolean ) checkbox.getCurrentValue() ).booleanValue();

      if( selectStatus )
      {
        inputElement.setChecked( selectStatus );
      } // end of if ()

      if( checkbox.getText() != null )
      {
        inputElement.appendChild( doc.createTextNode( checkbox.getText() ) );
      } // end of if ()

      if( checkbox.getValue() != null )
      {
        inputElement.setValue( checkbox.getValue() );
      }

      // The wclCheckBox skin styles are applied to this wrapper, not to the input itself.
      HTMLElement noBreak = ( HTMLElement ) doc.createElement( "NOBR" );

      noBreak.appendChild( inputElement );

      renderInputComponent( rc, checkbox, inputElement );
      setAttributes( rc, checkbox, inputElement );

      renderCssStyles( rc, checkbox, noBreak, "wclCheckBox" );

      // A checkbox with listeners outside any form gets its own margin-free POST form, whose
      // action is the trigger URL from getFormURL.
      if( checkbox.hasListeners() && !checkbox.isInForm() )

      {
        form = doc.createFORMElement();

        form.setMethod( "POST" );
        form.setAttribute( "style", "margin:0px" );
        form.setAction( checkbox.getFormURL( rc.getTriggerFactory() ) );

        form.appendChild( renderLabelForInput( rc, checkbox, noBreak, doc, getStatusImageSource( rc, checkbox ) ) );
        doc.appendToContentFragment( form );
        // Clicking submits the enclosing generated form, so every toggle posts immediately.
        inputElement.setAttribute( "onClick", "form.submit()" );
      } // end of if ()
      else if( checkbox.hasListeners() && checkbox.isInForm() )
      {
        String js = getJavaScriptText();
        // The script goes into the head only when the text is non-empty, and it is made reusable
        // under "WFormScript" so it can be shared with other components.
        if( js != null && js.length() > 0 )
        {
          HTMLScriptElement scriptElement = doc.createSCRIPTElement();
          scriptElement.setLang( "javascript" );
          scriptElement.setText( js );
          doc.appendToHeadFragment( scriptElement );
          doc.makeElementReusable( scriptElement, "WFormScript" );
        }
        // On click, the checkbox name is passed to setWFormAction along with the encoded form name
        // and hidden-field name, and then the form is submitted.
        inputElement.setAttribute( "onClick", "setWFormAction(\"" + checkbox.getName() + "\",\"" + rc.encodeName( checkbox.getFormName() ) + "\",\"" + rc.encodeName( "wclhidden" ) + "\"); form.submit();" );

        doc.appendToContentFragment( renderLabelForInput( rc, checkbox, noBreak, doc, getStatusImageSource( rc, checkbox ) ) );
      }
      else if( isNetscapeFour( rc ) && !checkbox.isInForm() )
      {
        // On Netscape 4 outside a form, the label is placed in a plain POST form that has no
        // action set.
        form.setMethod( "POST" );
        form.appendChild( renderLabelForInput( rc, checkbox, noBreak, doc, getStatusImageSource( rc, checkbox ) ) );

        doc.appendToContentFragment( form );
      } // end of else ()
      else
      {
        doc.appendToContentFragment( renderLabelForInput( rc, checkbox, noBreak, doc, getStatusImageSource( rc, checkbox ) ) );
      } // end of else

      out = doc.createOutput( rc );
    } // end of if ()
    else
    {
      throw new RendererException( "HTMLCheckBox: render(): Render object is not a WCheckBox." );
    } // end of else

    return out;
  } // end of render

} // end of HTMLCheckBoxRenderer
