package com.ibm.ps.wcl.tags.core;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

/**
 * Reads and writes the attributes of the standard scopes for the tags. Every scope access of
 * AWCLTag goes through one of these, so an application can install its own (see
 * AWCLTag.initScopeHelper) to redirect them.
 */
public class ScopeHelper
{
	/**
	 * Stores the value under the name in the scope (one of the PageContext scope constants).
	 * The session scope uses the request's session, which is made when there is none.
	 */
	public void setAttribute(PageContext pageContext, String name, Object value, int scope)
	{
		// Storing in the session scope may make a session; reading from it never does.
		if (scope == PageContext.SESSION_SCOPE)
		{
			// Through the request, so pages declared without a session can still use the scope.
			getSession(pageContext).setAttribute(name, value);
		} else
		{
			// Page, request and application scopes go straight to the page context.
			pageContext.setAttribute(name, value, scope);
		}
	}

	/**
	 * Returns the value stored under the name in the scope (one of the PageContext scope
	 * constants), or null. A request without a session has nothing in the session scope.
	 */
	public Object getAttribute(PageContext pageContext, String name, int scope)
	{
		if (scope == PageContext.SESSION_SCOPE)
		{
			// Looking a value up never makes a session.
			HttpSession session = ((HttpServletRequest) pageContext.getRequest()).getSession(false);
			return (session == null) ? null : session.getAttribute(name);
		}
		// Scopes other than session are read through the page context.
		return pageContext.getAttribute(name, scope);
	}

	/**
	 * Returns the request of the page.
	 */
	public ServletRequest getRequest(PageContext pageContext)
	{
		return pageContext.getRequest();
	}

	/**
	 * Returns the response of the page.
	 */
	public ServletResponse getResponse(PageContext pageContext)
	{
		return pageContext.getResponse();
	}

	/**
	 * Returns the servlet context of the page.
	 */
	public ServletContext getAppContext(PageContext pageContext)
	{
		return pageContext.getServletContext();
	}

	/**
	 * Returns the session of the page's request, made when there is none.
	 */
	public HttpSession getSession(PageContext pageContext)
	{
		// getSession(true) always returns a session, making one for a request that had none.
		return ((HttpServletRequest) pageContext.getRequest()).getSession(true);
	}
}
