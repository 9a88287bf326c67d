package com.ibm.ps.wcl.core;

import java.io.Serializable;

/**
 * Names what comes after a command: the page of a page map, or a URL.
 */
public class CommandPath implements Serializable
{
  private String name_ = null;

  public CommandPath(String name)
  {
    // The name is kept as given, and null is accepted. There is no setter, so the path never
    // changes.
    name_ = name;
  }

  public String getName()
  {
    return name_;
  }
}
