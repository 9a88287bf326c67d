package com.ibm.ps.wcl.skins.base;

import com.ibm.ps.wcl.core.skin.AStyleInfo;

/**
 *  This is the base style sheet information for input components: the button, its mouse-over
 *  look and the check box.
 */
public abstract class ABaseInputComponentStyleInfo extends AStyleInfo {

   /**
    * Defines the style classes the input component renderers ask for. Subclasses call this first
    * and then add to, or replace, these entries.
    */
   public void init() {
      // The parent's entries are set up first; the style classes below are added after them.
      super.init();

      String id = "wclButton";
      setStyleValue(id, "font-size", "90%");
      setStyleValue(id, "font-family", "Arial, Helvetica, sans-serif");
      setStyleValue(id, "color", "#000000");
      setStyleValue(id, "background-color", "#FFFFFF");
      // The four values are top, right, bottom and left. Lighter top and left edges with darker
      // right and bottom edges give a raised look.
      setStyleValue(id, "border-color", "#8CB1D1 #336699 #336699 #8CB1D1");
      setStyleValue(id, "border-style", "solid");
      setStyleValue(id, "border-width", "1px");

      // Swapped in by the button's mouse handlers, so it repeats the font settings of wclButton.
      id = "wclButtonMouseOver";
      setStyleValue(id, "font-size", "90%");
      setStyleValue(id, "font-family", "Arial, Helvetica, sans-serif");
      setStyleValue(id, "color", "#FFFFFF");
      setStyleValue(id, "background-color", "#6C90C1");
      // One colour on all four sides flattens the raised border while the pointer is over the
      // button.
      setStyleValue(id, "border-color", "#8CB1D1 #8CB1D1 #8CB1D1 #8CB1D1");
      setStyleValue(id, "border-style", "solid");
      setStyleValue(id, "border-width", "1px");

      // Applied to the element around the check box and its text.
      id = "wclCheckBox";
      setStyleValue(id, "font-size", "smaller");
      setStyleValue(id, "font-family", "Arial, Helvetica, sans-serif");
   }
}
