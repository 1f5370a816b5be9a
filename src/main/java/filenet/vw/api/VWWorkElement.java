package filenet.vw.api;

/**
 * The base of the work items that a session fetched from the engine (such as step elements):
 * the session they belong to, through which their names are translated.
 */
public abstract class VWWorkElement
{
	public abstract VWSession getSession();

	/**
	 * The name in the session's language.
	 */
	protected String translateStr(String theName) throws VWException
	{
		return theName == null ? null : getSession().translate(theName);
	}

	/**
	 * The name as authored, of a name in the session's language.
	 */
	protected String authorStr(String theName) throws VWException
	{
		return theName == null ? null : getSession().translateToAuthored(theName);
	}
}
