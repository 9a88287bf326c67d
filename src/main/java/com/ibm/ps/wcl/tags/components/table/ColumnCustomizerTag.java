/*
 * Applies per-column settings to a table built by the enclosing WTableTag. doStartTag first finds
 * the target WTableColumn in the parent's column model, either by a numeric viewColumn or by
 * looking up a current identifier, and records the resolved index in viewColumn. It then copies
 * the filter, comparator, identifier, header value, flags and model index onto that column. The
 * filter and comparator come either from a scope or from instantiating a named class. Finally it
 * uses the same index to tell the parent tag about active filters, sort order and a cell renderer,
 * while listener and style calls on this tag go to the resolved column.
 */
package com.ibm.ps.wcl.tags.components.table;

import com.ibm.ps.wcl.components.table.ITableColumnModel;
import com.ibm.ps.wcl.components.table.ITableFilter;
import com.ibm.ps.wcl.components.table.WTableColumn;
import com.ibm.ps.wcl.core.cell.AWCell;
import com.ibm.ps.wcl.core.renderer.IRendererInfo;
import com.ibm.ps.wcl.core.skin.AStyleInfo;
import com.ibm.ps.wcl.tags.core.AWComponentTag;
import com.ibm.ps.wcl.tags.core.cell.CellRendererTagUtil;
import com.ibm.ps.wcl.tags.core.cell.ICellRendererTag;

import java.beans.PropertyChangeListener;
import java.util.Comparator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

/**
 * This is the custom tag handler for altering TableColumn attributes.
 * <p>
 * The column of the TableColumn that is to be used is given by either the view column or
 * the currentIdentifier. If any of the other attributes are given they will be use to customize the column.
 * If a TableColumn is found and no viewColumn is given, it is defined based on the table's data column.
 */

public class ColumnCustomizerTag extends AWComponentTag implements ICellRendererTag {
  
   /**
    * Holds the view column index as a string. getWTableColumn overwrites it with the index it
    * resolves, and doStartTag reads it afterward for the filter, sort and renderer calls.
    */
   private String  			viewColumn            = null;
   // the viewColumn attribute as the page set it: a reused tag handler starts from it again
   private String  			viewColumnAttribute   = null;
   
   /**
    * Used only when viewColumn is not given; a literal identifier is looked up in the column model
    * before the scope pair below is tried.
    */
   private String  			currentIdentifierString    = null;
   private String  			currentIdentifierScope     = null;
   private String  			currentIdentifierScopeId   = null;
   
   private String  			filterScope          = null;
   private String  			filterScopeId        = null;
   private String  			filterClass          = null;
   private String 			filterIsActive		= null;
   
   private String  			comparatorScope       = null;
   private String  			comparatorScopeId     = null;
   private String  			comparatorClass       = null;

   private String  			newIdentifierString    = null;
   private String  			newIdentifierScope     = null;
   private String  			newIdentifierScopeId   = null;   

   private String  			headerValueString    = null;
   private String  			headerValueScope     = null;
   private String  			headerValueScopeId   = null; 

   /**
    * These flag strings are compared case-insensitively against "true" and "false"; any other
    * value leaves the setting unchanged.
    */
   private String  			sortAscending        = null;
   private String  			isFilterable         = null;
   private String  			isSortable           = null; 

   /**
    * Parsed with Integer.valueOf, so a non-numeric value throws NumberFormatException when the
    * attributes are applied.
    */
   private String  			modelIndex           = null;

	/**
	 * A cell renderer is registered only when this class name, a cell and a renderer info are all
	 * available.
	 */
	private String  			cellRendererClass    = null;
	private String  			cellScope              = null;
	private String  			cellScopeId            = null;
	private String  			cellClass			  	= null;
   
   private String  			rendererInfoScope    = null;
   private String  			rendererInfoScopeId  = null;
	private String  			rendererInfoClass		= null;  
  
   /**
    * The column this tag customizes. It is set by doStartTag, or created empty by the listener and
    * style methods when they run first.
    */
   private WTableColumn    tableColumn                = null;           
  

   public void setViewColumn(String viewColumn) {
      this.viewColumn = viewColumn;
      // Also kept in viewColumnAttribute, because viewColumn is overwritten with a computed index
      // during doStartTag.
      this.viewColumnAttribute = viewColumn;
   }
   
