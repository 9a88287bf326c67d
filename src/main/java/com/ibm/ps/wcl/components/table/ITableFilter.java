package com.ibm.ps.wcl.components.table;

/**
 * A filter of the rows of a table column.
 */
public interface ITableFilter
{
}
