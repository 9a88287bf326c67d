package com.ibm.ps.wcl.portlet;

import com.ibm.ps.uil.BuildInfo;
import com.ibm.ps.uil.ras.IUilServiceability;
import com.ibm.ps.wcl.core.CommandPath;
import com.ibm.ps.wcl.core.PageMap;
import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WclFacade;
import com.ibm.ps.wcl.core.renderer.IRendererFactory;
import com.ibm.ps.wcl.core.renderer.RendererException;
import com.ibm.ps.wcl.core.renderer.output.IDocumentOutput;
import com.ibm.ps.wcl.core.renderer.output.IOutput;
import com.ibm.ps.wcl.core.renderer.output.html.IHTMLDocumentFragmentOutput;
import com.ibm.ps.wcl.core.renderer.output.wml.IWMLDocumentFragmentOutput;
import com.ibm.ps.wcl.core.resource.IResourceLoaderManager;
import com.ibm.ps.wcl.core.resource.ResourceLoader;
import com.ibm.ps.wcl.core.resource.ResourceLoaderManager;
import com.ibm.ps.wcl.core.skin.DefaultSkinManager;
import com.ibm.ps.wcl.core.skin.ISkinManager;
import com.ibm.ps.wcl.core.trigger.IFrameReloadManager;
import com.ibm.ps.wcl.core.trigger.IResult;
import com.ibm.ps.wcl.core.trigger.ITriggerFactory;
import com.ibm.ps.wcl.core.trigger.ITriggerManager;
import com.ibm.ps.wcl.core.trigger.RequestNotHandledException;
import com.ibm.ps.wcl.core.trigger.TriggerException;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.jetspeed.portlet.PortletAction;
import org.apache.jetspeed.portlet.PortletContext;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;


/**
 * The WclPortletFacade class is a utility object that provides APIs for
 * handling client requests, such as to invoke instance-level methods and to
 * convert a given component to its output representation.
 *
 * <p>
 * In the portlet environment, this object provides Portlet-specific
 * implementations of rendering context and trigger resolver.
 *
 */
public class WclPortletFacade extends WclFacade {
    private static final String COPYRIGHT = BuildInfo.getCopyright();
    private static final String CLASSNAME = "WclPortletFacade";

    /** parameter name for the trigger in Portlet world */
    public static final String WCL_PORTLET_TRIGGER = "wclPortletTrigger";

    /**
     * parameter name for the TriggerContext stored in the servlet-request
     * attributes
     */
    public static final String TRIGGER_CONTEXT = "wclTriggerContext";

    /**
     * default skin definition path This path is relative to the 'resourcePath'
     *
     */
    public static final String DEFAULT_SKIN_DEF_PATH = "WclBaseSkinCSS.xml";

    /** Portlet context path string */
    private String resourcePath_ = null;

    /** Buffer to save the skin definition XML file path */
    private String skinDefPath_ = DEFAULT_SKIN_DEF_PATH;

    private static boolean debug_ = true;

    /**
     * Constructs a new WclPortletFacade object.
     *
     * @param resourcePath
     *            portlet context path String for images
     */
    public WclPortletFacade(String resourcePath) {
        // Delegates with no renderer factory, skin manager or serviceability, so those stay null
        // until init or a later call supplies them.
        this(null, null, resourcePath, null);
    }

    /**
     * Constructs a new WclPortletFacade object.
     *
     * @param resourcePath
     *            portlet context path String for images
     * @param skinDefPath
     *            path to the skin definition XML file (relative path in the
     *            'resourcePath' directory
     */
    public WclPortletFacade(String resourcePath, String skinDefPath) {
        // The skin path is assigned after delegation, so the constructor chain always sees the
        // default path and only this constructor replaces it. A null argument leaves skinDefPath_
        // null, which later yields a URL ending in "/null".
        this(null, null, resourcePath, null);
        skinDefPath_ = normalize(skinDefPath);
    }

