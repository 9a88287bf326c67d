/*
 * Registers the default styles and images for a message box skin, on top of whatever the parent
 * style info sets up. init runs the parent's init first. It then calls setStyleValue for each CSS
 * property under a style id, covering the box, its border, a left-to-right and a right-to-left
 * background, and the heading. Button styles are built as separate StyleDescriptor objects and
 * passed to addStyleDescriptor, and the message images are registered by name with bundle-backed
 * resources.
 */
package com.ibm.ps.wcl.skins.base;

import com.ibm.ps.wcl.core.resource.BundleResource;
import com.ibm.ps.wcl.core.skin.AStyleInfo;
import com.ibm.ps.wcl.core.skin.StyleDescriptor;

/**
 *  This is the style sheet information for a message box.
 */
public class BaseMessageBoxStyleInfo extends ABaseInputComponentStyleInfo {
   
   private final static String COPYRIGHT = 
   "Licensed Materials-Property of Example Vendor\n"
    + "Example Vendor Presentation Services\n"
    + "(C)Copyright Example Vendor 2000,2002\n"
    + "All rights reserved\n"
    + "US Govt Users Restricted Rights-Use,duplication,or disclosure restricted by GSA ADP Schedule Contract w/Example Vendor";      

   
   public void init() {
   	   // The parent's init runs first, so its styles already exist when the values below add to
   	   // them or set the same properties again.
   	   super.init();
      
      // The same local id is reused for each style group, and every setStyleValue call applies to
      // whichever id it was last given.
      String id = "wclMessageBox";
      setStyleValue(id, "font-family", "Arial, Helvetica, sans-serif");
      setStyleValue(id, "font-size", "smaller");
      setStyleValue(id, "padding-top", "3px");
      setStyleValue(id, "padding-bottom", "3px");
         
      id="wclMessageBorder";
      setStyleValue(id, "border-color", "#88A4D7 #88A4D7 #88A4D7 #88A4D7");
      setStyleValue(id, "border-style", "solid");
      setStyleValue(id, "border-bottom-width", "1px");
      setStyleValue(id, "border-top-width", "1px");
      setStyleValue(id, "border-left-width", "1px");
      setStyleValue(id, "border-right-width", "1px");
      setStyleValue(id, "background-color", "#E2E7F0");
      setStyleValue(id, "width", "80%");
         
      // The two background variants differ only in image key and position: the left-to-right one
      // anchors its image at the right top, and the right-to-left one at the left top.
      id="wclMessageBG";
      setStyleValue(id, "background-repeat", "no-repeat");
      setStyleValue(id, "background-image", new BundleResource("com.ibm.ps.wcl.nls.BaseSkinResources", "IMG_MESSAGE_BG"));
      setStyleValue(id, "background-position", "right top");
         
      id="wclMessageBGRTL";
      setStyleValue(id, "background-repeat", "no-repeat");
      setStyleValue(id, "background-image", new BundleResource("com.ibm.ps.wcl.nls.BaseSkinResources", "IMG_MESSAGE_BG_RTL"));
      setStyleValue(id, "background-position", "left top");
         
      // The heading repeats the message box font and padding values and adds a bold weight on top
      // of them.
      id="wclMessageHeading";
      setStyleValue(id, "font-family", "Arial, Helvetica, sans-serif");
      setStyleValue(id, "font-size", "smaller");
      setStyleValue(id, "padding-top", "3px");
      setStyleValue(id, "padding-bottom", "3px");
          
      setStyleValue(id, "font-weight", "bold");
			
         
		  // Buttons go through a StyleDescriptor rather than a string id: all values are set on
		  // the descriptor first, and it is passed to addStyleDescriptor at the end. A new
		  // descriptor is then created for the mouse-over state instead of reusing the one already
		  // registered.
		  StyleDescriptor sd = new StyleDescriptor("wclButton");
      setStyleValue(sd, "font-size", "90%");
      setStyleValue(sd, "font-family", "Arial, Helvetica, sans-serif");
      setStyleValue(sd, "background-color", "#FFFFFF");
      setStyleValue(sd, "border-top-width", "1px");
      setStyleValue(sd, "border-style", "solid");
      setStyleValue(sd, "border-right-width", "1px");
      setStyleValue(sd, "border-bottom-width", "1px");
      setStyleValue(sd, "border-left-width", "1px");
      setStyleValue(sd, "border-color", "#8CB1D1 #336699 #336699 #8CB1D1");
      setStyleValue(sd, "background-image", new BundleResource("com.ibm.ps.wcl.nls.BaseSkinResources", "IMG_BUTTON_MOUSE_OVER"));
      addStyleDescriptor(sd);					
      
      sd = new StyleDescriptor("wclButtonMouseOver");
      setStyleValue(sd, "font-size", "90%");
      setStyleValue(sd, "font-family", "Arial, Helvetica, sans-serif");
      setStyleValue(sd, "color", "#FFFFFF");
      setStyleValue(sd, "background-color", "#6C90C1");
      setStyleValue(sd, "border-color", "#8CB1D1 #8CB1D1 #8CB1D1 #8CB1D1");
      setStyleValue(sd, "border-style", "solid");
      setStyleValue(sd, "border-top-width", "1px");
      setStyleValue(sd, "border-right-width", "1px");
      setStyleValue(sd, "border-bottom-width", "1px");
      setStyleValue(sd, "border-left-width", "1px");
      addStyleDescriptor(sd);

      // Each image is registered under the same name as its key in
      // com.ibm.ps.wcl.nls.BaseSkinResources, together with two size strings; IMG_BLANK is
      // registered with no size.
      setImageValue("IMG_MESSAGE_BG", new BundleResource("com.ibm.ps.wcl.nls.BaseSkinResources", "IMG_MESSAGE_BG"), "8", "8");
      setImageValue("IMG_MESSAGE_BG_RTL", new BundleResource("com.ibm.ps.wcl.nls.BaseSkinResources", "IMG_MESSAGE_BG_RTL"), "8", "8");
   
      setImageValue("IMG_MESSAGE_ERROR", new BundleResource("com.ibm.ps.wcl.nls.BaseSkinResources", "IMG_MESSAGE_ERROR"), "30", "35");
      setImageValue("IMG_MESSAGE_WARNING", new BundleResource("com.ibm.ps.wcl.nls.BaseSkinResources", "IMG_MESSAGE_WARNING"), "30", "34");
      setImageValue("IMG_MESSAGE_INFORMATION", new BundleResource("com.ibm.ps.wcl.nls.BaseSkinResources", "IMG_MESSAGE_INFORMATION"), "24", "32");
      setImageValue("IMG_BLANK", new BundleResource("com.ibm.ps.wcl.nls.BaseSkinResources", "IMG_BLANK"));
	 }
   
    
   /**
    * Returns a new BaseMessageBoxStyleInfo, with the message box styles and images.
    */
   protected AStyleInfo  getNewInstance() {
		// Returns a bare instance; init is not called here, so its styles exist only once init
		// runs on it.
		return new BaseMessageBoxStyleInfo();   
   }
   
   
      
}
