package com.ibm.ps.wcl.core;

import java.util.HashMap;

/**
 * Pages by name, put in by the application.
 */
public class PageMap extends HashMap
{
  public Object getPage(String name)
  {
    // A plain map lookup, giving null both for an unknown name and for a name mapped to null.
    return get(name);
  }
}
