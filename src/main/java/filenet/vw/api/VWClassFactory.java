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

	/**
	 * A participant for a user (type 1) or group (type 2) of the directory, named by its short name
	 * and shown by its display name; a persistence id above 0 is its known security id. The realm,
	 * distinguished name and directory id are not kept.
	 */
	public static VWParticipant createVWParticipant(String theRealm, String theShortName, String theDistinguishedName, String theDisplayName,
		com.filenet.api.util.Id theId, long thePersistId, int theType, long theKey) throws VWException
	{
		checkKey(theKey);
		VWParticipant participant = new VWParticipant(theShortName);
		participant.setDisplayName(theDisplayName);
		if (thePersistId > 0)
			participant.setUserId(thePersistId);
		return participant;
	}

	private static void checkKey(long theKey) throws VWException
	{
		if (theKey != ACCESS_KEY)
			throw new VWException("vw.api.VWClassFactoryBadKey", "The access key is not valid.");
	}
}
