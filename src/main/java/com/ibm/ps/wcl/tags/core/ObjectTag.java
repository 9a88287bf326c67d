package com.ibm.ps.wcl.tags.core;

/**
 * Base tag for tags whose object is stored in a scope under the objectScopeId attribute.
 */
public abstract class ObjectTag extends AWCLTag
{
	/**
	 * The id the object is stored under; null means the object is not stored at all.
	 */
	protected String objectScopeId;

	/**
	 * Sets the id the tag's object is stored under in its object scope.
	 */
	public void setObjectScopeId(String objectScopeId)
	{
		// The id is stored as given, with no trimming or check.
		this.objectScopeId = objectScopeId;
	}
}
