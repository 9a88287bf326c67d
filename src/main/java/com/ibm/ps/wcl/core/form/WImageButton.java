package com.ibm.ps.wcl.core.form;

import com.ibm.ps.wcl.core.resource.IResource;

/**
 * A button drawn as an image: the image of its resource when one is set, else the image at its
 * URL.
 */
public class WImageButton extends AWInputComponent
{
  private IResource resource_ = null;
  private String url_ = null;
  /**
   * Width, height, align and border are kept as strings, so values such as percentages pass
   * through unchanged; nothing here checks them.
   */
  private String width_ = null;
  private String height_ = null;
  private String align_ = null;
  private String border_ = null;
  private String altText_ = null;

  /**
   * Every property starts null, so neither a resource nor a URL is set.
   */
  public WImageButton()
  {
  }

  /**
   * The resource of the image; it takes precedence over the URL.
   */
  public IResource getResource()
  {
    return resource_;
  }

  public void setResource(IResource resource)
  {
    IResource old = resource_;
    resource_ = resource;
    firePropertyChange("resource", old, resource);
  }

  /**
   * The URL of the image, used when no resource is set.
   */
  public String getURL()
  {
    return url_;
  }

  public void setURL(String url)
  {
    String old = url_;
    url_ = url;
    // The property name is "URL" in capitals, so listeners must not look for "url".
    firePropertyChange("URL", old, url);
  }

  public String getWidth()
  {
    return width_;
  }

  public void setWidth(String width)
  {
    String old = width_;
    width_ = width;
    firePropertyChange("width", old, width);
  }

  public String getHeight()
  {
    return height_;
  }

  public void setHeight(String height)
  {
    String old = height_;
    height_ = height;
    firePropertyChange("height", old, height);
  }

  public String getAlign()
  {
    return align_;
  }

  public void setAlign(String align)
  {
    String old = align_;
    align_ = align;
    firePropertyChange("align", old, align);
  }

  public String getBorder()
  {
    return border_;
  }

  public void setBorder(String border)
  {
    String old = border_;
    border_ = border;
    firePropertyChange("border", old, border);
  }

  /**
   * The text shown in place of the image.
   */
  public String getAltText()
  {
    return altText_;
  }

  public void setAltText(String altText)
  {
    String old = altText_;
    altText_ = altText;
    // Fires under the name "altText", the same as the getter and setter use.
    firePropertyChange("altText", old, altText);
  }
}
