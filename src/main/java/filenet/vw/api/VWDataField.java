package filenet.vw.api;

import filenet.vw.server.VWField;

import java.io.Serializable;
import java.util.Date;

/**
 * One field of a work element or event-log record as the server gave it: its name (shown in the
 * session's language), type, array flag and value.
 */
public class VWDataField implements IVWField, IVWtoXML, Serializable
{
	private static final long serialVersionUID = 1L;

	private final VWField m_field;
	private final transient VWWorkElement m_element;

	VWDataField(VWField theField, VWWorkElement theElement)
	{
		m_field = theField;
		m_element = theElement;
	}

	/**
	 * The name in the session's language, or null for a field that has no name.
	 */
	public String getName()
	{
		return m_element == null ? m_field.getName() : m_element.translateStr(m_field.getName());
	}

	public String getAuthoredName()
	{
		return m_field.getName();
	}

	public int getFieldType()
	{
		return m_field.getFieldType();
	}

	public boolean isArray()
	{
		return m_field.isArray();
	}

	/**
	 * A field the engine keeps (its name starts with F_).
	 */
	public boolean isSystemField()
	{
		return m_field.getName() != null && m_field.getName().startsWith("F_");
	}

	public Object getValue()
	{
		return m_field.getValue();
	}

	/**
	 * The text of the value ({a, b} for an array), or an empty string when there is none.
	 */
	public String getStringValue()
	{
		Object value = m_field.getValue();
		return value == null ? "" : isArray() ? VWArrayHandler.runtimeConvertArrayToString(value) : value.toString();
	}

	/**
	 * Appends {@code <Field Name Type IsArray><Values><Value>...</Values></Field>}; times are
	 * written as UTC texts.
	 */
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		if (theBuffer == null)
			throw new VWException("vw.api.VWDataFieldNullBuffer", "buffer parameter cannot be null.");
		theBuffer.append("\t\t<Field Name=\"" + VWXMLHandler.toXMLString(m_field.getName()) + "\" Type=\"" + VWFieldType.typeToString(getFieldType())
			+ "\" IsArray=\"" + VWXMLHandler.booleanToString(isArray()) + "\">\n\t\t\t<Values>");
		Object value = m_field.getValue();
		Object[] values = (value == null ? new Object[0] : isArray() ? (Object[]) value : new Object[] { value });
		for (Object v : values)
			theBuffer.append("<Value>" + (v instanceof Date ? VWXMLUtil.convertDateToUTCString((Date) v) : VWXMLHandler.toXMLString(v == null ? null : v.toString()))
				+ "</Value>");
		theBuffer.append("</Values>\n\t\t</Field>\n");
	}
}
