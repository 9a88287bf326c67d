package com.ibm.ps.wcl.core.skin;

/**
 * Gives the skin that rendering contexts use.
 */
public interface ISkinManager
{
  /**
   * @return the skin, or null when there is none
   */
  ISkin getSkin();
}
