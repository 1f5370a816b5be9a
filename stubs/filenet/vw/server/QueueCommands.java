// Stand-in for the workflow engine (a whole server, not rebuilt here): the commands of a session
// about queues, step elements and event logs: queue and log queries, locking the step a work object
// waits at, saving and dispatching it; over the region's workflows (PEWorkflows) and event logs
// (PEEventLogs).
package filenet.vw.server;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWOperationDefinition;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWStepDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A step element holds the work object's system fields (named F_...; only the subject, comment
 * and response can be changed), the step's map, queue, operation, locking user and responses, and
 * a field for each parameter of the step (of its operation, for a step on a component queue), whose
 * value is that of the workflow field its value expression names (or the value of a constant
 * expression). The methods follow the parameter order of the
 * commands as SOAPClientSession sends them.
 */
public final class QueueCommands
{
	private static final Set<String> CHANGEABLE = Set.of("F_Subject", "F_Comment", "F_Response");
	/** Query flag: lock the work objects fetched for this user (those that nobody holds). */
	static final int QUERY_LOCK_OBJECTS = 16;

	private final VWCommandSession m_session;

	QueueCommands(VWCommandSession session)
	{
		m_session = session;
	}

	private PEWorkflows work()
	{
		return m_session.getRegion().m_workflows;
	}

	/**
	 * A page of a query: the work objects in a queue (query type 2; index F_WobNum when none is
	 * named), the records of an event log (3), or the work objects of a roster (1, as
	 * WorkCommands.fetch gives them); result type 5 or 6 gives each work object's step element. A
	 * queue query needs the queue's read security, one that locks (QUERY_LOCK_OBJECTS) its write
	 * security too.
	 */
	public VWQueryResults fetch(int viewId, int queryType, int resultType, int maxNumToReturn, String indexName, Object[] minValues, Object[] maxValues,
		int queryFlags, String filter, Object[] substitutionVars, VWWorkRecord startRecord, double uniqueId, boolean userBound, String logName,
		int workBasketId, String sortColumn, String[] filterNames)
	{
		boolean steps = (resultType == IPECommands.RESULTTYPE_STEPELEMENT || resultType == IPECommands.RESULTTYPE_STEPELEMENTPLUS);
		if (queryType == IPECommands.QUERYTYPE_LOG)
		{
			List<VWField[]> page = m_session.getRegion().m_eventLogs.query(logName, indexName, minValues, maxValues, queryFlags, filter, substitutionVars,
				startRecord, maxNumToReturn);
			VWWorkObjectID[] ids = new VWWorkObjectID[page.size()];
			for (int i = 0; i < ids.length; i++)
				ids[i] = new VWWorkObjectID((String) PEEventLogs.value(page.get(i), "F_WobNum"));
			return new VWQueryResults(page.toArray(new VWField[0][]), ids);
		}
		if (queryType != IPECommands.QUERYTYPE_QUEUE)
		{
			VWQueryResults r = new WorkCommands(m_session).fetch(viewId, queryType, steps ? IPECommands.RESULTTYPE_FULLWORKOBJECT : resultType, maxNumToReturn,
				indexName, minValues, maxValues, queryFlags, filter, substitutionVars, startRecord, uniqueId, userBound, logName, workBasketId, sortColumn,
				filterNames);
			for (int i = 0; steps && i < r.workObjectIds.length; i++)
				r.fieldValues[i] = stepFields(work().live(r.workObjectIds[i].getWorkObjectNumber()));
			return r;
		}
		VWConfigInfo queue = null;
		for (VWConfigInfo q : m_session.getRegion().m_queues)
			if (q.getClassId() == viewId)
				queue = q;
		if (queue == null)
			throw new VWException("vw.server.QueueCommandsNoQueue", "There is no queue with id {0}.", String.valueOf(viewId));
		String name = queue.getName();
		boolean lock = (queryFlags & QUERY_LOCK_OBJECTS) != 0;
		ComponentCommands.checkAccess(m_session, name, false);
		if (lock)
			ComponentCommands.checkAccess(m_session, name, true);
		long me = m_session.getSecurityId();
		synchronized (work())
		{
			List<PEWorkflows.WorkObject> page = work().query(wo -> (name.equals(wo.m_queueName) || name.equals(wo.m_queueName + "(0)"))
				&& (!lock || wo.m_lockedBy == 0), indexName == null || indexName.isEmpty() ? "F_WobNum" : indexName, minValues, maxValues, queryFlags, filter,
				substitutionVars, startRecord, maxNumToReturn);
			VWField[][] fields = new VWField[page.size()][];
			VWWorkObjectID[] ids = new VWWorkObjectID[page.size()];
			for (int i = 0; i < ids.length; i++)
			{
				PEWorkflows.WorkObject wo = page.get(i);
				if (lock)
				{
					wo.m_lockedBy = me;
					m_session.getRegion().m_eventLogs.write(PEEventLogs.LOCKED, wo, wo.step(), me);
				}
				fields[i] = (steps ? stepFields(wo) : wo.fields(wo.m_fields.keySet()));
				ids[i] = new VWWorkObjectID(wo.m_wobNum);
			}
			return new VWQueryResults(fields, ids);
		}
	}

