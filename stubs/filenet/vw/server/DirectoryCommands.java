// Stand-in for the workflow engine (a whole server, not rebuilt here): the commands of a session
// that search the directory for users and groups and resolve names to participants, answered
// simply from the content engine's realms (InMemoryCE).
package filenet.vw.server;

import com.filenet.api.constants.PrincipalSearchAttribute;
import com.filenet.api.constants.PrincipalSearchSortType;
import com.filenet.api.constants.PrincipalSearchType;
import com.filenet.api.security.Realm;
import com.filenet.api.security.SecurityPrincipal;
import com.filenet.apiimpl.util.InMemoryCE;

import filenet.vw.api.VWException;
import filenet.vw.api.VWParticipant;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The methods follow the parameter order of the commands as SOAPClientSession sends them.
 */
public final class DirectoryCommands
{
	/** The chunk size of a search that asks for none. */
	static final int DEFAULT_CHUNK = 200;

	DirectoryCommands(VWCommandSession session)
	{
	}

	/**
	 * A chunk of a search of users (list type bit 1) and/or groups (bit 2) of the domain (all
	 * realms for none) whose short names match the pattern as the search type says (the
	 * VWSession.SEARCH_TYPE_* values), users first, sorted by name as the sort type says; the chunk
	 * starts after the participant named lastRecord.
	 */
	public VWSecurityQueryResults fetchUserList(int maxNumToReturn, int listType, String lastRecord, String pattern, String domain, int searchType,
		int sortType, long rpcFlags)
	{
		List<SecurityPrincipal> found = new ArrayList<SecurityPrincipal>();
		try
		{
			PrincipalSearchType type = PrincipalSearchType.getInstanceFromInt(searchType);
			PrincipalSearchSortType sort = PrincipalSearchSortType.getInstanceFromInt(sortType);
			for (Realm r : InMemoryCE.domain().realms())
				if (domain == null || domain.isEmpty() || r.get_Name().equalsIgnoreCase(domain))
				{
					if ((listType & 1) != 0)
						add(found, r.findUsers(pattern, type, PrincipalSearchAttribute.SHORT_NAME, PrincipalSearchSortType.NONE, null, null).iterator());
					if ((listType & 2) != 0)
						add(found, r.findGroups(pattern, type, PrincipalSearchAttribute.SHORT_NAME, PrincipalSearchSortType.NONE, null, null).iterator());
				}
			Comparator<SecurityPrincipal> byName = Comparator.comparing(SecurityCommands::name, String.CASE_INSENSITIVE_ORDER);
			if (sort != PrincipalSearchSortType.NONE)
				found.sort(sort == PrincipalSearchSortType.ASCENDING ? byName : byName.reversed());
		}
		catch (IllegalArgumentException e)
		{
			throw new VWException("vw.server.DirectoryCommandsBadSearch", "The search type {0} or sort type {1} is not valid.", String.valueOf(searchType),
				String.valueOf(sortType));
		}
		int from = 0;
		for (int i = 0; lastRecord != null && i < found.size(); i++)
			if (SecurityCommands.name(found.get(i)).equals(lastRecord))
				from = i + 1;
		int to = Math.min(found.size(), from + (maxNumToReturn == 0 ? DEFAULT_CHUNK : Math.max(0, maxNumToReturn)));
		VWParticipant[] chunk = new VWParticipant[to - from];
		Long[] ids = new Long[chunk.length];
		for (int i = 0; i < chunk.length; i++)
		{
			chunk[i] = SecurityCommands.participant(found.get(from + i));
			ids[i] = SecurityCommands.id(found.get(from + i));
		}
		return new VWSecurityQueryResults(chunk, ids, chunk.length == 0 ? "" : chunk[chunk.length - 1].getParticipantName(), to == found.size());
	}

	/** A participant for each name (in the domain, when given); null for a name of no user or group. */
	public VWParticipant[] fetchParticipants(String domain, String[] names, long rpcFlags)
	{
		VWParticipant[] found = new VWParticipant[names.length];
		for (int i = 0; i < found.length; i++)
		{
			SecurityPrincipal p = SecurityCommands.principal(names[i], domain);
			found[i] = (p == null ? null : SecurityCommands.participant(p));
		}
		return found;
	}

	private static void add(List<SecurityPrincipal> found, Iterator it)
	{
		while (it.hasNext())
			found.add((SecurityPrincipal) it.next());
	}
}
