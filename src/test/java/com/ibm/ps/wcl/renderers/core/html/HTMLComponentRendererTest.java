/*
 * Tests the shared helpers of the HTML component renderer by rendering buttons, check boxes and
 * message boxes and inspecting their HTML. The context method builds a RenderingContext with a
 * trigger factory posting to /page, a resource loader rooted at /res and an encodeName that adds
 * ns_. It adds a skin manager only when asked. The mock request reads the locale field on every
 * call, so a test changes the text direction just by assigning that field. Tests replace rc part
 * way through to switch the skin on, so later assertions in that test see skinned output. The last
 * test calls getAnchoredURL directly.
 */
package com.ibm.ps.wcl.renderers.core.html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ps.wcl.components.message.MessageInfo;
import com.ibm.ps.wcl.components.message.WMessageBox;
import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.WButton;
import com.ibm.ps.wcl.core.form.WCheckBox;
import com.ibm.ps.wcl.core.layout.IFDAContentCallback;
import com.ibm.ps.wcl.core.renderer.DefaultRendererFactory;
import com.ibm.ps.wcl.core.renderer.output.html.IHTMLDocumentFragmentOutput;
import com.ibm.ps.wcl.core.resource.ResourceLoader;
import com.ibm.ps.wcl.core.resource.ResourceLoaderManager;
import com.ibm.ps.wcl.core.skin.AStyleInfo;
import com.ibm.ps.wcl.core.skin.DefaultSkinManager;
import com.ibm.ps.wcl.core.trigger.TriggerManager;
import com.ibm.ps.wcl.skins.base.BaseTextAreaStyleInfo;

import java.awt.ComponentOrientation;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The component renderer's helpers, through the renderers.
 */
class HTMLComponentRendererTest
{
  /**
   * The anonymous request returns this field each time rather than a copy taken once, so
   * reassigning it affects the next render with the same context.
   */
  private Locale locale = Locale.US;
  /**
   * Not final: tests swap in a skinned context part way through.
   */
  private RenderingContext rc;

  HTMLComponentRendererTest() throws Exception
  {
    rc = context(false);
  }

  private RenderingContext context(boolean skin) throws Exception
  {
    MockHttpServletRequest request = new MockHttpServletRequest()
    {
      public Locale getLocale()
      {
        return locale;
      }
    };
    // Resources are served under /res, which is why the skin's image URLs below start with /res/.
    return new RenderingContext(request, null, new DefaultRendererFactory(), new TriggerManager()
      .createTriggerFactory("/page", null), skin ? new DefaultSkinManager(null, true) : null,
      new ResourceLoaderManager(new ResourceLoader("/res")), null, null, null)
    {
      // Adding ns_ makes names that went through encodeName recognisable in the FDA handlers, for
      // example ns_fda1.
      public String encodeName(String name)
      {
        return "ns_" + name;
      }
    };
  }

  private String html(WComponent c) throws Exception
  {
    // Each call renders afresh, so a change to the component, the locale or rc shows in the next
    // call.
    return ((IHTMLDocumentFragmentOutput)c.getOutput(rc)).serializeContentFragment();
  }

  @Test
  void directionFromTheComponentElseTheContext() throws Exception
  {
    WButton button = new WButton("x");
    // With no orientation on the button, the direction comes from the request locale: the US
    // locale gives LTR, and the Arabic locale below gives RTL.
    assertTrue(html(button).contains(" dir=\"LTR\""));
    locale = new Locale("ar", "EG"); // a right-to-left locale
    assertTrue(html(button).contains(" dir=\"RTL\""));
    // An explicit orientation on the component wins over the locale; UNKNOWN counts as unset and
    // falls back to the locale's RTL.
    button.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
    assertTrue(html(button).contains(" dir=\"LTR\""));
    button.setComponentOrientation(ComponentOrientation.UNKNOWN);
    assertTrue(html(button).contains(" dir=\"RTL\""));
  }

  @Test
  void cssFromTheStyleInfoElseTheSkinsClassName() throws Exception
  {
    WCheckBox box = new WCheckBox();
    // Without a skin, the NOBR wrapper gets no class.
    assertTrue(html(box).startsWith("<NOBR><INPUT"));
    rc = context(true);
    // With the skin, the skin's class name wclCheckBox is used.
    assertTrue(html(box).startsWith("<NOBR class=\"wclCheckBox\"><INPUT"));
    box.setStyleInfo(new BaseTextAreaStyleInfo());
    // A style info with CSS for the check box gives an inline style instead of a class.
    assertTrue(html(box).startsWith("<NOBR style=\"font-size:smaller;font-family:Arial, Helvetica, sans-serif;\">"));
    box.setStyleInfo(new AStyleInfo()
    {
    });
    // A style info without that descriptor gives neither a style nor a class, even though the skin
    // is on.
    assertTrue(html(box).startsWith("<NOBR><INPUT"));
  }