   public void setCurrentIdentifierString(String currentIdentifierString) {
      this.currentIdentifierString = currentIdentifierString;
   }
   
   public void setCurrentIdentifierScope(String currentIdentifierScope) {
      this.currentIdentifierScope = currentIdentifierScope;
   }
	
	public void setCurrentIdentifierScopeId(String currentIdentifierScopeId) {
      this.currentIdentifierScopeId = currentIdentifierScopeId;
   }
   
   public void setFilterScope(String filterScope) {
      this.filterScope = filterScope;
   }
	
	public void setFilterScopeId(String filterScopeId) {
      this.filterScopeId = filterScopeId;
   }
   
   public void setFilterClass(String filterClass) {
      this.filterClass = filterClass;
   }
   
	public void setFilterIsActive(String filterIsActive) {
		this.filterIsActive = filterIsActive;
	}
	
      
   public void setComparatorScope(String comparatorScope) {
      this.comparatorScope = comparatorScope;
   }
	
	public void setComparatorScopeId(String comparatorScopeId) {
      this.comparatorScopeId = comparatorScopeId;
   }
	
	public void setComparatorClass(String comparatorClass) {
      this.comparatorClass = comparatorClass;
   }
	
   public void setNewIdentifierString(String newIdentifierString) {
      this.newIdentifierString = newIdentifierString;
   }
   
   public void setNewIdentifierScope(String newIdentifierScope) {
      this.newIdentifierScope = newIdentifierScope;
   }
	
	public void setNewIdentifierScopeId(String newIdentifierScopeId) {
      this.newIdentifierScopeId = newIdentifierScopeId;
   }
   
   public void setHeaderValueString(String headerValueString) {
      this.headerValueString = headerValueString;
   }
   
   public void setHeaderValueScope(String headerValueScope) {
      this.headerValueScope = headerValueScope;
   }
	
	public void setHeaderValueScopeId(String headerValueScopeId) {
      this.headerValueScopeId = headerValueScopeId;
   }
   
   public void setSortAscending(String sortAscending) {
      this.sortAscending = sortAscending;
   }
   
   public void setIsFilterable(String isFilterable) {
      this.isFilterable = isFilterable;
   }
	
	public void setIsSortable(String isSortable) {
		this.isSortable = isSortable;
	}
   
   public void setModelIndex(String modelIndex) {
      this.modelIndex = modelIndex;
   }
   
   public void setCellRendererClass(String cellRendererClass) {
      this.cellRendererClass = cellRendererClass;
   }
   
   public void setCellScope(String cellScope) {
      this.cellScope = cellScope;
   }
	
	public void setCellScopeId(String cellScopeId) {
      this.cellScopeId = cellScopeId;
   }
	
	public void setCellClass(String cellClass) {
      this.cellClass = cellClass;
   }
   
   public void setRendererInfoScope(String rendererInfoScope) {
      this.rendererInfoScope = rendererInfoScope;
   }
	
	public void setRendererInfoScopeId(String rendererInfoScopeId) {
      this.rendererInfoScopeId = rendererInfoScopeId;
   }
   
   public void setRendererInfoClass(String rendererInfoClass) {
      this.rendererInfoClass = rendererInfoClass;
   }
	
	/**
	 * Resolves the target column and, as a side effect, leaves its view index in viewColumn;
	 * doStartTag depends on that for its later calls to the parent.
	 */
	private WTableColumn getWTableColumn() throws JspException {

		// get the Table Column from the containing Table
		Tag parentTag = getParent();
		// The tag must sit directly under a WTableTag; any other parent, or none, is an error.
		if (((parentTag != null) && (parentTag instanceof WTableTag)) == false) {
			throw new JspTagException("Error. ColumnCustomizer tag must be nested directly inside a WTableTag");
		}

		WTableTag tableTag = (WTableTag)parentTag;
		ITableColumnModel columnModel = tableTag.getColumnModel();	
		if (columnModel == null) {
			throw new JspTagException("Error.  Null ITableColumnModel found in ColumnCustomizer tag calling WTable tag getColumnModel.");
		}

      // Restarts from the page-supplied attribute, so an index computed in an earlier use of this
      // handler is not treated as if it had been given.
      viewColumn = viewColumnAttribute;
      if(viewColumn != null) {
         // The attribute is parsed as an integer; for example, "2" selects the column at index 2
         // of the model.
         tableColumn = columnModel.getColumn(Integer.valueOf(viewColumn));
      } else {      
         if(currentIdentifierString != null) {
            // The index from getColumnIndex is turned into a string and parsed back, so viewColumn
            // ends up holding it; for example, an identifier at index 3 leaves viewColumn as "3".
            viewColumn = String.valueOf(columnModel.getColumnIndex(currentIdentifierString));
            tableColumn = columnModel.getColumn(Integer.valueOf(viewColumn));                        
         } else {       
            Object currentIdentifier = null;
				// With neither viewColumn nor a literal identifier, the identifier must come from
				// the scope pair, and a null result is an error.
				currentIdentifier = getObjectFromAnyScope(currentIdentifierScope, currentIdentifierScopeId);
				if (currentIdentifier == null) {
					throw new JspTagException("Error.  Null currentIdentifier passed to ColumnCustomizer tag.");
				}
            viewColumn = String.valueOf(columnModel.getColumnIndex(currentIdentifier));
            tableColumn = columnModel.getColumn(Integer.valueOf(viewColumn));              
         }
      }
		return tableColumn;
	}
	
