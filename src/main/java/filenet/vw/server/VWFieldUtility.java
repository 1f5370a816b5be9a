package filenet.vw.server;

import filenet.vw.api.VWException;

/**
 * Checks a value given for a field before it is sent: a known field type, an array exactly when
 * the field is one (an array is copied).
 */
public class VWFieldUtility
{
	public static Object convertFieldValue(Object value, int fieldType, String fieldName, boolean isArray) throws VWException
	{
		if (value == null)
			return null;
		if (fieldType <= 0 || isArray != value.getClass().isArray())
			throw new VWException("vw.server.VWFieldUtilityBadValue", "The value of the field {0} has a type that the field cannot hold: {1}.", fieldName, value.getClass().getName());
		return isArray ? ((Object[]) value).clone() : value;
	}
}
