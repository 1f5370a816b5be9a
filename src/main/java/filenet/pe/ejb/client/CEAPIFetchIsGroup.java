package filenet.pe.ejb.client;

import com.filenet.api.collection.GroupSet;
import com.filenet.api.collection.UserSet;
import com.filenet.api.constants.PrincipalSearchAttribute;
import com.filenet.api.constants.PrincipalSearchSortType;
import com.filenet.api.constants.PrincipalSearchType;
import com.filenet.api.security.Realm;

/**
 * Exact look-ups of a short name among the users or the groups of one realm of the content
 * engine.
 */
public class CEAPIFetchIsGroup
{
	/** The page size of the content engine's search. */
	private static final int PAGE_SIZE = 50;

	public static UserSet findUsersWithShortNameInRealm(Realm realm, String shortName)
	{
		return realm.findUsers(shortName, PrincipalSearchType.EXACT, PrincipalSearchAttribute.SHORT_NAME, PrincipalSearchSortType.NONE, PAGE_SIZE, null);
	}

	public static GroupSet findGroupsWithShortNameInRealm(Realm realm, String shortName)
	{
		return realm.findGroups(shortName, PrincipalSearchType.EXACT, PrincipalSearchAttribute.SHORT_NAME, PrincipalSearchSortType.NONE, PAGE_SIZE, null);
	}
}
