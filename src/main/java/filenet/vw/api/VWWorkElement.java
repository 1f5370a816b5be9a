package filenet.vw.api;

import filenet.vw.server.VWField;
import filenet.vw.server.VWWorkObjectID;

import java.io.Serializable;

/**
 * Base of the work items the server hands out as field records (step elements, event-log
 * records): the fields by name, the id of the work object, and the query (or, for a launch step,
 * the session) they came through. Names of fields, steps, maps and queues are shown in the
 * session's language. A field that the record lacks has no value (null); getters of numbers
 * throw then.
 */
public abstract class VWWorkElement implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final VWField[] m_fields;
	private final VWWorkObjectID m_id;
	private final transient VWQuery m_query;
	private final transient VWSession m_session;

	protected VWWorkElement(VWField[] fieldValues, VWWorkObjectID work_object_Id, VWQuery source)
	{
		this(fieldValues, work_object_Id, source, null);
	}

	VWWorkElement(VWField[] fieldValues, VWWorkObjectID theId, VWQuery theQuery, VWSession theSession)
	{
		m_fields = (fieldValues == null ? new VWField[0] : fieldValues);
		m_id = theId;
		m_query = theQuery;
		m_session = theSession;
	}

	protected VWSession getSession()
	{
		return m_session != null ? m_session : m_query == null ? null : m_query.getSession();
	}

	VWQuery getQuery()
	{
		return m_query;
	}

	VWWorkObjectID getWorkObjectID()
	{
		return m_id;
	}

	VWField[] getFields()
	{
		return m_fields;
	}

	/**
	 * The text in the session's language (as it is when there is no session or translation).
	 */
	protected String translateStr(String theString)
	{
		return VWMLABase.translate(getSession(), theString, false);
	}

	/**
	 * The authored text of a text in the session's language.
	 */
	protected String authorStr(String theString)
	{
		return VWMLABase.translate(getSession(), theString, true);
	}

	public String[] getFieldNames()
	{
		String[] names = getAuthoredFieldNames();
		for (int i = 0; i < names.length; i++)
			names[i] = translateStr(names[i]);
		return names;
	}

	public String[] getAuthoredFieldNames()
	{
		String[] names = new String[m_fields.length];
		for (int i = 0; i < names.length; i++)
			names[i] = m_fields[i].getName();
		return names;
	}

	/**
	 * The value of the field of that name (authored or in the session's language), or null when
	 * the record has no such field.
	 */
	public Object getFieldValue(String theName) throws VWException
	{
		VWField f = findField(theName);
		return f == null ? null : f.getValue();
	}

	public boolean hasFieldName(String theName)
	{
		return findField(theName) != null;
	}

	/**
	 * The name of the user who holds the work item (for an event-log record, the user of the
	 * event), or null when there is none.
	 */
	public String getLockedUser() throws VWException
	{
		VWParticipant p = getLockedUserPx();
		return p == null ? null : p.getParticipantName();
	}

	/**
	 * The user of F_LockedUser (else F_UserId), given as a security id or a name; null when there
	 * is none.
	 */
	public VWParticipant getLockedUserPx() throws VWException
	{
		VWField f = findField(hasFieldName("F_LockedUser") ? "F_LockedUser" : "F_UserId");
		Object user = (f == null ? null : f.getValue());
		if (user instanceof Number)
			return ((Number) user).longValue() <= 0 ? null : getSession().convertIdToUserNamePx(((Number) user).longValue());
		return user == null ? null : new VWParticipant(user.toString());
	}

	public String getWorkObjectNumber() throws VWException
	{
		return m_id != null ? m_id.getWorkObjectNumber() : stringField("F_WobNum");
	}

	/**
	 * The name of the queue the work item is in.
	 */
	public String getWorkPerformerClassName() throws VWException
	{
		return translateStr(stringField("F_QueueName"));
	}

	public String getOperationName() throws VWException
	{
		return translateStr(stringField("F_Operation"));
	}

	public String getWorkClassName() throws VWException
	{
		return translateStr(stringField("F_Class"));
	}

	/**
	 * The name of the map (instruction sheet) the step is in.
	 */
	public String getInstructionSheetName() throws VWException
	{
		return translateStr(stringField("F_MapName"));
	}

	public int getWorkOrderId() throws VWException
	{
		Object id = getFieldValue("F_WorkOrderId");
		if (!(id instanceof Integer))
			throw new VWException("vw.api.VWWorkElementNoWorkOrderId", "The work order id is not known.");
		return ((Integer) id).intValue();
	}

	public String getTag() throws VWException
	{
		return stringField("F_Tag");
	}

	/**
	 * The name of the workflow the work object runs: its work class.
	 */
	public String getWorkflowName() throws VWException
	{
		return getWorkClassName();
	}

	public String getStepName() throws VWException
	{
		return translateStr(getAuthoredStepName());
	}

	public String getAuthoredStepName() throws VWException
	{
		return stringField("F_StepName");
	}

	public VWDataField[] getDataFields() throws VWException
	{
		VWDataField[] fields = new VWDataField[m_fields.length];
		for (int i = 0; i < fields.length; i++)
			fields[i] = new VWDataField(m_fields[i], this);
		return fields;
	}

	public VWDataField getDataField(String theName) throws VWException
	{
		return new VWDataField(getField(theName), this);
	}

	/**
	 * The response given to the step (F_Response), or null.
	 */
	public String getResponse() throws VWException
	{
		VWField f = findField("F_Response");
		return f == null || f.getValue() == null ? null : f.getValue().toString();
	}

	/**
	 * The response chosen for the step, or null.
	 */
	public String getSelectedResponse() throws VWException
	{
		return translateStr(getResponse());
	}

	public String getSubject() throws VWException
	{
		return stringField("F_Subject");
	}

	/**
	 * The number that orders the events of one work object (F_UniqueId).
	 */
	protected double getUniqueId() throws VWException
	{
		Object id = getFieldValue("F_UniqueId");
		if (!(id instanceof Number))
			throw new VWException("vw.api.VWWorkElementNoUniqueId", "The unique id is not known.");
		return ((Number) id).doubleValue();
	}

	VWField getField(String theName) throws VWException
	{
		VWField f = findField(theName);
		if (f == null)
			throw new VWException("vw.api.VWWorkElementNoField", "The work item has no field named {0}.", theName);
		return f;
	}

	private VWField findField(String theName)
	{
		for (VWField f : m_fields)
			if (f != null && f.getName() != null && f.getName().equals(theName))
				return f;
		for (VWField f : m_fields)
			if (f != null && f.getName() != null && theName != null && theName.equals(translateStr(f.getName())))
				return f;
		return null;
	}

	private String stringField(String theName) throws VWException
	{
		Object value = getFieldValue(theName);
		return value == null ? null : value.toString();
	}
}
