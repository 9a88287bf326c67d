/*
 * Keeps child components and their constraints in two parallel lists, so index i in both refers to
 * the same child; each add fires a "components" change with a null old value.
 */
package com.ibm.ps.wcl.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A component holding child components in order, each with an optional constraints object.
 */
public class WContainer extends WComponent
{
  private final List components_ = new ArrayList();
  private final List constraints_ = new ArrayList();

  public void add(WComponent component)
  {
    add(component, null);
  }

  public void add(WComponent component, Object constraints)
  {
    components_.add(component);
    // Null constraints are stored too, keeping both lists the same length so getConstraints(i)
    // matches getComponent(i).
    constraints_.add(constraints);
    firePropertyChange("components", null, component);
  }

  public int getComponentCount()
  {
    return components_.size();
  }

  public WComponent getComponent(int index)
  {
    return (WComponent)components_.get(index);
  }

  public Object getConstraints(int index)
  {
    return constraints_.get(index);
  }
}
