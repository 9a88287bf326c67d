package com.ibm.ps.wcl.renderers.core.html;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.renderer.IRenderer;
import com.ibm.ps.wcl.core.renderer.RendererException;
import com.ibm.ps.wcl.core.renderer.output.DocumentFactory;
import com.ibm.ps.wcl.core.renderer.output.IOutput;
import com.ibm.ps.wcl.core.renderer.output.html.HTMLDocumentFragmentWrapper;
import com.ibm.ps.wcl.core.resource.IResource;
import com.ibm.ps.wcl.core.skin.AStyleInfo;
import com.ibm.ps.wcl.core.skin.ISkin;

import java.awt.ComponentOrientation;

import org.w3c.dom.html.HTMLElement;

public class HTMLComponentRenderer implements IRenderer {
    public static final String COPYRIGHT = "Licensed Materials-Property of Example Corp\n"
            + "Example Presentation Services\n"
            + "(C)Copyright Example Corp 2000,2002\n"
            + "All rights reserved\n"
            + "US Govt Users Restricted Rights-Use,duplication,or disclosure restricted by GSA ADP Schedule Contract w/Example Corp";

    public IOutput render(RenderingContext rc, Object renderObject)
            throws RendererException {
        // Non-component objects are rejected before the cast below.
        if (!(renderObject instanceof WComponent))
            throw new RendererException("Render object is not a WComponent.");

        DocumentFactory df = rc.getDocumentFactory(); // get the doc factory
        HTMLDocumentFragmentWrapper doc = df
                .createHTMLDocumentFragmentWrapper();
        // Returns an empty HTML fragment output. The component itself is not used here; subclasses
        // add the content.
        return doc.createOutput(rc); // return the output
    }

    /**
     * Sets the script text direction, based on the Java ComponentOrienatation
     * obtained from the given component or its RenderingContext.
     *
     * @param rc
     *            the rendering context.
     * @param comp
     *            the container component.
     * @param tag
     *            the HTML tag for which 'dir' attribute is to be set.
     */
    protected void renderDirection(RenderingContext rc, WComponent comp,
            HTMLElement tag) {
        ComponentOrientation orient = getComponentOrientation(rc, comp);
        // No 'dir' attribute is written when the orientation is unknown, so the browser default
        // applies.
        if (orient != null && !orient.equals(ComponentOrientation.UNKNOWN)) {
            // we have a valid orientation, add direction attribute
            String dir = (orient.isLeftToRight() ? "LTR" : "RTL");
            tag.setDir(dir);
        }
    }

    /**
     * Returns the component orientation for the given component. If the
     * component does not have a valid orientation, then one will be obtained
     * from its associated RenderingContext.
     *
     * @param rc
     *            the rendering context.
     * @param comp
     *            the container component.
     * @return ComponentOrientation of the given component, or
     *         ComonentOrientation.UNKNOWN if component does not have one, and
     *         its RenderingContext is null.
     */
    protected ComponentOrientation getComponentOrientation(RenderingContext rc,
            WComponent comp) {
        // see if the container has orientation set
        ComponentOrientation orient = comp.getComponentOrientation();
        // The component's own orientation takes precedence. The context is consulted only when the
        // component's orientation is null or UNKNOWN.
        if ((orient == null || orient.equals(ComponentOrientation.UNKNOWN))
                && rc != null) {
            // not valid orientation on the container, get from the context.
            orient = rc.getComponentOrientation();
        }
        if (orient == null) {
            // Never returns null, so callers need only check for UNKNOWN.
            orient = ComponentOrientation.UNKNOWN;
        }
        return orient;
    }

