package com.ibm.ps.wcl.tags.core;

import com.ibm.ps.wcl.core.CommandPath;
import com.ibm.ps.wcl.core.ICommandListener;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The listener of a CommandListener tag with a reloadUrl: it runs the listener of the tag and
 * then leaves a reload in the session, which the next page a Foundation tag writes emits once.
 * The reload is a script that sets the location of a window to the reloadUrl (of the window
 * the reloadFramePath names when one is given), and a link to the URL for browsers without
 * scripts.
 */
public class ReloadCommandListener implements ICommandListener, Serializable
{
	/**
	 * The session attribute that holds the markup of the pending reload.
	 */
	public static final String PENDING_RELOAD = "com.ibm.ps.wcl.tags.core.ReloadCommandListener.pendingReload";

	/**
	 * Not transient: serializing this listener also serializes the wrapped listener.
	 */
	private ICommandListener listener_;
	private String reloadUrl_;
	private String reloadFramePath_;
	private String reloadType_;
	private String reloadAltText_;
	private String redisplayPage_;
	private String servletPath_;

	/**
	 * @param listener the listener of the tag, run first
	 * @param reloadUrl the URL to load
	 * @param reloadFramePath the script path of the window to load it in (for example
	 *        parent.frames['main']), or null for the window of the page
	 * @param reloadType the method of the window's location that loads the URL (for example
	 *        replace), or null to set the location
	 * @param reloadAltText the text of the link shown by browsers without scripts, or null for
	 *        the URL
	 * @param redisplayPage "true" to show the page of servletPath again when the listener names
	 *        no page of its own
	 * @param servletPath the servlet path of the page the tag is on
	 * @param session the session of the page; the reload goes to the session of the request that
	 *        runs the command
	 */
	public ReloadCommandListener(ICommandListener listener, String reloadUrl, String reloadFramePath, String reloadType, String reloadAltText, String redisplayPage, String servletPath, HttpSession session)
	{
		listener_ = listener;
		reloadUrl_ = reloadUrl;
		reloadFramePath_ = reloadFramePath;
		reloadType_ = reloadType;
		reloadAltText_ = reloadAltText;
		redisplayPage_ = redisplayPage;
		servletPath_ = servletPath;
	}

	/**
	 * Runs the wrapped listener, then leaves the reload in the session of the command.
	 * @return the path of the wrapped listener or, when it names none and redisplayPage is
	 *         "true", the path of the page the tag is on
	 */
	public CommandPath commandPerformed(WComponent source, TriggerContext tc)
	{
		// A null listener is allowed; the reload is still left and the redisplay path can still
		// apply.
		CommandPath path = (listener_ == null) ? null : listener_.commandPerformed(source, tc);

		HttpServletRequest request = tc.getRequest();
		// The session of the request that ran the command, which may be another user's than the
		// one of the page that made this listener when the component is shared.
		HttpSession session = request.getSession(true);
		// Without a reloadUrl nothing is stored, and a reload already pending in the session stays
		// as it is.
		if (reloadUrl_ != null)
		{
			// Replaces any reload still pending, so only the latest command's reload is emitted.
			session.setAttribute(PENDING_RELOAD, getReloadMarkup());
		}

		// The wrapped listener's own path always wins; redisplayPage is matched as "true" in any
		// case.
		if (path == null && "true".equalsIgnoreCase(redisplayPage_) && servletPath_ != null)
		{
			// A servlet path is relative to the application; the redirect needs it from the root.
			String contextPath = request.getContextPath();
			// For example, contextPath /app and servletPath /page.jsp give /app/page.jsp.
			path = new CommandPath(contextPath + servletPath_);
		}
		return path;
	}

	/**
	 * Returns the markup of the pending reload of the session, and removes it; null when there
	 * is none.
	 */
	public static String takePendingReload(HttpSession session)
	{
		if (session == null)
			return null;
		String markup = (String) session.getAttribute(PENDING_RELOAD);
		// Removed on read, so only one page emits the reload.
		if (markup != null)
			session.removeAttribute(PENDING_RELOAD);
		return markup;
	}

	/**
	 * The SCRIPT that loads the URL and the NOSCRIPT link to it.
	 */
	private String getReloadMarkup()
	{
		// Called only when reloadUrl_ is set, so the escapes below get a non-null URL. A null
		// frame path gives window.location; parent.frames['main'] gives
		// parent.frames['main'].location.
		String location = ((reloadFramePath_ == null || reloadFramePath_.length() == 0) ? "window" : reloadFramePath_) + ".location";
		// The URL goes inside single quotes, so its quotes and backslashes must be escaped.
		String url = "'" + escapeScript(reloadUrl_) + "'";
		StringBuffer sb = new StringBuffer();
		sb.append("<SCRIPT type=\"text/javascript\">\n");
		// With no type the location is assigned, window.location = 'u'; with type replace it
		// becomes window.location.replace('u').
		if (reloadType_ == null || reloadType_.length() == 0)
			sb.append(location).append(" = ").append(url).append(";\n");
		else
			sb.append(location).append('.').append(reloadType_).append('(').append(url).append(");\n");
		sb.append("</SCRIPT>\n");
		sb.append("<NOSCRIPT><A href=\"").append(escapeHtml(reloadUrl_)).append("\">");
		sb.append(escapeHtml(reloadAltText_ == null ? reloadUrl_ : reloadAltText_));
		sb.append("</A></NOSCRIPT>\n");
		return sb.toString();
	}

	/**
	 * Escapes for a single-quoted script string: a'b becomes a\'b, and a backslash becomes two.
	 */
	private static String escapeScript(String s)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\\' || c == '\'')
				sb.append('\\').append(c);
			else if (c == '<')
				sb.append("\\x3C"); // keeps a "</script" in the URL from closing the element
			else
				sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Escapes text and double-quoted attribute values; single quotes pass through unchanged.
	 */
	private static String escapeHtml(String s)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '&')
				sb.append("&amp;");
			else if (c == '<')
				sb.append("&lt;");
			else if (c == '>')
				sb.append("&gt;");
			else if (c == '"')
				sb.append("&quot;");
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