	/**
	 * The step elements of the work objects; with lock, each is locked for this user first (one
	 * that another user holds only with overrideLock).
	 */
	public Object[] getWorkElementFields(int viewId, int queryType, VWWorkObjectID[] workObjectIds, int resultType, boolean lock, boolean overrideLock,
		boolean userBoundQuery, int queryFlags, int command)
	{
		long me = m_session.getSecurityId();
		Object[] results = new Object[workObjectIds.length];
		synchronized (work())
		{
			for (int i = 0; i < results.length; i++)
			{
				PEWorkflows.WorkObject wo = work().live(workObjectIds[i].getWorkObjectNumber());
				if (lock && wo.m_lockedBy != me)
				{
					if (wo.m_lockedBy != 0 && !overrideLock)
						throw new VWException("vw.server.QueueCommandsLocked", "The work object {0} is locked by another user.", wo.m_wobNum);
					wo.m_lockedBy = me;
					m_session.getRegion().m_eventLogs.write(PEEventLogs.LOCKED, wo, wo.step(), me);
				}
				results[i] = stepFields(wo);
			}
		}
		return results;
	}

	/**
	 * Saves the step element fields given for each work object, which this user must hold locked,
	 * then dispatches it (dispatchAll: it moves on to the next step), unlocks it (unlockAll) or
	 * keeps it locked. A parameter that is not input-only sets the workflow field its value
	 * expression names; of the system fields, only the subject, comment and response change. With
	 * an exception map (isExceptionMap), it goes to that map of its workflow instead. Gives null for
	 * each work object.
	 */
	public Object[] unlockSave(int viewId, int queryType, VWWorkObjectID[] workObjectIds, int saveType, VWField[][] fieldValues, boolean bindAll,
		String userToBind, String exception, String exceptionDescription, boolean isExceptionMap, boolean unlockAll, boolean dispatchAll,
		boolean throwException, boolean userBoundQuery)
	{
		long me = m_session.getSecurityId();
		synchronized (work())
		{
			for (int i = 0; i < workObjectIds.length; i++)
			{
				PEWorkflows.WorkObject wo = work().live(workObjectIds[i].getWorkObjectNumber());
				if (wo.m_lockedBy != me)
					throw new VWException("vw.server.QueueCommandsNotLocked", "The work object {0} is not locked by {1}.", wo.m_wobNum, m_session.getUserName());
				VWStepDefinition step = wo.step();
				for (VWField f : (fieldValues == null || fieldValues[i] == null ? new VWField[0] : fieldValues[i]))
					save(wo, step, f);
				if (exception != null && isExceptionMap)
					work().raise(wo, exception, me);
				else if (dispatchAll)
					work().dispatch(wo, me);
				else
				{
					if (unlockAll)
						wo.m_lockedBy = 0;
					m_session.getRegion().m_eventLogs.write(unlockAll ? PEEventLogs.UNLOCKED : PEEventLogs.SAVED, wo, step, me);
				}
			}
		}
		return new Object[workObjectIds.length];
	}

