package com.ibm.ps.wcl.tags.core.cell;

import com.ibm.ps.wcl.core.cell.AWCell;
import com.ibm.ps.wcl.core.renderer.IRendererInfo;
import com.ibm.ps.wcl.core.scope.custom.ICustomScope;
import com.ibm.ps.wcl.tags.core.AWCLTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;

/**
 * CellRendererTagUtil.java
 *
 * AWCell and IRendererInfo objects can be retrieved from or put into the various scopes.
 * The following utilities allow cell renderers to share them.
 * 
 */
public class CellRendererTagUtil {

	/**
	 * getCell
	 * @param cellScope
	 * @param cellScopeId
	 * @param cellClass
	 * @param pageContext
	 * @return AWCell
	 * @exception JspException
	 */
	public static AWCell getCell(String cellScope, String cellScopeId, String cellClass, PageContext pageContext)
			throws JspException {

		// If all three attributes are absent the cell is optional, so null is returned with no
		// error. In every other case this method either returns a cell or throws.
		if(cellScopeId == null && cellScope==null && cellClass == null){
			return null;
		}

		AWCell cell = null;

		// first try to retrieve from scope.
		if (cellScopeId != null && cellScope != null) {
			// retrieve cell from the scope indicated.
			if (cellScope.equals("application")) {
				// Scope lookup happens only when both an id and a scope are given; otherwise the
				// cell comes from its class, or the tag error below.
				cell = (AWCell) pageContext.getServletContext().getAttribute(cellScopeId);
			}
			else if (cellScope.equals("session")) {
				cell = (AWCell) pageContext.getSession().getAttribute(cellScopeId);
			}
			else if (cellScope.equals("request")) {
				cell = (AWCell) pageContext.getRequest().getAttribute(cellScopeId);
			}
			else if (cellScope.equals("page")) {
				cell = (AWCell) pageContext.getAttribute(cellScopeId);
			}
			else {
				// custom? scope id specified, get the custom object scope and then get component from it.
				ICustomScope customScope = (ICustomScope)pageContext.
					getServletContext().getAttribute(cellScope);
				// A name other than application, session, request or page is treated as the
				// servlet context attribute name of an ICustomScope. If that attribute is missing,
				// the tag fails.
				if (customScope == null) {
					throw new JspTagException("Error.  Object custom scope " + cellScope +
					" not found in servletContext.");
				}
				cell = (AWCell) customScope.getAttribute(cellScopeId);
			}
		}
		
		// didn't find the Cell on our scope, creat a new one if class exists
		if (cell == null) {
			// check for existence of a cell class
			if (cellClass == null) {
				// Reached when the lookup found nothing, or no id or scope was given, and there is no class
				// to fall back on.
				throw new JspTagException("Error.  Unable to retrieve the AWCell from the given cellScope " + cellScope + " and cellScopeId " + cellScopeId + ".");
			}
			// given a class, attempt to retrieve it using reflection.
			Class customCellClass = null;
			try {
				customCellClass = Class.forName(cellClass);
			}
			catch (ClassNotFoundException cnfe) {
					throw new JspTagException("ClassNotFoundException looking for cellClass " +
					cellClass + " in cell renderer tag.");
			}
			Object objectCell = null;
			if (customCellClass != null) {
				try {
					objectCell = customCellClass.newInstance();
				}
				catch (InstantiationException ie) {
					throw new JspTagException("Error.  Unable to instantiate cell class " + cellClass + " in cell renderer tag. " + ie.toString());
				}
				catch (IllegalAccessException iae) {
					throw new JspTagException("Error.  Illegal access exception trying to instantiate cell class " + cellClass + " in cell renderer tag. "
																	 + iae.toString());
				}
				try {
					// As in the style info case, the cast is the type check. A class that is not
					// an AWCell is reported through this catch.
					cell = (AWCell) objectCell;
				}
				catch (Exception e) {
					throw new JspTagException("Error.  Cell class " + cellClass + " is not an AWCell.");
				}
			}
			
			// we have now constructed a cell with which to work, so
			// try to synch it up with our scope if possible.
			// doesn't have to be there after it's used it doesn't have to be left around.
			if (cellScope != null && cellScopeId != null) {
				// A cell built here is stored under the same scope and id so that later tags with
				// the same id share it. If either the scope or the id is missing, the cell is used
				// only for this call.
				if (cellScope.equals("application")) {
					pageContext.getServletContext().setAttribute(cellScopeId, cell);
				}
				else if (cellScope.equals("session")) {
					pageContext.getSession().setAttribute(cellScopeId, cell);
				}
				else if (cellScope.equals("request")) {
					pageContext.getRequest().setAttribute(cellScopeId, cell);
				}
				else if (cellScope.equals("page")) {
					pageContext.setAttribute(cellScopeId, cell);
				}
				else {
					// custom? scope id specified, get the custom object scope and then set component in it.
					ICustomScope customScope = (ICustomScope)pageContext.
						getServletContext().getAttribute(cellScope);
					// The custom scope is looked up again because the lookup branch above may not
					// have run, for example when no id was given.
					if (customScope == null) {
						throw new JspTagException("Error.  Object custom scope " + cellScope +
						" not found in servletContext.");
					}
					customScope.setAttribute(cellScopeId, cell);
				}
			}
		}
		
		// at this point the Cell should not be null, or the above would have thrown an exception.
		return cell;
	}

