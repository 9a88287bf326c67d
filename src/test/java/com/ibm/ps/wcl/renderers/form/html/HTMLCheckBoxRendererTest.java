/*
 * Tests the HTML check box renderer on one WCheckBox named agree with the text Agree, rendered
 * through a context whose trigger factory posts to /page and whose encodeName adds ns_. JUnit
 * builds a fresh instance per test, so the box always starts unchecked and without listeners. Each
 * test sets the value, listeners, form name or the request's User-Agent, then compares the
 * serialized content fragment.
 */
package com.ibm.ps.wcl.renderers.form.html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.form.WCheckBox;
import com.ibm.ps.wcl.core.renderer.DefaultRendererFactory;
import com.ibm.ps.wcl.core.renderer.output.html.IHTMLDocumentFragmentOutput;
import com.ibm.ps.wcl.core.trigger.TriggerManager;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The check box renderer, through WComponent.getOutput.
 */
class HTMLCheckBoxRendererTest
{
  private final MockHttpServletRequest request = new MockHttpServletRequest();
  private final RenderingContext rc;
  private final WCheckBox box = new WCheckBox("Agree", false);

  HTMLCheckBoxRendererTest() throws Exception
  {
    rc = new RenderingContext(request, null, new DefaultRendererFactory(),
      new TriggerManager().createTriggerFactory("/page", null), null, null, null, null, null)
    {
      public String encodeName(String name)
      {
        return "ns_" + name;
      }
    };
    // The name becomes the INPUT's id and name and the LABEL's for attribute.
    box.setName("agree");
  }

  private String html() throws Exception
  {
    return ((IHTMLDocumentFragmentOutput)box.getOutput(rc)).serializeContentFragment();
  }

  @Test
  void checkedFromTheCurrentValueWithItsTextAndValue() throws Exception
  {
    box.setValue("yes");
    box.setCurrentValue(Boolean.TRUE);
    // checked comes from current value TRUE, and the value attribute comes from setValue.
    assertEquals("<NOBR><INPUT checked id=\"agree\" name=\"agree\" type=\"CheckBox\" value=\"yes\">"
                 + "<LABEL for=\"agree\">Agree</LABEL></NOBR>", html());
    box.setCurrentValue(Boolean.FALSE);
    box.setText(null);
    // Unchecked means no checked attribute, and with no text the LABEL is left out.
    assertEquals("<NOBR><INPUT id=\"agree\" name=\"agree\" type=\"CheckBox\" value=\"yes\"></NOBR>", html());
  }

  @Test
  void listenersOutsideAFormGetAFormSubmittedOnClick() throws Exception
  {
    box.addChangeListener(e ->
    {
    });
    // A change listener on a box in no form wraps it in a POST form to the box's command URL and
    // adds onclick form.submit().
    assertEquals("<FORM action=\"" + rc.getTriggerFactory().getCommandURL(box)
                 + "\" method=\"POST\" style=\"margin:0px\"><NOBR><INPUT id=\"agree\" name=\"agree\""
                 + " onclick=\"form.submit()\" type=\"CheckBox\"><LABEL for=\"agree\">Agree</LABEL></NOBR></FORM>",
                 html());
  }

  @Test
  void listenersInAFormSetTheFormActionOnClick() throws Exception
  {
    box.setFormName("f1");
    // In a form but without listeners, no onclick is written.
    assertTrue(!html().contains("onclick"));
    box.addCommandListener((source, tc) -> null);
    String html = html();
    // A command listener inside a form gives an onclick that sets the form action and then
    // submits; its quotes appear as &quot; in the serialized string.
    assertTrue(html.startsWith("<NOBR><INPUT") && html.contains(" onclick=\"setWFormAction(&quot;agree&quot;,"
                 + "&quot;ns_f1&quot;,&quot;ns_wclhidden&quot;); form.submit();\""), html);
  }

  @Test
  void netscapeFourGetsAWrapperForm() throws Exception
  {
    request.addHeader("User-Agent", "Mozilla/4.76 [en] (X11; U; Linux 2.4.2 i686)");
    // A Netscape 4 User-Agent wraps a box that is in no form in a bare POST form.
    assertTrue(html().matches("<FORM method=\"POST\"><NOBR><INPUT [^>]*><LABEL[^>]*>Agree</LABEL></NOBR></FORM>"));
    box.setFormName("f1");
    // Once the box names a form, the wrapper goes away.
    assertTrue(html().startsWith("<NOBR>"));
  }
}
