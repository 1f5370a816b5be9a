package filenet.vw.api;

import filenet.vw.server.VWField;
import filenet.vw.server.VWWorkObjectID;

/**
 * A work object found by a query with all its fields; leads to the workflow it belongs to.
 */
public class VWWorkObject extends VWRosterElement
{
	protected VWWorkObject(VWField[] theFields, VWWorkObjectID theId, VWQuery theQuery)
	{
		super(theFields, theId, theQuery);
	}

	/**
	 * The workflow (by its F_WorkFlowNumber field) with its milestones.
	 */
	public VWProcess fetchProcess() throws VWException
	{
		Object workflowNumber = getFieldValue("F_WorkFlowNumber");
		if (workflowNumber == null)
			return null;
		VWSession session = getSession();
		VWProcess process = session.getCmdSession().getProcess(0, getWorkClassId(), workflowNumber.toString());
		if (process != null)
			process.setServiceSession(session);
		return process;
	}
}
