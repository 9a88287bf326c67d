package com.ibm.ps.wcl.core.resource;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.trigger.IResponseTrigger;
import com.ibm.ps.wcl.core.trigger.IResponseTriggerCallback;
import com.ibm.ps.wcl.core.trigger.ITriggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * Utility class that loads component resources; e.g. images, stylesheets, etc.,
 * given a pseudo filename.
 */
public class ResourceLoader implements IResourceLoader, Serializable
{
   private static final String COPYRIGHT =
      "Licensed Materials-Property of IBM\n" +
      "IBM Presentation Services\n" +
      "(C)Copyright IBM Corp 2000,2002\n" +
      "All rights reserved\n" +
      "US Govt Users Restricted Rights-Use," +
      "duplication,or disclosure restricted " +
      "by GSA ADP Schedule Contract w/IBM Corp";
   
   private final static String RESOURCE_PATH = "wclResPath";
   private final static String RL_TRIGGER = "RL_TRIGGER";
   
   /**
    * Constant for the default timeout on resources, of 12 hours.
    */
   public final static int DEFAULT_CACHE_TIMEOUT = 60 * 60 * 12;
   
   private String contextPath_ = null;
   private ITriggerFactory tf_ = null;
   private EResourceLoaderComponent component_ = null;
   /**
    * Held in seconds; setContentHeaders multiplies by 1000 for the Expires date, and a value of 0
    * or less also turns off URL caching in loadResource.
    */
   private long clientCacheTimeout_ = DEFAULT_CACHE_TIMEOUT;
   // the paths this loader made URLs to itself for: the only ones it streams
   private Set resourcePaths_ = Collections.synchronizedSet(new HashSet());
   

   /**
    * Default constructor.
    */
   public ResourceLoader()
   {
   }


   /**
    * Constructs the resource loader with the context path that is prefixed to
    * resource paths when rendering URLs.
    * @param contextPath context path prefixed to resource paths
    */
   public ResourceLoader(String contextPath)
   {
      setContextPath(contextPath);
   }


   /**
    * Constructs the resource loader with the specified trigger factory that 
    * handles generating local URLs for components.
    * @param tf trigger factory used to generate resource URLs
    */
   public ResourceLoader(ITriggerFactory tf)
   {
      setTriggerFactory(tf);
   }


   /**
    * Destroys the resource loader, releasing any components.
    */
   public void destroy()
   {
      destroyComponent();

      if (tf_ != null) {
         tf_ = null;
      }         
   }


   private void destroyComponent()
   {
      if (component_ != null) {
         component_.destroy();
         component_ = null;
      }
   }


   /* (non-Javadoc)
    * @see com.ibm.ps.wcl.core.resource.IResourceLoader#getCacheTimeout()
    */
   public long getCacheTimeout()
   {
      return clientCacheTimeout_;
   }


   /* (non-Javadoc)
    * @see com.ibm.ps.wcl.core.resource.IResourceLoader#setCacheTimeout(long)
    */
   public void setCacheTimeout(long timeout)
   {
      clientCacheTimeout_ = timeout;
   }
   
   
   /**
    * Returns the context path that is prefixed to resource paths when
    * generating URLs.
    * @return context path, or null
    */
   public String getContextPath()
   {
      return contextPath_;
   }
   

   /**
    * Provides the context path to prefix to resource paths. If present,
    * then the URL to a resource will be based on this value, and the response
    * trigger will not be used to generate URLs.
    * @param contextPath context path prefixed to resource paths
    */
   public void setContextPath(String contextPath)
   {
      contextPath_ = contextPath;
   }
   

   /**
    * Returns the trigger factory used to generate URLs to itself that load
    * resources.
    * @return trigger factory
    */
   public ITriggerFactory getTriggerFactory()
   {
      return tf_;
   }
   
   
   /**
    * Sets the trigger factory to use to generate URLs to itself, which returns
    * raw bytes of a component's resources.
    */
   public void setTriggerFactory(ITriggerFactory tf)
   {
      // Any previous wrapper is destroyed first, so component_ is always null below and each
      // factory gets a new wrapper; a null factory leaves none.
      destroyComponent();
      
      tf_ = tf;
      
      if (tf_ != null) {
         //-- Create a wrapper component to do our bidding            
         component_ = (component_ == null) ? new EResourceLoaderComponent() : component_;
      }
   }


