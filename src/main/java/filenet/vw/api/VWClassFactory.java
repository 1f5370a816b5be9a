package filenet.vw.api;

import filenet.vw.base.solution.CEObjectInfo;
import filenet.vw.base.solution.SolutionContextInfo;
import filenet.vw.base.solution.SolutionFileContextInfo;
import filenet.vw.base.solution.SolutionFileWrapper;
import filenet.vw.base.solution.SolutionInfoWrapper;
import filenet.vw.base.solution.WflCollectionContextInfo;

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

	/**
	 * Opens a case solution through the session: its definition file, configuration, the case
	 * type's process file (the workflow locked for the user when named) and the global one.
	 */
	public static SolutionInfoWrapper ShortCircuit_fetchSolutionFiles(VWSession theSession, SolutionContextInfo theContext, String theCaseTypeSymbolicName,
		String theWorkflowName, long theKey) throws VWException
	{
		checkKey(theKey);
		return theSession.getCmdSession().fetchSolutionFiles(theContext, theCaseTypeSymbolicName, theWorkflowName);
	}

	public static SolutionFileWrapper ShortCircuit_fetchSolutionFile(VWSession theSession, SolutionFileContextInfo theContext, boolean theLock, long theKey)
		throws VWException
	{
		checkKey(theKey);
		return theSession.getCmdSession().fetchSolutionFile(theContext, theLock);
	}

	public static void ShortCircuit_updateSolutionFiles(VWSession theSession, SolutionInfoWrapper theSolution, int theOp, long theKey) throws VWException
	{
		checkKey(theKey);
		theSession.getCmdSession().updateSolutionFiles(theSolution, theOp);
	}

	public static void ShortCircuit_updateSolutionFile(VWSession theSession, SolutionFileWrapper theFile, int theOp, long theKey) throws VWException
	{
		checkKey(theKey);
		theSession.getCmdSession().updateSolutionFile(theFile, theOp);
	}

	public static String ShortCircuit_updateWorkflowFile(VWSession theSession, WflCollectionContextInfo theContext, String theWorkflowName,
		String theWorkflowDefXML, int theOp, long theKey) throws VWException
	{
		checkKey(theKey);
		return theSession.getCmdSession().updateWorkflowFile(theContext, theWorkflowName, theWorkflowDefXML, theOp);
	}

	public static Object[] ShortCircuit_lockScenarioDefinitionCollection(VWSession theSession, WflCollectionContextInfo theContext, long theKey)
		throws VWException
	{
		checkKey(theKey);
		return theSession.getCmdSession().lockScenarioDefinitions(theContext);
	}

	/**
	 * The type information of the content-engine class with that symbolic name in the object store,
	 * as the server finds it; null when it finds none.
	 */
	public static CEObjectInfo ShortCircuit_fetchCEObjectInfoByName(VWSession theSession, VWGuid theObjectStoreId, String theSymbolicName, long theKey)
		throws VWException
	{
		checkKey(theKey);
		return theSession.getCmdSession().fetchCEObjectInfoByName(theObjectStoreId, theSymbolicName);
	}

	private static void checkKey(long theKey) throws VWException
	{
		if (theKey != ACCESS_KEY)
			throw new VWException("vw.api.VWClassFactoryBadKey", "The access key is not valid.");
	}
}
