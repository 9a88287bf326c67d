/*
 * Holds one table column's settings as bean properties: identifier, header value, model index,
 * filter, comparator and the filterable and sortable flags. Each setter keeps the old value,
 * stores the new one and then fires a property change carrying both, so listeners added on the
 * component hear every change. WTable's column model fills in the identifier, header value and
 * model index from the table model's columns.
 */
package com.ibm.ps.wcl.components.table;

import com.ibm.ps.wcl.core.WComponent;

import java.util.Comparator;

/**
 * A column of a table: its identifier, header, model index, filter and comparator.
 */
public class WTableColumn extends WComponent
{
  private ITableFilter filter_ = null;
  private Comparator comparator_ = null;
  private Object identifier_ = null;
  private Object headerValue_ = null;
  private boolean filterable_ = false;
  private boolean sortable_ = false;
  /**
   * Starts at 0, so a column whose model index is never set reads the first model column.
   */
  private int modelIndex_ = 0;

  public WTableColumn()
  {
  }

  public ITableFilter getFilter()
  {
    return filter_;
  }

  public void setFilter(ITableFilter filter)
  {
    // The old value is read before the overwrite so the event carries both values.
    ITableFilter old = filter_;
    filter_ = filter;
    firePropertyChange("filter", old, filter);
  }

  public Comparator getComparator()
  {
    return comparator_;
  }

  public void setComparator(Comparator comparator)
  {
    Comparator old = comparator_;
    comparator_ = comparator;
    firePropertyChange("comparator", old, comparator);
  }

  /**
   * The object that finds the column in its column model.
   */
  public Object getIdentifier()
  {
    return identifier_;
  }

  public void setIdentifier(Object identifier)
  {
    Object old = identifier_;
    identifier_ = identifier;
    firePropertyChange("identifier", old, identifier);
  }

  public Object getHeaderValue()
  {
    return headerValue_;
  }

  public void setHeaderValue(Object headerValue)
  {
    Object old = headerValue_;
    headerValue_ = headerValue;
    firePropertyChange("headerValue", old, headerValue);
  }

  public boolean isFilterable()
  {
    return filterable_;
  }

  public void setFilterable(boolean filterable)
  {
    boolean old = filterable_;
    filterable_ = filterable;
    // Both flags are boxed for the event; an equal old and new value fires nothing, so
    // setFilterable(true) on a column that is already filterable tells no listener.
    firePropertyChange("filterable", Boolean.valueOf(old), Boolean.valueOf(filterable));
  }

  public boolean isSortable()
  {
    return sortable_;
  }

  public void setSortable(boolean sortable)
  {
    boolean old = sortable_;
    sortable_ = sortable;
    firePropertyChange("sortable", Boolean.valueOf(old), Boolean.valueOf(sortable));
  }

  /**
   * The index of the column's data in the table model.
   */
  public int getModelIndex()
  {
    return modelIndex_;
  }

  public void setModelIndex(int modelIndex)
  {
    int old = modelIndex_;
    modelIndex_ = modelIndex;
    firePropertyChange("modelIndex", Integer.valueOf(old), Integer.valueOf(modelIndex));
  }
}