   /* (non-Javadoc)
    * @see com.ibm.ps.wcl.core.resource.IResourceLoader#getResourceURL(java.lang.String)
    */
   public String getResourceURL(String path)
   {
      if (path != null) {
         // Normalising to a leading slash keeps the stored path identical to the one looked up
         // later, and makes getResource resolve it from the classpath root instead of this class's
         // package.
         if (!path.startsWith("/")) {
            path = "/" + path;
         }

         //-- Generate the URL to this component to load a resource
         
         if (contextPath_ != null) {
            // A context path takes precedence over the trigger, and such paths are not recorded,
            // so the loader will not stream them itself.
            return contextPath_ + path;
         }
         else if (component_ != null) {
            Properties params = new Properties();
            params.put(RESOURCE_PATH,path);
            // Only recorded paths are streamed by loadResource; any other requested path gets a
            // 404. The set is synchronized for concurrent requests and grows with each distinct
            // path rendered.
            resourcePaths_.add(path);
         
            IResponseTrigger trigger =
               component_.getResponseTrigger(tf_,RL_TRIGGER);
            
            return trigger.getURL(params);
         }
      }
      return null;
   }
   
   
   protected void setContentHeaders(ServletResponse res, String resource)
   {
      // Non-HTTP responses get neither an Expires header nor a content type.
      if (res instanceof HttpServletResponse) {
         //-- Set expires header
         
         long timeout =
            System.currentTimeMillis() + (clientCacheTimeout_ * 1000L);
         
         ((HttpServletResponse)res).setDateHeader("Expires",timeout);

         //-- Set mime type
         
         String contentType = getMimeType(resource);
         
         if (contentType == null) {
            contentType = "application/octet-stream";
         }
         res.setContentType(contentType);
      }
   }
   
   
   private String getMimeType(String resource)
   {
      String mimeType = null;

      if (resource != null) {
         // Lower-cased so the extension match ignores case, e.g. "LOGO.GIF" gives image/gif.
         String sPath = resource.toLowerCase();
         
         if (sPath.endsWith(".gif")) {
            mimeType = "image/gif";
         }
         else if (sPath.endsWith(".jpg") || sPath.endsWith(".jpeg") ||
                  sPath.endsWith(".jpe") || sPath.endsWith(".jfif")) {
            mimeType = "image/jpeg";
         }
         else if (sPath.endsWith(".css")) {
            mimeType = "text/css";
         }
         else if (sPath.endsWith(".js")) {
            mimeType = "application/x-javascript";
         }
         else if (sPath.endsWith(".html") || sPath.endsWith(".htm") ||
                  sPath.endsWith(".shtml")) {
            mimeType = "text/html";
         }
         else if (sPath.endsWith(".xml") || sPath.endsWith(".xsl")) {
            mimeType = "text/xml";
         }
         else if (sPath.endsWith(".txt")) {
            mimeType = "text/plain";
         }
      }
      return mimeType;
   }
      
      
   protected void loadResource(ServletResponse res, String path)
      throws IOException
   {
      //-- Load the resource and stream it
      
      URL url = resourcePaths_.contains(path) ? getClass().getResource(path) : null;
      
      if (url != null) {
         URLConnection uc = url.openConnection();
         
         //-- See if we can use internal caching, based on the client cache timeout
         
         uc.setUseCaches(clientCacheTimeout_ > 0);
         uc.connect();
         uc.getContentLength();
            
         InputStream is = uc.getInputStream();
         OutputStream os = res.getOutputStream();

         // The whole resource is read into memory before any body byte is written, so a read
         // failure leaves the response body empty.
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         byte[] buf = new byte[8192];
         
         // The loop stops when read returns -1 at end of stream, or 0.
         for (int l = is.read(buf);l > 0;l = is.read(buf)) {
            baos.write(buf,0,l);
         }
         is.close();
      
         //-- Write the buffer to the real output stream
         
         baos.writeTo(os);
         
         // Only SocketException is ignored here; any other IOException from flush or close
         // propagates to the caller.
         try {
            os.flush();
            os.close();
         }
         catch (SocketException se) {
            //-- Socket errors while closing the response are ignored
         }
      }
      else if (res instanceof HttpServletResponse) {
         // reset clears the Expires and content-type headers already set by setContentHeaders
         // before the 404 is sent.
         res.reset();
         ((HttpServletResponse)res).sendError(HttpServletResponse.SC_NOT_FOUND);
      }
   }


   private class EResourceLoaderComponent extends WComponent implements IResponseTriggerCallback
   {
      public EResourceLoaderComponent()
      {
         // Registered under RL_TRIGGER, the same name getResourceURL uses to build the trigger
         // URL, so those URLs arrive at handleResponse.
         setResponseTriggerCallback(RL_TRIGGER,this);
      }
      
      
      public void handleResponse(WComponent c, RenderingContext rc)
      {
         ServletRequest request = rc.getRequest();
         ServletResponse response = rc.getResponse();
            
         try {
            String path = request.getParameter(RESOURCE_PATH);
            
            // A request without the resource path parameter produces no output at all.
            if (path != null) {
               setContentHeaders(response,path);
               
               //-- Load the resource and stream it

               loadResource(response,path);
            }         
         }
         catch (IOException ioe) {
            // The IOException is printed and not rethrown, so the request completes without an
            // error status.
            ioe.printStackTrace();
         }
      }   
   }   
}
