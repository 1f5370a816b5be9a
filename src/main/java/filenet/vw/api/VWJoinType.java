package filenet.vw.api;

/**
 * How a step with several incoming routes waits for them: all (and), the first (or), or no join.
 */
public final class VWJoinType
{
	public final static int JOIN_TYPE_AND = 1;
	public final static int JOIN_TYPE_OR = 2;
	public final static int JOIN_TYPE_NONE = 3;

	private final static String[] m_names = { "and", "or", "none" };

	private VWJoinType()
	{
	}

	public static boolean isValid(int theType)
	{
		return theType >= 1 && theType <= m_names.length;
	}

	public static String typeToString(int theType) throws VWException
	{
		if (!isValid(theType))
			throw new VWException("vw.api.VWJoinTypeBadInteger", "Integer form of the join type is invalid: {0}", String.valueOf(theType));
		return m_names[theType - 1];
	}

	/**
	 * The code of a name (any case); throws for a name that is not one of the types.
	 */
	public static int stringToType(String theType) throws VWException
	{
		for (int i = 0; i < m_names.length; i++)
			if (m_names[i].equalsIgnoreCase(theType))
				return i + 1;
		throw new VWException("vw.api.VWJoinTypeBadString", "The join type is invalid: {0}", theType);
	}
}
