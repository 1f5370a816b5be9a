package filenet.vw.api;

import filenet.vw.server.IPECommands;

/**
 * A query over a roster: the workflows' work objects whose index values lie in a range or that
 * match a filter, fetched the roster's buffer size at a time.
 */
public class VWRosterQuery extends VWQuery
{
	protected VWRosterQuery(VWRoster theRoster, String theIndexName, Object[] theMinValues, Object[] theMaxValues, int theQueryFlags,
		String theFilter, Object[] theSubstitutionVars, int theFetchType)
	{
		super(theRoster.getServiceSession(), IPECommands.QUERYTYPE_ROSTER, theRoster.getClassId(), null, theRoster.getBufferSize(), theIndexName,
			theMinValues, theMaxValues, theQueryFlags, theFilter, theSubstitutionVars, theFetchType);
	}
}
