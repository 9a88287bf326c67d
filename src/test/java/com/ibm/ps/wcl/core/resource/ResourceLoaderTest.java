/*
 * Checks ResourceLoader URLs built from a context path or from a trigger factory, the trigger
 * requests that stream a resource back, and BundleResource URLs and equality. context builds a
 * RenderingContext in which only the request, with a fixed locale, and the resource loader manager
 * are set. get turns a URL a loader made into a mock GET request, hands it to the shared
 * TriggerManager and returns the response, so URLs from tm's trigger factories are served within
 * the same test.
 */
package com.ibm.ps.wcl.core.resource;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.trigger.RequestNotHandledException;
import com.ibm.ps.wcl.core.trigger.TriggerManager;

import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Resource loader URLs and requests, and bundle resources.
 */
class ResourceLoaderTest
{
  /**
   * The skin bundle whose IMG_MESSAGE_BG key holds the GIF path, as
   * bundleResourceUrlWithAndWithoutAContext shows.
   */
  private static final String BUNDLE = "com.ibm.ps.wcl.nls.BaseSkinResources";
  /**
   * A class-path path with a leading slash, as getResource needs; the trigger test strips the
   * slash for getResourceURL.
   */
  private static final String GIF = "/com/ibm/ps/wcl/skins/base/images/message_bg.gif";
  /**
   * One manager per test instance, so triggers made by a test's factory are found by get.
   */
  private final TriggerManager tm = new TriggerManager();

  private static RenderingContext context(IResourceLoaderManager rlm, Locale locale)
  {
    // getLocale is overridden so a test can fix the locale, including to null.
    MockHttpServletRequest request = new MockHttpServletRequest()
    {
      public Locale getLocale()
      {
        return locale;
      }
    };
    return new RenderingContext(request, null, null, null, null, rlm, null, null, null);
  }

  /** Sends a request to the URL through the trigger manager. */
  private MockHttpServletResponse get(String url) throws Exception
  {
    MockHttpServletRequest request = new MockHttpServletRequest("GET", url.substring(0, url.indexOf('?')));
    for (String pair : url.substring(url.indexOf('?') + 1).split("&"))
    {
      String[] p = pair.split("=");
      // Each name and value is URL-decoded, as a servlet container would before handing parameters
      // to the trigger.
      request.addParameter(URLDecoder.decode(p[0], "UTF-8"), URLDecoder.decode(p[1], "UTF-8"));
    }
    TriggerContext tc = new TriggerContext(request, null);
    // MockHttpServletResponse.setContentType needs spring-web
    MockHttpServletResponse response = new MockHttpServletResponse()
    {
      private String type;

      public void setContentType(String contentType)
      {
        type = contentType;
      }

      public String getContentType()
      {
        return type;
      }
    };
    tc.setResponse(response);
    // The trigger manager finds the trigger from the request parameters and writes into the
    // response.
    tm.handleRequest(tc);
    return response;
  }

  @Test
  void urlWithAContextPath()
  {
    ResourceLoader loader = new ResourceLoader("/ctx");
    assertEquals("/ctx/img/a.gif", loader.getResourceURL("img/a.gif"));
    // A leading slash on the path makes no difference, and a null path gives a null URL.
    assertEquals("/ctx/img/a.gif", loader.getResourceURL("/img/a.gif"));
    assertNull(loader.getResourceURL(null));
    loader.setTriggerFactory(tm.createTriggerFactory("/page", null));
    // A loader with a context path keeps making context-path URLs after a trigger factory is set.
    assertEquals("/ctx/img/a.gif", loader.getResourceURL("img/a.gif"));
    // With neither a context path nor a trigger factory the loader makes no URL.
    assertNull(new ResourceLoader().getResourceURL("img/a.gif"));
  }

