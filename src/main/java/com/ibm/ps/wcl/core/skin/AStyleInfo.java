package com.ibm.ps.wcl.core.skin;

import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.resource.IResource;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The style of a component: named style descriptors of CSS attribute values, written inline as a
 * style attribute or, by a skin, as CSS classes named after the descriptor ids; and named image
 * values with an optional width and height.
 * <p>
 * The constructor calls <code>init()</code>, which subclasses override to define their styles.
 * Listeners hear a property change, named after the descriptor id or image name, when a value
 * changes.
 */
public abstract class AStyleInfo implements Serializable
{
  /**
   * A LinkedHashMap keeps the ids in the order they were first added. getStyleIds returns that
   * order, and a skin writes its CSS rules in it. A descriptor that replaces one of the same id
   * keeps the old one's place.
   */
  private final Map descriptors_ = new LinkedHashMap();
  private final Map images_ = new HashMap();
  private final PropertyChangeSupport changeSupport_ = new PropertyChangeSupport(this);

  /**
   * Builds the style info and calls <code>init()</code>.
   */
  public AStyleInfo()
  {
    // init() runs before a subclass's own field initializers. Fields a subclass sets in their
    // declarations still hold their default values while its init() runs.
    init();
  }

  /**
   * Defines the styles and images of this style info; overridden by subclasses, which call the
   * parent first. Does nothing here.
   */
  public void init()
  {
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    changeSupport_.addPropertyChangeListener(listener);
  }

  public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
  {
    changeSupport_.addPropertyChangeListener(propertyName, listener);
  }

  /**
   * Sets a CSS attribute of the descriptor with the given id, which is made when there is none.
   * @param id the descriptor id
   * @param attribute the CSS attribute, e.g. "font-size"
   * @param value the CSS value; null removes the attribute
   */
  public void setStyleValue(String id, String attribute, String value)
  {
    setStyleValue(id, attribute, (Object)value);
  }

  /**
   * Sets a CSS attribute of the descriptor with the given id, which is made when there is none.
   * An <code>IResource</code> is written as <code>url(...)</code>, a <code>Color</code> as
   * <code>#rrggbb</code>, anything else through <code>toString()</code>.
   * @param id the descriptor id
   * @param attribute the CSS attribute
   * @param value the value; null removes the attribute
   */
  public void setStyleValue(String id, String attribute, Object value)
  {
    StyleDescriptor sd = (StyleDescriptor)descriptors_.get(id);
    if (sd == null)
    {
      sd = new StyleDescriptor(id);
      descriptors_.put(id, sd);
    }
    setStyleValue(sd, attribute, value);
  }

  /**
   * Sets a CSS attribute of the given descriptor. The value counts for this style info only
   * once the descriptor is added with <code>addStyleDescriptor</code>.
   * @param sd the descriptor
   * @param attribute the CSS attribute
   * @param value the value; null removes the attribute
   */
  public void setStyleValue(StyleDescriptor sd, String attribute, Object value)
  {
    // This changes the descriptor even when it is not the one this style info holds under its
    // name.
    Object old = sd.setValue(attribute, value);
    // Only the descriptor held under its name fires a change. A descriptor not yet added, or one
    // already replaced by another of the same id, changes without notice.
    if (descriptors_.get(sd.getName()) == sd)
    {
      // PropertyChangeSupport fires nothing when the old and new values are equal and not null.
      // Setting the same value twice notifies only once.
      changeSupport_.firePropertyChange(sd.getName(), old, value);
    }
  }

  /**
   * Adds the descriptor with the values set on it, replacing a descriptor of the same id.
   */
  public void addStyleDescriptor(StyleDescriptor sd)
  {
    Object old = descriptors_.put(sd.getName(), sd);
    // Adding the descriptor that is already held fires nothing. A replacement fires with the old
    // descriptor, or null when there was none, as the old value.
    if (old != sd)
    {
      changeSupport_.firePropertyChange(sd.getName(), old, sd);
    }
  }

  /**
   * @return the ids of the descriptors this style info holds, in the order they were added
   */
  public String[] getStyleIds()
  {
    // An empty style info gives an empty array.
    return (String[])descriptors_.keySet().toArray(new String[descriptors_.size()]);
  }

  /**
   * Sets the descriptor's <code>background-color</code>.
   */
  public void setBackgroundColor(String id, Color color)
  {
    setStyleValue(id, "background-color", color);
  }

  /**
   * Sets the descriptor's <code>color</code>.
   */
  public void setForegroundColor(String id, Color color)
  {
    setStyleValue(id, "color", color);
  }

  /**
   * Sets the descriptor's <code>margin-top</code>, <code>-right</code>, <code>-bottom</code> and
   * <code>-left</code> in pixels; null insets remove them.
   */
  public void setMargins(String id, Insets insets)
  {
    setInsets(id, "margin-", insets);
  }

  /**
   * Sets the descriptor's <code>padding-top</code>, <code>-right</code>, <code>-bottom</code> and
   * <code>-left</code> in pixels; null insets remove them.
   */
  public void setPadding(String id, Insets insets)
  {
    setInsets(id, "padding-", insets);
  }

  /**
   * Sets the descriptor's <code>border-width</code>, <code>border-style</code> and
   * <code>border-color</code>; a null part removes its attribute.
   */
  public void setBorder(String id, BorderDefinition border)
  {
    setStyleValue(id, "border-width", (border == null) ? null : border.getWidth());
    setStyleValue(id, "border-style", (border == null) ? null : border.getStyle());
    setStyleValue(id, "border-color", (border == null) ? null : border.getColor());
  }

