package filenet.vw.toolkit.utils;

import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWStepDefinition;

/**
 * Step helpers of the designer. A step's type is its node type in the map: 1 for the launch step
 * of the main map, 0 for the other steps.
 */
public class VWStepUtils
{
	public static int getStepType(VWStepDefinition step)
	{
		return step.getNodeType();
	}

	public static void setStepType(VWMapNode step, int nStepType)
	{
		step.setNodeType(nStepType);
	}
}