   /**
    * Return the ITableFilter attribute of this tag
    */	
	protected ITableFilter getFilter() throws JspException {
		// With no scope, scope id or class given, null is returned, so the column keeps its
		// current filter.
		if ((filterScopeId == null  && filterScope == null) == true && filterClass == null) {
			return null;
		} else {		
			ITableFilter filter = null;
			// The scope lookup happens only when filterScope is set; a scope id on its own falls
			// straight through to filterClass.
			if (filterScope != null) {
				filter = (ITableFilter)getObjectFromAnyScope(filterScope, filterScopeId);
			}
			if (filter == null) {
				if (filterClass == null) {			
					throw new JspTagException("Error.  Unable to retreive the ITableFilter from the given filterScope " + filterScope + " and filterScopeId " + filterScopeId + ".");
				} else {
					Class  customFilterClass= null;
					Object objectFilter          = null;
					
					try {
						// The class is loaded by name, created through its no-argument constructor
						// and cast, and each failure becomes a JspTagException naming filterClass.
						customFilterClass = Class.forName(filterClass);   
						
					} catch(ClassNotFoundException cnfe) {
						throw new JspTagException("ClassNotFoundException looking for filterClass " + filterClass + " in ColumnCustomizer tag.");
					}
							 
					if (customFilterClass != null) {         
						try{ 
							objectFilter = customFilterClass.newInstance();
						} catch (InstantiationException ie) {
							throw new JspTagException("Error.  Unable to instantiate filter class " + filterClass + " in ColumnCustomizer tag. " + ie.toString());
						} catch (IllegalAccessException iae) {
							throw new JspTagException("Error.  Illegal access exception trying to instantiate filter class " + filterClass + " in ColumnCustomizer tag. " + iae.toString()); 
						}
						
						try {
							filter = (ITableFilter)objectFilter;
						} catch(Exception e) {
							throw new JspTagException("Error.  ITableFilter class " + filterClass + " is not an ITableFilter."); 
						}
					}
					
					// The new filter is handed to putObjectInAnyScope with the same scope and id
					// that the lookup used.
					putObjectInAnyScope(filter, filterScope, filterScopeId);
				}
			}
			return filter;
		}
	}

