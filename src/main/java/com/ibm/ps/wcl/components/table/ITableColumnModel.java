package com.ibm.ps.wcl.components.table;

/**
 * The columns of a table, by view index.
 */
public interface ITableColumnModel
{
  /**
   * @return the column at the view index, or null when there is none
   */
  WTableColumn getColumn(int column);

  /**
   * @return the view index of the first column whose identifier equals the given one, or -1
   */
  int getColumnIndex(Object identifier);

  /**
   * Valid view indexes run from 0 to one less than this count.
   */
  int getColumnCount();
}
