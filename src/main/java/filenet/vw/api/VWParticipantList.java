package filenet.vw.api;

import filenet.vw.server.VWSecurityQueryResults;

import java.io.Serializable;

/**
 * Users and/or groups of the directory: either found by a search through a session (the first
 * chunk in fetchedObjects, the next ones by fetchNext), or given by the server (such as the
 * members of a role).
 */
public class VWParticipantList implements Serializable
{
	private static final long serialVersionUID = 1L;

	public VWParticipant[] fetchedObjects;

	private transient VWSession m_session = null;
	private int m_bufferSize, m_listType, m_searchType, m_sortType;
	private String m_pattern, m_domain, m_lastRecord = null;
	private long m_flags;
	private boolean m_done = true;

	public VWParticipantList(VWParticipant[] theParticipants)
	{
		fetchedObjects = theParticipants;
	}

	/**
	 * Starts a search: listType 1 users, 2 groups, 3 both; the pattern matched as searchType says
	 * (VWSession.SEARCH_TYPE_*), sorted as sortType says, in the domain (null for the default).
	 */
	protected VWParticipantList(VWSession theSession, int theBufferSize, int theListType, String thePattern, String theDomain,
		int theSearchType, int theSortType, long theFlags) throws VWException
	{
		m_session = theSession;
		m_bufferSize = theBufferSize;
		m_listType = theListType;
		m_pattern = thePattern;
		m_domain = theDomain;
		m_searchType = theSearchType;
		m_sortType = theSortType;
		m_flags = theFlags;
		m_done = false;
		fetchNext();
	}

	/**
	 * Fetches the next chunk into fetchedObjects; false (and no participants) when the search was over.
	 */
	public boolean fetchNext() throws VWException
	{
		if (m_done)
		{
			fetchedObjects = new VWParticipant[0];
			return false;
		}
		VWSecurityQueryResults r = m_session.getCmdSession().fetchUserList(m_bufferSize, m_listType, m_lastRecord, m_pattern, m_domain, m_searchType, m_sortType, m_flags);
		fetchedObjects = (r == null || r.getParticipants() == null ? new VWParticipant[0] : r.getParticipants());
		m_lastRecord = (r == null ? null : r.getLastRecord());
		m_done = (r == null || r.isQueryIsOver());
		return true;
	}
}