    /**
     * Constructs a new WclPortletFacade object.
     *
     * @param resourcePath
     *            portlet context path String for images
     * @param rf
     *            the renderer factory
     * @param ras
     *            the interface of UilServiceability
     */
    public WclPortletFacade(IRendererFactory rf, ISkinManager sm,
            String resourcePath, IUilServiceability ras) {
        // The trigger manager is always a WclPortletTriggerManager. The casts in canHandleRequest,
        // handleRequest and createTriggerFactoryWrapper depend on this, so swapping it here would
        // make them throw ClassCastException.
        super(new WclPortletTriggerManager(), rf, sm, null, null, ras);
        // Runs after super(...), so resourcePath_ is not yet set while the superclass constructor
        // executes.
        resourcePath_ = normalize(resourcePath);
    }

    /**
     * initialization method for instance variables
     */
    protected void init(ITriggerManager tm, IRendererFactory rf,
            ISkinManager sm, IResourceLoaderManager rlm,
            IFrameReloadManager frm, IUilServiceability ras) {
        // Resource-loader and frame-reload managers are ignored here. The resource-loader manager
        // is built lazily in createResourceLoaderManager once a response is available to encode
        // the resource path.
        setTriggerManager(tm);
        setServiceability(ras);
        initRendererFactory(rf);
        setSkinManager(sm);
    }

    /**
     * normalizes a given path eliminating leading and following slash(s)
     */
    private String normalize(String inpath) {
        // Null passes through unchanged. Example: " /images/skin/ " becomes "images/skin", and
        // "///" becomes the empty string.
        String path = inpath;
        if (path != null) {
            // Remove leading and trailing white space
            path = path.trim();

            // Remove leading slashes
            while (path.startsWith("/")) {
                path = path.substring(1);
            }

            // Remove trailing slashes
            while ((path.endsWith("/")) && (path.length() >= 1)) {
                // The length check adds nothing, because endsWith("/") already implies a length of
                // at least one.
                path = path.substring(0, path.length() - 1);
            }
        }
        return path;
    }

    /**
     * Checks whether this facade can handle the request streams
     *
     * @param portletRequest
     *            the PortletRequest that contains the submitted data
     */
    public boolean canHandleRequest(PortletRequest portletRequest,
            PortletAction portletAction) {
        // No null check is made on the cast, unlike handleRequest(TriggerContext), which
        // dereferences the manager directly.
        WclPortletTriggerManager tm = (WclPortletTriggerManager) super
                .getTriggerManager();
        if (tm != null) {
            return tm.canHandleRequest(portletRequest, portletAction);
        } else {
            return false;
        }
    }

    /**
     * Invokes the appropriate instance-level method specified in the request
     * streams
     *
     * @param req
     *            the PortletRequest that contains the submitted data
     * @param portletContext
     *            the portlet context
     * @throws RequestNotHandledException
     *             if this facade can not handle the request
     * @throws TriggerException
     *             if there is a problem processing the request
     */
    public IResult handleRequest(PortletRequest req, PortletContext portletContext)
            throws RequestNotHandledException, TriggerException {
        // create a TriggerContext and store it into the request attributes
        TriggerContext tc = createTriggerContext(req, portletContext);
        // The context is stored before dispatch so that code reached during trigger handling can
        // fetch it from the request under TRIGGER_CONTEXT.
        req.setAttribute(TRIGGER_CONTEXT, tc);
        // call overloaded handleRequest() method with the created TC
        return handleRequest(tc);
    }

    /**
     * Invokes the appropriate instance-level method specified in the request
     * streams
     *
     * @param tc
     *            the TriggerContext for processing the request
     * @throws RequestNotHandledException
     *             if this facade can not handle the request
     * @throws TriggerException
     *             if there is a problem processing the request
     */
    public IResult handleRequest(TriggerContext tc)
            throws RequestNotHandledException, TriggerException {
        WclPortletTriggerManager tm = (WclPortletTriggerManager) super
                .getTriggerManager();
        // Throws NullPointerException if the trigger manager has been cleared, for example after
        // destroy().
        return tm.handleRequest(tc);
    }