	/**
	 * getCell
	 * @param cellScope
	 * @param cellScopeId
	 * @param cellClass
	 * @param cellRendererComponentTag
	 * @return AWCell
	 * @exception JspException
	 */
	public static AWCell getCell(
		String cellScope,
		String cellScopeId,
		String cellClass,
		AWCLTag cellRendererComponentTag)
		throws JspException {

		// This variant does the same as the PageContext version but delegates scope resolution to
		// the tag. getObjectFromAnyScope decides how the scope name is interpreted.
		if (cellScopeId == null && cellScope == null && cellClass == null) {
			return null;
		}

		AWCell cell = null;

		// first or anywhere from scope.
		if (cellScopeId != null) {
			// retrieve object from the scope indicated.
			cell =
				(AWCell) cellRendererComponentTag.getObjectFromAnyScope(
					cellScope,
					cellScopeId);
		}

		// didn't find the Cell on our scope, creat a new one if class exists
		if (cell == null) {
			// check for existence of a cell class
			if (cellClass == null) {
				// When the tag lookup returns null and no class is given, the result is an error
				// rather than a null cell.
				throw new JspTagException(
					"Error.  Unable to retrieve the AWCell from the given cellScope "
						+ cellScope
						+ " and cellScopeId "
						+ cellScopeId
						+ ".");
			}
			// given a class, attempt to retrieve it using reflection.
			Class customCellClass = null;
			try {
				customCellClass = Class.forName(cellClass);
			} catch (ClassNotFoundException cnfe) {
				throw new JspTagException(
					"ClassNotFoundException looking for cellClass "
						+ cellClass
						+ " in cell renderer tag.");
			}
			Object objectCell = null;
			if (customCellClass != null) {
				try {
					objectCell = customCellClass.newInstance();
				} catch (InstantiationException ie) {
					throw new JspTagException(
						"Error.  Unable to instantiate cell class "
							+ cellClass
							+ " in cell renderer tag. "
							+ ie.toString());
				} catch (IllegalAccessException iae) {
					throw new JspTagException(
						"Error.  Illegal access exception trying to instantiate cell class "
							+ cellClass
							+ " in cell renderer tag. "
							+ iae.toString());
				}
				try {
					// A ClassCastException thrown here becomes the "is not an AWCell" tag error.
					cell = (AWCell) objectCell;
				} catch (Exception e) {
					throw new JspTagException(
						"Error.  Cell class "
							+ cellClass
							+ " is not an AWCell.");
				}
			}

			// we have now constructed a cell with which to work, so
			// try to synch it up with our scope if possible.
			// doesn't have to be there after it's used it doesn't have to be left around.
			if (cellScope != null && cellScopeId != null) {
				// Storing only happens when both the scope and the id are present. The tag then
				// handles standard and custom scopes alike.
				cellRendererComponentTag.putObjectInAnyScope(
					cell,
					cellScope,
					cellScopeId);
			}
		}

		// at this point the Cell should not be null, or the above would have thrown an exception.
		return cell;
	}