    /**
     * Renders the 'style' attribute to the current HTML tag from the
     * WComponent's StyleInfo, or, if a skin is installed, sets the
     * descriptor ID as the tag's class name.
     *
     * @param rc
     *            the RenderingContext.
     * @param comp
     *            the WComponent to render.
     * @param tag
     *            the HTML tag for this component.
     * @param descriptorID
     *            the key used to access skin values.
     */
    protected void renderCssStyles(RenderingContext rc, WComponent comp,
            HTMLElement tag, String descriptorID) {
        // get the style portion of the component, if one exists,
        // render the 'style' attribute with the style text
        // of the given descriptor ID.
        AStyleInfo style = comp.getStyleInfo();
        // An inline style from the component excludes the skin class. If a style info exists but
        // yields no CSS, neither a style nor a class is set.
        if (style != null) {
            String styleValue = style.getCssString(rc, descriptorID);
            if (styleValue != null) {
                // Add the style value
                tag.setAttribute("style", styleValue);
            }
        } else {
            // check if a skin is installed in the context
            ISkin skin = rc.getSkin();
            if (skin == null)
                return;
            // With a skin installed, the descriptor ID itself is used as the CSS class name.
            tag.setClassName(descriptorID);
        }
    }

    /**
     * Retreives the image value from the component's StyleInfo, or from the
     * rendering context's ISkin. If the returned value is a IResource, then
     * the getURL() method is called to produce the image URL.
     *
     * @param rc
     *            the RenderingContext
     * @param comp
     *            the component to get style information from.
     * @param styleName
     *            the name of the style key whose image URL value is to be
     *            returned.
     * @return the image URL.
     */
    protected String getImageValue(RenderingContext rc, WComponent comp,
            String styleName) {
        Object imgobj = null;
        AStyleInfo style = comp.getStyleInfo();
        // Component style info takes precedence over the skin. The skin is asked only when the
        // style yields nothing, and it is looked up by the component class.
        if (style != null) {
            imgobj = style.getImageValue(rc, styleName);
        }
        if (imgobj == null) {
            ISkin skin = rc.getSkin();
            if (skin != null) {
                imgobj = skin.getImageValue(rc, styleName, comp.getClass());
            }
        }

        String imgsrc = null;
        if (imgobj != null) {
            // Resources are turned into URLs through the rendering context. Any other non-string
            // value is used through toString().
            if (imgobj instanceof IResource) {
                imgsrc = ((IResource) imgobj).getURL(rc);
            } else if (imgobj instanceof String) {
                imgsrc = (String) imgobj;
            } else {
                imgsrc = imgobj.toString();
            }
        }
        return imgsrc;
    }

    /**
     * Retreives the image height specified for the given image, either from the
     * style info of the component or from its skin.
     *
     * @param rc
     *            the RenderingContext
     * @param comp
     *            the WComponent that is being rendered.
     * @param styleName
     *            the name of the image style whose height value is being
     *            requested.
     * @return the specified image height.
     */
    protected String getImageHeight(RenderingContext rc, WComponent comp,
            String styleName) {
        String height = null;
        AStyleInfo style = comp.getStyleInfo();
        if (style != null) {
            height = style.getImageHeight(styleName);
        }
        // As with the image value, the skin is the fallback when the style info gives no height.
        if (height == null) {
            ISkin skin = rc.getSkin();
            if (skin != null) {
                height = skin.getImageHeight(styleName, comp.getClass());
            }
        }
        return height;
    }

    /**
     * Retreives the image width specified for the given image, either from the
     * style info of the component or from its skin.
     *
     * @param rc
     *            the RenderingContext
     * @param comp
     *            the WComponent that is being rendered.
     * @param styleName
     *            the name of the image style whose width value is being
     *            requested.
     * @return the specified image width.
     */
    protected String getImageWidth(RenderingContext rc, WComponent comp,
            String styleName) {
        String width = null;
        AStyleInfo style = comp.getStyleInfo();
        if (style != null) {
            width = style.getImageWidth(styleName);
        }
        // The skin supplies the width only when the style info gives none.
        if (width == null) {
            ISkin skin = rc.getSkin();
            if (skin != null) {
                width = skin.getImageWidth(styleName, comp.getClass());
            }
        }
        return width;
    }

