package com.ibm.ps.wcl.core.skin;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named set of CSS attribute values, kept in the order they were set. The name is the CSS class
 * name a skin writes for it. A descriptor holds its own values; they take effect in a style info
 * once <code>AStyleInfo.addStyleDescriptor</code> has added the descriptor.
 */
public class StyleDescriptor implements Serializable
{
  private String name_ = null;
  /**
   * Setting an attribute again keeps its place. Removing it and setting it again moves it to the
   * end.
   */
  private Map values_ = new LinkedHashMap();

  /**
   * @param name the descriptor id, used as the CSS class name
   */
  public StyleDescriptor(String name)
  {
    name_ = name;
  }

  public String getName()
  {
    return name_;
  }

  /**
   * Sets an attribute's value; a null value removes the attribute.
   * @return the value the attribute had before, or null
   */
  Object setValue(String attribute, Object value)
  {
    // Null removes the attribute, so stored values are never null.
    if (value == null)
    {
      return values_.remove(attribute);
    }
    return values_.put(attribute, value);
  }

  /**
   * @return the attribute names, in the order they were first set
   */
  Iterator getAttributes()
  {
    return values_.keySet().iterator();
  }

  /**
   * Returns null for an attribute that is not set.
   */
  Object getValue(String attribute)
  {
    return values_.get(attribute);
  }
}
