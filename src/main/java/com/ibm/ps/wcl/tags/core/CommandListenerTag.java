package com.ibm.ps.wcl.tags.core;

import com.ibm.ps.wcl.core.ICommandListener;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

/**
 * Signals that this component can handle when a command event happens on
 * the parent component.
 */
public class CommandListenerTag extends ObjectClassTag
{

    /**
     * The reload attributes are only used when reloadUrl is set; otherwise the listener is added
     * as is.
     */
    protected String reloadUrl;
    protected String reloadFramePath;
    protected String reloadType;
    protected String reloadAltText;
    protected String redisplayPage;
    
	public void setReloadUrl(String reloadUrl)
	{
	    this.reloadUrl = reloadUrl;
	}
    
	public void setReloadFramePath(String reloadFramePath)
    {
        this.reloadFramePath = reloadFramePath;
    }
    
	public void setReloadType(String reloadType)
    {
        this.reloadType = reloadType;
    }
    
	public void setReloadAltText(String reloadAltText)
    {
        this.reloadAltText = reloadAltText;
    }
    
	public void setRedisplayPage(String redisplayPage)
    {
        this.redisplayPage = redisplayPage;
    }
    
	public int doStartTag() throws JspException
	{
		ICommandListener listener = null;
		
		// try to get it out of the page or application scope
		try {
			listener = getCommandListener();
		} catch (JspException je) {
			throw (je);
		}

		Tag parentTag = getParent();
		if (parentTag instanceof ICommandListenerComponentTag)
		{
	        // Without a reloadUrl the plain listener is registered; with one it is wrapped so the
	        // reload settings travel with it.
	        if (reloadUrl == null)
	        	((ICommandListenerComponentTag) parentTag).addCommandListener(listener);
	        else {
	            // The cast assumes an HTTP request; the servlet path and session are captured now,
	            // at tag time, not when the command fires.
	            ReloadCommandListener reloadCommandListener = new ReloadCommandListener(listener, reloadUrl, reloadFramePath, reloadType, reloadAltText, redisplayPage, ((HttpServletRequest)getRequest()).getServletPath(), getSession());
	            ((ICommandListenerComponentTag) parentTag).addCommandListener(reloadCommandListener);
	        }
		} else
		{
			throw (new JspTagException("Error. CommandListener tag is not nested directly inside a widget tag that implements ICommandListenerComponentTag"));
		}

		return SKIP_BODY;
	}
	
	public int doEndTag()
	{
		return EVAL_PAGE;
	}

    
    /**
     * get the command listener from the object scope
     */
    protected ICommandListener getCommandListener() throws JspException
    {
    	// Shared with subclasses: lookup in the object scope first, then instantiation from
    	// className, then storage back under objectScopeId.
    	ICommandListener listener = null;
    	
    	// try to get it out of the page or application scope
		listener = (ICommandListener) super.getComponentFromObjectScope();

		// if it's not there see if there is a className specified and instantiate
		if (listener == null)
		{
			// if there was no className attribute specified throw exception
			if (super.className == null)
				throw (new JspTagException("Error.  Unable to retreive the ICommandListener ojbect from the given objectScope " + super.objectScope + " and objectScopeId " + super.objectScopeId + "."));

			Class customListenerClass = null;
			Object objectListener = null;

			// try to instantiate an ICommandListener class
			try
			{
				customListenerClass = Class.forName(super.className);
			} catch (ClassNotFoundException cnfe)
			{
				throw (new JspTagException("ClassNotFoundException looking for ICommandListener class " + super.className + " in CommandListener tag."));
			}
			if (customListenerClass != null)
			{
				try
				{
					// newInstance needs a public no-argument constructor; other constructor
					// exceptions propagate unwrapped.
					objectListener = customListenerClass.newInstance();
				} catch (InstantiationException ie)
				{
					throw (new JspTagException("Error.  Unable to instantiate listener class " + super.className + " in CommandListener tag. " + ie.toString()));
				} catch (IllegalAccessException iae)
				{
					throw (new JspTagException("Error.  Illegal access exception trying to instantiate listener class " + super.className + " in CommandListener tag. " + iae.toString()));
				}

				try
				{
					listener = (ICommandListener) objectListener;
				} catch (Exception e)
				{
					throw (new JspTagException("Error.  Class " + super.className + " does not implement ICommandListener."));
				}
			}

			// put the new CommandListener in the object scope
			super.putComponentInObjectScope(listener);
		}

		return listener;
    }

}
