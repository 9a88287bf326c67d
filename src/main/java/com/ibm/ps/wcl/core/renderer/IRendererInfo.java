package com.ibm.ps.wcl.core.renderer;

/**
 * Describes the markup, browser and device a renderer serves. A null field stands for any.
 */
public interface IRendererInfo
{
  /**
   * Values compare ignoring case, so "HTML" and "html" match.
   */
  String getMarkupLanguage();

  String getMarkupVersion();

  String getBrowser();

  String getBrowserVersion();

  String getDevice();
}
