/*
 * Tests the HTML button renderer by rendering WButtons through a RenderingContext whose trigger
 * factory posts to /page and whose encodeName adds ns_. The helpers return the output object, its
 * content fragment as a string, or the onClick attribute read from the DOM element of the first
 * child. The shared TriggerManager both issues the trigger id written into a rendered form and
 * handles the replayed POST, so a test can render, extract the id and fire the listener. A
 * User-Agent header added to the shared request changes every later render.
 */
package com.ibm.ps.wcl.renderers.form.html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.WButton;
import com.ibm.ps.wcl.core.renderer.DefaultRendererFactory;
import com.ibm.ps.wcl.core.renderer.output.html.IHTMLDocumentFragmentOutput;
import com.ibm.ps.wcl.core.skin.AStyleInfo;
import com.ibm.ps.wcl.core.trigger.TriggerManager;
import com.ibm.ps.wcl.skins.base.BaseTextAreaStyleInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.w3c.dom.Element;

/**
 * The button renderer, through WComponent.getOutput.
 */
class HTMLButtonRendererTest
{
  /**
   * Headers added here reach the renderer through rc, which is how the Netscape 4 case is
   * selected.
   */
  private final MockHttpServletRequest request = new MockHttpServletRequest();
  /**
   * Kept as a field so the replayed request goes to the same manager that issued the trigger id
   * during rendering.
   */
  private final TriggerManager tm = new TriggerManager();
  private final RenderingContext rc;

  HTMLButtonRendererTest() throws Exception
  {
    rc = new RenderingContext(request, null, new DefaultRendererFactory(),
      tm.createTriggerFactory("/page", null), null, null, null, null, null)
    {
      public String encodeName(String name)
      {
        return "ns_" + name;
      }
    };
  }

  private IHTMLDocumentFragmentOutput render(WComponent c) throws Exception
  {
    return (IHTMLDocumentFragmentOutput)c.getOutput(rc);
  }

  private String html(WComponent c) throws Exception
  {
    return render(c).serializeContentFragment();
  }

  private String onClick(WButton b) throws Exception
  {
    // Reads the attribute from the DOM element, not the serialized string, so quotes in the value
    // appear unescaped.
    return ((Element)render(b).getContentFragment().getFirstChild()).getAttribute("onClick");
  }

  @Test
  void textAndTypes() throws Exception
  {
    WButton button = new WButton("Save");
    // A plain button is an INPUT of type button, with its text as the value.
    assertTrue(html(button).matches("<INPUT [^>]*type=\"button\" value=\"Save\">"), html(button));
    button.setSubmit(true);
    assertTrue(html(button).contains("type=\"submit\""));
    button.setReset(true); // reset wins over submit
    assertTrue(html(button).contains("type=\"reset\""));
  }

  @Test
  void styleInfoGivesAClassPairInTheHeadOncePerPage() throws Exception
  {
    AStyleInfo style = new BaseTextAreaStyleInfo();
    WButton first = new WButton("A");
    WButton second = new WButton("B");
    first.setStyleInfo(style);
    second.setStyleInfo(style);
    // The first button's head fragment holds one STYLE element with two INPUT classes, mouseOut
    // and mouseOver followed by the style's hashCode, filled from its CSS for wclButton and
    // wclButtonMouseOver.
    IHTMLDocumentFragmentOutput out = render(first);
    String out1 = "mouseOut" + style.hashCode(), over = "mouseOver" + style.hashCode();
    assertEquals("<STYLE type=\"text/css\">INPUT." + out1 + "   {" + style.getCssString(rc, "wclButton")
                 + "}INPUT." + over + "   {" + style.getCssString(rc, "wclButtonMouseOver") + "}</STYLE>",
                 out.serializeHeadFragment());
    String html = out.serializeContentFragment();
    // The button starts with the mouseOut class, and the mouse handlers swap className between the
    // two classes.
    assertTrue(html.contains("class=\"" + out1 + "\"") && html.contains("onmouseover=\"className='" + over + "'\"")
               && html.contains("onmouseout=\"className='" + out1 + "'\""), html);
    // The second button shares the same style info and context, so the class pair is not written
    // again and its head fragment is empty.
    assertEquals("", render(second).serializeHeadFragment());
  }

