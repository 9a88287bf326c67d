package com.ibm.ps.wcl.tags;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ps.wcl.example.ExampleServer;
import com.ibm.ps.wcl.skins.base.BaseMessageBoxStyleInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The tag library at work: the example page and the pages under src/test/webapp/tests, served
 * by embedded Tomcat and requested over HTTP, and the example server's portal servlet. Each test starts a new session.
 */
class TagLibraryTest
{
  /**
   * The session cookie is shared by every request of a test; newSession clears it, so these tests
   * must not run in parallel.
   */
  private static Tomcat tomcat;
  private static String cookie;

  @BeforeAll
  static void start() throws Exception
  {
    // Port 0 lets the connector take a free port; open reads the port actually bound from the
    // connector.
    tomcat = ExampleServer.start(0);
  }

  @AfterAll
  static void stop() throws Exception
  {
    tomcat.stop();
    tomcat.destroy();
  }

  @BeforeEach
  void newSession()
  {
    // With no cookie the next request starts a new session. Clearing the calls leaves in Recorder
    // only what this test's requests record.
    cookie = null;
    Recorder.CALLS.clear();
  }

  /** Requests the path in the session, POSTing the form when one is given; no redirect is followed. */
  private static HttpURLConnection open(String path, String form) throws IOException
  {
    URL url = new URL("http://localhost:" + tomcat.getConnector().getLocalPort() + path);
    HttpURLConnection c = (HttpURLConnection)url.openConnection();
    // Redirects stay visible, so a test can check the 302 and Location of a failing validator
    // itself.
    c.setInstanceFollowRedirects(false);
    if (cookie != null)
    {
      c.setRequestProperty("Cookie", cookie);
    }
    if (form != null)
    {
      // Any non-null form, even "", makes the request a POST; null makes it a GET.
      c.setDoOutput(true);
      try (OutputStream out = c.getOutputStream())
      {
        out.write(form.getBytes("UTF-8"));
      }
    }
    // Reading a header sends the request, so the form body must be written before this. Only the
    // name=value part of the first Set-Cookie header is kept.
    String set = c.getHeaderField("Set-Cookie");
    if (set != null)
    {
      cookie = set.split(";")[0];
    }
    return c;
  }

  private static String body(HttpURLConnection c) throws IOException
  {
    // Error bodies are read from the error stream, so a 500 page can still be searched for its
    // message.
    InputStream in = (c.getResponseCode() < 400) ? c.getInputStream() : c.getErrorStream();
    // The \A delimiter makes the whole stream one token; an empty body has no token and gives "".
    try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A"))
    {
      return s.hasNext() ? s.next() : "";
    }
  }

  /** The page the path (GET) or the form (POST) answers, which must be 200. */
  private static String page(String path, String form) throws IOException
  {
    HttpURLConnection c = open(path, form);
    // The body is read before the status is asserted so that a failing status shows the page.
    String body = body(c);
    assertEquals(200, c.getResponseCode(), body);
    return body;
  }

  /** The action of the FORM around the INPUT that has the given attribute. */
  private static String action(String page, String inputAttribute)
  {
    // The match relies on the rendered attribute order (action, then method POST) and on the INPUT
    // directly following the FORM tag. The first such form in the page wins.
    Matcher m = Pattern.compile("<FORM action=\"([^\"]+)\" method=\"POST\"[^>]*><INPUT [^>]*"
      + Pattern.quote(inputAttribute)).matcher(page);
    assertTrue(m.find(), page);
    return m.group(1);
  }

  private static void assertContains(String expected, String page)
  {
    assertTrue(page.contains(expected), expected + " missing in " + page);
  }

  @Test
  void examplePageCountsAClickOnItsButton() throws Exception
  {
    String page = page("/", null);
    assertContains("Counter: 0", page);
    // The action is used as the request path as it stands, so it must start with "/".
    assertContains("Counter: 1", page(action(page, "value=\"Add one\""), ""));
  }

  /** The example server's portal servlet: the skinned first page, then the pages the clicks name. */
  @Test
  void portalServletShowsThePageTheClickNames() throws Exception
  {
    String first = page("/portal", null);
    assertContains("class=\"wclButton\"", first);
    // The portal's actions are taken relative to /portal, so the prefix is added here.
    String second = page("/portal" + action(first, "value=\"Next page\""), "");
    assertContains("value=\"Back\"", second);
    assertContains("value=\"Next page\"", page("/portal" + action(second, "value=\"Back\""), ""));
  }

