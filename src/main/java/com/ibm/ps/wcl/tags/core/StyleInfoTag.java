package com.ibm.ps.wcl.tags.core;

import com.ibm.ps.wcl.core.skin.AStyleInfo;
import com.ibm.ps.wcl.core.skin.BorderDefinition;
import com.ibm.ps.wcl.tags.core.layout.cell.AWSimpleLayoutCellTag;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.beans.PropertyChangeListener;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

/**
 * Collects style values from nested child tags into one AStyleInfo and hands it to the enclosing
 * component or layout cell tag when the tag ends.
 */
public class StyleInfoTag extends ObjectClassTag implements IPropertyChangeListenerComponentTag {
   private AStyleInfo styleInfo_;

   /**
    * getNewStyleInfo
    * 
    * Returns a newly constructed AStyleInfo of the class named by the className attribute
    * and puts it into the object scope.
    * @return AStyleInfo
    * @exception JspException
    */
   private AStyleInfo getNewStyleInfo() throws JspException {
      // Creates an instance of the class named by className, stores it in styleInfo_ and puts it
      // into the object scope so later lookups find the same instance.
      Class customStyleInfoClass = null;
      // get a handle to the class.
      try {
         customStyleInfoClass = Class.forName(className);
      }
      catch (ClassNotFoundException cnfe) {
         // set readable error message and throw that back.
         throw new JspTagException("ClassNotFoundException looking for class " +
            className + " in StyleInfo tag.");
      }
      Object objectStyleInfo = null;
      if (customStyleInfoClass != null) {
         try {
            objectStyleInfo = customStyleInfoClass.newInstance();
         }
         catch (InstantiationException ie) {
            // set readable error message and throw that back.
            throw new JspTagException("Error.  Unable to instantiate style info class " + className + " in StyleInfo tag. " + ie.toString());
         }
         catch (IllegalAccessException iae) {
            // set readable error message and throw that back.
            throw new JspTagException("Error.  Illegal access exception trying to instantiate style info class " + 
            																 className + " in StyleInfo tag. " + iae.toString());
         }
         try {
            // The cast sits outside the newInstance try block. A class that does not extend
            // AStyleInfo fails here with a ClassCastException, which this catch turns into a
            // readable tag error.
            styleInfo_ = (AStyleInfo)objectStyleInfo;
         }
         catch (Exception e) {
            // set readable error message and throw that back.
            throw new JspTagException("Error.  Style info class " + className + " does not extend AStyleInfo.");
         }
         // now put the styleInfo_ into the scope based on current attributes.
         putComponentInObjectScope(styleInfo_);
      }
      return styleInfo_;
   }

   /**
    * setStyleValue
    * @param descriptorID
    * @param attribute
    * @param value
    * @exception JspException
    */
   public void setStyleValue(String descriptorID, String attribute, String value)
         throws JspException {
   	try {
   		// Setters may run before doStartTag has set styleInfo_, so each one creates the instance
   		// lazily. Only the first call builds it, and later calls add to the same object.
   		if (styleInfo_ == null) {
				styleInfo_ = getNewStyleInfo();
			}
			styleInfo_.setStyleValue(descriptorID, attribute, value);
   	} 
   	catch (JspException je) {
   		throw je;
   	}
   }

   /**
    * setStyleValue
    * @param descriptorID
    * @param attribute
    * @param value
    * @exception JspException
    */
   public void setStyleValue(String descriptorID, String attribute, Object value) throws JspException {
   	try {
   		// The same lazy creation applies here, so an Object value and a String value end up in the
   		// same style info.
   		if (styleInfo_ == null) {
				styleInfo_ = getNewStyleInfo();
			}
			styleInfo_.setStyleValue(descriptorID, attribute, value);
   	}
   	catch (JspException je) {
   		throw je;
   	}
   }

   /**
    * setBgColor
    * @param descriptorId
    * @param color
    * @exception JspException
    */
   public void setBgColor(String descriptorId, Color color) throws JspException {
   	try {
   		// Descriptors with no colour set keep whatever the AStyleInfo subclass uses by default.
   		if (styleInfo_ == null) {
				styleInfo_ = getNewStyleInfo();
			}
			styleInfo_.setBackgroundColor(descriptorId, color);
   	}
   	catch (JspException je) {
   		throw je;
   	}
   }
   
   /**
    * setFgColor
    * @param descriptorId
    * @param color
    * @exception JspException
    */
   public void setFgColor(String descriptorId, Color color) throws JspException {
   	try {
   		if (styleInfo_ == null) {
				styleInfo_ = getNewStyleInfo();
			}
			styleInfo_.setForegroundColor(descriptorId, color);
   	}
   	catch (JspException je) {
   		throw je;
   	}
   }
   
