/*
 * Tests the portlet facade end to end, using Spring mock servlet objects that
 * PortalServlet.portlet turns into portlet request, response and context objects. Each test builds
 * its own facade, with null or a resource path as the constructor argument, and renders pages with
 * getOutput or serialize. To simulate a click, a test reads the trigger id out of the rendered
 * form action, replays it as a request parameter, and then checks canHandleRequest, handleRequest
 * and getPageFromResult. Other tests check that createRenderingContext refuses plain servlet
 * objects, and how the resource path decides between skinned and plain output and between the two
 * kinds of resource URL.
 */
package com.ibm.ps.wcl.portlet;

import static com.ibm.ps.wcl.example.PortalServlet.portlet;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ps.wcl.core.CommandPath;
import com.ibm.ps.wcl.core.PageMap;
import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.WButton;
import com.ibm.ps.wcl.core.form.WCheckBox;
import com.ibm.ps.wcl.core.trigger.IResult;
import com.ibm.ps.wcl.core.trigger.RequestNotHandledException;
import com.ibm.ps.wcl.example.PortalServlet;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.jetspeed.portlet.PortletAction;
import org.apache.jetspeed.portlet.PortletContext;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

/**
 * The portlet facade behind the stand-in portal: render a page, handle a click, pick the next
 * page.
 */
class WclPortletFacadeTest
{
  private final MockServletContext context = new MockServletContext();
  /**
   * The unwrapped mock servlet context is kept as a field too, so the refusal test can pass it
   * where a portlet context is required.
   */
  private final PortletContext pcontext = portlet(PortletContext.class, context);
  private final MockHttpServletResponse response = new MockHttpServletResponse();
  /**
   * serialize writes into this response, and the first test reads it back with getContentAsString;
   * JUnit makes a new test instance per test, so nothing carries over between tests.
   */
  private final PortletResponse presp = portlet(PortletResponse.class, response);

  /**
   * Builds a POST to /portal as a portlet request; a non-null trigger becomes the
   * WCL_PORTLET_TRIGGER parameter, and null leaves that parameter out, which the tests use as the
   * request that is never handled.
   */
  private static PortletRequest request(String trigger)
  {
    MockHttpServletRequest req = new MockHttpServletRequest("POST", "/portal");
    if (trigger != null)
    {
      req.setParameter(WclPortletFacade.WCL_PORTLET_TRIGGER, trigger);
    }
    return portlet(PortletRequest.class, req);
  }

  /**
   * Its single method returns the given name, so canHandleRequest can be given an action named
   * WCL_PORTLET_TRIGGER or one with any other name.
   */
  private static PortletAction action(String name)
  {
    return () -> name;
  }

  @Test
  void outputOfAPageIsItsHtmlBetweenTheMarkers() throws Exception
  {
    // With a null resource path there is no skin, and resource URLs go through the trigger
    // factory, as the last test shows.
    WclPortletFacade facade = new WclPortletFacade(null);
    WPortletPage page = new WPortletPage();
    page.add(new WButton("Go"));
    page.add(new WCheckBox("Remember me", true));
    String out = facade.getOutput(page, request(null), presp, pcontext);
    // The output opens with two Start markers and closes with two End markers, so the page's HTML
    // sits inside two nested pairs.
    assertTrue(out.startsWith("\n<!--Start-->\n\n<!--Start-->\n"), out);
    assertTrue(out.endsWith("\n<!--End-->\n\n<!--End-->\n"), out);
    // (?s) lets .* cross line breaks; the pattern requires the Go button to come before the
    // checked check box, whose INPUT is inside a NOBR ahead of its label text.
    assertTrue(out.matches("(?s).*<INPUT[^>]*value=\"Go\".*<NOBR><INPUT[^>]*checked.*Remember me.*"), out);

    // The casts choose the overload; a null component and a null page each yield a bold error
    // message in the output instead of an exception.
    assertTrue(facade.getOutput((WComponent)null, request(null), presp, pcontext)
               .contains("<B>Container is null</B>"));
    assertTrue(facade.getOutput((WPortletPage)null, request(null), presp, pcontext)
               .contains("<B><code>WPortletPage</code> is null</B>"));

    // serialize writes the same kind of HTML to the portlet response instead of returning it.
    facade.serialize(page, request(null), presp, pcontext);
    assertTrue(response.getContentAsString().contains("value=\"Go\""));
  }

