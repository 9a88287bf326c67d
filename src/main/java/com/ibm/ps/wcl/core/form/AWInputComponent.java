package com.ibm.ps.wcl.core.form;

import com.ibm.ps.wcl.core.CommandPath;
import com.ibm.ps.wcl.core.ICommandListener;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.trigger.ITriggerFactory;
import com.ibm.ps.wcl.tags.core.form.TagWrapperValidator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The base class of components that take input. A request that names the component's command
 * runs its submit: the validators, then the submitted value, then the command listeners.
 */
public abstract class AWInputComponent extends WComponent
{
  /**
   * A shared counter for default names, read and increased under the class lock. After
   * Integer.MAX_VALUE components it wraps to negative numbers.
   */
  private static int nextName_ = 0;

  private String name_ = null;
  private String formName_ = null;
  private String onClick_ = null;
  private Object currentValue_ = null;
  private boolean validationFailed_ = false;
  private final List commandListeners_ = new ArrayList();
  private final List changeListeners_ = new ArrayList();
  private final List validators_ = new ArrayList();

  protected AWInputComponent()
  {
    synchronized (AWInputComponent.class)
    {
      // For example, the first three components made are named wclInput0, wclInput1 and wclInput2.
      name_ = "wclInput" + (nextName_++);
    }
  }

  /**
   * The name of the input element and of the request parameter that carries its value.
   */
  public String getName()
  {
    return name_;
  }

  /**
   * getSubmittedValue reads the request parameter of this name, so it must match the name of the
   * rendered element.
   */
  public void setName(String name)
  {
    String old = name_;
    name_ = name;
    firePropertyChange("name", old, name);
  }

  /**
   * The name of the form the component is in, or null when it is in none.
   */
  public String getFormName()
  {
    return formName_;
  }

  public void setFormName(String formName)
  {
    String old = formName_;
    formName_ = formName;
    firePropertyChange("formName", old, formName);
  }

  public boolean isInForm()
  {
    return formName_ != null;
  }

  public String getOnClick()
  {
    return onClick_;
  }

  public void setOnClick(String onClick)
  {
    String old = onClick_;
    onClick_ = onClick;
    firePropertyChange("onClick", old, onClick);
  }

  public Object getCurrentValue()
  {
    return currentValue_;
  }

  /**
   * Sets the value; change listeners hear a change.
   */
  public void setCurrentValue(Object value)
  {
    Object old = currentValue_;
    currentValue_ = value;
    // The comparison handles null, so setting an equal value, or null over null, tells nobody.
    if (old == null ? value != null : !old.equals(value))
    {
      firePropertyChange("currentValue", old, value);
      ChangeEvent ce = new ChangeEvent(this);
      // This iterates a copy, so a listener may add listeners while being told. Listeners added
      // then first hear the next change.
      for (Iterator it = new ArrayList(changeListeners_).iterator(); it.hasNext();)
      {
        ((ChangeListener)it.next()).stateChanged(ce);
      }
    }
  }

  /**
   * True when a validator failed the last submit.
   */
  public boolean isValidationFailed()
  {
    return validationFailed_;
  }

  /**
   * True when a submit of the component has anyone to tell.
   */
  public boolean hasListeners()
  {
    return !commandListeners_.isEmpty() || !changeListeners_.isEmpty();
  }

  /**
   * The URL that the component's form posts to, to run its submit.
   */
  public String getFormURL(ITriggerFactory tf)
  {
    return tf.getCommandURL(this);
  }

  public void addCommandListener(ICommandListener listener)
  {
    commandListeners_.add(listener);
  }

  public void addChangeListener(ChangeListener listener)
  {
    changeListeners_.add(listener);
  }

  public void addValidator(IValidator validator)
  {
    validators_.add(validator);
  }

  /**
   * Runs the validators; a failing one stops the submit, and a failure URL it carries becomes
   * the command path. Then the submitted value is taken and the command listeners run; the last
   * path one of them returns is the command path.
   */
  public CommandPath submit(TriggerContext tc)
  {
    // The flag is reset first, so a failure from an earlier submit does not stick.
    validationFailed_ = false;
    for (Iterator it = validators_.iterator(); it.hasNext();)
    {
      IValidator validator = (IValidator)it.next();
      // Validators run in the order added. The first to fail stops the rest, and the submitted
      // value is not taken.
      if (!validator.validate(this, tc))
      {
        validationFailed_ = true;
        // Only a TagWrapperValidator carries a failure URL; a failure from any other validator
        // gives a null path.
        return (validator instanceof TagWrapperValidator)
          ? new CommandPath(((TagWrapperValidator)validator).getFailureUrl()) : null;
      }
    }
    // When the value differs, change listeners hear it before any command listener runs.
    setCurrentValue(getSubmittedValue(tc.getRequest()));
    CommandPath path = null;
    // Every listener runs even after one returns a path. A later non-null path overrides an
    // earlier one, and null ones are ignored.
    for (Iterator it = new ArrayList(commandListeners_).iterator(); it.hasNext();)
    {
      CommandPath p = ((ICommandListener)it.next()).commandPerformed(this, tc);
      if (p != null)
      {
        path = p;
      }
    }
    return path;
  }

  /**
   * Returns the value that the request submitted for the component.
   */
  protected Object getSubmittedValue(HttpServletRequest request)
  {
    // A missing parameter gives null, which replaces the current value. A repeated parameter gives
    // only its first value.
    return request.getParameter(getName());
  }
}
