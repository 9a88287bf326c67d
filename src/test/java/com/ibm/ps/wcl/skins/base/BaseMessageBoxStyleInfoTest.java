/*
 * Tests the base skin's message box style info in three ways: the CSS string for each descriptor
 * id, the images with their sizes, and the CSS produced from values set the way the style info tag
 * sets them. The rendering context passes null for everything except the request and a resource
 * loader manager rooted at /res, which is why image URLs come out as url(/res/...). The constants
 * hold CSS fragments that several descriptors share, and the expected strings fix the property
 * order getCssString emits.
 */
package com.ibm.ps.wcl.skins.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.resource.BundleResource;
import com.ibm.ps.wcl.core.resource.IResource;
import com.ibm.ps.wcl.core.resource.ResourceLoader;
import com.ibm.ps.wcl.core.resource.ResourceLoaderManager;
import com.ibm.ps.wcl.core.skin.AStyleInfo;
import com.ibm.ps.wcl.core.skin.BorderDefinition;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Message box styles and images; the style values of the style info tag.
 */
class BaseMessageBoxStyleInfoTest
{
  /**
   * Every image value equals a BundleResource built from this bundle name and the image key.
   */
  private static final String BUNDLE = "com.ibm.ps.wcl.nls.BaseSkinResources";
  private static final String FONT = "font-family:Arial, Helvetica, sans-serif;";
  /**
   * Message text descriptors share the font and 3px of vertical padding.
   */
  private static final String TEXT = FONT + "font-size:smaller;padding-top:3px;padding-bottom:3px;";
  private final AStyleInfo style = new BaseMessageBoxStyleInfo();
  private final RenderingContext rc = new RenderingContext(new MockHttpServletRequest(), null, null, null,
    null, new ResourceLoaderManager(new ResourceLoader("/res")), null, null, null);

  private String css(String id)
  {
    return style.getCssString(rc, id);
  }

  @Test
  void cssOfEachDescriptor()
  {
    String url = "url(/res/com/ibm/ps/wcl/skins/base/images/";
    assertEquals(TEXT, css("wclMessageBox"));
    // The border descriptor gives four equal colors, 1px widths on each side, a background color
    // and 80% width.
    assertEquals("border-color:#88A4D7 #88A4D7 #88A4D7 #88A4D7;border-style:solid;border-bottom-width:1px;"
                 + "border-top-width:1px;border-left-width:1px;border-right-width:1px;background-color:#E2E7F0;"
                 + "width:80%;", css("wclMessageBorder"));
    // The left-to-right background sits at the right top; the right-to-left variant uses its own
    // image at the left top.
    assertEquals("background-repeat:no-repeat;background-image:" + url + "message_bg.gif);"
                 + "background-position:right top;", css("wclMessageBG"));
    assertEquals("background-repeat:no-repeat;background-image:" + url + "message_bg_rtl.gif);"
                 + "background-position:left top;", css("wclMessageBGRTL"));
    assertEquals(TEXT + "font-weight:bold;", css("wclMessageHeading"));
    // the button descriptors replace those of the input styles
    assertEquals("font-size:90%;" + FONT + "background-color:#FFFFFF;border-top-width:1px;border-style:solid;"
                 + "border-right-width:1px;border-bottom-width:1px;border-left-width:1px;"
                 + "border-color:#8CB1D1 #336699 #336699 #8CB1D1;background-image:" + url + "button_mouse_over.gif);",
                 css("wclButton"));
    assertEquals("font-size:90%;" + FONT + "color:#FFFFFF;background-color:#6C90C1;border-color:#8CB1D1 #8CB1D1 "
                 + "#8CB1D1 #8CB1D1;border-style:solid;border-top-width:1px;border-right-width:1px;"
                 + "border-bottom-width:1px;border-left-width:1px;", css("wclButtonMouseOver"));
    // The check box descriptor puts a smaller font size before the shared font family.
    assertEquals("font-size:smaller;" + FONT, css("wclCheckBox"));
    // a new instance has the same descriptors
    assertEquals(TEXT, ((BaseMessageBoxStyleInfo)style).getNewInstance().getCssString(rc, "wclMessageBox"));
  }

  @Test
  void imagesWithTheirSizes()
  {
    // Each row is key, width, height; IMG_BLANK has no size, so both are null.
    String[][] images = { { "IMG_MESSAGE_BG", "8", "8" }, { "IMG_MESSAGE_BG_RTL", "8", "8" },
                          { "IMG_MESSAGE_ERROR", "30", "35" }, { "IMG_MESSAGE_WARNING", "30", "34" },
                          { "IMG_MESSAGE_INFORMATION", "24", "32" }, { "IMG_BLANK", null, null } };
    for (String[] image : images)
    {
      Object value = style.getImageValue(rc, image[0]);
      assertEquals(new BundleResource(BUNDLE, image[0]), value);
      assertEquals(image[1], style.getImageWidth(image[0]));
      assertEquals(image[2], style.getImageHeight(image[0]));
      // each names an image that the resource loader can serve
      assertNotNull(ResourceLoader.class.getResource(((IResource)value).getURL(null)), image[0]);
    }
  }

  @Test
  void styleInfoTagValuesComeOutAsCss()
  {
    // Colors come out as lowercase hex, so (0x12, 0xAB, 0x0F) gives #12ab0f.
    style.setBackgroundColor("x", new Color(0x12, 0xAB, 0x0F));
    style.setForegroundColor("x", Color.WHITE);
    // Insets take top, left, bottom, right, while CSS lists top, right, bottom, left; so
    // Insets(1,2,3,4) gives margin-top 1px, right 4px, bottom 3px, left 2px.
    style.setMargins("x", new Insets(1, 2, 3, 4));
    style.setPadding("x", new Insets(5, 6, 7, 8));
    style.setBorder("x", new BorderDefinition("2px", "dotted", Color.RED));
    // The font's family is followed by the given generic family, size 12 becomes 12pt, and
    // BOLD|ITALIC sets both font-weight and font-style.
    style.setFont("x", new Font("Serif", Font.BOLD | Font.ITALIC, 12), "serif");
    assertEquals("background-color:#12ab0f;color:#ffffff;margin-top:1px;margin-right:4px;margin-bottom:3px;"
                 + "margin-left:2px;padding-top:5px;padding-right:8px;padding-bottom:7px;padding-left:6px;"
                 + "border-width:2px;border-style:dotted;border-color:#ff0000;font-family:Serif, serif;"
                 + "font-size:12pt;font-weight:bold;font-style:italic;", css("x"));
  }
}
