package filenet.pe.ejb.client;

import com.filenet.api.util.UserContext;
import com.sun.security.auth.UserPrincipal;

import filenet.vw.api.VWException;
import filenet.vw.api.VWParticipant;
import filenet.vw.server.VWSecurityQueryResults;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.security.auth.Subject;

/**
 * The commands of one caller that the web tier answers from the content engine's directory
 * itself, each run as the caller's subject: searches of users and groups, a chunk at a time
 * (fetchUserList), and names resolved to participants (fetchParticipants). The parameters follow
 * the commands as the client sends them (SOAPClientSession).
 */
public class CEAPICommands
{
	private final String m_ceURI;
	private final Subject m_subject;
	private final String m_tenantId;
	/** The open searches, by their parameters and the last record of the chunk they gave last. */
	private final Map<String, CEAPIFetchUserList> m_queries = new HashMap<String, CEAPIFetchUserList>();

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
}
