package com.ibm.ps.wcl.core;

import com.ibm.ps.wcl.core.layout.IFDAContentCallback;
import com.ibm.ps.wcl.core.renderer.IRenderer;
import com.ibm.ps.wcl.core.renderer.RendererException;
import com.ibm.ps.wcl.core.renderer.output.IOutput;
import com.ibm.ps.wcl.core.skin.AStyleInfo;
import com.ibm.ps.wcl.core.trigger.IResponseTrigger;
import com.ibm.ps.wcl.core.trigger.IResponseTriggerCallback;
import com.ibm.ps.wcl.core.trigger.ITriggerFactory;

import java.awt.ComponentOrientation;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The base class of all components: it keeps its style, orientation and extra HTML attributes,
 * tells listeners of property changes and renders itself through the renderer factory.
 */
public class WComponent implements Serializable
{
  /**
   * The component is the event source. PropertyChangeSupport serializes only the listeners that
   * are themselves serializable.
   */
  private final PropertyChangeSupport changeSupport_ = new PropertyChangeSupport(this);
  private AStyleInfo styleInfo_ = null;
  private ComponentOrientation orientation_ = null;
  private IFDAContentCallback fdaContentCallback_ = null;
  /**
   * Linked, so renderers meet the attributes in the order they were first set; setting a name
   * again keeps its place.
   */
  private final Map attributes_ = new LinkedHashMap();
  private final Map callbacks_ = new HashMap();

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    changeSupport_.addPropertyChangeListener(listener);
  }

  public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
  {
    changeSupport_.addPropertyChangeListener(propertyName, listener);
  }

  protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
  {
    // No event fires when old and new are equal and non-null, or when both are null.
    changeSupport_.firePropertyChange(propertyName, oldValue, newValue);
  }

  public AStyleInfo getStyleInfo()
  {
    return styleInfo_;
  }

  public void setStyleInfo(AStyleInfo styleInfo)
  {
    AStyleInfo old = styleInfo_;
    styleInfo_ = styleInfo;
    firePropertyChange("styleInfo", old, styleInfo);
  }

  /**
   * The component's own orientation, or null to take the rendering context's.
   */
  public ComponentOrientation getComponentOrientation()
  {
    return orientation_;
  }

  public void setComponentOrientation(ComponentOrientation orientation)
  {
    ComponentOrientation old = orientation_;
    orientation_ = orientation;
    firePropertyChange("componentOrientation", old, orientation);
  }

  public IFDAContentCallback getFDAContentCallback()
  {
    return fdaContentCallback_;
  }

  public void setFDAContentCallback(IFDAContentCallback callback)
  {
    // Unlike the other properties, this is set without an event.
    fdaContentCallback_ = callback;
  }

  /**
   * Sets an extra HTML attribute that renderers write onto the component's element.
   */
  public void setAttribute(String name, String value)
  {
    String old = (String)attributes_.put(name, value);
    // The event name is the same for every attribute, so listeners see only the old and new
    // values, not which name changed.
    firePropertyChange("attribute", old, value);
  }

  /**
   * The extra HTML attributes, by name.
   */
  public Map getAttributes()
  {
    return attributes_;
  }

  /**
   * Looks up the component's renderer in the context's renderer factory and renders the
   * component with it.
   */
  public IOutput getOutput(RenderingContext rc) throws RendererException
  {
    IRenderer renderer = rc.getRendererFactory().getRenderer(rc.getRendererInfo(), this);
    // A missing renderer is an error rather than empty output.
    if (renderer == null)
    {
      throw new RendererException("WComponent: getOutput(): No renderer is registered for "
                                  + getClass().getName());
    }
    return renderer.render(rc, this);
  }

  public void setResponseTriggerCallback(String triggerName, IResponseTriggerCallback callback)
  {
    // One callback per trigger name. A new callback replaces the old one, and null is stored like
    // any other value.
    callbacks_.put(triggerName, callback);
  }

  public IResponseTriggerCallback getResponseTriggerCallback(String triggerName)
  {
    return (IResponseTriggerCallback)callbacks_.get(triggerName);
  }

  /**
   * Returns the trigger whose URL leads a later request to the callback of the given name.
   */
  public IResponseTrigger getResponseTrigger(ITriggerFactory tf, String triggerName)
  {
    return tf.createResponseTrigger(this, triggerName);
  }

  /**
   * Releases the component's response trigger callbacks.
   */
  public void destroy()
  {
    // Only the callbacks are cleared; listeners, attributes and the style info remain.
    callbacks_.clear();
  }
}
