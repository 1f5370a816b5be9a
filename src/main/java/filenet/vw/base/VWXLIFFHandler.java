package filenet.vw.base;

import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWException;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public class VWXLIFFHandler implements Serializable {
	/** Serial version UID. */
	private static final long serialVersionUID = 467L;

	// Predefined keys. These are used for naming entries in hash tables used inside this class
	// as well.
	private static final String KEY_TYPE_AUTHORED = "authored_keys";
	private static final String KEY_TYPE_LOCALIZED = "localized_keys";

	/** XLIFF file name prefix and extension - For example, PEAuthoredNames_1_en.xliff */
	private static final String FILE_NAME_PREFIX = "PEAuthoredNames";
	private static final String FILE_EXTENSION = ".xliff";

	/** JAR file name used to deploy translation files. */
	private static final String JAR_FILE_NAME = FILE_NAME_PREFIX + ".jar";

	/** JVM properties naming the directories searched for the JAR file */
	private static final String JPROP_USER_HOME = "user.home";
	private static final String JPROP_USER_DIR = "user.dir";
	private static final String JPROP_JAVA_HOME = "java.home";

	/** File caching constants */
	private static final String F_TIME_STAMP_KEY = "F_TIME_STAMP_KEY";

	/** Four-hour XLIFF time stamp offset to accommodate a cached retrieval of strings */
	private static final long TIME_STAMP_OFFSET = 14400000;

	// Init the logger
	private static Logger m_logger = Logger.getLogger("filenet.vw.base");

	// Hashtable containing the cached strings for each locale and region. The primary index of this
	// Hashtable is the region key (Region ID plus optional object store name), the secondary is the
	// Locale and the third is the key type (authored or localized).
	private static Hashtable<String, Hashtable<Locale, Hashtable<String, Hashtable<String, String>>>> m_regionList =
			null;

	// The current region ID
	private Integer m_nRegionId = null;

	// The current object store symbolic name
	private String m_objectStoreSymbolicName = null;

	/**
	 * The constructor accepts the target region ID and the optional object store symbolic name as
	 * input parameters.
	 * 
	 * @param nRegionId , The regionId to switch to on construction of the VWXLIFFHandler object
	 * @param objectStoreSymbolicName , The objectStoreSymbolicName to be used to switch region
	 *        context
	 * @throws VWException
	 */
	public VWXLIFFHandler(int nRegionId, String objectStoreSymbolicName) throws VWException {
		// only accept region IDs between 1 and 999
		if ((nRegionId < 1) || (nRegionId > 999)) {
			// The ID must lie in 1 to 999; switchRegionContext itself does no such check.
			throw new VWException("filenet.vw.base.VWXLIFFHandler.InvalidRegionId",
					"The region ID \"{0}\" is invalid.", Integer.toString(nRegionId));
		}
		switchRegionContext(nRegionId, objectStoreSymbolicName);
	}

	/**
	 * Gets the authored string. The arguments for this method are:
	 * 
	 * @param xliffRetriever
	 *            If supplied, it is used to fetch the translation table from the server before
	 *            falling back to the XLIFF file
	 * @param localizedString
	 *            The localizedString to be converted. This is the string that is in the current UI
	 *            language (locale)
	 * @param targetLocale
	 *            The target locale this is the locale to get the authored string for
	 * @return the authored string, or localizedString itself if no entry is found
	 */
	public String getAuthoredString(Locale targetLocale, String localizedString,
			IVWXLIFFRetriever xliffRetriever) throws VWException {
		// Validate input
		checkLocale(targetLocale);

		// Get the list of localized keys
		Hashtable list = getList(targetLocale, KEY_TYPE_LOCALIZED, xliffRetriever);

		// Retrieve the authored value from the list
		if ((list != null) && list.containsKey(localizedString))
			return (String) list.get(localizedString);

		// The default value is the localized string. If the localized string is not
		// translatable then it is used as the authored string.
		return localizedString;
	}

	/**
	 * Gets the default xliff filename for the current Region ID and the given locale.
	 * 
	 * @param targetLocale
	 *            , The locale whose language (and optionally country) is part of the file name
	 * @param includeCountry
	 *            , If true and the locale has a country set then a PEAuthoredNames_#_xx_yy.xliff
	 *            file name is returned, otherwise a PEAuthoredNames_#_xx.xliff is returned
	 * @return the XLIFF file name
	 * @throws VWException
	 */
	public String getDefaultFileName(Locale targetLocale, boolean includeCountry)
			throws VWException {

		// Validate input
		checkLocale(targetLocale);

		// Construct the XLIFF file name, which includes the current Region ID and the interface
		// language. But only add the country if the country is set to something
		String xliffFileName;

		// A locale such as en_US with includeCountry true gives PEAuthoredNames_1_en_US.xliff for
		// region 1; a locale with no country always gives the language-only name
		// PEAuthoredNames_1_en.xliff.
		if (!includeCountry || (targetLocale.getCountry() == null)
				|| (targetLocale.getCountry().length() <= 0)) {
			xliffFileName = FILE_NAME_PREFIX + "_" + m_nRegionId + "_" + targetLocale.getLanguage()
					+ FILE_EXTENSION;
		} else {
			xliffFileName = FILE_NAME_PREFIX + "_" + m_nRegionId + "_" + targetLocale.getLanguage()
					+ "_" + targetLocale.getCountry() + FILE_EXTENSION;

		}
		return xliffFileName;
	}

	/**
	 * Switches to the target Region ID.
	 * 
	 * @param nRegionId
	 * @param objectStoreSymbolicName
	 */
	public void switchRegionContext(int nRegionId, String objectStoreSymbolicName) {
		m_nRegionId = nRegionId;
		m_objectStoreSymbolicName = objectStoreSymbolicName;
	}

	/**
	 * Gets the localized string. The parameters for this method are:
	 * 
	 * @param xliffRetriever
	 *            If supplied, it is used to fetch the translation table from the server before
	 *            falling back to the XLIFF file
	 * @param authoredName
	 *            , The authoredName to be converted. This is the string that is stored in the
	 *            database
	 * @param targetLocale
	 *            , The target locale this is the locale to get the localized string for
	 * @return the localizedString, or authoredName itself if no entry is found
	 */
	public String getLocalizedString(Locale targetLocale, String authoredName,
			IVWXLIFFRetriever xliffRetriever) throws VWException {
		// Validate input
		checkLocale(targetLocale);

		// Get the list of authored keys
		Hashtable list = getList(targetLocale, KEY_TYPE_AUTHORED, xliffRetriever);

		// Retrieve the localized value from the list
		if ((list != null) && list.containsKey(authoredName)) {
			return (String) list.get(authoredName);
		}
		// default string is the authored name
		return authoredName;
	}

	/**
	 * Releases the cached xliff lists for the current region key (Region ID and object store).
	 * The XLIFF lists are cached in a static hash on a region / Locale basis, so edited XLIFF
	 * files are only picked up after the cache has been cleared.
	 */
	public synchronized void clearCacheForCurrentRegion() {
		// Clearing affects only the current region key; other regions and object stores keep their
		// cached lists.
		if (m_regionList == null) {
			return;
		}
		String regionListKey = getRegionListKey();
		if (m_regionList.containsKey(regionListKey)) {
			m_regionList.remove(regionListKey);
		}
	}

	/**
	 * Checks to see if the input locale is null and if it is throws a VWException.
	 * 
	 * @param locale
	 */
	private void checkLocale(Locale locale) throws VWException {
		if (locale == null) {
			throw new VWException("filenet.vw.base.VWXLIFFHandler.LocaleIsNull",
					"The locale is null.");
		}
	}

	/**
	 * Loads the specified list (authored or localized). If the specified list is not yet loaded,
	 * this method will load it first. This may result in loading all the lists.
	 * <p>
	 * For the cached lists, the first index is the region key, the second is the locale and the
	 * third is the key type.
	 * 
	 * @param xliffRetriever
	 *            If defined then it is used to fetch the translation table from the server
	 * @param locale
	 *            , The supplied <code>Locale</code> indicating the target locale
	 * @param keyType
	 *            , Indicates whether the returned <code>Hashtable<String,String></code> contains
	 *            authored keys or localized keys. Permitted values are:
	 *            KEY_TYPE_AUTHORED and KEY_TYPE_LOCALIZED.
	 * @return The cached <code>Hashtable</code> of authored/localized entries
	 * @throws VWException
	 */
	@SuppressWarnings("unchecked")
	private synchronized Hashtable getList(Locale locale, String keyType,
			IVWXLIFFRetriever xliffRetriever) throws VWException {

		synchronized (VWXLIFFHandler.class) {
		try {
			// Create the region list index if needed
			if (m_regionList == null) {
				m_regionList =
						new Hashtable<String, Hashtable<Locale, Hashtable<String, Hashtable<String, String>>>>(
								1);
			}

			// Get the list of this locale for the current region. Create it if needed.
			String regionListKey = getRegionListKey();
			// All cache levels are created lazily under a class-wide lock, since m_regionList is
			// static and shared by all handlers.
			if (!m_regionList.containsKey(regionListKey)) {
				m_regionList.put(regionListKey, new Hashtable<>(1));
			}
			Hashtable<Locale, Hashtable<String, Hashtable<String, String>>> localeList =
					m_regionList.get(regionListKey);

			// Get the list of keys for this locale. Create it if needed.
			if (!localeList.containsKey(locale)) {
				localeList.put(locale, new Hashtable<>(2));
			}
			Hashtable keyList = localeList.get(locale);

			// Get the list of this type. Create it if needed.
			if (keyList.containsKey(keyType)) {

				boolean bReload = false;

				// See if the "F_TIME_STAMP_KEY" exists and the time has passed, then force a
				// re-load of the list
				if (keyType.compareTo(KEY_TYPE_AUTHORED) == 0) {

					// Get the time stamp from the "authored_keys" hashtable entry. Reload the
					// XLIFF language file if the refresh time has expired
					Hashtable<String, String> authoredTable =
							(Hashtable<String, String>) keyList.get(keyType);
					String timeStamp = authoredTable.get(F_TIME_STAMP_KEY);
					// The stamp is stored as a string of epoch milliseconds in the same table as
					// the translations, so it is parsed here; only tables loaded from the server
					// carry it, so file-loaded tables never expire and stay cached until cleared.
					if ((timeStamp != null) && (new Date().getTime() > Long.parseLong(timeStamp))) {
						// Forcing a reload since the time stamp has expired
						bReload = true;

						// Recreate the key list and the locale list and replace them in the cache
						keyList = new Hashtable<>(2);
						// The whole locale table for this region key is replaced, not just this
						// locale's entry, so cached lists of every other locale under the same
						// region key are dropped too and are reloaded on their next request.
						localeList = new Hashtable<>(1);
						localeList.put(locale, keyList);
						m_regionList.put(regionListKey, localeList);
					}
				}

				// A reload falls through to readXliffFile with the fresh, empty key list, which
				// fills both the authored and the localized tables at once.
				if (!bReload) {
					return (Hashtable<String, String>) keyList.get(keyType);
				}
			}

			// Load the lists from the server or the XLIFF file
			return readXliffFile(keyList, locale, keyType, xliffRetriever);
		} catch (Exception ex) {
			// Any failure, including a malformed time stamp, is wrapped in a VWException carrying
			// the original cause, with the message naming object store, region and locale.
			m_logger.log(Level.SEVERE, "VWXLIFFHandler::ErrorRetrievingList.", ex);
			VWException theException =
					new VWException("filenet.vw.api.VWXLIFFHandler.ErrorRetrievingList",
							"Exception the list for locale: {0} - {1}.", m_objectStoreSymbolicName
									+ "_" + String.valueOf(m_nRegionId) + "_" + locale,
							ex.getLocalizedMessage());
			theException.setCause(ex);
			throw theException;
		}
		}
	}

	/**
	 * Builds the key for the m_regionList to be made up of the regionId + "_" +
	 * objectStoreSymbolicName Ex. 1_objectstore
	 * 
	 * @return String
	 */
	private String getRegionListKey() {
		// The key is the region ID alone when no object store name is set, e.g. 1, and
		// 1_objectstore otherwise, so the same region under different object stores is cached
		// apart.
		String regionListKey = String.valueOf(m_nRegionId);
		if ((m_objectStoreSymbolicName != null) && (m_objectStoreSymbolicName.length() > 0)) {
			regionListKey += "_" + m_objectStoreSymbolicName;
		}
		return regionListKey;
	}

	/**
	 * Loads the authored/localized name pairs from the server or the XLIFF file and stores them
	 * in the key list.
	 * 
	 * @param keyList
	 *            , The target <code>Hashtable</code> to fill with the authored and localized lists
	 * @param locale
	 *            , The target Locale
	 * @param keyType
	 *            , e.g. KEY_TYPE_AUTHORED or KEY_TYPE_LOCALIZED
	 * @return the list of the requested key type
	 * @throws VWException
	 */
	private Hashtable readXliffFile(Hashtable keyList, Locale locale, String keyType,
			IVWXLIFFRetriever xliffRetriever) throws VWException {

		Hashtable resultTable = null;
		InputStream inStream = null;

		try {

			Hashtable authoredKeyList = new Hashtable(1);

			Hashtable localizedKeyList = new Hashtable(1);

			// Both tables are registered in the key list before loading, so even when no server
			// table or file is found, empty tables stay cached and later lookups return their
			// input without searching again.
			keyList.put(KEY_TYPE_AUTHORED, authoredKeyList);

			keyList.put(KEY_TYPE_LOCALIZED, localizedKeyList);

			// Get the type requested
			if (keyType.compareTo(KEY_TYPE_AUTHORED) == 0) {
				resultTable = authoredKeyList;
			} else {
				resultTable = localizedKeyList;
			}

			// Returns false if the "authored_keys" Hashtable was not found, then
			// continue with the other loading methods like reading the XLIFF file
			if (!loadXliffFromServer(xliffRetriever, locale, authoredKeyList, localizedKeyList)) {

				// Find the file
				inStream = getXliffResourceAsStream(locale);
				// A missing file is not an error; the empty tables already put in the key list are
				// returned.
				if (inStream != null) {
					// The file was found.
					// Wrap it in an InputStreamReader to correctly specify the UTF8 encoding of
					// the
					// file before using it as an InputSource to read and parse the XML.
					InputStreamReader isr = new InputStreamReader(inStream, "UTF8");
					BufferedReader bufferedReader = new BufferedReader(isr);
					InputSource inputSource = new InputSource(bufferedReader);

					// Parse the file
					String[] warnings = parseXliffFile(inputSource, authoredKeyList,
							localizedKeyList);

					// Log any warnings
					if (warnings != null) {
						for (int i = 0; i < warnings.length; i++) {
							m_logger.log(Level.WARNING, warnings[i]);
						}
					}
				}
			}
		} catch (Exception ex) {
			// Log it
			m_logger.log(Level.SEVERE, "VWXLIFFHandler::ErrorReadingFile.", ex);
			keyList.remove(KEY_TYPE_AUTHORED);
			keyList.remove(KEY_TYPE_LOCALIZED);

			VWException theException =
					new VWException("filenet.vw.api.VWXLIFFHandler.ErrorReadingFile",
							"Exception reading XLIFF file, {0}.", ex.getLocalizedMessage());
			theException.setCause(ex);
			throw theException;
		} finally {
			// close the input stream
			if (inStream != null) {
				try {
					// Close failures are ignored so they cannot hide the result or an earlier
					// exception.
					inStream.close();
				} catch (Exception ig) {
				}
			}
		}
		return resultTable;
	}

	/**
	 * Loads the xliff keys for the specified locale via the server.
	 * <p>
	 * If an XLIFF retriever is specified, it is used for returning a Hashtable that maps the
	 * authored names to the localized strings.
	 * 
	 * @param xliffRetriever
	 * @param locale
	 *            , The target Locale
	 * @param authoredKeyList
	 *            , The Hashtable where the "authored_keys" will be stored to
	 * @param localizedKeyList
	 *            , The Hashtable where the "localized_keys" will be stored to
	 * @return true if the server returned a table, false otherwise
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private boolean loadXliffFromServer(IVWXLIFFRetriever xliffRetriever, Locale locale,
			Hashtable authoredKeyList, Hashtable localizedKeyList) throws Exception {
		if (xliffRetriever != null) {

			// Try loading from the server
			Hashtable<String, String> svrAuthoredTable = xliffRetriever.fetchXliffHashtable(locale,
					m_nRegionId, m_objectStoreSymbolicName);

			// If a Hashtable was returned from the server then lets load using it instead of
			// the XLIFF file
			if (svrAuthoredTable != null) {

				// Copy the XLIFF entries to the specified Hashtables
				Set entrySet = svrAuthoredTable.entrySet();
				Iterator setIterator = entrySet.iterator();
				while (setIterator.hasNext()) {
					Map.Entry<String, String> entry = (Map.Entry<String, String>) setIterator.next();

					// Get the key
					String key = entry.getKey();

					// If the key is invalid then skip this loop iteration
					if ((key == null) || (key.length() <= 0)) {
						continue;
					}

					// Get the value. If it is null or empty then use the key as the value
					String value = entry.getValue();
					if ((value != null) && (value.length() > 0)) {

						// Add the constructed data to the two hash-tables
						authoredKeyList.put(key, value);

						// The first authored name seen for a localized value wins; later authored
						// names sharing the same translation are not reachable by a reverse
						// lookup, and their order depends on Hashtable iteration.
						if (!localizedKeyList.containsKey(value)) {
							localizedKeyList.put(value, key);
						}
					} else {
						// An empty or null translation maps the authored name to itself and adds
						// no reverse entry, so getAuthoredString falls back to returning its input
						// for it.
						authoredKeyList.put(key, key);
					}
				}

				// Set the "F_TIME_STAMP_KEY" that forces a timed re-load once the time has
				// expired
				long expirationTime = new Date().getTime() + TIME_STAMP_OFFSET;
				// The expiry is kept only in the authored table, which is why getList checks the
				// stamp only for authored requests; a localized request on an expired entry is
				// served from the old table until an authored request triggers the reload.
				// Example: loaded at 1000000 ms, expires at 1000000 + 14400000 = 15400000 ms.
				authoredKeyList.put(F_TIME_STAMP_KEY, Long.toString(expirationTime));

				// Return found = true
				return true;
			}
		}
		// Return found = false
		return false;
	}

	/**
	 * Searches for the XLIFF file based on a specified locale, first on the classpath and then in
	 * the PEAuthoredNames.jar file in the "user.home", "user.dir" and "java.home" directories. If
	 * it is found then an <code>InputStream</code> is returned for the file.
	 * 
	 * @param locale
	 *            , The target locale
	 * @return the XML as a <code>InputStream</code>, or null if not found
	 */
	private java.io.InputStream getXliffResourceAsStream(Locale locale) throws VWException {

		// Find the bundle using the class loaders
		InputStream inStream = findBundleOnClasspath(null, locale);
		if (inStream != null) {
			return inStream;
		}

		// Find the bundle in the Jar file in the "user.home" directory
		inStream = findInAPropertiedDirectory(JPROP_USER_HOME, locale);
		if (inStream != null) {
			return inStream;
		}

		// Find the bundle in the Jar file in the "user.dir" directory
		inStream = findInAPropertiedDirectory(JPROP_USER_DIR, locale);
		if (inStream != null) {
			return inStream;
		}

		// Find the bundle in the Jar file in the "java.home" directory
		inStream = findInAPropertiedDirectory(JPROP_JAVA_HOME, locale);
		if (inStream != null) {
			return inStream;
		}

		// The file is not found then log a message
		String message =
				"VWXLIFFHandler - Could not find "
						+ FILE_NAME_PREFIX + "_" + m_nRegionId + " XLIFF file!"
						+ " Locale = " + locale;
		m_logger.log(Level.INFO, message);
		return null;
	}

	/**
	 * Loads the specified JVM property, normally a directory and then tries to find the
	 * "PEAuthoredNames.jar" file in that directory and load the XLIFF file from it.
	 * 
	 * @param propertyName
	 * @param locale
	 * @return the XLIFF file stream, or null if not found
	 */
	private java.io.InputStream findInAPropertiedDirectory(String propertyName, Locale locale) {

		String directory = null;

		// Get the directory
		try {
			// Errors reading the property, such as a security refusal, are treated like an unset
			// property.
			directory = VWPrivilegedActionHelper.getPrivilegedJavaProperty(propertyName);
		} catch (Throwable t) {
		}

		if ((directory == null) || (directory.length() == 0)) {
			return null;
		} else {
			try {
				m_logger.log(Level.INFO,
						"VWXLIFFHandler::findInAPropertiedDirectory - " + directory);

				// Look for the "PEAuthoredNames.jar" file
				File fullNameInThisDir = new File(directory, JAR_FILE_NAME);
				// An unreadable or absent jar ends this directory's search quietly; the caller
				// moves on to the next directory.
				if (!fullNameInThisDir.canRead()) {
					return null;
				}

				// Jar file found so try loading the bundle from it
				return findBundleOnClasspath(fullNameInThisDir.toURL(), locale);
			} catch (Throwable t) {
			}
		}

		return null;
	}

	/**
	 * Tries the privileged class loader of this class, then the system class loader and then the
	 * thread context class loader, each optionally extended with the given URL, to find the XLIFF
	 * file for the locale.
	 * 
	 * @param fileURL , The optional URL of the XLIFF bundle file to add to the class loader
	 * @param locale , the translation locale to look for a matching PEAuthoredNames_#_xx_yy.xliff
	 *        file or a less specified match of PEAuthoredNames_#_xx.xliff file
	 * @return InputStream that points to the Xliff file when found. The first file to be found is
	 *         used as the return or NULL if nothing was found.
	 */
	private InputStream findBundleOnClasspath(java.net.URL fileURL, Locale locale) {

		// Try using this class loader
		try {
			// Each class loader is tried in its own try block so an error from one still lets the
			// next be tried.
			m_logger.log(Level.INFO,
					"VWXLIFFHandler::findBundleOnClasspath - Trying privileged class loader.");
			ClassLoader classLoader =
					VWPrivilegedActionHelper.getPrivilegedClassLoader(this.getClass(), fileURL);

			InputStream inStream = loadXliffUsingClassPath(classLoader, locale);
			if (inStream != null) {
				return inStream;
			}
		} catch (Throwable t) {
		}

		// Try using the system class loader
		try {
			m_logger.log(Level.INFO,
					"VWXLIFFHandler::findBundleOnClasspath - Trying privileged system class loader.");
			ClassLoader classLoader =
					VWPrivilegedActionHelper.getPrivilegedSystemClassLoader(fileURL);

			InputStream inStream = loadXliffUsingClassPath(classLoader, locale);
			if (inStream != null) {
				return inStream;
			}
		} catch (Throwable t) {
		}

		// Try using the thread context class loader
		try {
			m_logger.log(Level.INFO,
					"VWXLIFFHandler::findBundleOnClasspath - Trying thread class loader.");
			// Get the current thread's class loader and use it to load the resource
			ClassLoader classLoader =
					VWPrivilegedActionHelper.getPrivilegedThreadClassLoader(fileURL);

			InputStream inStream = loadXliffUsingClassPath(classLoader, locale);
			if (inStream == null) {
				return null;
			} else {
				return inStream;
			}
		} catch (Throwable t) {
		}
		return null;
	}

	/**
	 * This method uses the specified class loader and the current locale to try and load the XLIFF
	 * language file. We try first with a country fully qualified PEAuthoredNames_#_en_US.xliff
	 * file, if not found then we try again with a less specific language only
	 * PEAuthoredNames_#_en.xliff file.
	 * 
	 * @param classLoader
	 * @param locale
	 * @return the XLIFF file stream, or null if not found
	 */
	private InputStream loadXliffUsingClassPath(ClassLoader classLoader, Locale locale)
			throws VWException {

		InputStream inStream = null;

		// Construct the XLIFF file name and load it as a stream
		// - first with a fully qualified locale file name
		String fileName = getDefaultFileName(locale, true);
		// The country-specific file is preferred; the language-only file is tried only if it is
		// absent.
		inStream = classLoader.getResourceAsStream(fileName);

		// - secondly with a language only file name
		if (inStream == null) {
			fileName = getDefaultFileName(locale, false);
			inStream = classLoader.getResourceAsStream(fileName);
		}

		// Log a results message
		if (inStream != null) {
			m_logger.log(Level.INFO, "VWXLIFFHandler - Loading file: " + fileName);
		}
		return inStream;
	}

	/**
	 * Parses the specified XML file. Warnings found while parsing are returned; if a parsing
	 * error was found the method will throw an exception.
	 * 
	 * @param inputSource
	 *            A Java <code>InputSource</code> object associated with the file to parse.
	 * @param authoredKeyList
	 *            the hashtable of authored entries to process
	 * @param localizedKeyList
	 *            the hashtable of localized entries to process
	 * @return an array of warning descriptions for parsing problems, or <code>null</code> if there
	 *         were no warnings
	 * @throws Exception
	 */
	private String[] parseXliffFile(InputSource inputSource, Hashtable authoredKeyList,
			Hashtable localizedKeyList) throws Exception {
		try {
			// Parse the XML file and convert it into a DOM
			VWXMLWrapper xmlWrapper = new VWXMLWrapper(inputSource, null);
			if (xmlWrapper == null) {
				return null;
			}
			Node documentNode = xmlWrapper.getRootNode();

			// Build the list of parsing warnings
			ArrayList warningList = new ArrayList();

			// Parse the XLIFF elements for translation unit definitions
			VWClassFactory.parseXLIFFElement((Element) documentNode, authoredKeyList,
					localizedKeyList, warningList, 234L);

			// Null rather than an empty array signals that there were no warnings; the caller
			// checks for null.
			if (warningList.isEmpty()) {
				return null;
			} else {
				return (String[]) warningList.toArray(new String[warningList.size()]);
			}
		} catch (SAXParseException saxEx) {
			// A SAX parse error is turned into a VWException whose text gives the line number and
			// system ID of the failing input.
			VWString parsingError =
					new VWString("filenet.vw.base.vwxliffhandler.parsingError", "** Parsing error");
			VWString line = new VWString("filenet.vw.base.vwxliffhandler.line", "line");

			String errString =
					parsingError + ", " + line + " " + saxEx.getLineNumber() + ", uri "
							+ saxEx.getSystemId() + "\n" + "   " + saxEx.getMessage();
			VWException theException =
					new VWException("filenet.vw.api.VWXLIFFHandler.XLIFFReadParse",
							"XLIFF parsing error {0}.", errString);
			theException.setCause(saxEx);
			throw theException;
		}
	}
}