  /**
   * Sets the descriptor's font: <code>font-family</code> (the font's name, followed by
   * <code>familyAppend</code> when given, e.g. "sans-serif"), <code>font-size</code> in points,
   * and <code>font-weight</code> and <code>font-style</code> from the font's style.
   * @param id the descriptor id
   * @param font the font; null removes the font attributes
   * @param familyAppend fallback families written after the font's, or null
   */
  public void setFont(String id, Font font, String familyAppend)
  {
    // All four attributes are always set, so a null font removes each of them.
    String family = null;
    String size = null;
    String weight = null;
    String style = null;
    if (font != null)
    {
      // The name the font was made with, rather than getFamily(), which falls back to a logical
      // family when the server has no such font installed.
      family = font.getName();
      if (familyAppend != null && familyAppend.length() > 0)
      {
        family = family + ", " + familyAppend;
      }
      // For example, a 12 point bold font gives "12pt", "bold" and "normal". A font that is both
      // bold and italic gives "bold" and "italic".
      size = font.getSize() + "pt";
      weight = font.isBold() ? "bold" : "normal";
      style = font.isItalic() ? "italic" : "normal";
    }
    setStyleValue(id, "font-family", family);
    setStyleValue(id, "font-size", size);
    setStyleValue(id, "font-weight", weight);
    setStyleValue(id, "font-style", style);
  }

  /**
   * Returns the descriptor's CSS text, <code>attribute:value;</code> for each attribute in the
   * order set.
   * @param rc the rendering context that resource URLs are made for
   * @param id the descriptor id
   * @return the CSS text, or null when there is no descriptor of that id
   */
  public String getCssString(RenderingContext rc, String id)
  {
    StyleDescriptor sd = (StyleDescriptor)descriptors_.get(id);
    if (sd == null)
    {
      return null;
    }
    StringBuffer css = new StringBuffer();
    Iterator it = sd.getAttributes();
    while (it.hasNext())
    {
      String attribute = (String)it.next();
      // Attributes whose value yields no CSS, such as a resource without a URL, are left out. A
      // descriptor left with none gives "", not null.
      String value = toCssValue(rc, sd.getValue(attribute));
      if (value != null)
      {
        css.append(attribute).append(':').append(value).append(';');
      }
    }
    return css.toString();
  }

  /**
   * Sets an image value, with no width or height.
   * @param name the image name
   * @param value the image, e.g. an <code>IResource</code> or a URL string
   */
  public void setImageValue(String name, Object value)
  {
    setImageValue(name, value, null, null);
  }

  /**
   * Sets an image value with its width and height.
   * @param name the image name
   * @param value the image, e.g. an <code>IResource</code> or a URL string
   * @param width the image width, or null
   * @param height the image height, or null
   */
  public void setImageValue(String name, Object value, String width, String height)
  {
    // Width and height are replaced along with the value, so the short form clears earlier sizes.
    // Only the value is reported to listeners; a size change with an equal value fires nothing.
    EImage old = (EImage)images_.put(name, new EImage(value, width, height));
    changeSupport_.firePropertyChange(name, (old == null) ? null : old.value_, value);
  }

  /**
   * @return the image value as it was set (an <code>IResource</code> stays one), or null
   */
  public Object getImageValue(RenderingContext rc, String name)
  {
    EImage image = (EImage)images_.get(name);
    return (image == null) ? null : image.value_;
  }

  /**
   * @return the image's width, or null when not given
   */
  public String getImageWidth(String name)
  {
    EImage image = (EImage)images_.get(name);
    return (image == null) ? null : image.width_;
  }

  /**
   * @return the image's height, or null when not given
   */
  public String getImageHeight(String name)
  {
    EImage image = (EImage)images_.get(name);
    return (image == null) ? null : image.height_;
  }

  /**
   * The prefix is joined to each side, e.g. "margin-top". java.awt.Insets(1, 2, 3, 4) is top 1,
   * left 2, bottom 3, right 4. It gives top 1px, right 4px, bottom 3px and left 2px.
   */
  private void setInsets(String id, String prefix, Insets insets)
  {
    setStyleValue(id, prefix + "top", (insets == null) ? null : insets.top + "px");
    setStyleValue(id, prefix + "right", (insets == null) ? null : insets.right + "px");
    setStyleValue(id, prefix + "bottom", (insets == null) ? null : insets.bottom + "px");
    setStyleValue(id, prefix + "left", (insets == null) ? null : insets.left + "px");
  }

  /**
   * Writes a value as CSS; null when a resource yields no URL.
   */
  private String toCssValue(RenderingContext rc, Object value)
  {
    if (value instanceof IResource)
    {
      // A null URL drops the attribute instead of writing "url(null)".
      String url = ((IResource)value).getURL(rc);
      return (url == null) ? null : "url(" + url + ")";
    }
    if (value instanceof Color)
    {
      // OR-ing in 0x1000000 forces a seventh hex digit so that leading zeros survive, and
      // substring(1) drops it again. Alpha is masked off. For example, RGB (0, 10, 255) gives
      // "1000aff", then "#000aff", in lower case.
      return "#" + Integer.toHexString(0x1000000 | (((Color)value).getRGB() & 0xFFFFFF)).substring(1);
    }
    // Strings and any other objects are written through toString(), unchanged.
    return (value == null) ? null : value.toString();
  }

  /**
   * An image value with its optional width and height.
   */
  private static class EImage implements Serializable
  {
    private Object value_ = null;
    private String width_ = null;
    private String height_ = null;

    EImage(Object value, String width, String height)
    {
      value_ = value;
      width_ = width;
      height_ = height;
    }
  }
}
