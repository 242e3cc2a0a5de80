package com.ibm.premises.reusable.assetmgmt.messages;

import com.ibm.icu.util.ULocale;
import com.ibm.premises.reusable.assetmgmt.utils.Constants;

import java.util.Locale;
import java.util.ResourceBundle;

public abstract class Localizable {
	static final String cpr = "Licensed Materials - Property of Example Corp. 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. " +
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
   /**
    * Default locale applies until setLocale is called; the bundle is only loaded on the first
    * getString.
    */
   private ULocale locale = ULocale.forLocale(Constants.DEFAULT_LOCALE);
   private String bundleBaseName = "nls.assetMgmt.AssetMgmtTexts";
   private ResourceBundle bundle = null;
   
   /**
    * flag which indicates when the bundle has to be reloaded.
    */
   private boolean dirtyFlag = false;

   /**
    * Sets the locale for the class
    * @param locale the new locale
    */
   public void setLocale( ULocale locale ) {
	   if (locale != null) {
		   this.locale = locale;
	   } else {
		   // Null does not keep the old locale; it resets to the default.
		   this.locale = ULocale.forLocale(Constants.DEFAULT_LOCALE);
	   }
      // Makes the next getString reload the bundle for the new locale.
      this.dirtyFlag = true;
   }

   /**
    * Sets the locale for the class
    * @param locale the new locale
    */
   public void setLocale( Locale locale ) {
	   // Non-null values go through the ULocale setter, which also sets the reload flag.
	   if (locale != null) {
		   this.setLocale(ULocale.forLocale(locale));
	   } else {
		   this.locale = ULocale.forLocale(Constants.DEFAULT_LOCALE);
	   }
	  this.dirtyFlag = true;
   }

   /**
    * Gets the locale for the class
    */
   public final ULocale getLocale() {
      return( this.locale );
   }

   /**
    * Sets the name of the resource bundle to use for translations.
    * @param baseName the base name including its package excluding the file suffix
    */
   protected final void setBundleBaseName( String baseName ) {
      // Takes effect when the next getString reloads.
      this.bundleBaseName = baseName;
      this.dirtyFlag = true;
   }
   
   /**
    * Returns the string which is translated for the given key.
    *
    * @param text the key of the resource bundle
    * @return the string in the language of the current locale associated to the given
    *         key
    */
   protected final String getString( String text ) {
      this.reloadBundle();
      // A key missing from the bundle raises MissingResourceException.
      return( this.bundle.getString( text ) );     
   }

   protected final void reloadBundle() {
      // only reload if bundle has changed
      if( this.bundle == null || this.dirtyFlag ) {     
         // Reloads only when no bundle is held yet or a setter changed locale or base name.
         this.bundle = ResourceBundle.getBundle(this.bundleBaseName,this.locale.toLocale());      
      }            
      // Cleared after each call so the loaded bundle is reused until the next change.
      this.dirtyFlag = false;   
      return;
   }
}