  @Test
  void withoutStyleInfoTheDefaultClasses() throws Exception
  {
    WButton button = new WButton("A");
    String html = html(button);
    // Without a style info, no class attribute is written, yet the handlers still switch between
    // the skin's default names wclButton and wclButtonMouseOver.
    assertTrue(!html.contains("class=") && html.contains("onmouseover=\"className='wclButtonMouseOver'\"")
               && html.contains("onmouseout=\"className='wclButton'\""), html);
    button.setStyleInfo(new AStyleInfo()
    {
    }); // one without the button's descriptors
    // A style info without the button's descriptors gives exactly the same HTML and an empty head.
    assertEquals(html, html(button));
    assertEquals("", render(button).serializeHeadFragment());
  }

  @Test
  void listenersWithoutAFormPostToTheListenerUrlAsASubmit() throws Exception
  {
    WButton button = new WButton("Go");
    button.setReset(true);
    boolean[] heard = { false };
    // The listener checks that the source it receives is the button itself; an array holds the
    // flag, since the lambda cannot assign a local.
    button.addCommandListener((source, tc) ->
    {
      heard[0] = source == button;
      return null;
    });
    String html = html(button);
    // A listener on a button in no form wraps it in its own POST form to /page carrying
    // wclTrigger, and turns the reset button into a submit so that the click posts.
    Matcher m = Pattern.compile("<FORM action=\"/page\\?wclTrigger=(\\w+)\" method=\"POST\" style=\"margin:0px\">"
                                + "<INPUT [^>]*type=\"submit\"[^>]*></FORM>").matcher(html);
    assertTrue(m.matches(), html);
    MockHttpServletRequest post = new MockHttpServletRequest("POST", "/page");
    post.addParameter("wclTrigger", m.group(1));
    // Replaying the captured id through the same manager calls the listener.
    tm.handleRequest(new TriggerContext(post, null));
    assertTrue(heard[0]);
    button.setFormName("f1");
    // Once the button names a form, it gets no wrapper form and keeps its reset type.
    assertTrue(html(button).matches("<INPUT [^>]*type=\"reset\"[^>]*>"));
    // Netscape 4 puts a button that is in no form into a form of its own
    request.addHeader("User-Agent", "Mozilla/4.79 [en] (Windows NT 5.0; U)");
    // The Netscape 4 wrapper has only a POST method and no action, and the button stays of type
    // button because it has no listener.
    assertTrue(html(new WButton("N")).matches("<FORM method=\"POST\"><INPUT [^>]*type=\"button\"[^>]*></FORM>"));
  }

  @Test
  void inAFormAnOnClickEndingInSubmitGetsTheFormActionPrefix() throws Exception
  {
    WButton button = new WButton("S");
    button.setName("save");
    button.setFormName("f1");
    button.setOnClick("this.form.submit() ");
    // Inside a form, an onClick that ends in submit(), even with trailing blanks, gets a
    // setWFormAction prefix carrying the button name, the namespaced form name and the namespaced
    // hidden field.
    assertEquals("setWFormAction(\"save\",\"ns_f1\",\"ns_wclhidden\");this.form.submit() ", onClick(button));
    button.setOnClick("check(); form.submit();");
    // A trailing semicolon after submit() still counts, and earlier statements are kept.
    assertEquals("setWFormAction(\"save\",\"ns_f1\",\"ns_wclhidden\");check(); form.submit();", onClick(button));
    button.setOnClick("check()");
    // An onClick not ending in submit() is left unchanged.
    assertEquals("check()", onClick(button));
    button.setOnClick("form.submit()");
    button.setSubmit(true);
    // A submit button keeps its onClick unchanged.
    assertEquals("form.submit()", onClick(button));
    button.setSubmit(false);
    button.setFormName(null);
    // So does a button that names no form.
    assertEquals("form.submit()", onClick(button));
  }
}
