package filenet.vw.api;

/**
 * The directions of a parameter: in (a value passed to the step), out (a field the step sets) and in-out.
 */
public final class VWModeType
{
	public final static int MODE_TYPE_IN = 1;
	public final static int MODE_TYPE_OUT = 2;
	public final static int MODE_TYPE_IN_OUT = 3;

	private final static String[] m_names = { "in", "out", "inout" };

	private VWModeType()
	{
	}

	public static boolean isValid(int theType)
	{
		return theType >= 1 && theType <= m_names.length;
	}

	public static String typeToString(int theType) throws VWException
	{
		if (!isValid(theType))
			throw new VWException("vw.api.VWModeTypeBadInteger", "Integer form of the mode type is invalid: {0}", String.valueOf(theType));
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
		throw new VWException("vw.api.VWModeTypeBadString", "The mode type is invalid: {0}", theType);
	}
}
