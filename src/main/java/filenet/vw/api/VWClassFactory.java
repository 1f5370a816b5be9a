package filenet.vw.api;

import java.util.ArrayList;
import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Doors from other packages onto protected parts of the API, each opened by the access key that
 * the callers pass.
 */
public class VWClassFactory
{
	private static final long ACCESS_KEY = 234L;

	/**
	 * Reads an XLIFF element into the authored-to-translated and translated-to-authored maps;
	 * returns its target locale.
	 */
	public static String parseXLIFFElement(Element theElement, Hashtable theAuthored, Hashtable theLocalized, ArrayList theWarnings, long theKey) throws VWException
	{
		checkKey(theKey);
		return VWXMLRegionMetadata.parseXLIFFElement(theElement, theAuthored, theLocalized, theWarnings);
	}

	/**
	 * A copy of the definition's authored-to-translated names.
	 */
	public static Hashtable getXliffAuthoredToTranslatedMap(VWXLIFFDefinition theDefinition, long theKey) throws VWException
	{
		checkKey(theKey);
		return theDefinition == null ? null : theDefinition.getAuthoredToTranslatedMap();
	}

	private static void checkKey(long theKey) throws VWException
	{
		if (theKey != ACCESS_KEY)
			throw new VWException("vw.api.VWClassFactoryBadKey", "The access key is not valid.");
	}
}
