package com.ibm.ps.wcl.components.table;

import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.cell.AWCell;
import com.ibm.ps.wcl.core.renderer.IRendererInfo;
import com.ibm.ps.wcl.core.renderer.IRendererRegistrationKey;
import com.ibm.ps.wcl.core.renderer.RendererRegistrationKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.TableModel;

/**
 * A table over a <code>TableModel</code>. Its columns come from the model: one column for each
 * model column, whose identifier and header value are the column name. It keeps the active
 * column filters, the sorted columns, the filters and comparators by column class and the cell
 * renderers by column and by column class.
 */
public class WTable extends WComponent
{
  private TableModel model_ = null;
  private ITableColumnModel columnModel_ = null;
  /**
   * View indexes (Integer) whose filter is on. It is a set, so turning a filter on twice keeps it
   * once.
   */
  private final Set activeFilters_ = new HashSet();
  /**
   * Linked, so iteration follows the order columns were first added. Adding a sorted column again
   * changes its direction but keeps its place.
   */
  private final Map sortedColumns_ = new LinkedHashMap();
  private final Map classFilters_ = new HashMap();
  private final Map defaultComparators_ = new HashMap();
  private final Map columnCellRenderers_ = new HashMap();
  private final Map classCellRenderers_ = new HashMap();

  public WTable(TableModel model)
  {
    model_ = model;
    // The columns are built once from the model here. There is no setter, so later column changes
    // in the model never reach this column model.
    columnModel_ = new ColumnModel(model);
  }

  public TableModel getModel()
  {
    return model_;
  }

  public ITableColumnModel getColumnModel()
  {
    return columnModel_;
  }

  /**
   * Turns the filter of the column at the view index on or off.
   */
  public void setColumnFilterActive(int column, boolean active)
  {
    Integer key = Integer.valueOf(column);
    boolean old = activeFilters_.contains(key);
    if (active)
    {
      activeFilters_.add(key);
    }
    else
    {
      activeFilters_.remove(key);
    }
    // The event fires only when the state changes, because equal old and new Booleans send none.
    firePropertyChange("columnFilterActive", Boolean.valueOf(old), Boolean.valueOf(active));
  }

  public boolean isColumnFilterActive(int column)
  {
    return activeFilters_.contains(Integer.valueOf(column));
  }

  /**
   * Sorts by the column at the view index, after the columns added before it.
   */
  public void addSortedColumn(int column, boolean ascending)
  {
    sortedColumns_.put(Integer.valueOf(column), Boolean.valueOf(ascending));
    // The old value is null, so every call fires, even for a column that is already sorted the
    // same way.
    firePropertyChange("sortedColumns", null, Integer.valueOf(column));
  }

  /**
   * The sorted columns in sort order: view index (Integer) to ascending (Boolean).
   */
  public Map getSortedColumns()
  {
    // This is the live map, so changes made through it fire no property change.
    return sortedColumns_;
  }

  /**
   * Sets the filter class used for the columns of the column class.
   */
  public void setColumnClassFilter(Class columnClass, Class filterClass)
  {
    // put returns the replaced filter class or null, and listeners get that as the old value.
    Object old = classFilters_.put(columnClass, filterClass);
    firePropertyChange("columnClassFilter", old, filterClass);
  }

  public Class getColumnClassFilter(Class columnClass)
  {
    return (Class)classFilters_.get(columnClass);
  }

  /**
   * Sets the comparator used for the columns of the column class that have none of their own.
   */
  public void setDefaultColumnComparator(Class columnClass, Comparator comparator)
  {
    Object old = defaultComparators_.put(columnClass, comparator);
    firePropertyChange("defaultColumnComparator", old, comparator);
  }

  public Comparator getDefaultColumnComparator(Class columnClass)
  {
    return (Comparator)defaultComparators_.get(columnClass);
  }

  /**
   * Sets the cell and renderer that draw the cells of the column at the view index.
   */
  public void addCellRenderer(int column, Class rendererClass, AWCell cell, IRendererInfo info)
  {
    IRendererRegistrationKey key = new RendererRegistrationKey(cell, rendererClass, info);
    // One renderer per view index; a second call for the same column replaces the first.
    Object old = columnCellRenderers_.put(Integer.valueOf(column), key);
    firePropertyChange("cellRenderer", old, key);
  }

  /**
   * Sets the cell and renderer that draw the cells of the columns of the column class.
   */
  public void addCellRenderer(Class columnClass, Class rendererClass, AWCell cell,
                              IRendererInfo info)
  {
    IRendererRegistrationKey key = new RendererRegistrationKey(cell, rendererClass, info);
    // One renderer per column class, matched by the exact class; a second call for the same class
    // replaces the first.
    Object old = classCellRenderers_.put(columnClass, key);
    firePropertyChange("cellRenderer", old, key);
  }

  /**
   * @return the cell renderer of the column at the view index (its lookup object is the cell),
   *         or null
   */
  public IRendererRegistrationKey getCellRenderer(int column)
  {
    return (IRendererRegistrationKey)columnCellRenderers_.get(Integer.valueOf(column));
  }

  /**
   * @return the cell renderer of the column class (its lookup object is the cell), or null
   */
  public IRendererRegistrationKey getCellRenderer(Class columnClass)
  {
    return (IRendererRegistrationKey)classCellRenderers_.get(columnClass);
  }

  /**
   * The columns made from a table model, in model order.
   */
  private static class ColumnModel implements ITableColumnModel, Serializable
  {
    private final List columns_ = new ArrayList();

    ColumnModel(TableModel model)
    {
      // A null model gives a table with no columns instead of an exception.
      int count = (model == null) ? 0 : model.getColumnCount();
      for (int i = 0; i < count; i++)
      {
        WTableColumn column = new WTableColumn();
        // The name is both identifier and header, so with two columns of the same name
        // getColumnIndex finds only the first.
        String name = model.getColumnName(i);
        column.setIdentifier(name);
        column.setHeaderValue(name);
        // At build time the view index equals the model index.
        column.setModelIndex(i);
        columns_.add(column);
      }
    }

    public WTableColumn getColumn(int column)
    {
      // Out-of-range indexes, negative ones included, give null instead of throwing.
      return (column < 0 || column >= columns_.size()) ? null : (WTableColumn)columns_.get(column);
    }

    public int getColumnIndex(Object identifier)
    {
      for (int i = 0; i < columns_.size(); i++)
      {
        Object id = ((WTableColumn)columns_.get(i)).getIdentifier();
        // A null identifier matches a column whose identifier is null.
        if (id == null ? identifier == null : id.equals(identifier))
        {
          return i;
        }
      }
      return -1;
    }

    public int getColumnCount()
    {
      return columns_.size();
    }
  }
}