    /**
     * Converts the given alignment text to right-to-left horizontal alignment
     * if valid and the given context is a right-to-left language.
     *
     * @param rc
     *            the RenderingContext.
     * @param comp
     *            the WComponent to render.
     * @param align
     *            the layout horizontal alignment.
     * @return the newly rendered HTML alignment.
     */
    protected String getHorizontalAlignmentValue(RenderingContext rc,
            WComponent comp, String align) {
        String hAlign = null;
        if (align != null) {
            String sval = align.toLowerCase();
            // get the component orientation.
            ComponentOrientation orient = getComponentOrientation(rc, comp);

            // Unknown orientation, or values other than leading, left, trailing or right, return
            // the input unchanged, in its original case.
            if (orient != null && !orient.equals(ComponentOrientation.UNKNOWN)) {
                boolean isLTR = orient.isLeftToRight();
                // "leading" and "left" are treated alike, so in a right-to-left context "left" is
                // mirrored to "right".
                if (sval.equals("leading")
                        || sval.equals("left")) {
                    hAlign = isLTR ? "left"
                            : "right";
                } else if (sval.equals("trailing")
                        || sval.equals("right")) {
                    hAlign = isLTR ? "right"
                            : "left";
                }
            }
        }
        if (hAlign == null) {
            hAlign = align; // use the given align parameter
        }
        return hAlign;
    }

    /**
     * Returns the javascript text for the FDA on-focus of the given component.
     *
     * @param rc
     *            the rendering context
     * @param component
     *            the component for which FDA on focus text is to be returned.
     * @param fdaContentId
     *            the description content ID
     * @return the javascript text for the FDA on focus.
     */
    protected static String getFDAOnFocus(RenderingContext rc,
            WComponent component, String fdaContentId) {
        // Produces no handler when the callback has no contents. The callback itself is assumed to
        // be non-null.
        if (component.getFDAContentCallback().getFDAContents(rc) == null) {
            return null;
        }

        String onFocus = null;
        String fdaId = component.getFDAContentCallback().getFDAId();
        if (fdaId != null) {
            StringBuffer onFocusBuffer = new StringBuffer();
            onFocusBuffer.append("showFDADescription(");
            // The ID goes through rc.encodeName and is emitted unquoted, unlike fdaContentId,
            // which is quoted with single quotes.
            onFocusBuffer.append(rc.encodeName(fdaId));
            onFocusBuffer.append(",'");
            onFocusBuffer.append(fdaContentId);
            onFocusBuffer.append("');");
            onFocus = onFocusBuffer.toString();
        }
        return onFocus;
    }

    /**
     * Returns the javascript text for the FDA on-blur of the given component.
     *
     * @param rc
     *            the rendering context
     * @param component
     *            the component for which FDA on blur text is to be returned.
     *
     * @return the javascript text for the FDA on blur.
     */
    protected static String getFDAOnBlur(RenderingContext rc,
            WComponent component) {
        if (component.getFDAContentCallback().getFDAContents(rc) == null) {
            return null;
        }

        String onBlur = null;
        String fdaId = component.getFDAContentCallback().getFDAId();
        if (fdaId != null) {
            StringBuffer onBlurBuffer = new StringBuffer();
            onBlurBuffer.append("showFDADescription(");
            onBlurBuffer.append(rc.encodeName(fdaId));
            // Passing null as the second argument clears the description shown on focus.
            onBlurBuffer.append(",null);");
            onBlur = onBlurBuffer.toString();
        }
        return onBlur;
    }

    /**
     * method for adding anchor and refresh caching flag to a href
     * used to create anchored URL, i.e. append '#' + the anchor to a URL
     * @param url the URL.
     * @param anchor - the anchor part of URL,
     * @return the url string.
     */
    protected String getAnchoredURL(String url, String anchor)
    {
        String href = null;
        if (url != null)
        {
            StringBuffer sb = new StringBuffer(url);
            // Without an anchor, the URL is returned as is, and no timestamp is added.
            if (anchor != null)
            {
                // Uses '&' if the URL already has a query string. Example: "a.jsp?x=1" with anchor
                // "top" becomes "a.jsp?x=1&timestamp=<hex ms>#top".
                if (url.indexOf('?') == -1)
                    sb.append("?");
                else
                    sb.append("&");
                //add refresh timestamp to avoid caching
                sb.append("timestamp=");
                // The current time in hex makes each URL unique, so the browser reloads the page
                // instead of only scrolling to the cached anchor.
                sb.append(Long.toHexString(System.currentTimeMillis()));
                sb.append("#");
                sb.append(anchor);
            }
            href = sb.toString();
        }
        return href;
    }
}
