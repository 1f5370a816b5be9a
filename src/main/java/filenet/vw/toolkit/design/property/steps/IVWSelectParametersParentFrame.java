package filenet.vw.toolkit.design.property.steps;

/**
 * The owner of a step's parameter lists, which shows the properties of the parameter chosen in
 * either list (null when none or several are chosen).
 */
public interface IVWSelectParametersParentFrame
{
	void updateAvailableParameterProperties(VWParameterItem item);

	void updateSelectedParameterProperties(VWParameterItem item);
}
