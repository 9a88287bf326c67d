package com.ibm.ps.wcl.core.trigger;

import com.ibm.ps.wcl.core.CommandPath;
import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.AWInputComponent;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet trigger manager. A trigger URL carries the trigger parameter, whose value names a
 * registered component ("w3") for its command, or a component and one of its response triggers
 * ("w3.RL_TRIGGER").
 */
public class TriggerManager implements ITriggerManager, Serializable
{
  /** parameter name for the trigger in the servlet world */
  public static final String WCL_TRIGGER = "wclTrigger";

  /**
   * Keyed by identity, so one component object always gets one id even when equals() is
   * overridden. components_ maps each id back to its component. Entries stay for the manager's
   * lifetime.
   */
  private final Map ids_ = new IdentityHashMap();
  private final Map components_ = new HashMap();
  /**
   * Ids are "w0", "w1" and so on, in registration order.
   */
  private int nextId_ = 0;

  /**
   * Returns the name of the request parameter that carries the trigger.
   */
  public String getTriggerParameter()
  {
    return WCL_TRIGGER;
  }

  /**
   * Registers the component and returns the parameter value of its trigger of the given name,
   * or of its command when the name is null.
   */
  public synchronized String registerTrigger(WComponent component, String triggerName)
  {
    String id = (String)ids_.get(component);
    if (id == null)
    {
      // For example, the first component registered is "w0", and its trigger "RL" becomes "w0.RL".
      // Both maps change under the same lock that getComponent uses.
      id = "w" + (nextId_++);
      ids_.put(component, id);
      components_.put(id, component);
    }
    return (triggerName == null) ? id : id + "." + triggerName;
  }

  private synchronized WComponent getComponent(String triggerValue)
  {
    // The component id is the part before the first dot. Anything after it, dots included, is the
    // trigger name.
    int dot = triggerValue.indexOf('.');
    return (WComponent)components_.get(dot < 0 ? triggerValue : triggerValue.substring(0, dot));
  }

  public boolean canHandleRequest(HttpServletRequest request)
  {
    String value = request.getParameter(getTriggerParameter());
    return value != null && getComponent(value) != null;
  }

  /**
   * A response trigger calls the component's callback, which writes the response; a command
   * trigger runs the input component's submit, whose command path becomes the result's.
   */
  public IResult handleRequest(TriggerContext tc)
    throws RequestNotHandledException, TriggerException
  {
    String value = tc.getRequest().getParameter(getTriggerParameter());
    WComponent component = (value == null) ? null : getComponent(value);
    if (component == null)
    {
      throw new RequestNotHandledException("TriggerManager: handleRequest(): The request names "
                                           + "no trigger of this manager: " + value);
    }
    // value cannot be null here, since a component was found for it. A dot marks a response
    // trigger; no dot marks a command.
    int dot = value.indexOf('.');
    try
    {
      if (dot >= 0)
      {
        IResponseTriggerCallback callback =
          component.getResponseTriggerCallback(value.substring(dot + 1));
        if (callback == null)
        {
          throw new RequestNotHandledException("TriggerManager: handleRequest(): No response "
                                               + "trigger callback for " + value);
        }
        // The rendering context carries only the request, the response and the servlet context.
        callback.handleResponse(component, new RenderingContext(
          tc.getRequest(), tc.getResponse(), null, null, null, null, null, null,
          tc.getServletContext()));
        // No command path follows, since the callback has written the response.
        return new Result(null, true);
      }
      if (!(component instanceof AWInputComponent))
      {
        throw new RequestNotHandledException("TriggerManager: handleRequest(): The component of "
                                             + value + " has no command.");
      }
      // The command path comes from the input component's submit.
      return new Result(((AWInputComponent)component).submit(tc), false);
    }
    catch (RuntimeException re)
    {
      // Only RuntimeExceptions are wrapped. The checked RequestNotHandledException thrown above
      // passes through unchanged.
      throw new TriggerException("TriggerManager: handleRequest(): Handling the trigger "
                                 + value + " failed.", re);
    }
  }

  /**
   * Returns a factory whose URLs lead back to the given base URL, encoded through the response.
   */
  public ITriggerFactory createTriggerFactory(String baseURL, HttpServletResponse response)
  {
    return new TriggerFactory(this, baseURL, response);
  }

  /**
   * Builds trigger URLs for one response of a trigger manager.
   */
  public static class TriggerFactory implements ITriggerFactory
  {
    private final TriggerManager tm_;
    private final String baseURL_;
    private final HttpServletResponse response_;

    public TriggerFactory(TriggerManager tm, String baseURL, HttpServletResponse response)
    {
      tm_ = tm;
      // A null base gives a URL that starts with "?wclTrigger=".
      baseURL_ = (baseURL == null) ? "" : baseURL;
      response_ = response;
    }

    public IResponseTrigger createResponseTrigger(WComponent component, String triggerName)
    {
      // The component is registered when the trigger is made, not when its URL is asked for.
      final String value = tm_.registerTrigger(component, triggerName);
      return new IResponseTrigger()
      {
        public String getURL(Properties params)
        {
          return createURL(value, params);
        }
      };
    }

    public String getCommandURL(WComponent component)
    {
      return createURL(tm_.registerTrigger(component, null), null);
    }

    private String createURL(String value, Properties params)
    {
      StringBuffer sb = new StringBuffer(baseURL_);
      // "&" is used when the base URL already has a query.
      sb.append(baseURL_.indexOf('?') < 0 ? '?' : '&');
      // For example, base "/app/page" with value "w3.RL" gives "/app/page?wclTrigger=w3.RL",
      // because URLEncoder leaves dots as they are.
      sb.append(tm_.getTriggerParameter()).append('=').append(encode(value));
      if (params != null)
      {
        for (Iterator it = params.entrySet().iterator(); it.hasNext();)
        {
          Map.Entry e = (Map.Entry)it.next();
          // Properties iterate in no fixed order. A value "b c" under key "a" adds "&a=b+c".
          sb.append('&').append(encode(String.valueOf(e.getKey())))
            .append('=').append(encode(String.valueOf(e.getValue())));
        }
      }
      // encodeURL may add the session id. Without a response the URL is returned as built.
      return (response_ == null) ? sb.toString() : response_.encodeURL(sb.toString());
    }

    private static String encode(String s)
    {
      try
      {
        return URLEncoder.encode(s, "UTF-8");
      }
      catch (UnsupportedEncodingException uee)
      {
        // Every Java platform supports UTF-8, so this is not expected to run.
        throw new IllegalStateException(uee.toString());
      }
    }
  }

  /**
   * The result of a handled trigger.
   */
  public static class Result implements IResult
  {
    private final CommandPath commandPath_;
    private final boolean responseWritten_;

    public Result(CommandPath commandPath, boolean responseWritten)
    {
      commandPath_ = commandPath;
      responseWritten_ = responseWritten;
    }

    public CommandPath getCommandPath()
    {
      return commandPath_;
    }

    /**
     * True when a response trigger callback wrote the response.
     */
    public boolean isResponseWritten()
    {
      return responseWritten_;
    }
  }
}