    /**
     * Generates a text representation of the specified component. Step by step:
     * -# creates a new <code>RenderingContext</code> for the request, -# ask
     * the given WComponent to render itself, -# convert the returned
     * <code>IOutput</code>
     *
     * @param component
     *            the WComponent to be converted for rendering
     * @param req
     *            the client request
     * @param resp
     *            the client response
     * @param portletContext
     *            the context associated with the client request
     * @return string representation for the given container
     * @throws RendererException
     *             if exception occurs
     */
    public String getOutput(WComponent component, PortletRequest req,
            PortletResponse resp, PortletContext portletContext) throws RendererException {
        StringBuffer sb = new StringBuffer(1024);

        // Every result is wrapped in Start/End HTML comments, even when the component is null or
        // its output type is not recognised.
        sb.append("\n<!--Start-->\n");
        IOutput output = null;
        if (component != null) {
            // instantiate a new RenderingContext
            RenderingContext rc = createRenderingContext(req, resp, portletContext);
            // render the container
            output = component.getOutput(rc);

            // dump the output content
            if (output instanceof IHTMLDocumentFragmentOutput) {
                // HTML and WML fragments are checked before IDocumentOutput, so fragment outputs
                // emit head and content only, not a full document. Any other IOutput type
                // contributes nothing between the markers.
                IHTMLDocumentFragmentOutput dfOutput = (IHTMLDocumentFragmentOutput) output;
                sb.append(dfOutput.serializeHeadFragment());
                sb.append(dfOutput.serializeContentFragment());
            } else if (output instanceof IWMLDocumentFragmentOutput) {
                IWMLDocumentFragmentOutput dfOutput = (IWMLDocumentFragmentOutput) output;
                sb.append(dfOutput.serializeHeadFragment());
                sb.append(dfOutput.serializeContentFragment());
            } else if (output instanceof IDocumentOutput) {
                IDocumentOutput docOutput = (IDocumentOutput) output;
                sb.append(docOutput.serializeDocument());
            }
        } else {
            sb.append("<B>Container is null</B>\n");
        }
        sb.append("\n<!--End-->\n");

        return sb.toString();
    }

    /**
     * Generates a text representation of the specified component. Step by step:
     * -# creates a new <code>RenderingContext</code> for the request, -# ask
     * the given WPortletPage to render itself and convert the returned
     * <code>IOutput</code>
     *
     * @param page
     *            the WPortletPage to be converted for rendering
     * @param req
     *            the client request
     * @param resp
     *            the client response
     * @param portletContext
     *            the context associated with the client request
     * @return string representation for the given container
     * @throws RendererException
     *             if exception occurs
     */
    public String getOutput(WPortletPage page, PortletRequest req,
            PortletResponse resp, PortletContext portletContext) throws RendererException {
        StringBuffer sb = new StringBuffer(1024);

        sb.append("\n<!--Start-->\n");
        if (page != null) {
            // The nested getOutput adds its own Start/End markers, so a non-null page yields two
            // nested marker pairs.
            sb.append(getOutput((WComponent) page, req, resp, portletContext));
        } else {
            sb.append("<B><code>WPortletPage</code> is null</B>\n");
        }
        sb.append("\n<!--End-->\n");

        return sb.toString();
    }

    /**
     * Locates and returns a container specified in an <code>IResult</code>.
     *
     * @param result
     *            the given <code>IResult</code>
     * @param pageMap
     *            a map that holds container names and objects
     * @param defaultPageName
     *            the default container name
     * @return an <code>Object</code> containing <code>WComponent</code>s
     */
    public static Object getPageFromResult(IResult result, PageMap pageMap,
            String defaultPageName) {
        // A null result, or a result with no command path, falls back to defaultPageName.
        String pageName = getPageNameFromResult(result, defaultPageName);

        /* locate container */
        Object page = null;
        if (pageMap != null) {
            // Returns null when pageMap is null or has no entry for the name.
            page = pageMap.getPage(pageName);
        }

        return page;
    }

    /**
     * Return name of container specified in an <code>IResult</code>.
     *
     * @param result
     *            the given <code>IResult</code>
     * @param defaultPageName
     *            the default container name
     * @return page name
     */
    public static String getPageNameFromResult(IResult result,
            String defaultPageName) {
        /* determine page name */
        String pageName = defaultPageName;
        if (result != null) {
            CommandPath cp = result.getCommandPath();
            if (cp != null) {
                pageName = cp.getName();
            }
        }
        return pageName;
    }

