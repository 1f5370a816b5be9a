package filenet.vw.api;

import filenet.vw.server.IPECommands;
import filenet.vw.server.VWField;
import filenet.vw.server.VWWorkObjectID;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * A step of a work item as the server handed it out: the launch step of a new workflow (with the
 * values the caller gave applied), or the step a work object waits at, fetched by a queue or
 * roster query. Its fields are the step's parameters and the system fields (named F_...); the
 * parameters' values, once changed, are saved back with the step.
 */
public class VWStepElement extends VWWorkElement
{
	private static final long serialVersionUID = 1L;

	/** Which parameters getParameters gives: the workflow author's, the system's (F_...), or both. */
	public static final int FIELD_USER_DEFINED = 1;
	public static final int FIELD_SYSTEM_DEFINED = 2;
	public static final int FIELD_USER_AND_SYSTEM_DEFINED = 3;

	private final boolean m_hasWorkObjectNumber;
	private final LinkedHashMap<String, VWParameter> m_parameters = new LinkedHashMap<String, VWParameter>();

	/**
	 * @param theNames names of fields to set, with theValues (both may be null)
	 */
	protected VWStepElement(VWField[] theFields, VWSession theSession, boolean theHasWorkObjectNumber, String[] theNames, Object[] theValues) throws VWException
	{
		super(theFields, null, null, theSession);
		m_hasWorkObjectNumber = theHasWorkObjectNumber;
		for (int i = 0; theNames != null && i < theNames.length; i++)
			getField(theNames[i]).setValue(theValues[i], true);
	}

	/**
	 * A step fetched by a query.
	 */
	protected VWStepElement(VWField[] theFields, VWWorkObjectID theId, VWQuery theQuery)
	{
		super(theFields, theId, theQuery);
		m_hasWorkObjectNumber = true;
	}

	/**
	 * The work object number, or null when the server gave none.
	 */
	@Override
	public String getWorkObjectNumber() throws VWException
	{
		return m_hasWorkObjectNumber ? (String) getFieldValue("F_WobNum") : null;
	}

	@Override
	public VWSession getSession()
	{
		return super.getSession();
	}

	public String getComment() throws VWException
	{
		return (String) getFieldValue("F_Comment");
	}

	/**
	 * The responses the step offers, or null when it offers none.
	 */
	public String[] getStepResponses() throws VWException
	{
		return (String[]) getFieldValue("F_Responses");
	}

	/**
	 * Dispatches the step with its parameters' values. A launch step launches the workflow of its
	 * work class version (F_Class, F_WorkSpaceId); a fetched step, which must be locked, moves the
	 * work object on to the next step.
	 */
	public void doDispatch() throws VWException
	{
		if (getQuery() != null)
		{
			save(true, true);
			return;
		}
		applyParameters();
		Object workSpaceId = getFieldValue("F_WorkSpaceId");
		getSession().getCmdSession().saveNewStepElement(getFields(), (String) getFieldValue("F_Class"),
			workSpaceId instanceof Integer ? ((Integer) workSpaceId).intValue() : -1, null);
	}

	/**
	 * Saves the parameters' values of the locked step, and unlocks it with unlock.
	 */
	public void doSave(boolean unlock) throws VWException
	{
		save(unlock, false);
	}

	/**
	 * Unlocks the locked step without saving its parameters' values.
	 */
	public void doAbort() throws VWException
	{
		unlockSave(new VWField[0], null, null, false, true, false);
	}

	/**
	 * Saves the parameters' values of the locked step and sends its work object to the exception
	 * map of that name of its workflow, with the description of what went wrong.
	 */
	public void doException(String theMapName, String theDescription) throws VWException
	{
		unlockSave(applyParameters(), theMapName, theDescription, true, true, false);
	}

	/**
	 * Locks the fetched step for this user (also when another user holds it, with overrideLock)
	 * and reads its fields again; the parameters take the values read.
	 */
	public void doLock(boolean overrideLock) throws VWException
	{
		VWQuery q = fetchedBy();
		Object[] results = getSession().getCmdSession().getWorkElementFields(q.getQueryId(), q.getQueryType(), new VWWorkObjectID[] { getWorkObjectID() },
			IPECommands.RESULTTYPE_STEPELEMENT, true, overrideLock, false, 0, 0);
		VWField[] fresh = (VWField[]) results[0];
		for (VWField f : fresh)
			if (hasFieldName(f.getName()))
			{
				getField(f.getName()).setValue(f.getValue(), false);
				if (m_parameters.containsKey(f.getName()))
					m_parameters.get(f.getName()).internalSetValue(f.getValue());
			}
	}

	/**
	 * The parameters whose type is one of the type bits, of the kinds the filter names
	 * (FIELD_USER_DEFINED, FIELD_SYSTEM_DEFINED or both), in the order of the step's fields. The
	 * same parameter objects are given each time, so a value set on one is saved with the step.
	 */
	public VWParameter[] getParameters(int theFieldTypes, int theFilter) throws VWException
	{
		List<VWParameter> found = new ArrayList<VWParameter>();
		for (VWField f : getFields())
		{
			boolean system = f.getName().startsWith("F_");
			if ((f.getFieldType() & theFieldTypes) == 0 || (theFilter & (system ? FIELD_SYSTEM_DEFINED : FIELD_USER_DEFINED)) == 0
				|| (system && f.getMode() == VWModeType.MODE_TYPE_IN))
				continue;
			VWParameter p = m_parameters.get(f.getName());
			if (p == null)
			{
				p = new VWParameter(f.getName(), f.getMode(), f.getFieldType(), f.isArray(), system, f.getDescription(), null, this);
				p.internalSetValue(f.getValue());
				m_parameters.put(f.getName(), p);
			}
			found.add(p);
		}
		return found.toArray(new VWParameter[found.size()]);
	}

	private VWQuery fetchedBy() throws VWException
	{
		if (getQuery() == null)
			throw new VWException("vw.api.VWStepElementNotFetched", "Only a step fetched from a queue or roster is locked or saved.");
		return getQuery();
	}

	/**
	 * Copies the changed values of the parameters into their fields; gives the fields changed.
	 */
	private VWField[] applyParameters() throws VWException
	{
		for (String name : m_parameters.keySet())
		{
			VWField f = getField(name);
			Object value = m_parameters.get(name).getValue();
			if (!Objects.deepEquals(value, f.getValue()))
				f.setValue(value, true);
		}
		List<VWField> changed = new ArrayList<VWField>();
		for (VWField f : getFields())
			if (f.isModified())
				changed.add(f);
		return changed.toArray(new VWField[changed.size()]);
	}

	private void save(boolean unlock, boolean dispatch) throws VWException
	{
		unlockSave(applyParameters(), null, null, false, unlock, dispatch);
		for (VWField f : getFields())
			f.setValue(f.getValue(), false);
	}

	/**
	 * Sends the step's changed fields to the server, raising the exception map with its
	 * description when raiseException, unlocking it with unlock and dispatching it with dispatch.
	 */
	private void unlockSave(VWField[] fields, String mapName, String description, boolean raiseException, boolean unlock, boolean dispatch)
		throws VWException
	{
		VWQuery q = fetchedBy();
		getSession().getCmdSession().unlockSave(q.getQueryId(), q.getQueryType(), new VWWorkObjectID[] { getWorkObjectID() },
			IPECommands.SAVETYPE_STEPELEMENT, new VWField[][] { fields }, false, null, mapName, description, raiseException, unlock, dispatch, true, false);
	}
}
