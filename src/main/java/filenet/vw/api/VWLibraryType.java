/*
 * Maps the library type codes 0 to 3 to their names and back; each code equals its name's index in
 * m_names.
 */
package filenet.vw.api;

/**
 * The kinds of library that an attachment refers to.
 */
public final class VWLibraryType
{
	public final static int LIBRARY_TYPE_UNDEFINED = 0;
	public final static int LIBRARY_TYPE_IMAGE_SERVICES = 1;
	public final static int LIBRARY_TYPE_CONTENT_SERVICES = 2;
	public final static int LIBRARY_TYPE_CONTENT_ENGINE = 3;

	private final static String[] m_names = { "undefined", "imageServices", "contentServices", "contentEngine" };

	public static boolean isValid(int theLibraryType)
	{
		return theLibraryType >= LIBRARY_TYPE_UNDEFINED && theLibraryType <= LIBRARY_TYPE_CONTENT_ENGINE;
	}

	protected static String typeToString(int theLibraryType) throws VWException
	{
		if (!isValid(theLibraryType))
			throw new VWException("vw.api.VWLibraryTypeBadInteger", "Integer form of the library type is invalid: {0}",
				String.valueOf(theLibraryType));
		// The code indexes m_names directly, so 2 gives "contentServices".
		return m_names[theLibraryType];
	}

	protected static int stringToType(String theLibraryType) throws VWException
	{
		// Names must match exactly, case included, so "ContentEngine" falls through to the
		// exception.
		for (int i = 0; i < m_names.length; i++)
			if (m_names[i].equals(theLibraryType))
				return i;
		throw new VWException("vw.api.VWLibraryTypeBadString", "The library type is invalid: {0}", theLibraryType);
	}
}
