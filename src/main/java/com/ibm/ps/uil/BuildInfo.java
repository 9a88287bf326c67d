package com.ibm.ps.uil;

///////////////////////////////////////////////////////////////////////////////
//  Description: Build information shared by the library's classes.
///////////////////////////////////////////////////////////////////////////////

public class BuildInfo
{
  /**
   * A compile-time constant; the newlines split it into five lines, the last made of the two final
   * pieces.
   */
  private static final String COPYRIGHT =
    "Licensed Materials-Property of IBM\n"
    + "IBM Presentation Services\n"
    + "(C)Copyright IBM Corp 2000,2002\n"
    + "All rights reserved\n"
    + "US Govt Users Restricted Rights-Use,duplication,or disclosure "
    + "restricted by GSA ADP Schedule Contract w/IBM Corp";

  /**
   * Returns the copyright text that the classes keep in their COPYRIGHT constants.
   */
  public static String getCopyright()
  {
    return COPYRIGHT;
  }
}
