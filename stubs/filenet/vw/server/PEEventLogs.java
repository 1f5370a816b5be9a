// Stand-in for the workflow engine (a whole server, not rebuilt here): the event logs of one
// isolated region, with the records the engine writes as work objects are launched, queued at a
// step, locked, saved, dispatched and ended.
package filenet.vw.server;

import com.filenet.api.security.User;
import com.filenet.apiimpl.util.InMemoryCE;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWLoggingOptionType;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWStepDefinition;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Workflows write to the region's first event log. A record holds the time (F_TimeStamp), its
 * number in the log (F_SeqNumber), the event (F_EventType, the codes of VWLoggingOptionType), the
 * user's security id (F_UserId), the work object's event number (F_UniqueId), the work object, its
 * workflow and work class, the map and step (names and ids) with the step's queue, the subject and
 * response, and the workflow's own fields as they were.
 */
final class PEEventLogs
{
	static final int LAUNCHED = VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOParentCreation;
	static final int ENDED = VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WFTerminationMsg;
	static final int EXCEPTION = VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOException;
	static final int LOCKED = VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPBeginService;
	static final int QUEUED = VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPWorkObjectQueued;
	static final int COMPLETED = VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPEndServiceNormal;
	static final int SAVED = VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPWOBSaveWithLock;
	static final int UNLOCKED = VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPEndServiceRelease;

	private final PERegion m_region;
	private final Map<String, List<VWField[]>> m_records = new HashMap<String, List<VWField[]>>();
	private double m_sequence = 0;

	PEEventLogs(PERegion region)
	{
		m_region = region;
		for (String name : region.m_logs)
			m_records.put(name, new ArrayList<VWField[]>());
	}

	/** The log the workflows write to; null when the region has none. */
	String logName()
	{
		return m_region.m_logs.isEmpty() ? null : m_region.m_logs.get(0);
	}

	static long userId(String name)
	{
		return PEEngine.securityId((User) InMemoryCE.findPrincipal(name, false));
	}

	/** Writes a record of the event at the step (or launch step) for the work object, by the user. */
	synchronized void write(int eventType, PEWorkflows.WorkObject wo, VWMapNode step, long userId)
	{
		String log = logName();
		if (log == null)
			return;
		VWMapDefinition map = step.getMap();
		List<VWField> f = new ArrayList<VWField>();
		add(f, "F_TimeStamp", new Date(), VWFieldType.FIELD_TYPE_TIME);
		add(f, "F_SeqNumber", ++m_sequence, VWFieldType.FIELD_TYPE_FLOAT);
		add(f, "F_EventType", eventType, VWFieldType.FIELD_TYPE_INT);
		add(f, "F_UserId", userId, VWFieldType.FIELD_TYPE_INT);
		add(f, "F_BoundUserId", 0, VWFieldType.FIELD_TYPE_INT);
		add(f, "F_UniqueId", ++wo.m_uniqueId, VWFieldType.FIELD_TYPE_FLOAT);
		add(f, "F_WobNum", wo.m_wobNum, VWFieldType.FIELD_TYPE_STRING);
		add(f, "F_WorkFlowNumber", wo.value("F_WorkFlowNumber"), VWFieldType.FIELD_TYPE_STRING);
		add(f, "F_WorkClassId", wo.m_workspace.m_classId, VWFieldType.FIELD_TYPE_INT);
		add(f, "F_Class", wo.m_workspace.m_className, VWFieldType.FIELD_TYPE_STRING);
		add(f, "F_MapName", map.getName(), VWFieldType.FIELD_TYPE_STRING);
		add(f, "F_MapId", map.getWorkflow().getMapIndex(map.getName()), VWFieldType.FIELD_TYPE_INT);
		add(f, "F_StepName", step.getName(), VWFieldType.FIELD_TYPE_STRING);
		add(f, "F_StepId", step.getStepId(), VWFieldType.FIELD_TYPE_INT);
		if (step instanceof VWStepDefinition && ((VWStepDefinition) step).getQueueName() != null)
			add(f, "F_QueueName", ((VWStepDefinition) step).getQueueName(), VWFieldType.FIELD_TYPE_STRING);
		for (VWField field : wo.m_fields.values())
			if (field.getName().equals("F_Subject") || field.getName().equals("F_Response") || !field.getName().startsWith("F_"))
				f.add(PEWorkflows.copy(field));
		m_records.get(log).add(f.toArray(new VWField[0]));
	}

