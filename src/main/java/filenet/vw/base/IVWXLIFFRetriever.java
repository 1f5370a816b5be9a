package filenet.vw.base;

import filenet.vw.api.VWException;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Where the translation handler gets a locale's translated names from the server: authored name
 * to translated name, or null when the server has none for the locale.
 */
public interface IVWXLIFFRetriever
{
	Hashtable fetchXliffHashtable(Locale locale, int nRegionId, String objectStoreSymbolicName) throws VWException;
}
