package com.ibm.ps.wcl.tags.core;

import com.ibm.ps.uil.BuildInfo;
import com.ibm.ps.wcl.core.scope.custom.ICustomScope;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * The abstract base class for all the Web Component Library tags.
 */
public abstract class AWCLTag extends BodyTagSupport 
{
	private static final String COPYRIGHT = BuildInfo.getCopyright();

	private static final String CLASSNAME = "AWCLTag";	
	private static boolean toDebug_ = true;

	protected static final String SCOPE_HELPER = "WCLScope_Helper";
	private ScopeHelper scopeHelper_ = null;	
	
	// names of the standard scopes; any other name is treated as a custom scope
	public static final String APP_SCOPE_NAME = "application";
	public static final String SESSION_SCOPE_NAME = "session";
	public static final String REQUEST_SCOPE_NAME = "request";
	public static final String PAGE_SCOPE_NAME = "page";	
	public static final String CUSTOM_SCOPE_NAME = "custom";
   
	/**
	 * Retrieves JDK object, or java bean from one of the various scopes:<br>
	 * 1.) In the servlet context attribute list <br>
	 * 2.) In the session attribute list<br>
	 * 3.) In the request attribute list<br>
	 * 4.) In the page attribute list<br> 
	 * 5.) In the custom scope stored in the servlet context under the scope name<br>
	 * @param objScope The name of the scope
	 * @param objScopeId The ID of the object in the scope
	 * @return null : if either argument is null or the object is not found in the scope
	 * @return the object: if found
	 *
	 * @throws javax.servlet.jsp.JspTagException if using a invalid scope
	 */
	public final Object getObjectFromAnyScope(String objScope, String objScopeId) throws JspTagException {
		// A null scope or id is not an error here; callers get null and must handle a missing
		// object themselves.
		if (objScope == null || objScopeId == null)
			return null;

		// Every failure below, including the custom scope not found and a ClassCastException from
		// a non-ICustomScope attribute, is rewrapped as a JspTagException carrying only the
		// message, so the original stack trace is lost.
		try {
			// Scope names match case-insensitively; "Session" and "SESSION" both select the
			// session scope.
			if (objScope.toLowerCase().equals(APP_SCOPE_NAME)) {
				return getAppContextAttribute(objScopeId);
			} else if (objScope.toLowerCase().equals(SESSION_SCOPE_NAME)) {
				return getSessionAttribute(objScopeId);
			} else if (objScope.toLowerCase().equals(REQUEST_SCOPE_NAME)) {
				return getRequestAttribute(objScopeId);
			} else if (objScope.toLowerCase().equals(PAGE_SCOPE_NAME)) {
				return pageContext.getAttribute(objScopeId);
			} else {
				// first see if it's a custom scope
				ICustomScope cScope = (ICustomScope) getAppContextAttribute(objScope);
				if (cScope != null)
					return cScope.getAttribute(objScopeId);
				else
					throw new JspTagException("Error. Custom scope " + objScope + " was not found in the application scope.");
			}
		} catch (Exception e) {
			throw new JspTagException(e.getMessage());
		}
	}

	/**
	 * Retrieves JDK object, from all Scopes other than Page or Request
	 * @param objScope The name of the scope
	 * @param objScopeId The ID of the object in the scope
	 * @return null : if either argument is null or the object is not found in the scope
	 * @return the object: if found
	 */
		public final Object getObjectFromLimitedScopes(String objScope, String objScopeId) throws JspTagException {
					// Same as getObjectFromAnyScope except that "request" and "page" are not
					// recognised, so they fall through to the custom scope lookup and fail unless
					// an application attribute with that name exists.
					if (objScope == null || objScopeId == null)
						return null;

					try {
						if (objScope.toLowerCase().equals(APP_SCOPE_NAME)) {
							return getAppContextAttribute(objScopeId);
						} else if (objScope.toLowerCase().equals(SESSION_SCOPE_NAME)) {
							return getSessionAttribute(objScopeId);
						} else {
							// first see if it's a custom scope
							ICustomScope cScope = (ICustomScope) getAppContextAttribute(objScope);
							if (cScope != null)
								return cScope.getAttribute(objScopeId);
							else
								throw new JspTagException("Error. Custom scope " + objScope + " was not found in the application scope.");
						}
					} catch (Exception e) {
						throw new JspTagException(e.getMessage());
					}
				}

