package filenet.vw.server;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWGuid;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWXMLData;
import filenet.vw.api.VWXMLUtil;

import java.lang.reflect.Array;
import java.util.Date;

/**
 * Converts a value given for a field to the field's type before it is sent: an array exactly
 * when the field is one (each element converted, into a new array of the type's class). A string
 * field takes the text of any value; the other types take a value of their own class, or its text:
 * integers also take other whole numbers, floats any number, times a UTC text (as written to XML),
 * attachments, participants, XML and GUIDs their text forms.
 */
public class VWFieldUtility
{
	public static Object convertFieldValue(Object value, int fieldType, String fieldName, boolean isArray) throws VWException
	{
		if (value == null)
			return null;
		if (!VWFieldType.isValid(fieldType) || isArray != value.getClass().isArray())
			throw badValue(value, fieldType, fieldName);
		if (!isArray)
			return convert(value, fieldType, fieldName);
		Object[] values = (Object[]) value;
		Object[] converted = (Object[]) Array.newInstance(valueClass(fieldType), values.length);
		for (int i = 0; i < values.length; i++)
			converted[i] = (values[i] == null ? null : convert(values[i], fieldType, fieldName));
		return converted;
	}

	private static Object convert(Object value, int fieldType, String fieldName) throws VWException
	{
		if (valueClass(fieldType).isInstance(value))
			return value;
		String text = value.toString().trim();
		try
		{
			switch (fieldType)
			{
				case VWFieldType.FIELD_TYPE_STRING:
					return value.toString();
				case VWFieldType.FIELD_TYPE_INT:
					if (value instanceof Long || value instanceof Short || value instanceof Byte)
						return Math.toIntExact(((Number) value).longValue());
					if (value instanceof String)
						return Integer.valueOf(text);
					break;
				case VWFieldType.FIELD_TYPE_FLOAT:
					if (value instanceof Number)
						return ((Number) value).doubleValue();
					if (value instanceof String)
						return Double.valueOf(text);
					break;
				case VWFieldType.FIELD_TYPE_BOOLEAN:
					if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false"))
						return Boolean.valueOf(text);
					break;
				case VWFieldType.FIELD_TYPE_TIME:
					if (value instanceof String)
						return VWXMLUtil.convertUTCStringToDate(text);
					break;
				case VWFieldType.FIELD_TYPE_ATTACHMENT:
					if (value instanceof String)
						return new VWAttachment(text);
					break;
				case VWFieldType.FIELD_TYPE_PARTICIPANT:
					if (value instanceof String)
						return new VWParticipant(text);
					break;
				case VWFieldType.FIELD_TYPE_XML:
					if (value instanceof String)
						return new VWXMLData((String) value, null, null, false);
					break;
				case VWFieldType.FIELD_TYPE_GUID:
					if (value instanceof String)
						return new VWGuid(text);
					break;
				default:
					break;
			}
		}
		catch (RuntimeException e)
		{
			// a text or number that does not convert is refused below
		}
		throw badValue(value, fieldType, fieldName);
	}

	private static Class<?> valueClass(int fieldType)
	{
		switch (fieldType)
		{
			case VWFieldType.FIELD_TYPE_INT:
				return Integer.class;
			case VWFieldType.FIELD_TYPE_STRING:
				return String.class;
			case VWFieldType.FIELD_TYPE_BOOLEAN:
				return Boolean.class;
			case VWFieldType.FIELD_TYPE_FLOAT:
				return Double.class;
			case VWFieldType.FIELD_TYPE_TIME:
				return Date.class;
			case VWFieldType.FIELD_TYPE_ATTACHMENT:
				return VWAttachment.class;
			case VWFieldType.FIELD_TYPE_PARTICIPANT:
				return VWParticipant.class;
			case VWFieldType.FIELD_TYPE_XML:
				return VWXMLData.class;
			default:
				return VWGuid.class;
		}
	}

	private static VWException badValue(Object value, int fieldType, String fieldName)
	{
		return new VWException("vw.server.VWFieldUtilityBadValue", "The value {0} cannot be given to the field {1} of type {2}.", String.valueOf(value),
			fieldName, VWFieldType.typeToString(fieldType));
	}
}
