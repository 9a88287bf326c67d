package com.ibm.ps.wcl.example;

import com.ibm.ps.wcl.core.CommandPath;
import com.ibm.ps.wcl.core.PageMap;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.WButton;
import com.ibm.ps.wcl.core.form.WCheckBox;
import com.ibm.ps.wcl.core.renderer.RendererException;
import com.ibm.ps.wcl.core.trigger.IResult;
import com.ibm.ps.wcl.core.trigger.RequestNotHandledException;
import com.ibm.ps.wcl.core.trigger.TriggerException;
import com.ibm.ps.wcl.portlet.WPortletPage;
import com.ibm.ps.wcl.portlet.WclPortletFacade;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.jetspeed.portlet.PortletContext;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;

/**
 * Does the portal's part for the portlet facade, and nothing more: it wraps the servlet request,
 * response and context in the portlet interfaces, keeps the portlet's pages, hands a request
 * that names a trigger to the facade and writes the page the result names.
 */
public class PortalServlet extends HttpServlet
{
  /** the namespace the stand-in portal gives this portlet's names */
  public static final String NAMESPACE = "portlet1_";

  private WclPortletFacade facade_;
  private final PageMap pages_ = new PageMap();

  public void init()
  {
    // resourcePath is the init parameter that ExampleServer sets to the class-path resources
    // directory.
    facade_ = new WclPortletFacade(getInitParameter("resourcePath"));
    WPortletPage first = new WPortletPage();
    WButton next = new WButton("Next page");
    // The command path names the next page by its key in pages_.
    next.addCommandListener((source, tc) -> new CommandPath("second"));
    first.add(next);
    first.add(new WCheckBox("Remember me", true));
    WPortletPage second = new WPortletPage();
    WButton back = new WButton("Back");
    back.addCommandListener((source, tc) -> new CommandPath("first"));
    second.add(back);
    // These keys must match the names in the command paths above and the default in service.
    pages_.put("first", first);
    pages_.put("second", second);
  }

  protected void service(HttpServletRequest req, HttpServletResponse resp)
    throws ServletException, IOException
  {
    PortletRequest preq = portlet(PortletRequest.class, req);
    PortletResponse presp = portlet(PortletResponse.class, resp);
    PortletContext pcontext = portlet(PortletContext.class, getServletContext());
    try
    {
      IResult result = null;
      // A request that names no trigger leaves result null and is only rendered.
      if (facade_.canHandleRequest(preq, null))
      {
        result = facade_.handleRequest(preq, pcontext);
      }
      // "first" is the page to fall back on; result is null when the request named no trigger.
      WComponent page = (WComponent)WclPortletFacade.getPageFromResult(result, pages_, "first");
      // The content type is set before getWriter so the writer uses UTF-8.
      resp.setContentType("text/html;charset=UTF-8");
      resp.getWriter().println("<html><body>");
      // The page goes to the same response writer, between the wrapper's tags.
      facade_.serialize(page, preq, presp, pcontext);
      resp.getWriter().println("</body></html>");
    }
    catch (RequestNotHandledException | TriggerException | RendererException e)
    {
      // Library exceptions are wrapped so the container reports them as a servlet failure.
      throw new ServletException(e);
    }
  }

  /**
   * Presents a servlet object as the portlet interface that extends its type; a response also
   * puts names into this portlet's namespace.
   */
  public static <T> T portlet(Class<T> type, Object servletObject)
  {
    // Each call goes to the same method on the servlet object, which works only for methods the
    // portlet interface inherits from the servlet type; encodeNamespace is answered here.
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type },
      (proxy, method, args) -> {
        if (method.getName().equals("encodeNamespace"))
        {
          // For example, "name" becomes "portlet1_name".
          return NAMESPACE + args[0];
        }
        try
        {
          return method.invoke(servletObject, args);
        }
        catch (InvocationTargetException ite)
        {
          // Unwrapped so callers see the servlet object's own exception, not the reflection
          // wrapper.
          throw ite.getCause();
        }
      }));
  }
}
