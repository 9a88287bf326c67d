package com.ibm.ps.wcl.tags.core;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.WclFacade;
import com.ibm.ps.wcl.core.renderer.RendererException;
import com.ibm.ps.wcl.core.renderer.output.IOutput;
import com.ibm.ps.wcl.core.renderer.output.html.IHTMLDocumentFragmentOutput;
import com.ibm.ps.wcl.core.trigger.IResult;
import com.ibm.ps.wcl.core.trigger.RequestNotHandledException;
import com.ibm.ps.wcl.core.trigger.TriggerException;
import com.ibm.ps.wcl.core.trigger.TriggerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * The top-most container tag of a page. At its start it hands a request that names one of the
 * triggers of its facade to the facade; at its end it renders the components the nested tags
 * added to its page and writes their head and content markup.
 * <p>
 * The facade is kept in the application scope and shared by every page of the application.
 */
public class FoundationTag extends AWCLTag implements IContainerTag
{
	/**
	 * The application attribute that holds the facade of the Foundation tags.
	 */
	public static final String FACADE_ID = "com.ibm.ps.wcl.tags.core.FoundationTag.facade";

	/**
	 * The scope of the objects of the nested tags that set none of their own.
	 */
	protected String objectScope = PAGE_SCOPE_NAME;

	/**
	 * Ids of page-scope attributes the nested tags stored; cleared in doEndTag once those
	 * attributes are removed.
	 */
	private List pageObjectScopeIds_ = new ArrayList();
	private RenderingContext renderingContext_;
	private WContainer page_;
	/**
	 * Set when a trigger wrote the response or a redirect was sent; doEndTag then writes nothing
	 * and skips the rest of the page.
	 */
	private boolean skipPage_;

	/**
	 * Sets the default object scope of the nested tags: page (the default), request, session,
	 * application or the name of a custom scope.
	 */
	public void setObjectScope(String objectScope)
	{
		this.objectScope = objectScope;
	}

	/**
	 * Returns the default object scope of the nested tags.
	 */
	public String getObjectScope()
	{
		return objectScope;
	}

	/**
	 * Remembers an id a nested tag stored in the page scope; the ids are removed from the page
	 * scope once the page is written.
	 */
	public void addPageObjectScopeId(String id)
	{
		// Null and duplicate ids are ignored, so each attribute is removed once.
		if (id != null && !pageObjectScopeIds_.contains(id))
			pageObjectScopeIds_.add(id);
	}

	/**
	 * Returns the rendering context of the request, made at the start of the tag; null before.
	 */
	public RenderingContext getRenderingContext()
	{
		return renderingContext_;
	}

	/**
	 * Adds a component of a nested tag to the page; the constraints are kept with it.
	 */
	public void addComponent(WComponent component, Object constraints)
	{
		// page_ is set only between doStartTag and doEndTag, so nested tags must add their
		// components within that span.
		page_.add(component, constraints);
	}

	/**
	 * Returns the facade of the application, made on first use.
	 */
	protected WclFacade getFacade()
	{
		ServletContext context = getAppContext();
		// One lock for every application of the class loader; the facade is made once each.
		synchronized (FoundationTag.class)
		{
			WclFacade facade = (WclFacade) context.getAttribute(FACADE_ID);
			if (facade == null)
			{
				facade = new WclFacade(new TriggerManager(), null, null, null, null, null);
				context.setAttribute(FACADE_ID, facade);
			}
			return facade;
		}
	}

