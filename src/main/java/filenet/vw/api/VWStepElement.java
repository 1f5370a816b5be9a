package filenet.vw.api;

import filenet.vw.server.VWField;

/**
 * A step of a work item as the server handed it out (such as the launch step of a new workflow):
 * its fields, with the values the caller gave applied.
 */
public class VWStepElement
{
	private final VWField[] m_fields;
	private final VWSession m_session;
	private final boolean m_hasWorkObjectNumber;

	/**
	 * @param theNames names of fields to set, with theValues (both may be null)
	 */
	protected VWStepElement(VWField[] theFields, VWSession theSession, boolean theHasWorkObjectNumber, String[] theNames, Object[] theValues) throws VWException
	{
		m_fields = (theFields == null ? new VWField[0] : theFields);
		m_session = theSession;
		m_hasWorkObjectNumber = theHasWorkObjectNumber;
		for (int i = 0; theNames != null && i < theNames.length; i++)
			getField(theNames[i]).setValue(theValues[i], true);
	}

	public Object getFieldValue(String theName) throws VWException
	{
		return getField(theName).getValue();
	}

	/**
	 * The work object number, or null when the server gave none.
	 */
	public String getWorkObjectNumber() throws VWException
	{
		return m_hasWorkObjectNumber ? (String) getFieldValue("F_WobNum") : null;
	}

	public VWSession getSession()
	{
		return m_session;
	}

	/**
	 * Dispatches the launch step: the server launches the workflow of its work class version
	 * (F_Class, F_WorkSpaceId) with the step's field values.
	 */
	public void doDispatch() throws VWException
	{
		Object workSpaceId = getFieldValue("F_WorkSpaceId");
		m_session.getCmdSession().saveNewStepElement(m_fields, (String) getFieldValue("F_Class"),
			workSpaceId instanceof Integer ? ((Integer) workSpaceId).intValue() : -1, null);
	}

	private VWField getField(String theName) throws VWException
	{
		for (VWField f : m_fields)
			if (f != null && f.getName().equals(theName))
				return f;
		throw new VWException("vw.api.VWStepElementNoField", "The step has no field named {0}.", theName);
	}
}