	/**
	 * getRendererInfo
	 * @param rendererInfoScope
	 * @param rendererInfoScopeId
	 * @param rendererInfoClass
	 * @param pageContext
	 * @return IRendererInfo
	 * @exception JspException
	 */
	public static IRendererInfo getRendererInfo(
		String rendererInfoScope,
		String rendererInfoScopeId,
		String rendererInfoClass,
		PageContext pageContext)
		throws JspException {

		// Returning null with all attributes absent means the renderer info is optional for the
		// caller. Any partial set of attributes must resolve to an object or throw.
		if (rendererInfoScopeId == null
			&& rendererInfoScope == null
			&& rendererInfoClass == null) {
			return null;
		}

		IRendererInfo rendererInfo = null;

		// first try to retrieve from scope.
		if (rendererInfoScopeId != null && rendererInfoScope != null) {
			// retrieve renderer info from the scope indicated.
			if (rendererInfoScope.equals("application")) {
				rendererInfo =
					(IRendererInfo) pageContext.getServletContext().getAttribute(
						rendererInfoScopeId);
			} else if (rendererInfoScope.equals("session")) {
				rendererInfo =
					(IRendererInfo) pageContext.getSession().getAttribute(rendererInfoScopeId);
			} else if (rendererInfoScope.equals("request")) {
				rendererInfo =
					(IRendererInfo) pageContext.getRequest().getAttribute(rendererInfoScopeId);
			} else if (rendererInfoScope.equals("page")) {
				rendererInfo =
					(IRendererInfo) pageContext.getAttribute(rendererInfoScopeId);
			} else {
				// custom? scope id specified, get the custom scope and then get the object from it.
				ICustomScope customScope =
					(ICustomScope) pageContext.getServletContext().getAttribute(
						rendererInfoScope);
				// Any unrecognised scope name must be registered in the servlet context as an
				// ICustomScope.
				if (customScope == null) {
					throw new JspTagException(
						"Error.  Object custom scope "
							+ rendererInfoScope
							+ " not found in servletContext.");
				}
				rendererInfo =
					(IRendererInfo) customScope.getAttribute(rendererInfoScopeId);
			}
		}
		
		// didn't find the renderer info on the scope, create
		// a new one if the class exists.
		if (rendererInfo == null) {
			// check for existence of a rendererinfo class.
			if (rendererInfoClass == null) {
				throw new JspTagException("Error.  Unable to retrieve the IRendererInfo from the given rendererInfoScope " + rendererInfoScope + " and rendererInfoScopeId " + rendererInfoScopeId + ".");
			}
			// given a class, attempt to retrieve it using reflection.
			Class customRendererInfoClass = null;
			try {
				customRendererInfoClass = Class.forName(rendererInfoClass);
			}
			catch (ClassNotFoundException cnfe) {
					throw new JspTagException("ClassNotFoundException looking for rendererInfoClass " +
					rendererInfoClass + " in cell renderer tag.");
			}
			Object objectRendererInfo = null;
			if (customRendererInfoClass != null) {
				try {
					objectRendererInfo = customRendererInfoClass.newInstance();
				}
				catch (InstantiationException ie) {
					throw new JspTagException("Error.  Unable to instantiate renderer info class " + rendererInfoClass + " in cell renderer tag. " + ie.toString());
				}
				catch (IllegalAccessException iae) {
					throw new JspTagException("Error.  Illegal access exception trying to instantiate rendererInfo class " + rendererInfoClass + " in cell renderer tag. "
																	 + iae.toString());
				}
				try {
					// The cast is the interface check. A class that does not implement
					// IRendererInfo is reported through this catch.
					rendererInfo = (IRendererInfo) objectRendererInfo;
				}
				catch (Exception e) {
					throw new JspTagException("Error.  Renderer info class " + rendererInfoClass + " is not an IRendererInfo.");
				}
			}
			
			// we have now constructed a rendererInfo with which to work, so
			// try to synch it up with our scope if possible.
			// doesn't have to be there after it's used it doesn't have to be left around.
			if (rendererInfo != null && rendererInfoScopeId != null && rendererInfoScope != null) {
				// check for different scopes and put object accordingly if found.
				if (rendererInfoScope.equals("application")) {
					pageContext.getServletContext().setAttribute(
						rendererInfoScopeId,
						rendererInfo);
				} else if (rendererInfoScope.equals("session")) {
					pageContext.getSession().setAttribute(rendererInfoScopeId, rendererInfo);
				} else if (rendererInfoScope.equals("request")) {
					pageContext.getRequest().setAttribute(rendererInfoScopeId, rendererInfo);
				} else if (rendererInfoScope.equals("page")) {
					pageContext.setAttribute(rendererInfoScopeId, rendererInfo);
				} else {
					// custom? scope id specified, get the custom object scope and then set object in it.
					ICustomScope customScope =
						(ICustomScope) pageContext.getServletContext().getAttribute(
							rendererInfoScope);
					// The custom scope is resolved again for the store, because a new instance can
					// be created even when the lookup branch did not run.
					if (customScope == null) {
						throw new JspTagException(
							"Error.  Object custom scope "
								+ rendererInfoScope
								+ " not found in servletContext.");
					}
					customScope.setAttribute(rendererInfoScopeId, rendererInfo);
				}
			}
		}
		
		// at this point the renderer info should not be null, or the above would have thrown an exception.
		return rendererInfo;
	}

