package filenet.vw.api;

import java.io.Serializable;

/**
 * One finding of a validation: what it is about (1 a step, 3 a parameter), how severe it is
 * (1 an error, 2 a warning), the step and the item (an expression, map, queue or parameter name)
 * concerned, the message, and the map and step id where it was found.
 */
public class VWValidationError implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int m_sourceType;
	private int m_severity;
	private String m_stepName;
	private String m_itemName;
	private String m_message;
	private String m_mapName;
	private int m_stepId;

	public VWValidationError(int theSourceType, int theSeverity, String theStepName, String theItemName, String theMessage,
			String theMapName, int theStepId)
	{
		m_sourceType = theSourceType;
		m_severity = theSeverity;
		m_stepName = theStepName;
		m_itemName = theItemName;
		m_message = theMessage;
		m_mapName = theMapName;
		m_stepId = theStepId;
	}

	public int getSourceType()
	{
		return m_sourceType;
	}

	public int getSeverity()
	{
		return m_severity;
	}

	public String getStepName()
	{
		return m_stepName;
	}

	public String getItemName()
	{
		return m_itemName;
	}

	public String getMessage()
	{
		return m_message;
	}

	public String getMapName()
	{
		return m_mapName;
	}

	public int getStepId()
	{
		return m_stepId;
	}

	public String toString()
	{
		return (m_severity == 2 ? "Warning" : "Error") + " in " + m_mapName + "/" + m_stepName + " (" + m_stepId + "): " + m_message;
	}
}
