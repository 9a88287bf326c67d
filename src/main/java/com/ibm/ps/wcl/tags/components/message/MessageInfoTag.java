/*
 * Resolves a MessageInfo for a JSP message tag and hands it to the enclosing tag. doStartTag first
 * looks the object up in the configured object scope. If it is absent, the method creates one from
 * className through its no-argument constructor and stores it back in that scope. The message is
 * then passed to the direct parent, which must be an IMessageConsumerTag.
 */
package com.ibm.ps.wcl.tags.components.message;

import com.ibm.ps.wcl.components.message.MessageInfo;
import com.ibm.ps.wcl.tags.core.ObjectClassTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

/**
 * This is the custom tag handler for the MessageInfo tag.
 *
 */
public class MessageInfoTag extends ObjectClassTag {

   /**
    * This is called by the instanced JSP any time the message tag is encountered.
    */
	public int doStartTag() throws JspException {
      MessageInfo message = null;
      // A null result is not an error by itself; it fails only when no className is given to build
      // a replacement.
      message = (MessageInfo)getComponentFromObjectScope();
      
      if (message == null) {
         if (className == null) {			
            throw new JspTagException("Error.  Unable to retreive the MessageInfo object from the given objectScope " + objectScope + " and objectScopeId " + objectScopeId + ".");
         } else {
            Class  customMessageInfoClass= null;
            Object objectMessageInfo          = null;
            
            try {
               customMessageInfoClass = Class.forName(className);   
               
            } catch(ClassNotFoundException cnfe) {
               throw new JspTagException("ClassNotFoundException looking for MessageInfo class " + className + " in MessageInfo tag.");
            }
                    
            if (customMessageInfoClass != null) {         
               try{ 
                  // newInstance needs an accessible no-argument constructor. An abstract class
                  // ends in InstantiationException and a hidden constructor ends in
                  // IllegalAccessException, and each is rethrown as a JspTagException naming
                  // className.
                  objectMessageInfo = customMessageInfoClass.newInstance();
               } catch (InstantiationException ie) {
                  throw new JspTagException("Error.  Unable to instantiate message class " + className + " in MessageInfo tag. " + ie.toString());
               } catch (IllegalAccessException iae) {
                  throw new JspTagException("Error.  Illegal access exception trying to instantiate MessageInfo class " + className + " in MessageInfo tag. " + iae.toString()); 
               }
               
               try {
                  // A class that is not a MessageInfo raises ClassCastException here, and the
                  // catch turns it into a JspTagException naming the class.
                  message = (MessageInfo)objectMessageInfo;
               } catch(Exception e) {
                  throw new JspTagException("Error.  Class " + className + " does not implement MessageInfo."); 
               }
            }
            
             putComponentInObjectScope(message);
         }
      }
      
      Tag parentTag = getParent();
      // Only the immediate parent is checked, so a message tag wrapped in any other tag inside the
      // consumer fails.
      if ((parentTag != null) && (parentTag instanceof IMessageConsumerTag)) {
         IMessageConsumerTag messageConsumerTag = (IMessageConsumerTag) parentTag ;                   
         messageConsumerTag.addMessage(message);
      } else { 
         throw new JspTagException("Error. Message tag is not nested directly inside a IMessageConsumerTag");
      }
      
           
		// The tag body is skipped; all the work happens in this method.
		return SKIP_BODY;
	}

   public int doEndTag() {
		return EVAL_PAGE;
	}
	
 
   
}
