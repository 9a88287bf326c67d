package com.ibm.ps.wcl.core;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * What a trigger is handled with: the request, the servlet context and, where there is one, the
 * response.
 */
public class TriggerContext
{
  private HttpServletRequest request_ = null;
  /**
   * This is null until setResponse is called, because the constructor takes no response.
   */
  private HttpServletResponse response_ = null;
  private ServletContext servletContext_ = null;

  public TriggerContext(HttpServletRequest request, ServletContext servletContext)
  {
    request_ = request;
    servletContext_ = servletContext;
  }

  public HttpServletRequest getRequest()
  {
    return request_;
  }

  public HttpServletResponse getResponse()
  {
    return response_;
  }

  public void setResponse(HttpServletResponse response)
  {
    // The response can be supplied after construction, for handling that writes one.
    response_ = response;
  }

  public ServletContext getServletContext()
  {
    return servletContext_;
  }
}
