package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.Lexer;

import java.util.Date;

/**
 * The data type codes of workflow fields, their names, and which types may take a value of
 * another type. The codes are bit values; the expression compiler uses the same codes.
 */
public final class VWFieldType
{
	public static final int FIELD_TYPE_INT = 1;
	public static final int FIELD_TYPE_STRING = 2;
	public static final int FIELD_TYPE_BOOLEAN = 4;
	public static final int FIELD_TYPE_FLOAT = 8;
	public static final int FIELD_TYPE_TIME = 16;
	public static final int FIELD_TYPE_ATTACHMENT = 32;
	public static final int FIELD_TYPE_PARTICIPANT = 64;
	public static final int FIELD_TYPE_XML = 128;
	public static final int FIELD_TYPE_GUID = 512;

	private static final int[] m_types = { FIELD_TYPE_INT, FIELD_TYPE_STRING, FIELD_TYPE_BOOLEAN, FIELD_TYPE_FLOAT,
			FIELD_TYPE_TIME, FIELD_TYPE_ATTACHMENT, FIELD_TYPE_PARTICIPANT, FIELD_TYPE_XML, FIELD_TYPE_GUID };

	/** The names, in the order of m_types; they are also the type names of the expression language. */
	private static final String[] m_names = { "integer", "string", "boolean", "float", "time", "attachment",
			"participant", "xml", "guid" };

	/** The names that the user interface shows, in the order of m_types. */
	private static final String[] m_displayNames = { "Integer", "String", "Boolean", "Float", "Time", "Attachment",
			"Participant", "XML", "GUID" };

	/** The classes of values, in the order of m_types. */
	private static final Class<?>[] m_classes = { Integer.class, String.class, Boolean.class, Double.class, Date.class,
			VWAttachment.class, VWParticipant.class, VWXMLData.class, VWGuid.class };

	private VWFieldType()
	{
	}

	public static boolean isValid(int type)
	{
		return indexOf(type) >= 0;
	}

	/**
	 * The name of a type code, or "unknown" for a code that is not a field type.
	 */
	public static String typeToString(int type)
	{
		int i = indexOf(type);
		return i >= 0 ? m_names[i] : "unknown";
	}

	/**
	 * The name of a type code as the user interface shows it (such as "Integer"); "unknown" for a
	 * code that is not a field type.
	 */
	public static String getLocalizedString(int type)
	{
		int i = indexOf(type);
		if (i < 0)
			return typeToString(type);
		return new VWString("vw.api.VWFieldType." + m_names[i], m_displayNames[i]).toString();
	}

	/**
	 * The type code of a name (any case), or 0 when the name is not a field type.
	 */
	public static int stringToType(String name)
	{
		for (int i = 0; i < m_names.length; i++)
			if (m_names[i].equalsIgnoreCase(name))
				return m_types[i];
		return 0;
	}

	/**
	 * Whether a value of type actual may be given to a field of type expected: the same type, an
	 * integer for a float, and a string for or from the string-like types (attachment, participant,
	 * XML, GUID), as the expression compiler combines them.
	 */
	public static boolean isCompatibleType(int expected, int actual)
	{
		if (expected == actual)
			return true;
		if (expected == FIELD_TYPE_FLOAT)
			return actual == FIELD_TYPE_INT;
		if (expected == FIELD_TYPE_STRING)
			return actual == FIELD_TYPE_ATTACHMENT || actual == FIELD_TYPE_PARTICIPANT || actual == FIELD_TYPE_XML
					|| actual == FIELD_TYPE_GUID;
		return actual == FIELD_TYPE_STRING && (expected == FIELD_TYPE_ATTACHMENT || expected == FIELD_TYPE_PARTICIPANT
				|| expected == FIELD_TYPE_XML || expected == FIELD_TYPE_GUID);
	}

	/**
	 * Whether the name may name a field or an operation: a letter first, then letters, digits or
	 * underscores, at most 128 characters, not starting with the reserved prefix F_, and not a
	 * keyword of the expression language.
	 */
	public static boolean isValidName(String name)
	{
		if (name == null || name.length() == 0 || name.length() > 128 || !Character.isLetter(name.charAt(0)))
			return false;
		for (int i = 1; i < name.length(); i++)
			if (!Character.isLetterOrDigit(name.charAt(i)) && name.charAt(i) != '_')
				return false;
		return !name.startsWith("F_") && !Lexer.isKeyword(name);
	}

	/**
	 * Whether the name may name a parameter; the rules are those of field names.
	 */
	public static boolean isValidParamName(String name)
	{
		return isValidName(name);
	}

	/**
	 * The type code of a value (or of an array's elements), or -1 for null or a value of no field
	 * type.
	 */
	public static int getVWFieldType(Object value)
	{
		if (value == null)
			return -1;
		Class<?> c = value.getClass().isArray() ? value.getClass().getComponentType() : value.getClass();
		for (int i = 0; i < m_classes.length; i++)
			if (m_classes[i].isAssignableFrom(c))
				return m_types[i];
		return -1;
	}

	/**
	 * The class of a value of the type (String for a code that is not a field type).
	 */
	static Class<?> getFieldClass(int type)
	{
		int i = indexOf(type);
		return i >= 0 ? m_classes[i] : String.class;
	}

	private static int indexOf(int type)
	{
		for (int i = 0; i < m_types.length; i++)
			if (m_types[i] == type)
				return i;
		return -1;
	}
}
