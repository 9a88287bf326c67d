package com.ibm.ps.wcl.core.renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Thrown when a renderer cannot be registered, found or run.
 */
public class RendererException extends Exception
{
  private Exception exception_ = null;

  public RendererException(String message)
  {
    super(message);
  }

  public RendererException(String message, Exception exception)
  {
    super(message, exception);
    // Kept in its own field too, so getException returns the cause typed as Exception.
    exception_ = exception;
  }

  /**
   * Returns the exception that caused this one, or null.
   */
  public Exception getException()
  {
    return exception_;
  }

  /**
   * Collects the messages of several errors into one exception.
   */
  public static class EMultipleErrors extends RendererException
  {
    /**
     * These messages are separate from getMessage(), which still returns the constructor's
     * message.
     */
    private List messages_ = new ArrayList();

    public EMultipleErrors(String message)
    {
      super(message);
    }

    public void addMessage(String message)
    {
      messages_.add(message);
    }

    public void mergeMessages(EMultipleErrors other)
    {
      // Appends the other's messages after this one's, in their order; the other is left
      // unchanged.
      messages_.addAll(other.messages_);
    }

    public int getMessageCount()
    {
      return messages_.size();
    }

    public String getMessage(int index)
    {
      // An index outside 0 to getMessageCount() - 1 throws IndexOutOfBoundsException.
      return (String)messages_.get(index);
    }
  }
}
