package com.ibm.ps.wcl.core.xmlparser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Thrown when an XML file cannot be parsed or breaks its schema. It carries every parse message
 * and, where parsing got that far, the partly parsed document.
 */
public class XmlParserException extends Exception
{
  /**
   * Only one of document_ and exception_ is ever set, by whichever constructor ran; the other
   * stays null.
   */
  private Document document_ = null;
  private Exception exception_ = null;
  private List messages_ = new ArrayList();

  public XmlParserException(String message, Document document)
  {
    super(message);
    document_ = document;
  }

  public XmlParserException(String message, Exception exception)
  {
    super(message, exception);
    exception_ = exception;
  }

  public Exception getException()
  {
    return exception_;
  }

  public Document getDocument()
  {
    return document_;
  }

  public void addMessage(String message)
  {
    messages_.add(message);
  }

  public int getMessageCount()
  {
    return messages_.size();
  }

  /**
   * The index runs from 0 to getMessageCount() - 1, in the order the messages were added; outside
   * that range List.get throws.
   */
  public String getMessage(int index)
  {
    return (String)messages_.get(index);
  }
}