	/** 
	 * Return the Comparator attribute of this tag
	 */
	protected Comparator getComparator() throws JspException {
        if ((comparatorScopeId == null  && comparatorScope == null) == true && comparatorClass == null) {
                return null;
        } else {                
            Comparator comparator = null;
            
            // Unlike getFilter, this lookup runs even when comparatorScope is null, so a scope id
            // on its own is still passed to getObjectFromAnyScope.
            comparator = (Comparator)getObjectFromAnyScope(comparatorScope, comparatorScopeId);
            if (comparator == null) {
                if (comparatorClass == null) {                   
                    throw new JspTagException("Error.  Unable to retreive the Comparator from the given comparatorScope " + comparatorScope + " and comparatorScopeId " + comparatorScopeId + ".");
                } else {
                    Class  customComparatorClass= null;
                    Object objectComparator          = null;
                    
                    try {
                        customComparatorClass = Class.forName(comparatorClass);   
                        
                    } catch(ClassNotFoundException cnfe) {
                        throw new JspTagException("ClassNotFoundException looking for comparatorClass " + comparatorClass + " in ColumnCustomizer tag.");
                    }
                             
                    if (customComparatorClass != null) {         
                        try{ 
                            objectComparator = customComparatorClass.newInstance();
                        } catch (InstantiationException ie) {
                            throw new JspTagException("Error.  Unable to instantiate comparator class " + comparatorClass + " in ColumnCustomizer tag. " + ie.toString());
                        } catch (IllegalAccessException iae) {
                            throw new JspTagException("Error.  Illegal access exception trying to instantiate comparator class " + comparatorClass + " in ColumnCustomizer tag. " + iae.toString()); 
                        }
                        
                        try {
                            // A class that is not a Comparator fails this cast with
                            // ClassCastException, which the catch turns into a JspTagException.
                            comparator = (Comparator)objectComparator;
                        } catch(Exception e) {
                            throw new JspTagException("Error.  Comparator class " + comparatorClass + " is not a Comparator."); 
                        }
                    }
                    
                    putObjectInAnyScope(comparator, comparatorScope, comparatorScopeId);
                }                
            }
            return comparator;            
        }
    }


	/**
	 * Return the Identifier attribute of this tag
   */
	protected Object getNewIdentifier() throws JspException {
               
		// A literal string wins over a scoped object; with neither, null is returned and the
		// column's identifier is left untouched.
		if (newIdentifierString != null) {
			return newIdentifierString;
		}
		if (newIdentifierScopeId != null && newIdentifierScopeId != null) { 
			return getObjectFromAnyScope(newIdentifierScope, newIdentifierScopeId);
		}
		return null;
	}  


	/**
	 * Return the Object attribute of this tag
   */
	protected Object getHeaderValue() throws JspException {

		// Same precedence as the identifier: the literal string first, then the scope pair only
		// when both scope and id are set.
		if (headerValueString != null) {
			return headerValueString;
		}
		if (headerValueScopeId != null && headerValueScope != null) { 
			return getObjectFromAnyScope(headerValueScope, headerValueScopeId);
		}
		return null;
	}

	/**
	 * The custom tag handler needs to call this in a target component subclass so
	 * all of the style attributes are set.
	 */
	public void setWTableColumnAttributes(WTableColumn component) throws JspException {
		// A null column is ignored, and nothing is resolved for it.
		if (component != null) {
			ITableFilter filter   = null;
        	Comparator comparator = null;
			Object newIdentifier = null;
            Object headerValue   = null;			
			try {				
				// All four values are resolved before any is applied, so a failure in a later
				// lookup means none of the column setters below are called.
				filter    = getFilter();
        		comparator = getComparator();
        		newIdentifier  = getNewIdentifier(); 
            	headerValue    = getHeaderValue();
			} catch (JspException je) {
				throw je;
			}

			// Each setter runs only for a non-null value, so unset attributes never clear what the
			// column already has.
			if (filter != null) {
				component.setFilter(filter);
			}
        	if (comparator != null ) {
				component.setComparator(comparator);
        	}
			if (newIdentifier != null ) {
				component.setIdentifier(newIdentifier);
        	}
        	if (headerValue != null ) {
				component.setHeaderValue(headerValue);
        	}
			
			if (isFilterable != null ) {
				// For example, "True" makes the column filterable, "FALSE" makes it not
				// filterable, and "yes" changes nothing.
				if (isFilterable.toLowerCase().equals("true") == true) {
					component.setFilterable(true);
				} else if (isFilterable.toLowerCase().equals("false") == true) {
					component.setFilterable(false);	
				}		
			}
			if (isSortable != null ) {
				if (isSortable.toLowerCase().equals("true") == true) {
					component.setSortable(true);
				} else if (isSortable.toLowerCase().equals("false") == true) {
					component.setSortable(false);	
				}		
			}
        	if (modelIndex != null ) {
				component.setModelIndex(Integer.valueOf(modelIndex));
        	}    
			// Common component attributes are applied last, after the column-specific ones.
			setWComponentAttributes(component);
		}
	}

