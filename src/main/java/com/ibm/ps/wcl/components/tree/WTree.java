package com.ibm.ps.wcl.components.tree;

import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.cell.AWCell;
import com.ibm.ps.wcl.core.renderer.IRendererInfo;
import com.ibm.ps.wcl.core.renderer.IRendererRegistrationKey;
import com.ibm.ps.wcl.core.renderer.RendererRegistrationKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreeModel;

/**
 * A tree over a <code>TreeModel</code>. It keeps its tree listeners and the cell renderers of
 * its nodes by node class.
 */
public class WTree extends WComponent
{
  private TreeModel model_ = null;
  /**
   * The listeners are only kept in these lists. Duplicates and nulls are allowed, and adding one
   * fires no property change.
   */
  private final List expansionListeners_ = new ArrayList();
  private final List selectionListeners_ = new ArrayList();
  private final List willExpandListeners_ = new ArrayList();
  private final Map cellRenderers_ = new HashMap();

  public WTree(TreeModel model)
  {
    // A null model is accepted and kept.
    model_ = model;
  }

  public TreeModel getModel()
  {
    return model_;
  }

  public void addTreeExpansionListener(TreeExpansionListener listener)
  {
    expansionListeners_.add(listener);
  }

  public List getTreeExpansionListeners()
  {
    // This returns the live list, not a copy.
    return expansionListeners_;
  }

  public void addTreeSelectionListener(TreeSelectionListener listener)
  {
    selectionListeners_.add(listener);
  }

  public List getTreeSelectionListeners()
  {
    return selectionListeners_;
  }

  public void addTreeWillExpandListener(TreeWillExpandListener listener)
  {
    willExpandListeners_.add(listener);
  }

  public List getTreeWillExpandListeners()
  {
    return willExpandListeners_;
  }

  /**
   * Sets the cell and renderer that draw the nodes of the lookup class.
   */
  public void addCellRenderer(Class lookupClass, Class rendererClass, AWCell cell,
                              IRendererInfo info)
  {
    IRendererRegistrationKey key = new RendererRegistrationKey(cell, rendererClass, info);
    // One renderer per node class. A second call for the same class replaces the first, and
    // listeners get the replaced key as the old value.
    Object old = cellRenderers_.put(lookupClass, key);
    firePropertyChange("cellRenderer", old, key);
  }

  /**
   * @return the cell renderer of the lookup class (its lookup object is the cell), or null
   */
  public IRendererRegistrationKey getCellRenderer(Class lookupClass)
  {
    // The match is by the exact class, so a subclass of a registered class finds nothing here.
    return (IRendererRegistrationKey)cellRenderers_.get(lookupClass);
  }
}
