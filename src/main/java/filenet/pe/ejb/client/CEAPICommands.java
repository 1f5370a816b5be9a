package filenet.pe.ejb.client;

import com.filenet.api.util.UserContext;
import com.sun.security.auth.UserPrincipal;

import filenet.sim.api.VWScenarioDefinition;
import filenet.vw.api.VWException;
import filenet.vw.api.VWParticipant;
import filenet.vw.base.solution.SolutionContextInfo;
import filenet.vw.base.solution.SolutionFileContextInfo;
import filenet.vw.base.solution.SolutionFileWrapper;
import filenet.vw.base.solution.SolutionInfoWrapper;
import filenet.vw.base.solution.WflCollectionContextInfo;
import filenet.vw.server.VWSecurityQueryResults;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.security.auth.Subject;

/**
 * The commands of one caller that the web tier answers from the content engine's directory
 * itself, each run as the caller's subject: searches of users and groups, a chunk at a time
 * (fetchUserList), and names resolved to participants (fetchParticipants); and the files of the case
 * builder's solutions, through ICMSolutionHelper (fetchSolutionFiles to lockScenarioDefinitions). The
 * parameters follow the commands as the client sends them (SOAPClientSession).
 */
public class CEAPICommands
{
	private final String m_ceURI;
	private final Subject m_subject;
	private final String m_tenantId;
	/** The open searches, by their parameters and the last record of the chunk they gave last. */
	private final Map<String, CEAPIFetchUserList> m_queries = new HashMap<String, CEAPIFetchUserList>();
	private ICMSolutionHelper m_solutions = null;

	public CEAPICommands(String ceURI, Subject subject, String tenantId)
	{
		m_ceURI = ceURI;
		m_subject = subject;
		m_tenantId = tenantId;
	}

	/**
	 * A subject for a caller whom the workflow engine has authenticated already (such as by a
	 * logon token): the user's name as its principal.
	 */
	public static Subject subjectOf(String userName)
	{
		Subject subject = new Subject();
		subject.getPrincipals().add(new UserPrincipal(userName));
		return subject;
	}

	/**
	 * The next chunk of a search: a new search for an empty start record, else the open search
	 * whose last chunk ended with that record. A search is dropped when it is over or has not been
	 * used for four hours.
	 */
	public synchronized VWSecurityQueryResults fetchUserList(int maxNumToReturn, int queryType, String startRecord, String searchPattern, String domain,
		int searchType, int sortType, long argFlag)
	{
		for (Iterator<CEAPIFetchUserList> it = m_queries.values().iterator(); it.hasNext(); )
			if (it.next().expired())
				it.remove();
		String search = maxNumToReturn + "\u0000" + queryType + "\u0000" + searchPattern + "\u0000" + domain + "\u0000" + searchType + "\u0000" + sortType
			+ "\u0000" + argFlag + "\u0000";
		CEAPIFetchUserList query;
		if (startRecord == null || startRecord.isEmpty())
			query = new CEAPIFetchUserList(m_ceURI, maxNumToReturn, queryType, searchPattern, domain, searchType, sortType, argFlag, m_tenantId);
		else if ((query = m_queries.remove(search + startRecord)) == null)
			throw new VWException("filenet.pe.ejb.client.CEAPICommandsNoQuery", "No open search continues after {0}.", startRecord);
		VWSecurityQueryResults results = UserContext.doAs(m_subject, query);
		if (!results.isQueryIsOver())
			m_queries.put(search + results.getLastRecord(), query);
		return results;
	}

	/** A participant for each name; null for a name of no user or group, or of more than one. */
	public VWParticipant[] fetchParticipants(String domain, String[] names, long rpcArgFlag)
	{
		return UserContext.doAs(m_subject, new CEAPIFetchParticipants(m_ceURI, domain, names, rpcArgFlag));
	}

	/**
	 * Opens a solution: its definition file, its workflow-engine configuration, the process file
	 * of the case type (or "NOCASE": of the solution's tasks) with the named workflow locked for
	 * the user, and the global process file.
	 */
	public SolutionInfoWrapper fetchSolutionFiles(SolutionContextInfo solutionContextInfo, String caseTypeSymbolicName, String workflowName) throws Exception
	{
		return solutions().fetchSolutionFiles(solutionContextInfo, caseTypeSymbolicName, workflowName);
	}

	/** A case type's process file, or else the workflow-engine configuration, locked for the user when asked. */
	public SolutionFileWrapper fetchSolutionFile(SolutionFileContextInfo solutionFileContextInfo, boolean bLock)
	{
		return solutions().fetchSolutionFile(solutionFileContextInfo, bLock);
	}

	/** Saves (11, 12) or abandons (13) the user's changes to the solution's files. */
	public void updateSolutionFiles(SolutionInfoWrapper solutionInfo, int opType)
	{
		solutions().updateSolutionFiles(solutionInfo, opType);
	}

	/** Saves (11, 12) or abandons (13) the user's changes to a case type's process file. */
	public void updateSolutionFile(SolutionFileWrapper solutionFileWrapper, int opType)
	{
		solutions().updateSolutionFile(solutionFileWrapper, opType);
	}

	/** Adds or replaces (21), removes (22), renames (23) or locks (24) one workflow of a case type's process file. */
	public String updateWorkflowFile(WflCollectionContextInfo wflCollectionContextInfo, String workflowName, String workflowDefXML, int opType)
	{
		return solutions().updateWorkflowFile(wflCollectionContextInfo, workflowName, workflowDefXML, opType);
	}

	/** The case type's scenario definitions, locked for the user. */
	public VWScenarioDefinition[] lockScenarioDefinitions(WflCollectionContextInfo wflCollectionContextInfo)
	{
		return solutions().lockScenarioDefinitions(wflCollectionContextInfo);
	}

	private synchronized ICMSolutionHelper solutions()
	{
		try
		{
			if (m_solutions == null)
				m_solutions = new ICMSolutionHelper(m_ceURI, m_subject);
			return m_solutions;
		}
		catch (ClassNotFoundException e)
		{
			throw new VWException("filenet.pe.ejb.client.CEAPICommandsNoCaseBuilder", "The case builder's API is not available: {0}", e.getMessage());
		}
	}
}