   /**
    * setInsets
    * @param descriptorId
    * @param insets
    * @exception JspException
    */
   public void setInsets(String descriptorId, Insets insets) throws JspException {
   	try {
   		// The insets go to setMargins, so this tag attribute controls margins rather than padding.
   		// setPadding handles padding separately.
   		if (styleInfo_ == null) {
				styleInfo_ = getNewStyleInfo();
			}
			styleInfo_.setMargins(descriptorId, insets);
   	} 
   	catch (JspException je) {
   		throw je;
   	}
   }
   
   /**
    * setBorder
    * @param descriptorId
    * @param bd
    * @exception JspException
    */
   public void setBorder(String descriptorId, BorderDefinition bd) throws JspException {
   	try {
			if (styleInfo_ == null) {
			 	styleInfo_ = getNewStyleInfo();
			}
			styleInfo_.setBorder(descriptorId, bd);
		}
		catch (JspException je) {
			throw je;
		}
   }
   
   /**
    * setPadding
    * @param descriptorId
    * @param padding
    * @exception JspException
    */
   public void setPadding(String descriptorId, Insets padding) throws JspException {
		try {
			if (styleInfo_ == null) {
		   	styleInfo_ = getNewStyleInfo();
			}
			styleInfo_.setPadding(descriptorId, padding);
		}
		catch (JspException je) {
			throw je;
		}
   }
   
   /**
    * setFont
    * @param descriptorId
    * @param font
    * @param familyAppend
    * @exception JspException
    */
   public void setFont(String descriptorId, Font font, String familyAppend) throws JspException {
   	try {
			// familyAppend is passed through unchanged, and AStyleInfo decides how it combines
			// with the font family.
			if (styleInfo_ == null) {
			 	styleInfo_ = getNewStyleInfo();
			}
			styleInfo_.setFont(descriptorId, font, familyAppend);
		}
		catch (JspException je) {
			throw je;
		}
   }

   /**
    * doStartTag
    * @return int
    * @exception JspException
    */
   public int doStartTag() throws JspException {
      // try to retrieve the styleInfo from the appropriate scope.
      styleInfo_ = (AStyleInfo)getComponentFromObjectScope();
      // if we failed to retrieve it.
      if (styleInfo_ == null) {

         // make a new one with the specified className.
         try {
            // The body is evaluated only when no object was in scope, so child tags fill in a
            // fresh instance. An instance found in scope is reused as it stands.
            styleInfo_ = getNewStyleInfo();
         }
         catch (JspTagException e) {
            throw e;
         }
         // since we now have a valid styleInfo_ (potentially) and now
         // have content, tell the container we need to evaluate the body.
         return EVAL_BODY_TAG;
      }
      else {
         // since styleInfo_ valid, don't evaluate the body.
         return SKIP_BODY;
      }
   }

   /**
    * doAfterBody
    * @return int
    * @exception JspException
    */
   public int doAfterBody() throws JspException {
      // do nothing when body evaluated.
      return SKIP_BODY;
   }

   /**
    * doEndTag
    * @return int
    * @exception JspException
    */
   public int doEndTag() throws JspException {
      // verify that the current tag is nested inside a parent.
      Tag parent = this.getParent();
      // Any other parent type counts as missing. Either case produces the same nesting error
      // below.
      if (parent != null) {
      	// check for an AWComponentTag or simple layout cell tag and set style info on that.
      	if (parent instanceof com.ibm.ps.wcl.tags.core.AWComponentTag) {
      		((AWComponentTag) parent).setStyleInfo(styleInfo_);
      	}
      	else if (parent instanceof com.ibm.ps.wcl.tags.core.layout.cell.AWSimpleLayoutCellTag)
      	{
      		((AWSimpleLayoutCellTag) parent).setStyleInfo(styleInfo_);
      	}
      	else {
      		parent = null;
      	}
      }
      // Reached when the tag has no parent or has a parent of an unsupported type. Without a
      // supported parent the style info would never be attached, so the tag fails at this point.
      if (parent == null) {
         throw new JspTagException("Error.  StyleInfo tag must be nested inside of a tag that inherits from AWComponentTag or AWSimpleLayoutCellTag.");
      }
      
      // indicate that we are done with the tag and continue with the rest of page.
      return EVAL_PAGE;
   }

   /**
    * addPropertyChangeListener
    * @param listener
    */
   public void addPropertyChangeListener(PropertyChangeListener listener) throws JspException {
   	// Listeners can be registered before any style value is set. The instance is created first so
   	// that the listener is attached to the object that later receives the values.
   	if (styleInfo_ == null) {
			try {
				styleInfo_ = getNewStyleInfo();
			}
			catch (JspException je) {
				throw je;
			}
		}
		styleInfo_.addPropertyChangeListener(listener);			
   }

   /**
    * addPropertyChangeListener
    * @param propertyName
    * @param listener
    */
   public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) throws JspException {
   	if (styleInfo_ == null) {
			try {
				styleInfo_ = getNewStyleInfo();
			}
			catch (JspException je) {
				throw je;
			}
		}
		styleInfo_.addPropertyChangeListener(propertyName, listener);			
   }
}
