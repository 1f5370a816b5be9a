package filenet.vw.api;

/**
 * An owner of parameter definitions (a step, a compound step or a queue operation): looks its
 * parameters up by name and gives the session that translates their names.
 */
public interface IVWHasParameterDefs
{
	/**
	 * The parameter of that name; throws a VWException when there is none.
	 */
	VWParameterDefinition getParameterDefinition(String theName) throws VWException;

	VWParameterDefinition[] getParameterDefinitions() throws VWException;

	VWSession getSession() throws VWException;
}
