package com.ibm.ps.wcl.tags;

import com.ibm.ps.wcl.components.table.ITableFilter;
import com.ibm.ps.wcl.core.CommandPath;
import com.ibm.ps.wcl.core.ICommandListener;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.cell.AWCell;
import com.ibm.ps.wcl.core.form.AWInputComponent;
import com.ibm.ps.wcl.core.form.IEditListener;
import com.ibm.ps.wcl.core.form.IValidator;
import com.ibm.ps.wcl.core.layout.IFDADisplayListener;
import com.ibm.ps.wcl.core.layout.IFDAToggler;
import com.ibm.ps.wcl.core.scope.custom.ICustomScope;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListResourceBundle;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;

/**
 * What the test pages hand to the tags, in one class: a listener of every kind, a validator,
 * an FDA toggler, a comparator, a table filter and a cell. It prints as its name and records
 * the calls it gets, as name:call, in CALLS.
 */
public class Recorder extends AWCell implements ICommandListener, IValidator, ChangeListener,
  PropertyChangeListener, ListSelectionListener, IEditListener, TreeExpansionListener,
  TreeSelectionListener, TreeWillExpandListener, IFDAToggler, Comparator<Object>, ITableFilter
{
  /** The calls of all recorders, in order. */
  public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

  /**
   * Every recorded call starts with this name.
   */
  private final String name_;

  /** The recorder a tag makes from the class name: "c". */
  public Recorder()
  {
    this("c");
  }

  /** A recorder a page puts into a scope. */
  public Recorder(String name)
  {
    name_ = name;
  }

  public String toString()
  {
    return name_;
  }

  public CommandPath commandPerformed(WComponent source, TriggerContext tc)
  {
    // CALLS is shared by all recorders and is not cleared in this class, so a reader must clear it
    // or compare only the calls it adds.
    CALLS.add(name_ + ":command");
    return null;
  }

  /** Passes when the request has the parameter ok. */
  public boolean validate(AWInputComponent component, TriggerContext tc)
  {
    CALLS.add(name_ + ":validate");
    // Any value of "ok" passes, even an empty one; only an absent parameter fails.
    return tc.getRequest().getParameter("ok") != null;
  }

  public void stateChanged(ChangeEvent e)
  {
    CALLS.add(name_ + ":change");
  }

  public void propertyChange(PropertyChangeEvent e)
  {
    // The property name is recorded, so changes of different properties can be told apart.
    CALLS.add(name_ + ":" + e.getPropertyName());
  }

  public void addFDADisplayListener(IFDADisplayListener listener)
  {
    // Only the registration is recorded; the listener itself is not kept.
    CALLS.add(name_ + ":fda");
  }

  public int compare(Object a, Object b)
  {
    // Every pair compares equal, so a stable sort leaves the order as given.
    return 0;
  }

  /**
   * This listener kind and the tree kinds below are accepted but record nothing.
   */
  public void valueChanged(ListSelectionEvent e)
  {
  }

  public void valueChanged(TreeSelectionEvent e)
  {
  }

  public void treeExpanded(TreeExpansionEvent e)
  {
  }

  public void treeCollapsed(TreeExpansionEvent e)
  {
  }

  public void treeWillExpand(TreeExpansionEvent e)
  {
  }

  public void treeWillCollapse(TreeExpansionEvent e)
  {
  }

  /** The bundle of the bundle page. */
  public static class Bundle extends ListResourceBundle
  {
    protected Object[][] getContents()
    {
      // A key's value can be text or an image path.
      return new Object[][] { { "hello", "Hello from the bundle" }, { "path", "img/from/bundle.gif" } };
    }
  }

  /** A custom scope, registered in the application scope by the pages that use it. */
  public static class Scope extends HashMap<String, Object> implements ICustomScope
  {
    /**
     * The attributes live in the map itself, so the scope is read and written like any other map.
     */
    public Object getAttribute(String id)
    {
      return get(id);
    }

    public void setAttribute(String id, Object value)
    {
      put(id, value);
    }
  }
}
