package filenet.vw.api;

import filenet.vw.server.IPECommands;

import java.util.HashMap;
import java.util.Map;

/**
 * Names of users and/or groups from the directory, fetched a buffer at a time; it also converts
 * names to security ids and back through the server, remembering what it looked up.
 */
public class VWSecurityList
{
	private final VWParticipantList m_list;
	private final VWSession m_session;
	private final Map<String, Long> m_ids = new HashMap<String, Long>();
	private final Map<String, Long> m_lowerIds = new HashMap<String, Long>();
	private final Map<Long, String> m_names = new HashMap<Long, String>();
	private int m_next = 0;

	/**
	 * A list for name and id look-ups of the user's directory; nothing is fetched until asked.
	 */
	protected VWSecurityList(VWSession theSession, int theBufferSize, int theListType, String theUserName, long theSecurityId,
		String thePattern, String theDomain, int theSearchType, int theSortType, long theFlags, boolean theFetchNow) throws VWException
	{
		m_session = theSession;
		m_list = theFetchNow ? new VWParticipantList(theSession, theBufferSize, theListType, thePattern, theDomain, theSearchType, theSortType, theFlags) : null;
		if (theUserName != null && theSecurityId >= 0)
			remember(theUserName, theSecurityId);
	}

	/**
	 * A search of the directory (see VWParticipantList).
	 */
	protected VWSecurityList(VWSession theSession, int theBufferSize, int theListType, String thePattern, String theDomain,
		int theSearchType, int theSortType, long theFlags) throws VWException
	{
		m_session = theSession;
		m_list = new VWParticipantList(theSession, theBufferSize, theListType, thePattern, theDomain, theSearchType, theSortType, theFlags);
	}

	public boolean hasNext() throws VWException
	{
		if (m_list == null)
			return false;
		if (m_next >= m_list.fetchedObjects.length && m_list.fetchNext())
			m_next = 0;
		return m_next < m_list.fetchedObjects.length;
	}

	/**
	 * The next name, or null when there are no more.
	 */
	public String next() throws VWException
	{
		return hasNext() ? m_list.fetchedObjects[m_next++].getParticipantName() : null;
	}

	public Long findId(String theName, boolean theIgnoreCase) throws VWException
	{
		String key = theIgnoreCase ? theName.toLowerCase() : theName;
		Map<String, Long> known = theIgnoreCase ? m_lowerIds : m_ids;
		if (!known.containsKey(key))
		{
			Long[] ids = cmd().convertSecurityNamestoIds(new String[] { theName }, true);
			if (ids != null && ids.length == 1 && ids[0] != null)
				remember(theName, ids[0].longValue());
			known.putIfAbsent(key, null);
		}
		return known.get(key);
	}

	public Long findLDAPId(String theName, boolean theCaseSensitive) throws VWException
	{
		return findId(theName, !theCaseSensitive);
	}

	public String findName(long theId) throws VWException
	{
		if (!m_names.containsKey(theId))
		{
			VWParticipant[] found = cmd().convertSecurityIdstoNames(new Long[] { theId });
			if (found != null && found.length == 1 && found[0] != null)
				remember(found[0].getParticipantName(), theId);
		}
		return m_names.get(theId);
	}

	public String findLDAPName(long theId) throws VWException
	{
		return findName(theId);
	}

	private void remember(String theName, long theId)
	{
		m_ids.put(theName, theId);
		m_lowerIds.put(theName.toLowerCase(), theId);
		m_names.put(theId, theName);
	}

	private IPECommands cmd() throws VWException
	{
		return m_session.getCmdSession();
	}
}
