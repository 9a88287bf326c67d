package com.ibm.ps.wcl.core.renderer;

import java.io.Serializable;

/**
 * Plain implementation of <code>IRendererInfo</code>.
 */
public class RendererInfo implements IRendererInfo, Serializable
{
  /**
   * With every field null, an info matches any other info.
   */
  private String markupLanguage_ = null;
  private String markupVersion_ = null;
  private String browser_ = null;
  private String browserVersion_ = null;
  private String device_ = null;

  /**
   * Matches any markup, browser and device.
   */
  public RendererInfo()
  {
  }

  public RendererInfo(String markupLanguage, String markupVersion,
                      String browser, String browserVersion, String device)
  {
    markupLanguage_ = markupLanguage;
    markupVersion_ = markupVersion;
    browser_ = browser;
    browserVersion_ = browserVersion;
    device_ = device;
  }

  public String getMarkupLanguage()
  {
    return markupLanguage_;
  }

  public String getMarkupVersion()
  {
    return markupVersion_;
  }

  public String getBrowser()
  {
    return browser_;
  }

  public String getBrowserVersion()
  {
    return browserVersion_;
  }

  public String getDevice()
  {
    return device_;
  }

  /**
   * True when every field of the two infos matches: a null on either side matches anything,
   * other values compare ignoring case.
   */
  public static boolean matches(IRendererInfo a, IRendererInfo b)
  {
    // A null info on either side matches everything, so a lookup without info finds the first key
    // registered for the object.
    if (a == null || b == null)
    {
      return true;
    }
    // Example: ("HTML", null, "IE", null, null) matches ("html", "4.0", null, null, null), since
    // each field pair is equal ignoring case or has a null.
    return matches(a.getMarkupLanguage(), b.getMarkupLanguage())
      && matches(a.getMarkupVersion(), b.getMarkupVersion())
      && matches(a.getBrowser(), b.getBrowser())
      && matches(a.getBrowserVersion(), b.getBrowserVersion())
      && matches(a.getDevice(), b.getDevice());
  }

  private static boolean matches(String a, String b)
  {
    // An empty string is not a wildcard; only null is.
    return a == null || b == null || a.equalsIgnoreCase(b);
  }

  /**
   * Writes the five fields of an info as one line.
   */
  public static String describe(IRendererInfo info)
  {
    if (info == null)
    {
      // A null info is described as all fields null, like the no-argument constructor.
      info = new RendererInfo();
    }
    return "markupLanguage=" + info.getMarkupLanguage() + ", markupVersion="
      + info.getMarkupVersion() + ", browser=" + info.getBrowser() + ", browserVersion="
      + info.getBrowserVersion() + ", device=" + info.getDevice();
  }
}
