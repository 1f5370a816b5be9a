package filenet.vw.api;

import filenet.vw.server.IPECommands;
import filenet.vw.server.VWField;

/**
 * A query over an event log: its records (VWLogElement) whose index values lie in a range or
 * that match a filter, in the order of the index (F_SeqNumber, the order they were written in,
 * when none is named).
 */
public class VWLogQuery extends VWQuery
{
	protected VWLogQuery(VWLog theLog, String theIndexName, Object[] theFirstValues, Object[] theLastValues, int theQueryFlags, String theFilter,
		Object[] theSubstitutionVars)
	{
		super(theLog.getServiceSession(), IPECommands.QUERYTYPE_LOG, -1, theLog.getAuthoredName(), 50, theIndexName, theFirstValues, theLastValues,
			theQueryFlags, theFilter, theSubstitutionVars, IPECommands.RESULTTYPE_LOGELEMENT);
	}

	/**
	 * Records of one work object are told apart by their sequence number.
	 */
	@Override
	Object[] positionOf(VWField[] theFields)
	{
		for (VWField f : theFields)
			if (f.getName().equals("F_SeqNumber"))
				return new Object[] { f.getValue() };
		return null;
	}
}