	/**
	 * Handles a request that names one of the facade's triggers, then makes the rendering
	 * context and the page of the request.
	 * @return SKIP_BODY when a trigger wrote the response or asked for a redirect, which also
	 *         skips the rest of the page; EVAL_BODY_INCLUDE otherwise
	 */
	public int doStartTag() throws JspException
	{
		// A pooled tag instance is reused for later pages, so nothing of an earlier one is kept.
		pageObjectScopeIds_ = new ArrayList();
		page_ = new WContainer();
		skipPage_ = false;

		HttpServletRequest request = (HttpServletRequest) getRequest();
		HttpServletResponse response = (HttpServletResponse) getResponse();
		ServletContext context = getAppContext();
		WclFacade facade = getFacade();

		// Only a request that names a trigger goes to the facade; any other request goes straight
		// to rendering.
		if (facade.getTriggerManager().canHandleRequest(request))
		{
			IResult result = null;
			try
			{
				TriggerContext tc = facade.createTriggerContext(request, context);
				tc.setResponse(response);
				result = facade.handleRequest(tc);
			} catch (RequestNotHandledException rnhe)
			{
				// The trigger is no longer known; the page is shown as if it named none.
				result = null;
			} catch (TriggerException te)
			{
				throw new JspTagException("Error. Handling the request in the Foundation tag failed: " + te.getMessage(), te);
			}

			// The trigger wrote the response itself, so none of the page's own output may follow
			// it.
			if (result instanceof TriggerManager.Result && ((TriggerManager.Result) result).isResponseWritten())
			{
				skipPage();
				return SKIP_BODY;
			}
			// A command path means a redirect; encodeRedirectURL adds the session id when the
			// client does not keep cookies.
			if (result != null && result.getCommandPath() != null)
			{
				try
				{
					response.sendRedirect(response.encodeRedirectURL(result.getCommandPath().getName()));
				} catch (IOException ioe)
				{
					throw new JspTagException("Error. Redirecting to " + result.getCommandPath().getName() + " in the Foundation tag failed: " + ioe.toString(), ioe);
				}
				skipPage();
				return SKIP_BODY;
			}
		}

		// Made only for pages that are rendered; after a skip it stays null, which doEndTag never
		// reaches.
		renderingContext_ = facade.createRenderingContext(request, response, context);
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * Writes the page's components, then a reload a command left in the session, then removes
	 * the page-scope ids of the nested tags.
	 */
	public int doEndTag() throws JspException
	{
		try
		{
			// Set by skipPage in doStartTag; the body was skipped and the page must not be
			// written.
			if (skipPage_)
				return SKIP_PAGE;

			IOutput output = null;
			try
			{
				output = page_.getOutput(renderingContext_);
			} catch (RendererException re)
			{
				throw new JspTagException("Error. Rendering the page of the Foundation tag failed: " + re.getMessage(), re);
			}
			// Only HTML fragment output can be split into the head and content parts written
			// below.
			if (!(output instanceof IHTMLDocumentFragmentOutput))
				throw new JspTagException("Error. The page of the Foundation tag was not rendered as HTML fragments.");

			IHTMLDocumentFragmentOutput html = (IHTMLDocumentFragmentOutput) output;
			try
			{
				JspWriter out = pageContext.getOut();
				// Head first, then content, then any pending reload, so the reload markup comes
				// last on the page.
				out.write(html.serializeHeadFragment());
				out.write(html.serializeContentFragment());
				// getSession(false) keeps a request without a session from getting one; it has no
				// pending reload anyway.
				String reload = ReloadCommandListener.takePendingReload(((HttpServletRequest) getRequest()).getSession(false));
				if (reload != null)
					out.write(reload);
			} catch (IOException ioe)
			{
				throw new JspTagException("Error. Writing the page of the Foundation tag failed: " + ioe.toString(), ioe);
			}
			return EVAL_PAGE;
		} finally
		{
			// Done in finally so page-scope attributes and per-page state are dropped even when
			// the page was skipped or rendering or writing failed.
			for (Iterator it = pageObjectScopeIds_.iterator(); it.hasNext();)
				pageContext.removeAttribute((String) it.next(), PageContext.PAGE_SCOPE);
			pageObjectScopeIds_ = new ArrayList();
			renderingContext_ = null;
			page_ = null;
		}
	}

	/**
	 * Drops what the page wrote so far, which must not go after a response a trigger wrote or
	 * with a redirect.
	 */
	private void skipPage()
	{
		skipPage_ = true;
		try
		{
			pageContext.getOut().clearBuffer();
		} catch (IOException ioe)
		{
			// Nothing was buffered that could be dropped.
		} catch (IllegalStateException ise)
		{
			// An unbuffered page has nothing to drop.
		}
	}
}