	/**
	 * set JDK Object into any scope
	 * @param obj The JDK class or java bean
	 * @param objScope The scope that the object will be stored in
	 * @param objScopeId The ID that the object will be stored under in the scope
	 */
	public void putObjectInAnyScope(Object obj, String objScope, String objScopeId) throws JspTagException {

		// A null scope or id makes the store a silent no-op rather than an error.
		if (objScope == null || objScopeId == null)
			return;

		// The set*Attribute helpers ignore a null value, so storing null never removes an existing
		// entry in the standard scopes.
		if (objScope.toLowerCase().equals(APP_SCOPE_NAME)) {
			setAppContextAttribute(objScopeId, obj);
		} else if (objScope.toLowerCase().equals(SESSION_SCOPE_NAME)) {
			setSessionAttribute(objScopeId, obj);
		} else if (objScope.toLowerCase().equals(REQUEST_SCOPE_NAME)) {
			setRequestAttribute(objScopeId, obj);
		} else if (objScope.toLowerCase().equals(PAGE_SCOPE_NAME)) {
			// Page attributes are stored before the Foundation check, so when no Foundation
			// ancestor exists the value stays in page scope even though an exception is thrown.
			pageContext.setAttribute(objScopeId, obj);
			// put objectScopeId in the foundation object's list of page scope ids
			// so the foundation object can delete these id when it output's its html
			FoundationTag core = (FoundationTag) findAncestorWithClass(this, FoundationTag.class);
			if (core == null)
				throw (new JspTagException("Error. Tag must be nested inside of a Foundation tag"));
			// The Foundation tag keeps these ids so it can remove them once it has written its
			// HTML; without this, page attributes would outlive the widget.
			core.addPageObjectScopeId(objScopeId);
		} else {
			// first see if it's a custom scope			
			ICustomScope cScope = (ICustomScope) getAppContextAttribute(objScope);
			if (cScope != null)
				cScope.setAttribute(objScopeId, obj);
			else
				throw new JspTagException("Error.  Object custom scope " + objScope + " not found in servletContext.");
		}
	}

    /**
     * set JDK Object into all scopes other than Page or Request
     * @param obj The JDK class or java bean
     * @param objScope The scope that the object will be stored in
     * @param objScopeId The ID that the object will be stored under in the scope
     */
	public void putObjectInLimitedScopes(Object obj, String objScope, String objScopeId) throws JspTagException {

	        if (objScope == null || objScopeId == null)
	            return;

	        // "request" and "page" are not recognised here and are treated as custom scope names.
	        if (objScope.toLowerCase().equals(APP_SCOPE_NAME)) {
	            setAppContextAttribute(objScopeId, obj);
	        } else if (objScope.toLowerCase().equals(SESSION_SCOPE_NAME)) {
	            setSessionAttribute(objScopeId, obj);
	        } else  {
	            // first see if it's a custom scope
	            ICustomScope cScope = (ICustomScope) getAppContextAttribute(objScope);
	            if (cScope != null)
	                cScope.setAttribute(objScopeId, obj);
	            else
	                throw new JspTagException("Error.  Object custom scope " + objScope + " not found in servletContext.");
	        } 
	    }

	/**
	 * Stores values in the session scope through the scope helper.
	 * Null names or values are ignored.
	 * @param name The session object name
	 * @param value The object to be stored in session see: HttpSession.setAttribute
	 */
	public void setSessionAttribute(String name, Object value) {
		if (name != null && value != null) {
			// All scope access goes through the ScopeHelper, so a custom helper installed by
			// initScopeHelper can redirect every read and write.
			getScopeHelper().setAttribute(pageContext, name, value, PageContext.SESSION_SCOPE);
		}
	}

	/**
	 * Retrieves objects from the session scope through the scope helper.
	 * @param name The session object name
	 * @return The object stored in session see: HttpSession.getAttribute
	 */
	public Object getSessionAttribute(String name) {
		Object value = null;
		if (name != null ) {
			value = getScopeHelper().getAttribute(pageContext, name, PageContext.SESSION_SCOPE);
		}

		return value;
	}