   /**
    * This is called by the instanced JSP any time the column customizer tag is encountered.
    */
	public int doStartTag() throws JspException {
	
		/* The table column will be saved so the user can add properties listeners */
		try {
			// Replaces any column created earlier by addPropertyChangeListener or setStyleInfo,
			// and sets viewColumn, which the parent calls below rely on.
			tableColumn = getWTableColumn();
		} catch(JspException je) {
			throw je;
		}
		
		if(tableColumn != null) {
			try {
				setWTableColumnAttributes(tableColumn);
			} catch (JspException je) {
				throw je;
			}  
		}

		AWCell cell                       		 = null;
		IRendererInfo rendererInfo          = null;

		try {
			// The cell and renderer info are resolved through CellRendererTagUtil with this tag
			// passed along; a null for either only skips renderer registration.
			cell = CellRendererTagUtil.getCell(cellScope, cellScopeId, cellClass, this);
			rendererInfo = CellRendererTagUtil.getRendererInfo(rendererInfoScope, rendererInfoScopeId, rendererInfoClass, this);
		} catch (JspException je) {
			throw je;
		}
					
		Tag parentTag = getParent();		
		// The same parent rule as in getWTableColumn, checked again before the parent is cast for
		// the calls below.
		if (((parentTag != null) && (parentTag instanceof WTableTag)) == false) {
			throw new JspTagException("Error. ColumnCustomizer tag is not nested directly inside a WTableTag");
		}		

		// Filter activity and sort order are reported to the parent by view index, parsed from the
		// viewColumn string that getWTableColumn left; values other than "true" or "false" are
		// ignored.
		if(filterIsActive != null) {
			if (filterIsActive.toLowerCase().equals("true") == true) {
				WTableTag hostTag = (WTableTag)parentTag;     			
				hostTag.setColumnFilterActive(Integer.valueOf(viewColumn), true);
			} else if (filterIsActive.toLowerCase().equals("false") == true) {
				WTableTag hostTag = (WTableTag)parentTag;     			
				hostTag.setColumnFilterActive(Integer.valueOf(viewColumn), false);           
			} 
		}
		if(sortAscending != null) {
			if (sortAscending.toLowerCase().equals("true") == true) {
				WTableTag hostTag = (WTableTag)parentTag;     			
				hostTag.addSortedColumn(Integer.valueOf(viewColumn), true);
			} else if (sortAscending.toLowerCase().equals("false") == true) {
				WTableTag hostTag = (WTableTag)parentTag;     			
				hostTag.addSortedColumn(Integer.valueOf(viewColumn), false);           
			} 
		}			
		
		// All three pieces are required; if any is missing, no renderer is added and no error is
		// raised.
		if(cell != null && rendererInfo != null && cellRendererClass != null) {
			try {
				WTableTag hostTag = (WTableTag)parentTag;     			
        		// The renderer class is loaded by name and passed as a Class object; only a
        		// missing class is reported from here.
        		hostTag.addCellRenderer(Integer.valueOf(viewColumn).intValue(), Class.forName(cellRendererClass), cell, rendererInfo);
			} catch (ClassNotFoundException cnfe) {
				throw new JspTagException("ClassNotFoundException looking for cellRendererClass " + cellRendererClass + " in ColumnCustomizer tag.");
			}
		}


		return EVAL_BODY_AGAIN;
	}

   /**
    * Processing of the rest of the page always continues.
    */
   public int doEndTag() {
		return EVAL_PAGE;
	}	
	
	  
   /**
    * Adds the given PropertyChangeListener to the list of listeners.
    * A PropertyChangeListener can be added to an individual property of the component
    * by adding it to the particular property or can be added to all properties
    * by not specifying the property.  
    */	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// If doStartTag has not yet resolved a column, an empty WTableColumn is created so the
		// listener has a target.
		if(tableColumn == null) {
			tableColumn = new WTableColumn();   
		}
		tableColumn.addPropertyChangeListener(listener);
	}  

   /**
    * Adds the given PropertyChangeListener to the list of listeners.
    * A PropertyChangeListener can be added to an individual property of the component
    * by adding it to the particular property or can be added to all properties
    * by not specifying the property. 
    */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		if(tableColumn == null) {
			tableColumn = new WTableColumn();   
		}
		tableColumn.addPropertyChangeListener(propertyName, listener);
	}

	public void setStyleInfo(AStyleInfo styleInfo) {
		// Uses the same lazy creation as the listener methods; the style info goes to whichever
		// column the field holds at the time of the call.
		if(tableColumn == null) {
			tableColumn = new WTableColumn();   
		}
		tableColumn.setStyleInfo(styleInfo);
	}
}
