package filenet.vw.server;

import java.io.Serializable;

/**
 * One page of a query: the fields of each record found and its work object id, in the same order.
 */
public class VWQueryResults implements Serializable
{
	private static final long serialVersionUID = 1L;

	public VWField[][] fieldValues;
	public VWWorkObjectID[] workObjectIds;

	public VWQueryResults(VWField[][] fieldValues, VWWorkObjectID[] workObjectIds)
	{
		this.fieldValues = fieldValues;
		this.workObjectIds = workObjectIds;
	}
}