	private void save(PEWorkflows.WorkObject wo, VWStepDefinition step, VWField f)
	{
		String name = f.getName();
		if (CHANGEABLE.contains(name))
		{
			wo.m_fields.put(name, new VWField(name, 3, f.getValue() == null ? null : f.getValue().toString(), false, VWFieldType.FIELD_TYPE_STRING, false, ""));
			return;
		}
		Object[] parameter = null;
		for (Object[] entry : parameters(step))
			if (((VWParameterDefinition) entry[0]).getName().equals(name))
				parameter = entry;
		VWParameterDefinition p = (parameter == null ? null : (VWParameterDefinition) parameter[0]);
		if (p == null || p.getMode() == 1)
			throw new VWException("vw.server.QueueCommandsReadOnly", "The field {0} of step {1} cannot be changed.", name, step.getName());
		Object value = PEWorkflows.convert(name, f.getValue(), p.getDataType(), p.getIsArray());
		VWField target = (parameter[1] == null ? null : wo.m_fields.get(((String) parameter[1]).trim()));
		if (target != null)
			target.setValue(PEWorkflows.convert(target.getName(), value, target.getFieldType(), target.isArray()), false);
	}

	/**
	 * The parameters of the step, each with the expression of its value: the step's own, or, for a
	 * step that calls an operation, those of the operation its component queue declares, with the
	 * step's operation parameters.
	 */
	private List<Object[]> parameters(VWStepDefinition step)
	{
		List<Object[]> found = new ArrayList<Object[]>();
		if (step.getOperationName() != null)
		{
			VWOperationDefinition op = ComponentCommands.operation(m_session.getRegion(), step.getQueueName(), step.getOperationName());
			VWParameterDefinition[] defs = (op == null ? null : op.getParameterDefinitions());
			String[] values = step.getOperationParameters();
			for (int i = 0; defs != null && i < defs.length; i++)
				found.add(new Object[] { defs[i], values != null && i < values.length ? values[i] : null });
		}
		else
			for (VWParameterDefinition p : (step.getParameterDefinitions() == null ? new VWParameterDefinition[0] : step.getParameterDefinitions()))
				found.add(new Object[] { p, p.getValue() });
		return found;
	}

	/** The fields of the step element of the work object's step. */
	private VWField[] stepFields(PEWorkflows.WorkObject wo)
	{
		VWStepDefinition step = wo.step();
		List<VWField> fields = new ArrayList<VWField>(List.of(wo.fields(List.of("F_WobNum", "F_WorkFlowNumber", "F_WorkClassId", "F_Class", "F_WorkSpaceId",
			"F_StepName"))));
		fields.add(new VWField("F_MapName", 1, step.getMap().getName(), false, VWFieldType.FIELD_TYPE_STRING, false, ""));
		fields.add(new VWField("F_QueueName", 1, wo.m_queueName, false, VWFieldType.FIELD_TYPE_STRING, false, ""));
		fields.add(new VWField("F_LockedUser", 1, wo.m_lockedBy, false, VWFieldType.FIELD_TYPE_INT, false, ""));
		fields.add(new VWField("F_Responses", 1, step.getResponses(), false, VWFieldType.FIELD_TYPE_STRING, true, ""));
		if (step.getOperationName() != null)
			fields.add(new VWField("F_Operation", 1, step.getOperationName(), false, VWFieldType.FIELD_TYPE_STRING, false, ""));
		for (String name : List.of("F_Subject", "F_Comment", "F_Response"))
			fields.add(new VWField(name, 3, wo.value(name), false, VWFieldType.FIELD_TYPE_STRING, false, ""));
		for (Object[] parameter : parameters(step))
		{
			VWParameterDefinition p = (VWParameterDefinition) parameter[0];
			String expr = (parameter[1] == null ? "" : ((String) parameter[1]).trim());
			Object value = (wo.m_fields.containsKey(expr) ? wo.value(expr) : PEWorkflows.evaluate(expr));
			try
			{
				value = PEWorkflows.convert(p.getName(), value, p.getDataType(), p.getIsArray());
			}
			catch (VWException e)
			{
				value = null;
			}
			fields.add(new VWField(p.getName(), p.getMode(), value, false, p.getDataType(), p.getIsArray(), p.getDescription()));
		}
		return fields.toArray(new VWField[0]);
	}
}
