package filenet.vw.api;

/**
 * An owner that creates its parameter definitions from a name, mode, value expression, type and
 * array flag.
 */
public interface IVWCanCreateParameters
{
	VWParameterDefinition createParameter(String theName, int theMode, String theValue, int theType, boolean theIsArray)
			throws VWException;
}