  /** Inherited (session), page, request, application and custom scope: made on one, taken on two. */
  @Test
  void objectsAreWrittenToAndReadFromEachScope() throws Exception
  {
    assertContains("[one one one one one]", page("/tests/scope.jsp?v=one", null));
    // The cookie from the first request makes this a second request in the same session.
    assertContains("[one pre pre one one]", page("/tests/scope.jsp?v=two", null));
  }

  /** A component or resource tag without objectScope takes its own Foundation's scope on every use. */
  @Test
  void eachFoundationGivesItsScopeToItsComponents() throws Exception
  {
    String page = page("/tests/foundations.jsp", null);
    Matcher first = Pattern.compile("\\[true false (\\d+)\\]").matcher(page);
    assertTrue(first.find());
    // Both lines come from one session. The same number on the second request shows that the first
    // Foundation's object was kept, not made again.
    assertNotEquals("0", first.group(1));
    assertContains("[true false true]", page);
    page = page("/tests/foundations.jsp", null);
    assertContains("[true false " + first.group(1) + "]\n[true false true]", page);
  }

  /** The bundle's string in the request scope, inline, the defaultValue of a missing key, a LoadedResource's path. */
  @Test
  void bundledStringsGoIntoScopeInlineAndIntoALoadedResource() throws Exception
  {
    String page = page("/tests/bundle.jsp", null);
    assertContains("[Hello from the bundle|Hello from the bundle|default|", page);
    assertContains("wclResPath=%2Fimg%2Ffrom%2Fbundle.gif]", page);
  }

  /** Each listener tag hands its listener to its component; a click validates, runs the command listeners, reloads. */
  @Test
  void listenersFromClassAndScopeJoinTheEnclosingComponent() throws Exception
  {
    String page = page("/tests/listeners.jsp", null);
    assertContains("[c, s][c, s][c, s][c, s][c, s]", page);
    // c hears every property, s only text
    assertEquals("[c:text, s:text, c:formName, c:change, s:change]", Recorder.CALLS.toString());
    Recorder.CALLS.clear();
    // With ok=1 the validator passes. The same click without it fails, as the next test shows.
    String next = page(action(page, "value=\"go\""), "ok=1");
    // Only the first three calls are checked. The reload may record more.
    assertEquals("[c:validate, s:command, c:command]", Recorder.CALLS.subList(0, 3).toString());
    assertContains("window.location = 'reloaded.jsp';", next);
  }

  @Test
  void failingValidatorRedirectsToItsFailureUrlInsteadOfTheCommand() throws Exception
  {
    String page = page("/tests/listeners.jsp", null);
    Recorder.CALLS.clear();
    HttpURLConnection c = open(action(page, "value=\"go\""), "");
    assertEquals(302, c.getResponseCode());
    // endsWith, because the Location header may hold an absolute URL.
    assertTrue(c.getHeaderField("Location").endsWith("failed.jsp"), c.getHeaderField("Location"));
    assertEquals("[c:validate]", Recorder.CALLS.toString());
  }

  /** The button's wclButton style and the cell's wclContainer style, on the cell's DIV around the button. */
  @Test
  void styleInfoStylesAComponentAndALayoutCell() throws Exception
  {
    String page = page("/tests/layout.jsp", null);
    // The generated class name is not known beforehand. It is taken from the style rule carrying
    // the button colour and must then appear on the INPUT.
    Matcher m = Pattern.compile("INPUT\\.([\\w-]+) +\\{[^}]*;color:#654321;").matcher(page);
    assertTrue(m.find(), page);
    assertContains("<DIV dir=\"LTR\" style=\"color:#123456;\"><INPUT class=\"" + m.group(1) + "\"", page);
  }

