package filenet.ws.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The outcome of validating one XML instance against a set of schemas: valid until an error is
 * recorded, and the error lines ("[Error] id: line, column, message").
 */
public class WSSchemaValidatorResult
{
	private final String[] m_schemaIds;
	private final String m_instanceId;
	private boolean m_valid = true;
	private final List<String> m_errors = new ArrayList<String>();

	public WSSchemaValidatorResult(String[] schemaIds, String instanceId)
	{
		m_schemaIds = schemaIds;
		m_instanceId = instanceId;
	}

	public boolean isValid()
	{
		return m_valid;
	}

	public void setValid(boolean valid)
	{
		m_valid = valid;
	}

	public void addError(String error)
	{
		m_errors.add(error);
	}

	public String[] getErrors()
	{
		return m_errors.toArray(new String[m_errors.size()]);
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Instance ").append(m_instanceId).append(" against schemas ")
			.append(m_schemaIds == null ? "null" : Arrays.asList(m_schemaIds).toString())
			.append(m_valid ? ": VALID" : ": INVALID");
		for (String error : m_errors)
			sb.append('\n').append(error);
		return sb.toString();
	}
}
