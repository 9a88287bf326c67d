package com.ibm.ps.wcl.renderers.message.html;

import com.ibm.ps.wcl.components.message.MessageInfo;
import com.ibm.ps.wcl.components.message.WMessageBox;
import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.renderer.RendererException;
import com.ibm.ps.wcl.core.renderer.output.IOutput;
import com.ibm.ps.wcl.core.renderer.output.html.HTMLDocumentFragmentWrapper;
import com.ibm.ps.wcl.renderers.core.html.HTMLComponentRenderer;

import java.awt.ComponentOrientation;
import java.util.List;

import org.w3c.dom.html.HTMLImageElement;
import org.w3c.dom.html.HTMLTableCellElement;
import org.w3c.dom.html.HTMLTableElement;
import org.w3c.dom.html.HTMLTableRowElement;

/**
 * Renders a WMessageBox as a bordered TABLE holding one row for each message: the image of the
 * message type and the message text. A box without messages renders nothing.
 */
public class HTMLMessageBoxRenderer extends HTMLComponentRenderer {

    public IOutput render(RenderingContext rc, Object renderObject)
            throws RendererException {
        if (!(renderObject instanceof WMessageBox))
            throw new RendererException(
                    "HTMLMessageBoxRenderer: render(): Render object is not a WMessageBox.");

        WMessageBox box = (WMessageBox) renderObject;
        HTMLDocumentFragmentWrapper doc = rc.getDocumentFactory()
                .createHTMLDocumentFragmentWrapper();

        List messages = box.getMessages();
        // A null or empty list gives an empty output, with no table and no border.
        if (messages == null || messages.isEmpty())
            return doc.createOutput(rc);

        // The outer table draws the border and its one cell the background image, which sits in the
        // top trailing corner, so a right-to-left box takes the mirrored descriptor.
        HTMLTableElement outer = (HTMLTableElement) doc.createElement("TABLE");
        outer.setCellPadding("0");
        outer.setCellSpacing("0");
        renderCssStyles(rc, box, outer, "wclMessageBorder");
        renderDirection(rc, box, outer);

        HTMLTableRowElement outerRow = (HTMLTableRowElement) doc.createElement("TR");
        HTMLTableCellElement bgCell = (HTMLTableCellElement) doc.createElement("TD");
        ComponentOrientation orient = getComponentOrientation(rc, box);
        // UNKNOWN counts as left to right; only a known right-to-left orientation takes the RTL
        // descriptor. For example, UNKNOWN gives wclMessageBG and RIGHT_TO_LEFT gives
        // wclMessageBGRTL.
        boolean rtl = !orient.equals(ComponentOrientation.UNKNOWN)
                && !orient.isLeftToRight();
        renderCssStyles(rc, box, bgCell, rtl ? "wclMessageBGRTL" : "wclMessageBG");
        outerRow.appendChild(bgCell);
        outer.appendChild(outerRow);

        HTMLTableElement inner = (HTMLTableElement) doc.createElement("TABLE");
        inner.setBorder("0");
        inner.setCellPadding("2");
        inner.setCellSpacing("0");
        bgCell.appendChild(inner);

        for (int i = 0; i < messages.size(); i++) {
            MessageInfo message = (MessageInfo) messages.get(i);
            // Null entries are skipped. A list holding only nulls still renders the bordered outer
            // table, with an empty inner one.
            if (message == null)
                continue;

            HTMLTableRowElement row = (HTMLTableRowElement) doc.createElement("TR");

            HTMLTableCellElement imageCell = (HTMLTableCellElement) doc.createElement("TD");
            imageCell.setVAlign("top");
            renderCssStyles(rc, box, imageCell, "wclMessageBox");
            String imageName = getImageName(message.getType());
            String src = getImageValue(rc, box, imageName);
            // Without an image for the type, the cell stays empty.
            if (src != null) {
                HTMLImageElement image = (HTMLImageElement) doc.createElement("IMG");
                image.setSrc(src);
                String width = getImageWidth(rc, box, imageName);
                // Width and height are set only when the skin gives them; otherwise the image
                // keeps its natural size.
                if (width != null)
                    image.setWidth(width);
                String height = getImageHeight(rc, box, imageName);
                if (height != null)
                    image.setHeight(height);
                image.setBorder("0");
                imageCell.appendChild(image);
            }
            row.appendChild(imageCell);

            HTMLTableCellElement textCell = (HTMLTableCellElement) doc.createElement("TD");
            textCell.setVAlign("middle");
            renderCssStyles(rc, box, textCell, "wclMessageBox");
            // A null text leaves the text cell empty, but the row is still written.
            if (message.getText() != null)
                textCell.appendChild(doc.createTextNode(message.getText()));
            row.appendChild(textCell);

            inner.appendChild(row);
        }

        doc.appendToContentFragment(outer);
        return doc.createOutput(rc);
    }

    /**
     * Returns the image style name of the message type; an unknown type counts as information.
     *
     * @param type
     *            the message type.
     * @return the image style name.
     */
    protected String getImageName(int type) {
        // Only ERROR and WARNING have their own images. Any other value, including one not defined
        // in MessageInfo, gets the information image.
        switch (type) {
        case MessageInfo.ERROR:
            return "IMG_MESSAGE_ERROR";
        case MessageInfo.WARNING:
            return "IMG_MESSAGE_WARNING";
        default:
            return "IMG_MESSAGE_INFORMATION";
        }
    }
}
