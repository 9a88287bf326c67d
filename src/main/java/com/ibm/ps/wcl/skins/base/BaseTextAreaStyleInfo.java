package com.ibm.ps.wcl.skins.base;

/**
 *  This is the style sheet information for a text area, and the plain concrete input component
 *  style info.
 */
public class BaseTextAreaStyleInfo extends ABaseInputComponentStyleInfo {

   /**
    * Calls the parent first, then adds the text area style class.
    */
   public void init() {
      // The parent's classes come first, so this style info also carries wclButton,
      // wclButtonMouseOver and wclCheckBox.
      super.init();

      String id = "wclTextArea";
      setStyleValue(id, "font-size", "smaller");
      setStyleValue(id, "font-family", "Arial, Helvetica, sans-serif");
      setStyleValue(id, "border-color", "#336699");
      setStyleValue(id, "border-style", "solid");
      setStyleValue(id, "border-width", "1px");
   }
}
