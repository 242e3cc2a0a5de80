/*
 * Looks up message texts in two resource bundles: a default one and a locale-specific one whose
 * base name is the default name plus an underscore and a language code. The constructors and
 * setLocales choose the local bundle and fall back to the default bundle when the local one cannot
 * be found. The getMessage methods always read the default bundle, while getLocalizedMessage reads
 * the local one, and both parameterized variants format with MessageFormat using the current
 * locale. The local bundle can also be swapped or cleared directly, which changes only what
 * getLocalizedMessage sees.
 */
package com.ibm.premises.reusable.assetmgmt.utils;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageResolver   {
    
    static final String cpr = Copyright.CPR;
    
    /**
     * The resource bundle prefix name, which points to the default message resource bundle. 
     */
    private static final String MSG_CODES_FILE = "nls.assetMgmt.MessageCodes";
    
    protected String defaultResourceBundlePrefix = null;          //resource bundle prefix to locate the default resource bundle file
    protected String localResourceBundlePrefix = null;            //resource bundle prefix to locate the locale specific resource bundle file
    protected ResourceBundle defaultResourceBundle = null;        //default resource bundle
    protected ResourceBundle localResourceBundle = null;          //locale specific resource bundle
    protected Enumeration usedLocales;                            //preference list of locales
    protected Locale currentLocale = Constants.DEFAULT_LOCALE;    //currently used locale
    
    
    /**
     * Both bundle fields point to the one bundle loaded from MSG_CODES_FILE, so getMessage and
     * getLocalizedMessage give the same texts, and the current locale stays English.
     */
    public MessageResolver() {
        this.defaultResourceBundlePrefix = MSG_CODES_FILE;
        this.defaultResourceBundle = ResourceBundle.getBundle(this.defaultResourceBundlePrefix);
        this.localResourceBundlePrefix = this.defaultResourceBundlePrefix;
        this.localResourceBundle = this.defaultResourceBundle;
    }
    
    
    public MessageResolver(String resourceBundleFilePrefix) {
        this.defaultResourceBundlePrefix = resourceBundleFilePrefix;
        this.defaultResourceBundle = ResourceBundle.getBundle(this.defaultResourceBundlePrefix);
        this.localResourceBundlePrefix = this.defaultResourceBundlePrefix;
        this.localResourceBundle = this.defaultResourceBundle;
    }
    
    public MessageResolver(String resourceBundleFilePrefix, Locale locale) 
    {
        //set the default default resource bundle
        this.defaultResourceBundlePrefix = resourceBundleFilePrefix;
        this.defaultResourceBundle = ResourceBundle.getBundle(this.defaultResourceBundlePrefix);
        
        //set the current locale specific resource bundle
        this.currentLocale = locale;
        // For a German locale and the prefix nls.assetMgmt.MessageCodes this gives
        // nls.assetMgmt.MessageCodes_de, which is then loaded as a bundle base name of its own.
        this.localResourceBundlePrefix = this.defaultResourceBundlePrefix + "_" + currentLocale.getLanguage();
        try {
            this.localResourceBundle = ResourceBundle.getBundle(this.localResourceBundlePrefix);
        }
        catch (MissingResourceException mrEx) {
            // There is no bundle for the language, so the default base name is reused and
            // getLocalizedMessage still answers, from the default texts.
            this.localResourceBundlePrefix = this.defaultResourceBundlePrefix;
            this.localResourceBundle = ResourceBundle.getBundle(this.defaultResourceBundlePrefix);
        }
    }
    
    public MessageResolver(String resourceBundleFilePrefix, Enumeration locales) 
    {
        //set the default default resource bundle
        this.defaultResourceBundlePrefix = resourceBundleFilePrefix;
        try {
          this.defaultResourceBundle = ResourceBundle.getBundle(this.defaultResourceBundlePrefix);
        }
        catch (MissingResourceException mrEx) {
          this.localResourceBundlePrefix = this.defaultResourceBundlePrefix;
          this.localResourceBundle = ResourceBundle.getBundle(this.defaultResourceBundlePrefix);
        }

        //set the locale specific resource bundle
        setLocales(locales);
    }

    public void setLocales(Enumeration locales) {
        this.usedLocales = locales;
        
        //Get first locale
        Locale foundLocale = null;
        if (locales != null) {
            // Only the first locale of the preference list is used. An empty but non-null
            // enumeration makes nextElement throw NoSuchElementException, and usedLocales keeps
            // the enumeration with that first element already taken.
            foundLocale = (Locale) locales.nextElement();
        }
        //if we have no locale use the default locale
        if (foundLocale == null) {
            foundLocale = Constants.DEFAULT_LOCALE;
        }

        this.currentLocale = foundLocale;
        this.localResourceBundlePrefix = this.defaultResourceBundlePrefix + "_" + currentLocale.getLanguage();
        try {
            this.localResourceBundle = ResourceBundle.getBundle(this.localResourceBundlePrefix);
        }
        catch (MissingResourceException mrEx) {
            this.localResourceBundlePrefix = this.defaultResourceBundlePrefix;
            this.localResourceBundle = ResourceBundle.getBundle(this.defaultResourceBundlePrefix);
        }
    }

    public String getMessage(String msgID) {
        return this.defaultResourceBundle.getString(msgID);
    }

    public String getMessage(String msgID, Object[] msgParameters) {
        // Reads the pattern from the default bundle even when a locale is set; only the formatting
        // of the arguments follows currentLocale, e.g. the pattern "{0} assets" with the argument
        // 5 gives "5 assets". An unknown ID makes getString throw MissingResourceException.
        MessageFormat formatter = new MessageFormat(this.defaultResourceBundle.getString(msgID), this.currentLocale);
        return formatter.format(msgParameters);
    }

    public String getLocalizedMessage(String msgID) {
        return this.localResourceBundle.getString(msgID);
    }
    
    public String getLocalizedMessage(String msgID, Object[] msgParameters) {
        MessageFormat formatter = new MessageFormat(this.localResourceBundle.getString(msgID), this.currentLocale);
        return formatter.format(msgParameters);
    }

    /*
     * This main method provides a simple test client that prints one message
     * from the default resource bundle.
     */
    public static void main(String[] args) 
    {
        MessageResolver mr;
        
        mr = new MessageResolver();
        System.out.println(mr.getMessage("brm.label.ruletype"));
    }
    
    public final String setLocalResourceBundlePrefix(final String localResourceBundlePrefix) {
        final String currentPrefix = this.localResourceBundlePrefix;
        // The prefix is assigned before the bundle is loaded, so if getBundle throws
        // MissingResourceException the new prefix stays while the old bundle is kept.
        this.localResourceBundlePrefix = localResourceBundlePrefix;
        this.localResourceBundle = ResourceBundle.getBundle(this.localResourceBundlePrefix);
        return currentPrefix;
    }
    
    public final boolean clearLocalResourceBundlePrefix() {
        final boolean wasSet = this.localResourceBundlePrefix != null;
        // After this call localResourceBundle is null, so setLocalResourceBundlePrefix or
        // setLocales has to run before getLocalizedMessage is called again.
        this.localResourceBundlePrefix = null;
        this.localResourceBundle = null;
        
        return wasSet;
    }
}//end class