  @Test
  void triggerUrlStreamsTheResourceWithItsContentTypeAndExpiry() throws Exception
  {
    ResourceLoaderManager rlm = new ResourceLoaderManager(tm.createTriggerFactory("/page", null));
    // 3600 seconds, so Expires should be 3600000 ms after now; the check allows 2000 ms either
    // side, 3598000 to 3602000.
    rlm.getResourceLoader(null).setCacheTimeout(3600);
    RenderingContext rc = context(rlm, null);
    String url = rc.getResourceURL(GIF.substring(1), null);
    long now = System.currentTimeMillis();
    MockHttpServletResponse response = get(url);
    assertEquals("image/gif", response.getContentType());
    long expires = response.getDateHeader("Expires") - now;
    assertTrue(expires > 3598000 && expires < 3602000, "" + expires);
    assertArrayEquals(Files.readAllBytes(Paths.get(getClass().getResource(GIF).toURI())),
                      response.getContentAsByteArray());
    // an unknown extension
    response = get(rc.getResourceURL("com/ibm/ps/wcl/nls/BaseSkinResources.properties", null));
    assertEquals("application/octet-stream", response.getContentType());
    assertTrue(response.getContentAsString().contains("IMG_BLANK="));
    // a class-path file it made no URL for is not found
    response = get(url.substring(0, url.indexOf("wclResPath=")) + "wclResPath=/com/ibm/ps/wcl/core/WComponent.class");
    assertEquals(404, response.getStatus());
    assertEquals(0, response.getContentAsByteArray().length);
  }

  @Test
  void destroyEndsItsUrls() throws Exception
  {
    ResourceLoader loader = new ResourceLoader(tm.createTriggerFactory("/page", null));
    String url = loader.getResourceURL(GIF);
    // After destroy the loader makes no URLs, and an earlier URL is no longer handled by any
    // trigger.
    loader.destroy();
    assertNull(loader.getResourceURL(GIF));
    assertThrows(RequestNotHandledException.class, () -> get(url));
  }

  @Test
  void bundleResourceUrlWithAndWithoutAContext()
  {
    BundleResource bg = new BundleResource(BUNDLE, "IMG_MESSAGE_BG");
    // With no rendering context the path from the bundle comes back as it is.
    assertEquals(GIF, bg.getURL(null));
    ResourceLoaderManager rlm = new ResourceLoaderManager(new ResourceLoader("/res"));
    rlm.setResourceLoader("static", new ResourceLoader("/static"));
    RenderingContext rc = context(rlm, Locale.FRENCH);
    // The default loader puts /res in front of the path; a loader named "static" puts /static.
    assertEquals("/res" + GIF, bg.getURL(rc));
    assertEquals("/static" + GIF, new BundleResource(BUNDLE, "IMG_MESSAGE_BG", "static").getURL(rc));
    // the bundle of the request's locale
    assertEquals("/res/Lecture partielle", new BundleResource("javax.servlet.http.LocalStrings", "err.io.short_read")
      .getURL(rc));
    // An empty BundleResource, or a key missing from the bundle, gives a null URL.
    assertNull(new BundleResource().getURL(rc));
    assertNull(new BundleResource(BUNDLE, "IMG_NONE").getURL(rc));
  }

  @Test
  void bundleResourceEquals()
  {
    BundleResource r = new BundleResource("b", "k", "l");
    assertEquals(r, new BundleResource("b", "k", "l"));
    // The no-argument constructor equals one made with a null bundle and a null key.
    assertEquals(new BundleResource(), new BundleResource(null, null));
    assertNotEquals(r, new BundleResource("x", "k", "l"));
    assertNotEquals(r, new BundleResource("b", "x", "l"));
    // A null loader name differs from "l", and a null bundle on the left side still compares
    // without failing.
    assertNotEquals(r, new BundleResource("b", "k", null));
    assertNotEquals(new BundleResource(null, "k", "l"), r);
    assertNotEquals(r, null);
    // Equal resources have equal hash codes, so the set keeps one of the two.
    assertEquals(1, new HashSet<>(Arrays.asList(r, new BundleResource("b", "k", "l"))).size());
  }
}
