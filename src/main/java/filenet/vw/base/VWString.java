package filenet.vw.base;

import filenet.vw.base.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.PropertyResourceBundle;

/**
 * All resources that are localizable should not be hardcoded in the Java code. 
 * For these items, the VWString encapsulates them in a common way to retrieve
 * resources from the property .properties files. This class is also able to
 * determine, given a Locale, which .properties file to retrieve resources
 * from.
 */
public class VWString {
	private static Logger logger = Logger.getLogger("filenet.vw.base");

	private static String m_className = VWString.class.getName();

public static String _get_FILE_DATE()
{return ("$Date:   09 Sep 2008 01:12:42  $");}

public static String _get_FILE_AUTHOR()
{return ("$Author:   devuser  $");}

public static String _get_FILE_REVISION()
{return ("$Revision:   1.25  $");}

protected String key = null;
protected String defaultString = null;
protected Object[] args = null;
public static Object synchObject = new Object();

/**
 * Cache of loaded bundles, keyed by locale and class name
 */
protected static Hashtable propBundleHashTable = new Hashtable(3);

private static boolean warned = false;

private static Locale resourceBundleLocale = null;

public static final String CURRENT_HEBREW_CODE = "he";
public static final String FORMER_HEBREW_CODE = "iw";
public static final String NORWEGIAN_CODE = "nb";
public static final String NORWEGIAN_LOCALE = NORWEGIAN_CODE + "_NO";

/**
 *  Constructor with default string and no specified substitution arguments.
 */
public VWString(String aKey, String engString)
{
	key = aKey;
	defaultString = engString;
}

/**
 *  Constructor with default string and one specified substitution argument.
 */
public VWString(String aKey, String engString, Object arg0)
{
	key = aKey;
	defaultString = engString;

	args = new Object[1];
	args[0] = arg0;
}

/**
 *  Constructor with default string and two specified substitution arguments.
 */
public VWString(String aKey, String engString, Object arg0, Object arg1)
{
	key = aKey;
	defaultString = engString;

	args = new Object[2];
	args[0] = arg0;
	args[1] = arg1;
}

/**
 *  Constructor with default string and three specified substitution arguments.
 */
public VWString(String aKey, String engString, Object arg0, Object arg1, Object arg2)
{
	key = aKey;
	defaultString = engString;

	args = new Object[3];
	args[0] = arg0;
	args[1] = arg1;
	args[2] = arg2;
}

/**
 *  Constructor with default string and an array of specified substitution arguments.
 */
public VWString(String aKey, String engString, Object[] arguments)
{
	key = aKey;
	defaultString = engString;
	args = arguments;
}

/**
 *  Returns a localized String for the KEY.
 *
 *  @return Localized String for this KEY.
 */
@Override
public String toString()
{
	return toString(args);
}

/**
 *  Returns a localized String for the KEY with one specified substitution.
 *
 *  @param arg0 Argument that will be used as first param to MessageFormat.format().
 *
 *  @return Localized String for this KEY.
 */
public String toString(Object arg0)
{
	Object[] args = new Object[1];
	args[0] = arg0;
	return toString(args);
}

/**
 *  Returns a localized String for the KEY with two specified substitutions.
 *
 *  @param arg0 Argument that will be used as first param to MessageFormat.format().
 *  @param arg1 Argument that will be used as second param to MessageFormat.format().
 *
 *  @return Localized String for this KEY.
 */
public String toString(Object arg0, Object arg1)
{
	Object[] args = new Object[2];
	args[0] = arg0;
	args[1] = arg1;
	return toString(args);
}

/**
 *  Returns a localized String for the KEY with three specified substitutions.
 *
 *  @param arg0 Argument that will be used as first param to MessageFormat.format().
 *  @param arg1 Argument that will be used as second param to MessageFormat.format().
 *  @param arg2 Argument that will be used as third param to MessageFormat.format().
 *
 *  @return Localized String for this KEY.
 */
public String toString(Object arg0, Object arg1, Object arg2)
{
	Object[] args = new Object[3];
	args[0] = arg0;
	args[1] = arg1;
	args[2] = arg2;
	return toString(args);
}

/**
 *  Returns a localized String for the KEY with specified substitutions.
 *  If this fails the default String will be used.
 *  
 *  @param args Arguments that will be used as n params to MessageFormat.format().
 *
 *  @return Localized String for this KEY.
 */
public String toString(Object[] args)
{
	String result = null;

	try
	{
		// getClass() is the runtime class, so subclasses look up their own bundle first and fall
		// back to the VWString one.
		PropertyResourceBundle prb = getResourceBundle(getClass());
		if (prb != null)
			result = prb.getString(key);
	}
	catch (Exception e)
	{
		// ignore this exception and use default string
	}

	// A missing bundle or key falls back to defaultString, which is still formatted with args.
	try
	{
		if (result == null)
			result = defaultString;
		result = MessageFormat.format(result, args);
	}
	catch (Exception e)
	{
		//Returning the default string when formatting of VWString fails.
		result = defaultString;
	}
	return result;
}

/**
 *  Returns the internal KEY for this VWString.
 *
 *  @return Internal KEY String for this KEY.
 */
public String getKey()
{
	return key;
}

/**
 * Retrieve a string from the VWString resource bundle for a given key
 * @param theKey
 * @return the localized string, or an empty string if not found
 */
public static String getStringFromKey(String theKey) {
    String result = null;
    try
    {
        PropertyResourceBundle prb = getResourceBundle(VWString.class);

        result = prb.getString(theKey);
    }
    catch (Exception e)
    {}

    // An absent bundle or key returns "" instead of null or throwing.
    if (result == null)
        result = "";

    return (result);
}
public static Locale getResourceBundleLocale() {
    return resourceBundleLocale;
}
private static  String getKeyName(Class theClass, Locale theLocale) {
	// The cache key combines locale and class, e.g. "fr_FR:filenet.vw.base.VWString".
	return theLocale.toString() + ":" + theClass.getName();
}

/**
 * Returns the resource bundle for the given class and the current user's
 * Locale, falling back to the VWString bundle when the class has none.
 * Loaded bundles are cached.
 */
protected static PropertyResourceBundle getResourceBundle(Class theClass) throws IOException
{
	if (theClass == null) {
		return null;
	}
	PropertyResourceBundle bundle;
	// synchronize and allow only one thread to get into this block of code
	synchronized (synchObject) {
		// base a cache key on the Locale
        UserContextInfo userContext = UserContextInfo.get();
		// The locale comes per call from the user context when one exists, so different users can
		// receive different bundles.
		Locale locale = userContext == null ? Locale.getDefault() : userContext.getLocale();
        String key = getKeyName(theClass, locale);
	
		PropertyResourceBundle prb = (PropertyResourceBundle)propBundleHashTable.get(key);
		
		boolean fromVWString = false;
		if (prb == null) {
	
			URL choice = getResourceURL(theClass, locale);
			// In case we cannot find resource file for the requested class,
			// we'll default to the VWString resource 
			if (null == choice && theClass != VWString.class)
			{
				// Try to get the resource from the hashTable anyway
				prb = (PropertyResourceBundle)propBundleHashTable.get(getKeyName(VWString.class, locale));

				// If is not found, try to search a new one.
				if (prb == null)
				{
	                choice = getResourceURL(VWString.class, locale);
	                fromVWString = true;
				}
			}
			if (choice != null) {
				InputStream in = null;
				try {
					in = choice.openStream();
				    prb = new PropertyResourceBundle(in);
					// The bundle is cached under the requested class's key and, when it came from
					// VWString, under the VWString key too.
					propBundleHashTable.put(key, prb);
					if (fromVWString)
						propBundleHashTable.put(getKeyName(VWString.class, locale), prb);
				}
				catch (Exception e)
				{
				}
				finally{
					try
					{
						if(in != null)
						{
							in.close();
						}
						in = null;
					}
					catch (Exception e)
					{
					}
				}
			}
		}
		// A null result is not cached, so a failed lookup is attempted again on the next call.
		bundle = prb;
	}
	return bundle;
}

private static URL getResourceURL(Class thisClass, Locale locale) {
	final String method = "getResourceURL";

    // get the user's locale and use that to get the resource file of choice
    String userLang = locale.getLanguage();

    // allow Hebrew legacy locale and map it to new code
    if (null != userLang && 
    		userLang.equalsIgnoreCase(FORMER_HEBREW_CODE)) {
    		// Java may report Hebrew as the legacy "iw", while the resource files use "he".
    		userLang = CURRENT_HEBREW_CODE;
    }
    
    URL choice = tryResourceURL(thisClass, "VWStrings" + "_" + userLang + "_" + locale.getCountry());
    if (choice != null) {
    	// This static records the locale of the most recent successful lookup across all threads
    	// and classes, not per caller.
    	resourceBundleLocale = locale;
    	return choice;
    }
    if (logger.isFinest())
        logger.finest(m_className, method, "[WARNING] " + thisClass.getName() + ":  Cannot find resource file= " + "VWStrings" + "_"
                + userLang + "_" + locale.getCountry());

    // Both "nb" and "no" are mapped to the nb_NO resource file.
    if (userLang != null && userLang.equalsIgnoreCase(NORWEGIAN_CODE) || userLang != null && userLang.equalsIgnoreCase("NO")) {
            choice = tryResourceURL(thisClass, "VWStrings_" + NORWEGIAN_LOCALE);
            if (choice == null && logger.isFinest())
                logger.finest(m_className, method, "[WARNING] " + thisClass.getName() + ":  Cannot find resource file= " + "VWStrings" + "_"
                        + NORWEGIAN_LOCALE);
    } else {
        choice = tryResourceURL(thisClass, "VWStrings" + "_" + userLang);
        if (choice == null && logger.isFinest())
            logger.finest(m_className, method, "[WARNING] " + thisClass.getName() + ":  Cannot find resource file= " + "VWStrings" + "_"
                    + userLang);
    }
    if (choice != null) {
        resourceBundleLocale = locale;
        return choice;
    }

    // fall back to the US English resource file
    choice = tryResourceURL(thisClass, "VWStrings" + "_" + "en" + "_" + "US");
    if (choice != null) {
    	// After the en_US fallback, the recorded locale is en_US, not the locale that was
    	// requested.
    	resourceBundleLocale = new Locale("en", "US");
    	return choice;
    }

    // The not-found warning is logged only once per process.
    if (!warned) {
    	String str = new StringBuilder("[WARNING] ").append(thisClass.getName()).append(":  Could not find resource file! Locale=").append(locale).toString();
    	logger.fine(m_className,method,str);
        warned = true;
    }
    
    return null;
}

/** Looks up a resource file relative to the class, then through the context class loader
 * 
 * @param thisClass
 * @param resourceURL
 * @return null if cannot locate resource. URL pointing at resource file if found and log details if logging is enabled
 */
protected static URL tryResourceURL(Class thisClass, String resourceURL){

    final String method="tryResourceURL";
    
	// Class.getResource resolves a relative name against the class's package.
	URL choice = thisClass.getResource(resourceURL);
    
    if (choice == null) {
        String pkgPrefix = thisClass.getName();
        int nIndex = pkgPrefix.lastIndexOf('.');
        if (nIndex != -1) {
            pkgPrefix = pkgPrefix.substring(0, nIndex);
            pkgPrefix = pkgPrefix.replace('.', '/');
            resourceURL = pkgPrefix + "/" + resourceURL;
        }
    
        logger.fine(m_className,method,"Trying to load resource file: " + resourceURL);
    
        // The retry uses the package path explicitly, through the context class loader, which may
        // see resources the class's own loader cannot.
        choice = Thread.currentThread().getContextClassLoader().getResource(resourceURL);

    }

    if (choice != null) {
    	logger.fine(m_className,method, "Resource file for " + thisClass.getName() + " = " + choice.toString());
        return choice;
    }
    return null;
}

}