    /**
     * Serializes a WComponent to the response.
     *
     * @param comp
     *            the component to serialize
     * @param request
     *            the portlet request
     * @param response
     *            the portlet response
     * @param portletContext
     *            the portlet context
     * @throws IOException
     *             if exception occurs
     * @throws RendererException
     *             if exception occurs
     */
    public void serialize(WComponent comp, PortletRequest request,
            PortletResponse response, PortletContext portletContext)
            throws IOException, RendererException {

        final String sw = "serializePortletPage";

        try {

            // Get the rendered output string
            String output = getOutput(comp, request, response, portletContext);

            // print the stream
            PrintWriter writer = response.getWriter();
            // println adds a trailing line separator after the already newline-terminated markup.
            writer.println(output);

        } catch (RendererException re) {
            String s = " RendererException in wclFacade.serializePortletPage() ";
            debug(sw, s, re);
            // Logs the wrapped cause separately because the outer exception's trace may not show
            // it. The original exception is then rethrown unchanged.
            debug(sw, s + " real cause ", re.getException());
            throw re;
        } catch (IOException ioe) {
            debug(sw, "Exception in getting print writer:", ioe);
            throw ioe;
        }
    }

    /**
     * Creates a new rendering context for the given client request.
     *
     * @param req
     *            the PortletRequest
     * @param resp
     *            the PortletResponse
     * @param portletContext
     *            the PortletContext
     * @return the newly-created RenderingContext
     */
    public RenderingContext createRenderingContext(PortletRequest req,
            PortletResponse resp, PortletContext portletContext) {
        // use the trigger factory wrapper
        ITriggerFactory tf = createTriggerFactoryWrapper(resp);

        // Without a resource path, no skin manager can be built, and a fresh resource-loader
        // manager is made on every call.
        String encodedResourcePath = null;
        if (resourcePath_!=null)
        {
            // The path is URL-encoded through the portlet response so that skin and resource URLs
            // are valid within the portal page.
            encodedResourcePath = resp.encodeURL(resourcePath_);
        }
        // create skin manager if it has not been created yet
        ISkinManager sm = createSkinManager(encodedResourcePath);

        // create resource-loader manager if it has not been created yet
        IResourceLoaderManager rlm = createResourceLoaderManager(tf,
                encodedResourcePath);

        return new WclPortletRenderingContext(req, resp, super
                .getRendererFactory(), tf, sm, rlm, null, super
                .getServiceability(), portletContext);
    }

    /**
     * Creates a new rendering context for the given client request.
     *
     * @param req
     *            the request, which must be a PortletRequest
     * @param resp
     *            the response, which must be a PortletResponse
     * @param servletContext
     *            the context, which must be a PortletContext
     * @return the newly-created RenderingContext
     */
    public RenderingContext createRenderingContext(HttpServletRequest req,
            HttpServletResponse resp, ServletContext servletContext) throws IllegalArgumentException {
        boolean ispreq = (req instanceof PortletRequest);
        boolean ispresp = (resp instanceof PortletResponse);
        boolean ispcxt = (servletContext instanceof PortletContext);
        RenderingContext rc = null;
        // All three must be portlet types. The checks that follow report the response first, then
        // the request, then the context.
        if (ispresp && ispreq && ispcxt)
            rc = createRenderingContext((PortletRequest)req, (PortletResponse)resp,
                                        (PortletContext)servletContext);
        else
        {
            if (!ispresp)
                throw new IllegalArgumentException("Argument 'resp' is not an instance of PorltetResponse!");
            if (!ispreq)
                throw new IllegalArgumentException("Argument 'req' is not an instance of PorltetRequest!");
            throw new IllegalArgumentException("Argument 'servletContext' is not an instance of PorltetContext!");
        }
        return rc;
    }

    /**
     * Creates a new trigger context for the given client request
     *
     * @param req
     *            the request that might contain 'wcl' triggers
     * @param portletContext
     *            the PortletContext
     * @return the newly-created TriggerContext
     */
    public TriggerContext createTriggerContext(PortletRequest req, PortletContext portletContext) {
        return super.createTriggerContext(req, portletContext);
    }

