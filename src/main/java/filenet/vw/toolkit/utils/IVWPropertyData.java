package filenet.vw.toolkit.utils;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;

/**
 * What the expression tools need to know of the workflow they work on: its fields, its
 * definition and that of its base work class, the session, and whether it is being simulated.
 */
public interface IVWPropertyData
{
	VWFieldDefinition[] getFields();

	VWWorkflowDefinition getWorkflowDefinition();

	VWWorkflowDefinition getBaseWorkflowDefinition();

	VWSession getVWSession();

	boolean isProcessSimulation();
}
