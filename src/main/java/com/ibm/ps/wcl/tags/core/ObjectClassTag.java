package com.ibm.ps.wcl.tags.core;

import javax.servlet.jsp.JspTagException;

/**
 * Base tag for tags that obtain their object from an object scope, or instantiate it
 * from the className attribute when it is not found there.
 */
public class ObjectClassTag extends ObjectTag
{
	protected String className;
	/**
	 * Left null to inherit the scope from the enclosing Foundation tag.
	 */
	protected String objectScope;

	/**
	 * Sets className specified to instantiate.
	 */
    public void setClassName(String className)
    {
    	this.className = className;
    }
    
	/**
	 * Sets the objectScope attribute.  This can be a standard scope or a custom scope.
	 * The standard scopes are page, request, session, and application.  If the objectScope
	 * is set to a string not one of the above it will be treated as a custom scope name and
	 * the tag will look in the application scope property for an associated custom scope object.
	 */
	public void setObjectScope(String objectScope)
	{
		this.objectScope = objectScope;
	}
	
	/**
	 * Gets the objectScope attribute value.  If one has not been set by the tag interface then it
	 * gets the value from the Foundation tag the widget tag is nested within.  If the widget tag
	 * was not nested within a Foundation tag an exception is thrown.
	 */
	public String getObjectScope() throws JspTagException
	{
		if (objectScope == null)
		{
			FoundationTag core = (FoundationTag)findAncestorWithClass(this, FoundationTag.class);
			if (core == null)
				throw (new JspTagException("Error.  Tag "+this.toString()+" must be nested inside a Foundation tag."));
		
			// get the objectScope from the Foundation tags objectScope
			return core.getObjectScope();
		}
		
		return objectScope;
	}

	/**
	 * Gets the component object from the specified scope.
	 */
	public Object getComponentFromObjectScope() throws JspTagException
	{
		// Without an objectScopeId there is nothing to look up, and null is returned so callers
		// fall back to className.
		Object component = null;

		// objectScopeId has to be specified for a element from the object scope to exist there
		if (super.objectScopeId != null)
		{
			String objectScope = null;
			try {
				objectScope = getObjectScope();	
				// Any standard or custom scope name is accepted here, including page and request.
				component = getObjectFromAnyScope(objectScope, super.objectScopeId);
			} catch (JspTagException je) {
				throw (je);
			}
		}
		
		return component;
	}
	
	/**
	 * Puts the component object in the specified scope.  The objectScopeId has to have been
	 * set by the tag interface otherwise nothing happens.  If the objectScope was not set
	 * by the tag interface, then it gets from the foundation ancestor tag or throws exception.
	 */
	public void putComponentInObjectScope(Object obj) throws JspTagException
	{
		// make sure passed in element is not null and objectScopeId has been set
		if (obj != null && super.objectScopeId != null)
		{
			String objectScope = null;
			try {
				objectScope = getObjectScope();	
				// Storing in page scope also registers the id with the Foundation tag, which must
				// be an ancestor.
				putObjectInAnyScope(obj, objectScope, super.objectScopeId);
			} catch (JspTagException je) {
				throw (je);
			}
		}
	}
}