	private static void add(List<VWField> fields, String name, Object value, int type)
	{
		fields.add(new VWField(name, 1, value, false, type, false, ""));
	}

	/**
	 * A page of the log's records whose index field (F_SeqNumber when none is named) lies in the
	 * range and that match the filter (as a roster query's), in the order of the index field, then
	 * of F_SeqNumber, starting after the record whose F_SeqNumber the start record's index values give.
	 */
	synchronized List<VWField[]> query(String logName, String indexName, Object[] min, Object[] max, int flags, String filter, Object[] vars,
		VWWorkRecord start, int bufferSize)
	{
		List<VWField[]> records = m_records.get(logName);
		if (records == null)
			throw new VWException("vw.server.PEEventLogsNoLog", "There is no event log {0} in region {1}.", logName,
				String.valueOf(m_region.m_number));
		String index = (indexName == null || indexName.isEmpty() ? "F_SeqNumber" : indexName);
		List<Object[]> conditions = PEWorkflows.conditions(filter, vars);
		List<VWField[]> found = new ArrayList<VWField[]>();
		for (VWField[] r : records)
		{
			Object key = value(r, index);
			boolean match = (min == null || min.length == 0 || min[0] == null || PEWorkflows.compare(key, min[0]) > 0
				|| ((flags & PEWorkflows.QUERY_MIN_VALUES_INCLUSIVE) != 0 && PEWorkflows.compare(key, min[0]) == 0));
			match &= (max == null || max.length == 0 || max[0] == null || PEWorkflows.compare(key, max[0]) < 0
				|| ((flags & PEWorkflows.QUERY_MAX_VALUES_INCLUSIVE) != 0 && PEWorkflows.compare(key, max[0]) == 0));
			for (Object[] c : conditions)
			{
				Object v = value(r, (String) c[0]);
				int cmp = PEWorkflows.compare(v, c[2]);
				String op = (String) c[1];
				match &= v != null && (op.equals("=") ? cmp == 0 : op.equals("<>") ? cmp != 0 : op.equals("<") ? cmp < 0 : op.equals(">") ? cmp > 0
					: op.equals("<=") ? cmp <= 0 : cmp >= 0);
			}
			if (match)
				found.add(r);
		}
		found.sort(Comparator.comparing((VWField[] r) -> value(r, index), PEWorkflows::compare).thenComparing(r -> (Double) value(r, "F_SeqNumber")));
		int from = 0;
		if (start != null && start.getIndexValues() != null && start.getIndexValues().length > 0)
		{
			from = found.size();
			for (int i = 0; i < found.size(); i++)
				if (PEWorkflows.compare(value(found.get(i), "F_SeqNumber"), start.getIndexValues()[0]) == 0)
					from = i + 1;
		}
		List<VWField[]> page = new ArrayList<VWField[]>();
		for (VWField[] r : found.subList(from, bufferSize <= 0 ? found.size() : Math.min(found.size(), from + bufferSize)))
		{
			VWField[] copy = new VWField[r.length];
			for (int i = 0; i < r.length; i++)
				copy[i] = new VWField(r[i].getName(), 1, r[i].getValue(), false, r[i].getFieldType(), r[i].isArray(), "");
			page.add(copy);
		}
		return page;
	}

	static Object value(VWField[] record, String name)
	{
		for (VWField f : record)
			if (f.getName().equals(name))
				return f.getValue();
		return null;
	}
}