	/**
	 * getRendererInfo
	 * @param rendererInfoScope
	 * @param rendererInfoScopeId
	 * @param rendererInfoClass
	 * @param cellRendererComponentTag
	 * @return IRendererInfo
	 * @exception JspException
	 */
	public static IRendererInfo getRendererInfo(
		String rendererInfoScope,
		String rendererInfoScopeId,
		String rendererInfoClass,
		AWCLTag cellRendererComponentTag)
		throws JspException {

		if (rendererInfoScopeId == null
			&& rendererInfoScope == null
			&& rendererInfoClass == null) {
			return null;
		}

		IRendererInfo rendererInfo = null;

		// first or anywhere from scope.
		if (rendererInfoScopeId != null) {
			// retrieve object from the scope indicated.
			rendererInfo =
				(IRendererInfo) cellRendererComponentTag.getObjectFromAnyScope(
					rendererInfoScope,
					rendererInfoScopeId);
		}

		// didn't find the renderer info on the scope, create
		// a new one if the class exists.
		if (rendererInfo == null) {
			// check for existence of a rendererinfo class.
			if (rendererInfoClass == null) {
				// Reached when no object was found under the id and no class was given to
				// construct one.
				throw new JspTagException(
					"Error.  Unable to retrieve the IRendererInfo from the given rendererInfoScope "
						+ rendererInfoScope
						+ " and rendererInfoScopeId "
						+ rendererInfoScopeId
						+ ".");
			}
			// given a class, attempt to retrieve it using reflection.
			Class customRendererInfoClass = null;
			try {
				customRendererInfoClass = Class.forName(rendererInfoClass);
			} catch (ClassNotFoundException cnfe) {
				throw new JspTagException(
					"ClassNotFoundException looking for rendererInfoClass "
						+ rendererInfoClass
						+ " in cell renderer tag.");
			}
			Object objectRendererInfo = null;
			if (customRendererInfoClass != null) {
				try {
					objectRendererInfo = customRendererInfoClass.newInstance();
				} catch (InstantiationException ie) {
					throw new JspTagException(
						"Error.  Unable to instantiate renderer info class "
							+ rendererInfoClass
							+ " in cell renderer tag. "
							+ ie.toString());
				} catch (IllegalAccessException iae) {
					throw new JspTagException(
						"Error.  Illegal access exception trying to instantiate rendererInfo class "
							+ rendererInfoClass
							+ " in cell renderer tag. "
							+ iae.toString());
				}
				try {
					rendererInfo = (IRendererInfo) objectRendererInfo;
				} catch (Exception e) {
					throw new JspTagException(
						"Error.  Renderer info class "
							+ rendererInfoClass
							+ " is not an IRendererInfo.");
				}
			}

			// we have now constructed a rendererInfo with which to work, so
			// try to synch it up with our scope if possible.
			// doesn't have to be there after it's used it doesn't have to be left around.
			if (rendererInfo != null && rendererInfoScopeId != null) {
				// When the id is set, the new instance is stored so that later tags using the same
				// id share it. rendererInfoScope is passed as given, including null, and the tag
				// decides what a null scope means.
				cellRendererComponentTag.putObjectInAnyScope(rendererInfo, rendererInfoScope, rendererInfoScopeId);
			}
		}

		// at this point the renderer info should not be null, or the above would have thrown an exception.
		return rendererInfo;
	}

}
