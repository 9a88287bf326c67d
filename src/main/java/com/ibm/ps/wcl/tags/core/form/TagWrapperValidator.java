package com.ibm.ps.wcl.tags.core.form;

import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.form.AWInputComponent;
import com.ibm.ps.wcl.core.form.IValidator;

/**
 * The validator of a Validator tag with a failureUrl: it delegates to the validator and carries
 * the URL the browser is sent to when the validation fails.
 */
public class TagWrapperValidator implements IValidator
{
  private IValidator validator_ = null;
  private String failureUrl_ = null;

  public TagWrapperValidator(IValidator validator, String failureUrl)
  {
    validator_ = validator;
    failureUrl_ = failureUrl;
  }

  public boolean validate(AWInputComponent component, TriggerContext tc)
  {
    // The result is the wrapped validator's alone; the failure URL plays no part in it.
    return validator_.validate(component, tc);
  }

  /**
   * The URL as given to the constructor, which may be null.
   */
  public String getFailureUrl()
  {
    return failureUrl_;
  }
}