  @Test
  void aClickRunsTheCommandListenerAndNamesTheNextPage() throws Exception
  {
    WclPortletFacade facade = new WclPortletFacade(null);
    // A local variable cannot be reassigned inside the lambda, so the counter is an AtomicInteger
    // that records how many times the listener ran.
    AtomicInteger clicks = new AtomicInteger();
    WPortletPage first = new WPortletPage();
    WPortletPage second = new WPortletPage();
    WButton next = new WButton("Next");
    next.addCommandListener((source, tc) -> {
      clicks.incrementAndGet();
      // The path "second" is the key that getPageFromResult later looks up in the PageMap.
      return new CommandPath("second");
    });
    first.add(next);
    PageMap pages = new PageMap();
    pages.put("first", first);
    pages.put("second", second);

    String out = facade.getOutput(first, request(null), presp, pcontext);
    // The trigger id is captured from the rendered form action, so the click replays exactly the
    // id the facade issued while rendering.
    Matcher form = Pattern.compile("<FORM action=\"\\?wclPortletTrigger=(\\w+)\" method=\"POST\"")
      .matcher(out);
    assertTrue(form.find(), out);
    PortletRequest click = request(form.group(1));

    // A missing action, or an action named WCL_PORTLET_TRIGGER, is accepted; any other action name
    // is refused even when the trigger is valid.
    assertTrue(facade.canHandleRequest(click, null));
    assertTrue(facade.canHandleRequest(click, action(WclPortletFacade.WCL_PORTLET_TRIGGER)));
    assertFalse(facade.canHandleRequest(click, action("otherAction")));
    // handleRequest runs the listener once and stores a TriggerContext on the request under
    // TRIGGER_CONTEXT.
    IResult result = facade.handleRequest(click, pcontext);
    assertEquals(1, clicks.get());
    // The result's path "second" overrides the default key "first".
    assertSame(second, WclPortletFacade.getPageFromResult(result, pages, "first"));
    assertTrue(click.getAttribute(WclPortletFacade.TRIGGER_CONTEXT) instanceof TriggerContext);

    // no result, or a result without a path: the default page
    assertSame(first, WclPortletFacade.getPageFromResult(null, pages, "first"));
    // A result whose path is null also falls back to the default key.
    assertSame(first, WclPortletFacade.getPageFromResult(() -> null, pages, "first"));
    // Without a page map the answer is null, even though the result names a page.
    assertNull(WclPortletFacade.getPageFromResult(result, null, "first"));
  }

  @Test
  void aRequestWithoutATriggerIsNotHandled()
  {
    WclPortletFacade facade = new WclPortletFacade(null);
    // A request with no trigger parameter, or with an id that no rendering issued, such as w99, is
    // refused, and handleRequest throws RequestNotHandledException for the one without a trigger.
    assertFalse(facade.canHandleRequest(request(null), null));
    assertFalse(facade.canHandleRequest(request("w99"), null));
    assertThrows(RequestNotHandledException.class,
                 () -> facade.handleRequest(request(null), pcontext));
  }

  @Test
  void servletObjectsThatAreNotPortletObjectsAreRefused()
  {
    WclPortletFacade facade = new WclPortletFacade(null);
    MockHttpServletRequest req = new MockHttpServletRequest();
    // Each argument's type is checked, and the message names the wrong parameter: a servlet
    // response as 'resp', a servlet request as 'req' and a servlet context as 'servletContext'.
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
      () -> facade.createRenderingContext(request(null), response, pcontext));
    assertTrue(e.getMessage().contains("'resp'"));
    e = assertThrows(IllegalArgumentException.class,
      () -> facade.createRenderingContext(req, presp, pcontext));
    assertTrue(e.getMessage().contains("'req'"));
    e = assertThrows(IllegalArgumentException.class,
      () -> facade.createRenderingContext(request(null), presp, context));
    assertTrue(e.getMessage().contains("'servletContext'"));
  }

  @Test
  void anAbsoluteResourcePathBringsTheSkin() throws Exception
  {
    // Turns the class path folder that holds WclBaseSkinCSS.xml into an absolute URL ending in a
    // slash, which serves as the resource path.
    String resources = getClass().getResource("/META-INF/resources/WclBaseSkinCSS.xml")
      .toExternalForm().replace("/WclBaseSkinCSS.xml", "/");
    WPortletPage page = new WPortletPage();
    page.add(new WButton("Go"));

    // With that path the button gets the wclButton class, and the skin's CSS, including its solid
    // border, comes in a STYLE element.
    String skinned = new WclPortletFacade(resources).getOutput(page, request(null), presp, pcontext);
    assertTrue(skinned.contains("class=\"wclButton\""), skinned);
    assertTrue(skinned.matches("(?s).*<STYLE[^>]*>.*\\.wclButton \\{[^}]*border-style:solid;.*"), skinned);

    // A relative path such as res/skin brings no skin: no class attribute and no STYLE element.
    String plain = new WclPortletFacade("res/skin").getOutput(page, request(null), presp, pcontext);
    assertTrue(plain.contains("value=\"Go\"") && !plain.contains("class=") && !plain.contains("<STYLE"),
               plain);
  }

  @Test
  void resourceUrlsUseTheResourcePathOrTheTriggerFactory() throws Exception
  {
    RenderingContext withPath = new WclPortletFacade(" /http://host/res/ ")
      .createRenderingContext(request(null), presp, pcontext);
    assertEquals("http://host/res/img/a.gif", withPath.getResourceURL("img/a.gif", null));
    assertEquals("http://host/res/img/a.gif",
                 withPath.getResourceURL("/img/a.gif", "WCL_CSS_SKIN_RESOURCE_LOADER"));
    // encodeName puts PortalServlet.NAMESPACE in front of the name.
    assertEquals(PortalServlet.NAMESPACE + "field", withPath.encodeName("field"));

    WclPortletFacade facade = new WclPortletFacade(null);
    RenderingContext noPath = facade.createRenderingContext(request(null), presp, pcontext);
    // Without a resource path, the URL is a trigger URL: an id ending in .RL_TRIGGER, plus the
    // path URL-encoded in wclResPath ("/" becomes %2F); the facade accepts that id as a trigger.
    String url = noPath.getResourceURL("/img/a.gif", null);
    Matcher m = Pattern.compile("\\?wclPortletTrigger=(\\w+\\.RL_TRIGGER)&wclResPath=%2Fimg%2Fa.gif")
      .matcher(url);
    assertTrue(m.matches(), url);
    assertTrue(facade.canHandleRequest(request(m.group(1)), null));
  }
}
