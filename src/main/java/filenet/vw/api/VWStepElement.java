package filenet.vw.api;

import filenet.vw.server.VWField;

import java.util.ArrayList;
import java.util.List;

/**
 * A step of a work item as the server handed it out (such as the launch step of a new workflow,
 * or a step that work waits at in a queue): its fields, with the values the caller gave applied.
 * Its parameters are its fields: user-defined ones, and system ones (named F_...).
 */
public class VWStepElement extends VWWorkElement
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
	 * The name of the workflow (its work class).
	 */
	public String getWorkflowName()
	{
		return (String) valueOf("F_Class");
	}

	public String getSubject()
	{
		return (String) valueOf("F_Subject");
	}

	public String getComment()
	{
		return (String) valueOf("F_Comment");
	}

	/**
	 * The responses the step offers, or null when it offers none.
	 */
	public String[] getStepResponses()
	{
		return (String[]) valueOf("F_Responses");
	}

	/**
	 * The parameters whose field type is one of the mask's bits: the user-defined ones for bit 1
	 * of which, the system ones for bit 2.
	 */
	public VWParameter[] getParameters(int theFieldTypeMask, int theWhich) throws VWException
	{
		List<VWParameter> found = new ArrayList<VWParameter>();
		for (VWField f : m_fields)
		{
			boolean system = (f != null && f.getName().startsWith("F_"));
			if (f != null && (f.getFieldType() & theFieldTypeMask) != 0 && (theWhich & (system ? 2 : 1)) != 0)
			{
				VWParameter p = new VWParameter(f.getName(), f.getMode(), f.getFieldType(), f.isArray(), system, f.getDescription(), null, this);
				p.internalSetValue(f.getValue());
				found.add(p);
			}
		}
		return found.toArray(new VWParameter[0]);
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

	/**
	 * The value of the field, or null when the step has no such field.
	 */
	private Object valueOf(String theName)
	{
		for (VWField f : m_fields)
			if (f != null && f.getName().equals(theName))
				return f.getValue();
		return null;
	}

	private VWField getField(String theName) throws VWException
	{
		for (VWField f : m_fields)
			if (f != null && f.getName().equals(theName))
				return f;
		throw new VWException("vw.api.VWStepElementNoField", "The step has no field named {0}.", theName);
	}
}
