package com.ibm.ps.wcl.core.scope.custom;

/**
 * A scope of the application's own, kept in the application scope under its scope name. Tags
 * whose objectScope names none of the standard scopes store and look up their objects in it.
 */
public interface ICustomScope
{
	/**
	 * Returns the object stored under the id, or null.
	 */
	public Object getAttribute(String id);

	/**
	 * Stores the object under the id.
	 */
	public void setAttribute(String id, Object value);
}