  /** The IMG of a message box holding an error, or null. */
  private String errorImage(AStyleInfo style) throws Exception
  {
    // Renders a message box holding one error and returns its first IMG tag, or null when the box
    // writes no image.
    WMessageBox box = new WMessageBox();
    box.setStyleInfo(style);
    box.addMessage(new MessageInfo(MessageInfo.ERROR, "Failed"));
    Matcher m = Pattern.compile("<IMG[^>]*>").matcher(html(box));
    return m.find() ? m.group() : null;
  }

  @Test
  void imageValueAndSizeFromTheStyleInfoElseTheSkin() throws Exception
  {
    AStyleInfo own = new AStyleInfo()
    {
    };
    own.setImageValue("IMG_MESSAGE_ERROR", "/err.gif");
    // The style info's own image path is used as given; no size was set and there is no skin, so
    // there are no width or height attributes.
    assertEquals("<IMG border=\"0\" src=\"/err.gif\">", errorImage(own));
    // No style info and no skin: no image at all.
    assertNull(errorImage(null));
    rc = context(true);
    // the skin's image is a resource: its URL comes from the resource loader
    assertEquals("<IMG border=\"0\" height=\"35\" src=\"/res/com/ibm/ps/wcl/skins/base/images/message_error.gif\""
                 + " width=\"30\">", errorImage(new BaseTextAreaStyleInfo()));
    // With the skin on, the style info's own path still gives src, but width 30 and height 35 come
    // from the skin's size for IMG_MESSAGE_ERROR.
    assertEquals("<IMG border=\"0\" height=\"35\" src=\"/err.gif\" width=\"30\">", errorImage(own));
    own.setImageValue("IMG_MESSAGE_ERROR", "/err.gif", "1", "2");
    // Sizes given together with the image value, width 1 and height 2, replace the skin's sizes.
    assertEquals("<IMG border=\"0\" height=\"2\" src=\"/err.gif\" width=\"1\">", errorImage(own));
  }

  @Test
  void fdaFocusAndBlurText() throws Exception
  {
    // A one-element array, so the callback reads whatever the test later stores in it.
    String[] contents = { "Type a city" };
    WButton button = new WButton("x");
    button.setName("city");
    button.setFDAContentCallback(new IFDAContentCallback()
    {
      public Object getFDAContents(RenderingContext rc)
      {
        return contents[0];
      }

      public String getFDAId()
      {
        return "fda1";
      }
    });
    // On focus the component's name is passed and on blur null is passed; the FDA id goes through
    // encodeName and becomes ns_fda1.
    assertTrue(html(button).contains(" onblur=\"showFDADescription(ns_fda1,null);\" onfocus=\""
                                     + "showFDADescription(ns_fda1,'city');\""), html(button));
    contents[0] = null;
    // When the callback returns null contents, neither handler is written.
    assertTrue(!html(button).contains("onfocus") && !html(button).contains("onblur"));
  }

  @Test
  void anchoredUrls()
  {
    HTMLComponentRenderer r = new HTMLComponentRenderer();
    String url = r.getAnchoredURL("a.jsp", "top");
    assertTrue(url.matches("a\\.jsp\\?timestamp=[0-9a-f]+#top"), url);
    // substring(16, length-4) skips "a.jsp?timestamp=" (16 characters) and "#top"; the hex value
    // parsed from it must lie within the last minute of the current time in milliseconds.
    long age = System.currentTimeMillis() - Long.parseLong(url.substring(16, url.length() - 4), 16);
    assertTrue(age >= 0 && age < 60000, url);
    // When the URL already has a query, the timestamp is appended with & instead of ?.
    assertTrue(r.getAnchoredURL("a.jsp?x=1", "top").matches("a\\.jsp\\?x=1&timestamp=[0-9a-f]+#top"));
    // With no anchor the URL comes back unchanged, and a null URL gives null.
    assertEquals("a.jsp", r.getAnchoredURL("a.jsp", null));
    assertNull(r.getAnchoredURL(null, "top"));
  }
}
