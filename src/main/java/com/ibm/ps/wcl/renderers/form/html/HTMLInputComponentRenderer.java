package com.ibm.ps.wcl.renderers.form.html;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.AWInputComponent;
import com.ibm.ps.wcl.core.renderer.output.html.HTMLDocumentFragmentWrapper;
import com.ibm.ps.wcl.renderers.core.html.HTMLComponentRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLImageElement;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLLabelElement;

/**
 * The base of the renderers of input components: it writes the name, id, onClick and field
 * description handlers of the INPUT element, the component's extra attributes, the label of the
 * input and the status image of a failed validation.
 */
public class HTMLInputComponentRenderer extends HTMLComponentRenderer
{

  /**
   * Writes the name and id of the input component onto the INPUT element, its onClick when the
   * element has none yet, and the field description handlers when the component has a
   * description callback. The name is written as it is, since the submitted parameter is read by
   * that name.
   *
   * @param rc the rendering context.
   * @param component the input component to render.
   * @param inputElement the INPUT element of the component.
   */
  protected void renderInputComponent( RenderingContext rc, AWInputComponent component, HTMLInputElement inputElement )
  {
    // With a null name, neither name nor id is written. The id always equals the name, so two
    // inputs with one name share an id.
    String name = component.getName();
    if( name != null )
    {
      inputElement.setName( name );
      inputElement.setId( name );
    }

    // A renderer that writes its own onClick before this call keeps it.
    String onClick = component.getOnClick();
    // DOM getAttribute returns "" for a missing attribute. An onClick that is present but empty
    // therefore counts as none and gets replaced.
    if( onClick != null && inputElement.getAttribute( "onClick" ).length() == 0 )
    {
      inputElement.setAttribute( "onClick", onClick );
    }

    // The focus and blur handlers are written only with a content callback. A null handler leaves
    // whatever attribute the element already has. The name passed along may be null.
    if( component.getFDAContentCallback() != null )
    {
      String onFocus = getFDAOnFocus( rc, component, name );
      if( onFocus != null )
      {
        inputElement.setAttribute( "onFocus", onFocus );
      }
      String onBlur = getFDAOnBlur( rc, component );
      if( onBlur != null )
      {
        inputElement.setAttribute( "onBlur", onBlur );
      }
    }
  } // end of renderInputComponent

  /**
   * Writes the extra HTML attributes of the component onto the element.
   *
   * @param rc the rendering context.
   * @param component the component whose attributes are written.
   * @param element the element of the component.
   */
  protected void setAttributes( RenderingContext rc, WComponent component, HTMLElement element )
  {
    // A null map writes nothing.
    Map attributes = component.getAttributes();
    if( attributes == null )
      return;

    Iterator it = attributes.entrySet().iterator();
    while( it.hasNext() )
    {
      Map.Entry entry = ( Map.Entry ) it.next();
      // Entries with a null key or value are skipped. Others are written through toString, in the
      // map's iteration order.
      if( entry.getKey() != null && entry.getValue() != null )
      {
        element.setAttribute( entry.getKey().toString(), entry.getValue().toString() );
      }
    }
  } // end of setAttributes

  /**
   * Returns true when the request comes from a Netscape 4 browser: a User-Agent that starts with
   * "Mozilla/4" and names neither "MSIE" nor "compatible".
   *
   * @param rc the rendering context.
   * @return true for a Netscape 4 browser.
   */
  protected boolean isNetscapeFour( RenderingContext rc )
  {
    HttpServletRequest request = rc.getRequest();
    // Without a servlet request (no HTTP request available), the browser counts as not Netscape 4.
    if( request == null )
      return false;

    String agent = request.getHeader( "User-Agent" );
    // "Mozilla/4.7 [en] (WinNT; I)" gives true. "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT
    // 5.1)" gives false, since real Netscape 4 agents name neither.
    return agent != null && agent.startsWith( "Mozilla/4" ) && agent.indexOf( "MSIE" ) == -1 && agent.indexOf( "compatible" ) == -1;
  } // end of isNetscapeFour

  /**
   * Returns the node to append for an input element: the element (the INPUT, or an element
   * holding it) with the text children of the INPUT moved after the INPUT into a LABEL for it,
   * followed by an IMG of the status image when one is given.
   *
   * @param rc the rendering context.
   * @param component the input component.
   * @param element the INPUT element, or the element holding it.
   * @param doc the fragment wrapper the nodes are made in.
   * @param statusImageSrc the URL of the status image, or null for none.
   * @return the element itself, or a fragment holding it and the nodes after it.
   */
  protected Node renderLabelForInput( RenderingContext rc, AWInputComponent component, HTMLElement element, HTMLDocumentFragmentWrapper doc, String statusImageSrc )
  {
    DocumentFragment fragment = null;

    HTMLInputElement input = null;
    if( element instanceof HTMLInputElement )
    {
      input = ( HTMLInputElement ) element;
    }
    else
    {
      // Only the first INPUT below the element is labelled. With none, only the status image step
      // applies.
      NodeList inputs = element.getElementsByTagName( "INPUT" );
      if( inputs.getLength() > 0 )
        input = ( HTMLInputElement ) inputs.item( 0 );
    }

    if( input != null )
    {
      // The text nodes are collected first because appending a node to the label detaches it from
      // the INPUT. That would break this sibling walk.
      List texts = new ArrayList();
      for( Node child = input.getFirstChild(); child != null; child = child.getNextSibling() )
      {
        if( child instanceof Text )
          texts.add( child );
      }

      if( !texts.isEmpty() )
      {
        HTMLLabelElement label = ( HTMLLabelElement ) doc.createElement( "LABEL" );
        // The label gets a for attribute only when the INPUT has a non-empty id.
        if( input.getId() != null && input.getId().length() > 0 )
          label.setHtmlFor( input.getId() );
        for( int i = 0; i < texts.size(); i++ )
        {
          label.appendChild( ( Node ) texts.get( i ) );
        }

        if( input == element )
        {
          // A bare INPUT has no parent to take the label, so both go into a fragment.
          fragment = doc.getDocument().createDocumentFragment();
          fragment.appendChild( element );
          fragment.appendChild( label );
        }
        else
        {
          // With no next sibling, insertBefore(label, null) appends the label at the end of the
          // parent.
          input.getParentNode().insertBefore( label, input.getNextSibling() );
        }
      }
    }

    // The image always comes last: after the element, and after the label when the label went into
    // the fragment.
    if( statusImageSrc != null )
    {
      if( fragment == null )
      {
        fragment = doc.getDocument().createDocumentFragment();
        fragment.appendChild( element );
      }
      HTMLImageElement image = ( HTMLImageElement ) doc.createElement( "IMG" );
      image.setSrc( statusImageSrc );
      fragment.appendChild( image );
    }

    // The element itself comes back when nothing was added or the label went inside the element.
    return ( fragment != null ) ? ( Node ) fragment : ( Node ) element;
  } // end of renderLabelForInput

  /**
   * Returns the URL of the error image when the last validation of the component failed, else
   * null.
   *
   * @param rc the rendering context.
   * @param component the input component.
   * @return the status image URL, or null.
   */
  protected String getStatusImageSource( RenderingContext rc, AWInputComponent component )
  {
    if( component.isValidationFailed() )
    {
      // This is the same image name the message box renderer uses for error messages.
      return getImageValue( rc, component, "IMG_MESSAGE_ERROR" );
    }
    return null;
  } // end of getStatusImageSource

  /**
   * Returns the script that the form-action handlers need; empty here.
   */
  public String getJavaScriptText()
  {
    return "";
  }

} // end of HTMLInputComponentRenderer
