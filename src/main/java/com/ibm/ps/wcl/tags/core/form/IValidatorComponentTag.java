package com.ibm.ps.wcl.tags.core.form;

import com.ibm.ps.wcl.core.form.IValidator;

import javax.servlet.jsp.JspException;

/**
 * A component tag whose input component takes the IValidator of a nested Validator tag.
 */
public interface IValidatorComponentTag {

  /**
   * Adds a validator that checks the submits of the tag's component.
   */
  public void addValidator( IValidator validator ) throws JspException;
}
