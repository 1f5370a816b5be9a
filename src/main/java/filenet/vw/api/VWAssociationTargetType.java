package filenet.vw.api;

/**
 * The kinds of map element that an association (such as an annotation) or an exported identifier refers to. The names are the prefixes of the XPDL identifiers.
 */
public final class VWAssociationTargetType
{
	public final static int ASSOCIATION_TARGET_TYPE_STEP = 1;
	public final static int ASSOCIATION_TARGET_TYPE_ROUTE = 2;
	public final static int ASSOCIATION_TARGET_TYPE_MAP = 3;

	private final static String[] m_names = { "Step", "Route", "Map" };

	private VWAssociationTargetType()
	{
	}

	public static boolean isValid(int theType)
	{
		return theType >= 1 && theType <= m_names.length;
	}

	public static String typeToString(int theType) throws VWException
	{
		if (!isValid(theType))
			throw new VWException("vw.api.VWAssociationTargetTypeBadInteger", "Integer form of the association target type is invalid: {0}", String.valueOf(theType));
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
		throw new VWException("vw.api.VWAssociationTargetTypeBadString", "The association target type is invalid: {0}", theType);
	}
}
