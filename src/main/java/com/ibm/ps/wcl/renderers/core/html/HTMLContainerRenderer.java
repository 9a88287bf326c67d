package com.ibm.ps.wcl.renderers.core.html;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.renderer.RendererException;
import com.ibm.ps.wcl.core.renderer.output.IOutput;
import com.ibm.ps.wcl.core.renderer.output.html.HTMLDocumentFragmentWrapper;
import com.ibm.ps.wcl.core.renderer.output.html.IHTMLDocumentFragmentOutput;
import com.ibm.ps.wcl.core.skin.ISkin;
import com.ibm.ps.wcl.xerces1.XercesUtility;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLStyleElement;

/**
 * Renders a WContainer: each child component in order, inside a DIV that carries the text
 * direction and the container's wclContainer style. The head nodes of the children go into the
 * container's head, and the CSS rules of an installed skin are added to the head once per page.
 */
public class HTMLContainerRenderer extends HTMLComponentRenderer {

    /**
     * The key under which the skin's style element is made reusable, so a page holds it once.
     */
    private static final String SKIN_CSS_KEY = "WclSkinCSS";

    public IOutput render(RenderingContext rc, Object renderObject)
            throws RendererException {
        // A null render object fails the instanceof test as well and is reported the same way.
        if (!(renderObject instanceof WContainer))
            throw new RendererException(
                    "HTMLContainerRenderer: render(): Render object is not a WContainer.");

        WContainer container = (WContainer) renderObject;
        HTMLDocumentFragmentWrapper doc = rc.getDocumentFactory()
                .createHTMLDocumentFragmentWrapper();

        // With a skin installed, renderers write descriptor ids as class names; the skin's rules
        // for those names go into the head.
        ISkin skin = rc.getSkin();
        if (skin != null) {
            String css = skin.getCssRules(rc);
            if (css != null && css.length() > 0) {
                HTMLStyleElement styleElement = doc.createSTYLEElement();
                styleElement.setType("text/css");
                styleElement.appendChild(doc.createTextNode(css));
                doc.appendToHeadFragment(styleElement);
                // A page may hold many containers that each add this element. Registering it under
                // SKIN_CSS_KEY is what keeps a single copy.
                doc.makeElementReusable(styleElement, SKIN_CSS_KEY);
            }
        }

        HTMLElement div = (HTMLElement) doc.createElement("DIV");
        renderDirection(rc, container, div);
        // A style info on the container (a layout cell's, say) styles its DIV.
        renderCssStyles(rc, container, div, "wclContainer");

        for (int i = 0; i < container.getComponentCount(); i++) {
            WComponent child = container.getComponent(i);
            if (child == null)
                continue;
            // A null output also fails the instanceof test below, so that child is skipped.
            IOutput childOutput = child.getOutput(rc);
            // Outputs other than HTML fragments have nothing this renderer can place.
            if (childOutput instanceof IHTMLDocumentFragmentOutput) {
                IHTMLDocumentFragmentOutput htmlOutput = (IHTMLDocumentFragmentOutput) childOutput;
                DocumentFragment head = htmlOutput.getHeadFragment();
                if (head != null) {
                    // The children's head nodes go into this container's head in child order,
                    // ahead of any head nodes added later.
                    doc.appendToHeadFragment(takeChildren(doc, head));
                }
                DocumentFragment content = htmlOutput.getContentFragment();
                if (content != null) {
                    // Appending a DocumentFragment moves its children and leaves it empty, so each
                    // child's output is used up here.
                    div.appendChild(takeChildren(doc, content));
                }
            }
        }

        // The DIV is appended only after every child is inside it. A container with no children
        // still writes an empty DIV.
        doc.appendToContentFragment(div);
        return doc.createOutput(rc);
    }

    /**
     * Returns the fragment of a child's output, adopted into the wrapper's document when it was
     * made in another one; appending it moves its children.
     */
    private Node takeChildren(HTMLDocumentFragmentWrapper doc, DocumentFragment fragment) {
        // DOM refuses to append a node that belongs to another document (WRONG_DOCUMENT_ERR),
        // hence the adoption.
        Document owner = doc.getDocument();
        return (fragment.getOwnerDocument() == owner) ? fragment
                : new XercesUtility().adoptNode(owner, fragment);
    }
}
