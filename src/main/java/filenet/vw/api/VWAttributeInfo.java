package filenet.vw.api;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Named attribute values attached to a step, a parameter, an operation or a queue: each value is
 * a field value (Integer, String, Boolean, Double, Date, VWAttachment, VWParticipant, VWXMLData,
 * VWGuid, or an array of one of those), typed by its class. The XML form is a ModelAttributes
 * element with one ModelAttribute per name, in name order.
 */
public class VWAttributeInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	Hashtable attributes;

	public VWAttributeInfo()
	{
		attributes = new Hashtable();
	}

	/**
	 * Wraps the table itself (not a copy); a null table gives an empty one.
	 */
	public VWAttributeInfo(Hashtable theAttributes)
	{
		attributes = theAttributes != null ? theAttributes : new Hashtable();
	}

	/**
	 * The names of the table's attributes in order, or null for a null or empty table.
	 */
	public static String[] getAttributeNames(Hashtable theAttributes)
	{
		if (theAttributes == null || theAttributes.isEmpty())
			return null;
		String[] names = (String[]) theAttributes.keySet().toArray(new String[0]);
		Arrays.sort(names);
		return names;
	}

	public String[] getAttributeNames()
	{
		return getAttributeNames(attributes);
	}

	/**
	 * The value of the attribute, or null when there is none.
	 */
	public Object getFieldValue(String theName)
	{
		return attributes.get(theName);
	}

	/**
	 * Sets the attribute's value; a null value removes the attribute.
	 */
	public void setFieldValue(String theName, Object theValue) throws VWException
	{
		if (theName == null || theName.length() == 0)
			throw new VWException("vw.api.VWAttributeInfoNullName", "The attribute name is null or empty.");
		if (theValue == null)
		{
			attributes.remove(theName);
			return;
		}
		if (VWFieldType.getVWFieldType(theValue) == -1)
			throw new VWException("vw.api.VWAttributeInfoBadValue", "The value of the attribute {0} is of no field type: {1}", theName,
					theValue.getClass().getName());
		attributes.put(theName, theValue);
	}

	/**
	 * The field type of the attribute's value (an array's element type); throws when there is no
	 * such attribute.
	 */
	public int getFieldType(String theName) throws VWException
	{
		return VWFieldType.getVWFieldType(getExisting(theName));
	}

	public boolean isFieldArray(String theName) throws VWException
	{
		return getExisting(theName).getClass().isArray();
	}

	/**
	 * Writes the attributes at the indent; nothing when there are none.
	 */
	public void toXML(StringBuffer theBuffer, String theIndent) throws VWException
	{
		String[] names = getAttributeNames();
		if (names == null)
			return;
		theBuffer.append(theIndent + "<ModelAttributes>\n");
		for (int i = 0; i < names.length; i++)
		{
			Object value = attributes.get(names[i]);
			Object[] values = value.getClass().isArray() ? (Object[]) value : new Object[] { value };
			int type = VWFieldType.getVWFieldType(value);
			theBuffer.append(theIndent + "\t<ModelAttribute Name=\"" + VWXMLHandler.toXMLString(names[i]) + "\" Type=\""
					+ VWFieldType.typeToString(type) + "\" IsArray=\"" + value.getClass().isArray() + "\">\n");
			for (int j = 0; j < values.length; j++)
			{
				String text = values[j] instanceof Date ? VWXMLUtil.convertDateToUTCString((Date) values[j]) : String.valueOf(values[j]);
				theBuffer.append(theIndent + "\t\t<Value>" + VWXMLHandler.toXMLString(text) + "</Value>\n");
			}
			theBuffer.append(theIndent + "\t</ModelAttribute>\n");
		}
		theBuffer.append(theIndent + "</ModelAttributes>\n");
	}

	/**
	 * Reads the attributes that toXML wrote (a ModelAttributes element).
	 */
	static VWAttributeInfo fromXML(Element theElement) throws VWException
	{
		VWAttributeInfo info = new VWAttributeInfo();
		for (Element attr : VWXMLHandler.childElements(theElement, "ModelAttribute"))
		{
			int type = VWFieldType.stringToType(attr.getAttribute("Type"));
			Element[] valueElements = VWXMLHandler.childElements(attr, "Value");
			Object[] values = new Object[valueElements.length];
			for (int i = 0; i < values.length; i++)
				values[i] = valueOf(type, valueElements[i].getTextContent());
			Object value = values.length > 0 ? values[0] : null;
			if (Boolean.parseBoolean(attr.getAttribute("IsArray")))
			{
				value = Array.newInstance(VWFieldType.getFieldClass(type), values.length);
				System.arraycopy(values, 0, value, 0, values.length);
			}
			info.attributes.put(attr.getAttribute("Name"), value);
		}
		return info;
	}

	private Object getExisting(String theName) throws VWException
	{
		Object value = attributes.get(theName);
		if (value == null)
			throw new VWException("vw.api.VWAttributeInfoNotFound", "No attribute named {0}.", theName);
		return value;
	}

	/**
	 * The value of the type from its text.
	 */
	private static Object valueOf(int theType, String theText) throws VWException
	{
		switch (theType)
		{
		case VWFieldType.FIELD_TYPE_INT:
			return Integer.valueOf(theText);
		case VWFieldType.FIELD_TYPE_BOOLEAN:
			return Boolean.valueOf(theText);
		case VWFieldType.FIELD_TYPE_FLOAT:
			return Double.valueOf(theText);
		case VWFieldType.FIELD_TYPE_TIME:
			return VWXMLUtil.convertUTCStringToDate(theText);
		case VWFieldType.FIELD_TYPE_ATTACHMENT:
			return new VWAttachment(theText);
		case VWFieldType.FIELD_TYPE_PARTICIPANT:
			return new VWParticipant(theText);
		case VWFieldType.FIELD_TYPE_XML:
			return new VWXMLData(theText, null, null, true);
		case VWFieldType.FIELD_TYPE_GUID:
			return new VWGuid(theText);
		default:
			return theText;
		}
	}
}
