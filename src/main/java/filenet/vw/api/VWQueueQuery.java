package filenet.vw.api;

import filenet.vw.server.IPECommands;

/**
 * A query over a queue: the work items waiting in it whose index values lie in a range or that
 * match a filter, as step elements (fetch type 5) or work objects (1).
 */
public class VWQueueQuery extends VWQuery
{
	protected VWQueueQuery(VWQueue theQueue, String theIndexName, Object[] theFirstValues, Object[] theLastValues, int theQueryFlags,
		String theFilter, Object[] theSubstitutionVars, int theFetchType)
	{
		super(theQueue.getServiceSession(), IPECommands.QUERYTYPE_QUEUE, theQueue.getQueueId(), null, theQueue.getBufferSize(), theIndexName, theFirstValues, theLastValues,
			theQueryFlags, theFilter, theSubstitutionVars, theFetchType);
	}
}