    /**
     * creates a ISkinManager object
     *
     * @param prefix -
     *            a string which specifies a path to look for skins
     * @return ISkinManager interface
     */
    private ISkinManager createSkinManager(String prefix) {
        // Once a skin manager exists, later calls reuse it. The prefix and the skin path from that
        // later request are then ignored.
        ISkinManager sm = super.getSkinManager();

        if (sm == null) {
            // create and register skin manager only once
            if (prefix != null) {
                URL skinFileURL = null;
                try {
                    // Example: a prefix of "/ctx/res" with the default path gives
                    // "/ctx/res/WclBaseSkinCSS.xml". Passing a relative string like this to new
                    // URL without a protocol throws MalformedURLException, which is logged and
                    // leaves sm null.
                    skinFileURL = new URL(prefix + "/" + skinDefPath_);
                    URL[] urls = { skinFileURL };

                    sm = new DefaultSkinManager(urls, false);
                } catch (MalformedURLException mue) {
                    debug(".createSkinManager(): "
                            + "Could not create Skin URLs! prefix=" + prefix);
                    debug(".createSkinManager(): " + "exception=" + mue);
                }
            }
            // Called even when sm is still null, so a failed creation is retried on the next
            // request.
            super.initSkinManager(sm);
        }

        return sm;
    }

    private IResourceLoaderManager createResourceLoaderManager(ITriggerFactory tf, String prefix) {
        IResourceLoaderManager rlm = super.getResourceLoaderManager();
        if (prefix != null) {
            // The shared manager is created once and stored on the facade. Later prefixes are
            // ignored.
            if (rlm == null) {
                // create and register resource loader manager only once
                ResourceLoader rl = new ResourceLoader(prefix);
                rlm = new ResourceLoaderManager(rl);
                // The same loader is also registered under this key, so CSS skin resources resolve
                // against the same prefix.
                rlm.setResourceLoader("WCL_CSS_SKIN_RESOURCE_LOADER",
                        rl);
                super.setResourceLoaderManager(rlm);
            }
        } else {
            // Without a prefix, the manager is per call and backed by the trigger factory. It is
            // never stored, so a later call with a prefix still creates the shared one.
            rlm = new ResourceLoaderManager(tf);
        }
        return rlm;
    }

    private WclPortletTriggerFactoryWrapper createTriggerFactoryWrapper(
            PortletResponse resp) {

        WclPortletTriggerManager tm = (WclPortletTriggerManager) super
                .getTriggerManager();
        // A new wrapper is made per request because it is bound to that response.
        return new WclPortletTriggerFactoryWrapper(tm, resp);
    }

    /**
     * Destroys this object for garbage collection. Instance variables are
     * cleared to null, after which this object is unusable.
     */
    public void destroy() {

        this.resourcePath_ = null;

        super.destroy();
    }

    /**
     * output debug string if debug mode is on
     *
     * @param string
     *            the debugging string for output
     */
    private static void debug(String string) {
        debug(null, string);
    }

    /**
     * output debug string if debug mode is on
     *
     * @param methodName
     *            target method name
     * @param string
     *            the debugging string for output
     */
    private static void debug(String methodName, String string) {
        debug(methodName, string, null);
    }

    /**
     * output debug string if debug mode is on
     *
     * @param methodName
     *            target method name
     * @param string
     *            the debugging string for output
     * @param thrown
     *            the throwable object
     */
    private static void debug(String methodName, String string, Throwable thrown) {
        if (debug_) {
            if (methodName == null) {
                // CLASSNAME has no dot, so lastIndexOf returns -1 and the whole name is kept.
                string = ">>" + CLASSNAME.substring(CLASSNAME.lastIndexOf('.') + 1) + "."
                    + string;
            } else {
                string = ">>" + CLASSNAME.substring(CLASSNAME.lastIndexOf('.') + 1) + "."
                    + methodName + "(): "
                    + string;
            }
            if (thrown != null) {
                System.out.println(string);
                thrown.printStackTrace();
            } else {
                System.out.println(string);
            }
        }
    }
}