	/**
	 * Stores values in the request scope through the scope helper.
	 * Null names or values are ignored.
	 * @param name The request object name
	 * @param value The object to be stored in the request see: ServletRequest.setAttribute
	 */
	public void setRequestAttribute(String name, Object value) {
		if (name != null && value != null) {
			getScopeHelper().setAttribute(pageContext, name, value, PageContext.REQUEST_SCOPE);
		}
	}

	/**
	 * get values from the request scope through the scope helper.
	 * @param name The request object name
	 * @return The object from the request scope see: ServletRequest.getAttribute
	 */
	public Object getRequestAttribute(String name) {
		Object value = null;
		if (name != null ) {
			value = getScopeHelper().getAttribute(pageContext, name, PageContext.REQUEST_SCOPE);
		}

		return value;
	}

	/**
	 * Stores values in the ServletContext attribute list through the scope helper.
	 * Null names or values are ignored.
	 * @param name The attribute name
	 * @param value The object to be stored see: ServletContext.setAttribute
	 */
	public void setAppContextAttribute(String name, Object value) {
		if (name != null && value != null) {
			getScopeHelper().setAttribute(pageContext, name, value, PageContext.APPLICATION_SCOPE);
		}
	}

	/**
	 * Retrieves objects from the ServletContext attribute list through the scope helper.
	 * @param name The attribute scope object name
	 * @return The object from the application scope see: ServletContext.getAttribute
	 */
	public Object getAppContextAttribute(String name) {
		Object value = null;
		if (name != null ) {
			value = getScopeHelper().getAttribute(pageContext, name, PageContext.APPLICATION_SCOPE);
		}

		return value;
	}
	
	/**
	 * Convenient way to get Request Object from the pageContext scope. 
	 * @return The request object see: (ServletRequest)pageContext.getRequest()
	 */
	public ServletRequest getRequest() {
		return getScopeHelper().getRequest(pageContext);
	}
	
	/**
	 * Convenient way to get Response Object from the pageContext 
	 * @return The response object see: (ServletResponse)pageContext.getResponse()
	 */
	public ServletResponse getResponse() {
		return getScopeHelper().getResponse(pageContext);		
	}

	/**
	 * Convenient way to get ApplicationScope Object from the pageContext
	 * @return The servlet context.
	 */
	public ServletContext getAppContext() {
		return getScopeHelper().getAppContext(pageContext);
	}
	
	/**
	 * Convenient way to get Session Object from the pageContext scope. 
	 * @return The session object see: (HttpSession)pageContext.getSession()
	 */
	public HttpSession getSession() {
		return getScopeHelper().getSession(pageContext);
	}
	
	/**
	 * Stores the ScopeHelper object in the page scope and remembers it in this tag.
	 * @param scopeId the id you want this scopeHelper object store at
	 * @param scopeHelper a custom scopeHelper to store; if null, the one already
	 * stored under scopeId is used, or a new ScopeHelper is created and stored
	 */
	protected void initScopeHelper(String scopeId, ScopeHelper scopeHelper) {
		// A null id falls back to the shared default key, so tags on one page share one helper
		// unless given their own id.
		if (scopeId == null) {
			scopeId = SCOPE_HELPER;
		}
		
		// A supplied helper replaces whatever is stored under scopeId for every later tag that
		// looks up that id.
		if (scopeHelper != null) {
			pageContext.setAttribute(scopeId, scopeHelper);
		} else {
			// Reusing the helper already in page scope keeps all tags of a page on the same
			// instance.
			scopeHelper = (ScopeHelper)pageContext.getAttribute(scopeId);
			if (scopeHelper == null) {
				scopeHelper = new ScopeHelper();
				pageContext.setAttribute(scopeId, scopeHelper);
			}
		}
		// set the value locally so we don't have to look it up later
		scopeHelper_ = scopeHelper;
	}
	
	/**
	 * Returns the scope helper object, initializing it lazily with the
	 * default id if initScopeHelper(String, ScopeHelper) has not been called.
	 * @return the scope helper of this tag
	 */
	protected ScopeHelper getScopeHelper() {
		// The helper is cached per tag instance; if the container reuses tag instances across
		// pages, the cached helper from an earlier page is kept.
		if (scopeHelper_ == null) {
			initScopeHelper(SCOPE_HELPER, null);
		}
		return scopeHelper_;
	}
	
	private void debug(String msg) {
		if (toDebug_)
			System.out.println(CLASSNAME+ "." + msg);
	}
}
