/*
 * Checks the renderer definition checker, the main method of DefaultRendererFactory, by running it
 * in a child JVM and matching its exit code and printed text, and checks the factory's renderer
 * lookup by calling it directly. The checker tests write a definitions file into a JUnit temporary
 * directory through definitions, then call check with "file" and that path, or with "pqual" and a
 * class-path resource name. The lookup tests build a factory, register and deregister renderers,
 * and compare the renderer returned for a RendererInfo and a component class.
 */
package com.ibm.ps.wcl.core.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.WButton;
import com.ibm.ps.wcl.core.renderer.output.html.IHTMLDocumentFragmentOutput;
import com.ibm.ps.wcl.core.trigger.TriggerManager;
import com.ibm.ps.wcl.renderers.core.html.HTMLComponentRenderer;
import com.ibm.ps.wcl.renderers.form.html.HTMLButtonRenderer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The renderer definition checker, run as its users run it, and the factory's lookup rules.
 */
class DefaultRendererFactoryTest
{
  private static final String CHECKER = DefaultRendererFactory.class.getName();
  /**
   * The line the checker prints for the WButton entry, up to its markupLanguage; tests look for it
   * as a substring, so the fields printed after it may follow.
   */
  private static final String BUTTON = "lookup=com.ibm.ps.wcl.core.form.WButton, "
    + "renderer=com.ibm.ps.wcl.renderers.form.html.HTMLButtonRenderer, markupLanguage=HTML";

  @TempDir
  Path dir;

  /** Runs the checker in its own JVM; returns the exit code followed by what it printed. */
  private static String[] check(String... args) throws Exception
  {
    // Four slots come before the arguments: the java executable, -cp, the test class path and the
    // checker's class; check("file", path) builds a six-element command.
    String[] cmd = new String[args.length + 4];
    cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    cmd[1] = "-cp";
    cmd[2] = System.getProperty("java.class.path");
    cmd[3] = CHECKER;
    System.arraycopy(args, 0, cmd, 4, args.length);
    // Standard error is merged into standard output, so error messages and the renderer listing
    // end up in one string; the stream is read to its end before waitFor, so the child never waits
    // on a full pipe.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (InputStream in = p.getInputStream())
    {
      byte[] buf = new byte[4096];
      // read returns -1 at the end of the stream, which ends the loop.
      for (int n; (n = in.read(buf)) > 0;)
      {
        out.write(buf, 0, n);
      }
    }
    // The exit code comes first, as a string, so tests compare it with "0" or "1"; the output is
    // decoded as UTF-8.
    return new String[] { String.valueOf(p.waitFor()), out.toString("UTF-8") };
  }

  private Path definitions(String entries) throws Exception
  {
    Path file = dir.resolve("renderers.xml");
    // The entries are wrapped in an XML declaration and a renderers root element.
    Files.write(file, ("<?xml version=\"1.0\"?>\n<renderers>\n" + entries + "</renderers>\n")
      .getBytes(StandardCharsets.UTF_8));
    return file;
  }

  @Test
  void checkerListsEveryRendererOfAValidFile() throws Exception
  {
    Path file = definitions(
      "<renderer-info lookupClass=\"com.ibm.ps.wcl.core.form.WButton\" markupLanguage=\"HTML\""
      + " rendererClass=\"com.ibm.ps.wcl.renderers.form.html.HTMLButtonRenderer\"/>\n"
      + "<renderer-info lookupClass=\"com.ibm.ps.wcl.core.WComponent\" browser=\"ie\""
      + " device=\"pc\" rendererClass=\"com.ibm.ps.wcl.renderers.core.html.HTMLComponentRenderer\"/>\n");
    String[] r = check("file", file.toString());
    // Passing r[1] as the message prints the checker's output when an assertion fails.
    assertEquals("0", r[0], r[1]);
    assertTrue(r[1].contains("detected NO parse errors"), r[1]);
    // An attribute left out of an entry is printed as null.
    assertTrue(r[1].contains(BUTTON + ", markupVersion=null, browser=null"), r[1]);
    assertTrue(r[1].contains("lookup=com.ibm.ps.wcl.core.WComponent, renderer=com.ibm.ps.wcl."
                             + "renderers.core.html.HTMLComponentRenderer, markupLanguage=null,"
                             + " markupVersion=null, browser=ie, browserVersion=null, device=pc"),
               r[1]);
  }

