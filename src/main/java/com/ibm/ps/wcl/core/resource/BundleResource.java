package com.ibm.ps.wcl.core.resource;

import com.ibm.ps.wcl.core.RenderingContext;

import java.io.Serializable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Objects;
import java.util.ResourceBundle;

/**
 * Concrete implementation of <code>IResource</code> providing a resource that
 * is loaded from a resource bundle.
 */
public class BundleResource implements IResource,Serializable
{
   //-- Class variables

   private static final String COPYRIGHT =
      "Licensed Materials-Property of IBM\n" +
      "IBM Presentation Services\n" +
      "(C)Copyright IBM Corp 2000,2002\n" +
      "All rights reserved\n" +
      "US Govt Users Restricted Rights-Use," +
      "duplication,or disclosure restricted " +
      "by GSA ADP Schedule Contract w/IBM Corp";


   //-- Instance variables

   private String rbName_ = null;
   private String rbKey_ = null;
   private String rlName_ = null;


   //-- Constructors

   /**
    * Default constructor.
    */
   public BundleResource()
   {
      this(null,null,null);
   }


   /**
    * Constructor which initializes the resource bundle name and resource name.
    * @param rbName name of the resource bundle
    * @param rbKey name of the resource key
    */
   public BundleResource(String rbName, String rbKey)
   {
      this(rbName,rbKey,null);
   }


   /**
    * Constructor which initializes the resource bundle name, resource name, and
    * resource loader name.
    * @param rbName name of the resource bundle
    * @param rbKey name of the resource key
    * @param rlName name of the resource loader
    */
   public BundleResource(String rbName, String rbKey, String rlName)
   {
      this.rbName_ = rbName;
      this.rbKey_ = rbKey;
      this.rlName_ = rlName;
   }


   //-- Public methods

   /**
    * Returns the resource bundle name for this resource.
    * @return name of resource bundle.
    */
   public String getResourceBundleName()
   {
      return rbName_;
   }


   /**
    * Sets the resource bundle name.
    * @param rbName name of resource bundle
    */
   public void setResourceBundleName(String rbName)
   {
      rbName_ = rbName;
   }

   
   /**
    * Returns the resource loader name for this resource, which may be null.
    * @return name of resource loader, or null
    */
   public String getResourceLoaderName()
   {
      return rlName_;
   }
   

   /**
    * Sets the name of the resource loader, which may be null to indicate the
    * default resource loader provided by the component.
    * @param rlName name of resource loader, or null.
    */
   public void setResourceLoaderName(String rlName)
   {
      rlName_ = rlName;
   }
   
   
   /**
    * Returns the resource key for this resource.
    * @return name of resource key
    */
   public String getResourceKey()
   {
      return rbKey_;
   }


   /**
    * Sets the resource key.
    * @param rbKey name of resource key
    */
   public void setResourceKey(String rbKey)
   {
      rbKey_ = rbKey;
   }


   /**
    * @see IResource#getURL(RenderingContext)
    */
   public String getURL(RenderingContext rc)
   {
      String value = null;
      
      // Both the bundle name and the key must be set; otherwise no bundle lookup happens and null
      // is returned.
      if (rbName_ != null && rbKey_ != null) {      
         //-- Load the resource bundle, using the default locale if no
         //   rendering context is specified; a missing bundle gives null
         
         ResourceBundle rb = null;
         try {
            // With no rendering context the JVM default locale is used, so the same resource can
            // resolve differently per request locale.
            rb = ResourceBundle.getBundle(rbName_,
               (rc != null) ? rc.getLocale() : Locale.getDefault());
         }
         catch (MissingResourceException mre) {
            //-- no such bundle: rb stays null
         }
      
         //-- Get the value from the bundle, null for a missing key, and convert
         //   it to a URL using the rendering context provided, if not null
         
         if (rb != null) {
            // containsKey also searches parent bundles; checking it first avoids the
            // MissingResourceException getString throws for an absent key.
            value = rb.containsKey(rbKey_) ? rb.getString(rbKey_) : null;
      
            if (value != null && rc != null) {
               // The bundle value is passed through the named loader, a null name meaning the
               // component's default loader; with no context the raw bundle value is returned.
               value = rc.getResourceURL(value,rlName_);
            }
         }
      }
      return value;
   }
   
   
   /**
    * @see java.lang.Object#equals(Object)
    */
   public boolean equals(Object res)
   {
      boolean equals = false;
      
      if (res != null && res instanceof BundleResource) {
         BundleResource br = (BundleResource)res;

         String theirs = br.getResourceBundleName();
         String ours = getResourceBundleName();
         
         // Null-safe comparison: two nulls count as equal, one null against a value does not.
         if (theirs == ours || (theirs != null && ours != null && theirs.equals(ours))) {
            theirs = br.getResourceKey();
            ours = getResourceKey();
            
            if (theirs == ours || (theirs != null && ours != null && theirs.equals(ours))) {
               theirs = br.getResourceLoaderName();
               ours = getResourceLoaderName();
               
               if (theirs == ours || (theirs != null && ours != null && theirs.equals(ours))) {
                  equals = true;
               }
            }
         }
      }
      return equals;
   }


   /**
    * @see java.lang.Object#hashCode()
    */
   public int hashCode()
   {
      // Hashes the same three fields equals compares, any of which may be null, so equal resources
      // hash alike.
      return Objects.hash(rbName_,rbKey_,rlName_);
   }
}