  @Test
  void imageButtonPostsToItsListenerAndComesBackFromScope() throws Exception
  {
    String page = page("/tests/image.jsp?u=a.gif", null);
    // The \1 back reference requires name to equal id.
    Matcher m = Pattern.compile("<INPUT alt=\"pic\" dir=\"LTR\" height=\"20\" id=\"(\\w+)\" name=\"\\1\""
      + " src=\"a.gif\" type=\"image\" width=\"10\"></FORM>").matcher(page);
    assertTrue(m.find(), page);
    // Only the recorded command is checked, not the page the click answers.
    page(action(page, "alt=\"pic\""), "");
    assertEquals("[c:command]", Recorder.CALLS.toString());
    // the button of the session keeps its URL: the new url attribute is not applied
    assertContains("name=\"" + m.group(1) + "\" src=\"a.gif\"", page("/tests/image.jsp?u=b.gif", null));
  }

  @Test
  void togglerGetsTheLayoutsDisplayListenerOnlyWhenTheLayoutIsMade() throws Exception
  {
    page("/tests/layout.jsp", null);
    // Each test has a new session, so this first request makes the layout again.
    assertEquals("[c:fda]", Recorder.CALLS.toString());
    Recorder.CALLS.clear();
    // In the same session the layout already exists, so no listener is added again.
    page("/tests/layout.jsp", null);
    assertEquals("[]", Recorder.CALLS.toString());
  }

  /** The cells' constraints on the layout; the one made from the class is also in the request scope. */
  @Test
  void layoutCellsTakeConstraintsFromStringScopeAndClass() throws Exception
  {
    assertContains("[string fromScope java.awt.Point[x=0,y=0]]", page("/tests/layout.jsp", null));
  }

  /**
   * Columns 0 (by view index, then by identifier through a reused tag handler), 1 (by identifier)
   * and 2 (by scoped identifier), then the per-class settings.
   */
  @Test
  void customizersSetUpTheColumnsAndCellsOfTableAndTree() throws Exception
  {
    String page = page("/tests/table.jsp", null);
    assertContains("[A1,Ay,false,false,0,c,c|B2,Bee,true,true,5,null,null|C2,Sea,false,false,2,s,s"
      + "|true|{0=false}|c,HTMLComponentRenderer,RendererInfo]", page);
    assertContains("[Recorder|c|s,HTMLComponentRenderer,RendererInfo|c,HTMLComponentRenderer,RendererInfo]", page);
  }

  @Test
  void messagesShowWithTheBoxStyleAndTheImageOfTheirType() throws Exception
  {
    String page = page("/tests/messages.jsp", null);
    // The expected inline style is computed by the same style class with a null argument. A change
    // in how the server calls it would break this match.
    String style = Pattern.quote(new BaseMessageBoxStyleInfo().getCssString(null, "wclMessageBox"));
    Matcher m = Pattern.compile("<TD style=\"" + style + "\" valign=\"top\"><IMG [^>]*images%2Fmessage_(\\w+)\\.gif"
      + "[^>]*></TD><TD style=\"" + style + "\" valign=\"middle\">([^<]*)</TD>").matcher(page);
    StringBuilder shown = new StringBuilder();
    // Messages are collected in page order, so the expected string fixes their order too.
    while (m.find())
    {
      shown.append(m.group(1)).append(':').append(m.group(2)).append('|');
    }
    assertEquals("error:Bad|warning:Careful|information:Welcome to the Web Component Library example.|",
      shown.toString(), page);
  }

  /** A tag outside its parent, an unknown class, nothing in scope and no class, a missing key, an unknown scope. */
  @Test
  void tagErrorsAnswer500WithTheirMessage() throws Exception
  {
    // Each text must match the server's message exactly as written, since it is searched as a
    // substring.
    String[][] cases = {
      { "parent", "CommandListener tag is not nested directly inside a widget tag" },
      { "foundation", "WButtonTag must be nested inside of a Foundation tag" },
      { "class", "ClassNotFoundException looking for Class no.Such in ChangeListener tag" },
      { "nothing", "Unable to retreive the IValidator ojbect from the given objectScope request and objectScopeId x" },
      { "key", "Missing resource for key nokey from resource bundle class" },
      { "scope", "Custom scope nowhere was not found in the application scope" } };
    for (String[] c : cases)
    {
      HttpURLConnection error = open("/tests/errors.jsp?c=" + c[0], null);
      assertEquals(500, error.getResponseCode(), c[0]);
      assertContains(c[1], body(error));
    }
  }
}