  @Test
  void checkerListsEachErrorAndStillTheValidEntries() throws Exception
  {
    Path file = definitions(
      "<renderer-info lookupClass=\"com.ibm.ps.wcl.core.form.WButton\" rendererClass=\"no.such.Renderer\"/>\n"
      + "<renderer-info lookupClass=\"com.ibm.ps.wcl.core.WComponent\"/>\n"
      + "<renderer-info lookupClass=\"com.ibm.ps.wcl.core.WComponent\" rendererClass=\"java.lang.String\"/>\n"
      + "<renderer-info lookupClass=\"com.ibm.ps.wcl.core.form.WButton\" markupLanguage=\"HTML\""
      + " rendererClass=\"com.ibm.ps.wcl.renderers.form.html.HTMLButtonRenderer\"/>\n");
    String[] r = check("file", file.toString());
    // Bad entries do not change the exit code: it stays 0 while each error is reported.
    assertEquals("0", r[0], r[1]);
    String out = r[1];
    assertTrue(out.contains("detected the following parser errors"), out);
    assertTrue(out.contains("Unable to create the renderer class no.such.Renderer"), out);
    assertTrue(out.contains("No renderer class was specified"), out);
    assertTrue(out.contains("rendererClass"), out);
    assertTrue(out.contains("java.lang.String is not an IRenderer"), out);
    // Only the text from the listing heading on is checked, because the error messages above it
    // name the bad classes; neither the String class nor the missing class may be listed as
    // registered.
    String listed = out.substring(out.indexOf("registered the following renderers"));
    assertTrue(listed.contains(BUTTON), out);
    assertTrue(!listed.contains("java.lang.String") && !listed.contains("no.such"), out);
  }

  @Test
  void checkerFindsTheDefaultDefinitionsOnTheClassPath() throws Exception
  {
    // "pqual" resolves the name as a class-path resource.
    String[] r = check("pqual", "com/ibm/ps/wcl/core/renderer/DefaultRendererFactory.xml");
    assertEquals("0", r[0], r[1]);
    assertTrue(r[1].contains(BUTTON), r[1]);
    for (String renderer : new String[] { "HTMLComponentRenderer", "HTMLContainerRenderer",
                                          "HTMLCheckBoxRenderer", "HTMLImageButtonRenderer",
                                          "HTMLMessageBoxRenderer" })
    {
      assertTrue(r[1].contains(renderer), renderer + " missing in " + r[1]);
    }
  }

  @Test
  void checkerUsage() throws Exception
  {
    // "?" prints the usage and exits with 0; a single argument, or a type other than file or
    // pqual, exits with 1.
    String[] help = check("?");
    assertEquals("0", help[0]);
    assertTrue(help[1].contains("[file/pqual] filename"), help[1]);
    String[] one = check("file");
    assertEquals("1", one[0]);
    assertTrue(one[1].contains("Wrong number of parameters"), one[1]);
    String[] type = check("url", "x.xml");
    assertEquals("1", type[0]);
    assertTrue(type[1].contains("Must be file or pqual"), type[1]);
  }

  /** A component class that has no renderer of its own. */
  static class LinkButton extends WButton
  {
  }

  @Test
  void defaultFactoryRendersAButtonAndItsSubclass() throws Exception
  {
    // The factory made with no arguments returns a button renderer here although the test
    // registers nothing.
    DefaultRendererFactory rf = new DefaultRendererFactory();
    // A context from a mock request and response, this factory and a trigger factory for "/p"; the
    // other arguments are null.
    RenderingContext rc = new RenderingContext(new MockHttpServletRequest(),
      new MockHttpServletResponse(), rf, new TriggerManager().createTriggerFactory("/p", null),
      null, null, null, null, null);
    LinkButton button = new LinkButton();
    button.setText("Save");
    // LinkButton has no renderer entry of its own, so the HTMLButtonRenderer returned must come
    // from the WButton entry.
    assertTrue(rf.getRenderer(rc.getRendererInfo(), button) instanceof HTMLButtonRenderer);
    String html = ((IHTMLDocumentFragmentOutput)button.getOutput(rc)).serializeContentFragment();
    assertTrue(html.startsWith("<INPUT") && html.contains("value=\"Save\""), html);
  }

  @Test
  void lookupMatchesInfoFieldsAndFallsBackToHints() throws Exception
  {
    IRendererInfo wml = new RendererInfo("WML", null, null, null, null);
    // The WML info is given as the only hint.
    DefaultRendererFactory rf = new DefaultRendererFactory(new IRendererInfo[] { wml }, false);
    HTMLComponentRenderer html = new HTMLComponentRenderer();
    HTMLComponentRenderer wap = new HTMLComponentRenderer();
    rf.performRegisterRenderer(WComponent.class, html, new RendererInfo("HTML", "4", null, null, null));
    // This registration is made with a component instance; its key is kept to deregister it later.
    IRendererRegistrationKey wmlKey = rf.performRegisterRenderer(new WComponent(), wap, wml);
    // null fields match anything, others compare ignoring case
    assertSame(html, rf.getRenderer(new RendererInfo("html", null, "ie", null, null), WButton.class));
    // nothing for XHTML: the hint finds the WML renderer
    assertSame(wap, rf.getRenderer(new RendererInfo("XHTML", null, null, null, null), WComponent.class));
    // Once the WML renderer is gone, no hint matches, so the XHTML lookup gets null.
    rf.performDeregisterRenderer(wmlKey);
    assertNull(rf.getRenderer(new RendererInfo("XHTML", null, null, null, null), WComponent.class));
    // The same key cannot be deregistered twice.
    assertThrows(RendererException.class, () -> rf.performDeregisterRenderer(wmlKey));
  }
}
