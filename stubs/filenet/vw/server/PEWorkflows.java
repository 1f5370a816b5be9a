// Stand-in for the workflow engine (a whole server, not rebuilt here): the workflows of one isolated
// region: the versions of the work classes that transfers defined (with the queues and rosters they
// need), the dynamic workflows, and the work objects that launches created.
package filenet.vw.server;

import filenet.vw.api.PEEngineAccess;
import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWMilestoneElement;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkObjectNumber;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A transfer gives each workflow a new version (workspace ids 1, 2, ...; dynamic workflows get ids
 * from DYNAMIC_BASE on; the seeded case work class has the version 0). The work class is made at a
 * workflow's first transfer; it lists in the roster of its base work class, or else in a roster of
 * its own named after it with "Roster"; a queue that a step names and the region lacks is made as
 * a process queue (a component queue for a step with an operation). A launch makes a work object that follows the first route from the
 * launch step, through steps that are not plain steps, to the first step, where it waits in that
 * step's queue; a workflow that reaches no step is done at once and keeps no work object.
 * Dispatching the step moves the work object on the same way (or ends the workflow); each move is
 * written to the region's event log (PEEventLogs). Work object numbers (the first one is the
 * workflow number too) are 32 hexadecimal digits.
 */
final class PEWorkflows
{
	static final int DYNAMIC_BASE = 100000000;
	/** Range flags of a roster query: the minimum and the maximum values match too. */
	static final int QUERY_MIN_VALUES_INCLUSIVE = 0x20;
	static final int QUERY_MAX_VALUES_INCLUSIVE = 0x40;
	/** Fields the engine keeps; a launch may set F_Subject only. */
	private static final Set<String> SYSTEM_FIELDS = Set.of("F_WobNum", "F_WorkFlowNumber", "F_WorkClassId", "F_Class", "F_WorkSpaceId", "F_StepName");
	/** The GUID fields a launch may add that bind the work object to a case folder or task. */
	private static final Set<String> CASE_FIELDS = Set.of("F_CaseFolder", "F_CaseTask");
	/** The case work class that solution workflows are based on: a seeded work class whose definition has the case fields. */
	private static final String CASE_WORK_CLASS = "CaseWorkObject";
	private static final Pattern CONDITION = Pattern.compile("\\s*(\\w+)\\s*(<=|>=|<>|=|<|>)\\s*(:\\w+|'[^']*'|\"[^\"]*\"|-?[\\d.]+|true|false)\\s*",
		Pattern.CASE_INSENSITIVE);

	/** One version of a work class, or a dynamic workflow. */
	static final class Workspace
	{
		final int m_id;
		final String m_className;
		final int m_classId;
		final String m_rosterName;
		final String m_xml;
		final String m_baseClassName;
		final String m_version;
		final Date m_transferred = new Date();

		Workspace(int id, String className, int classId, String rosterName, String xml, String baseClassName, int region)
		{
			m_id = id;
			m_className = className;
			m_classId = classId;
			m_rosterName = rosterName;
			m_xml = xml;
			m_baseClassName = baseClassName;
			m_version = "~~\t" + id + "\t" + region + "\t" + className + "\t" + classId;
		}

		VWWorkflowDefinition definition()
		{
			return VWWorkflowDefinition.read(new BufferedReader(new StringReader(m_xml)));
		}
	}

	/** A launched workflow's work object: its fields, the queue it waits in and the milestones it reached. */
	static final class WorkObject
	{
		final String m_wobNum;
		final Workspace m_workspace;
		final LinkedHashMap<String, VWField> m_fields;
		final List<VWMilestoneElement> m_milestones = new ArrayList<VWMilestoneElement>();
		String m_queueName = null;
		/** The map and its step it waits at, the security id of the user who locked it (0: none), and its last event's number. */
		String m_mapName = VWMapDefinition.MAIN_MAP_NAME;
		int m_stepId = -1;
		long m_lockedBy = 0;
		double m_uniqueId = 0;

		WorkObject(String wobNum, Workspace workspace, LinkedHashMap<String, VWField> fields)
		{
			m_wobNum = wobNum;
			m_workspace = workspace;
			m_fields = fields;
		}

		Object value(String name)
		{
			VWField f = m_fields.get(name);
			return f == null ? null : f.getValue();
		}

		VWStepDefinition step()
		{
			return (VWStepDefinition) m_workspace.definition().getMap(m_mapName).getStep(m_stepId);
		}

		/** Copies of the fields of those names that the work object has. */
		VWField[] fields(Collection<String> names)
		{
			List<VWField> copies = new ArrayList<VWField>();
			for (String n : names)
				if (m_fields.containsKey(n))
					copies.add(copy(m_fields.get(n)));
			return copies.toArray(new VWField[0]);
		}
	}

	private final PERegion m_region;
	private final List<Workspace> m_workspaces = new ArrayList<Workspace>();
	private final List<Workspace> m_dynamic = new ArrayList<Workspace>();
	/** The current version of each work class, in the order of their first transfer. */
	private final LinkedHashMap<String, Workspace> m_current = new LinkedHashMap<String, Workspace>();
	private final List<WorkObject> m_workObjects = new ArrayList<WorkObject>();
	private final Set<String> m_launched = new HashSet<String>();

	PEWorkflows(PERegion region)
	{
		m_region = region;
		VWConfigInfo wc = PERegion.find(region.m_workClasses, CASE_WORK_CLASS);
		if (wc != null)
		{
			VWWorkflowDefinition wf = new VWWorkflowDefinition();
			wf.setName(CASE_WORK_CLASS);
			for (String field : new TreeSet<String>(CASE_FIELDS))
				PEEngineAccess.addSystemField(wf, field, VWFieldType.FIELD_TYPE_GUID);
			m_current.put(CASE_WORK_CLASS, new Workspace(0, CASE_WORK_CLASS, wc.getClassId(), rosterName(wc.getViewId()), wf.AsXMLString(), null,
				region.m_number));
		}
	}

	/**
	 * Checks the workflows (each has a name, and a base work class that is known or among them;
	 * the client validates their steps before it transfers), then defines them, bases first. The
	 * version is that of the workflow named mainName, else the first's.
	 */
	synchronized VWTransferResult transfer(List<VWWorkflowDefinition> workflows, String mainName)
	{
		List<String> errors = new ArrayList<String>();
		Set<String> names = new HashSet<String>();
		for (VWWorkflowDefinition wf : workflows)
			names.add(wf.getName());
		for (VWWorkflowDefinition wf : workflows)
		{
			String base = wf.getBaseWorkClassName();
			if (wf.getName() == null)
				errors.add("A workflow to transfer has no name.");
			else if (base != null && !names.contains(base) && PERegion.find(m_region.m_workClasses, base) == null)
				errors.add(wf.getName() + ": The base work class " + base + " does not exist.");
		}
		String version = null;
		List<VWWorkflowDefinition> todo = new ArrayList<VWWorkflowDefinition>(workflows);
		for (boolean progress = errors.isEmpty(); progress; )
		{
			progress = false;
			for (Iterator<VWWorkflowDefinition> it = todo.iterator(); it.hasNext(); )
			{
				VWWorkflowDefinition wf = it.next();
				String base = wf.getBaseWorkClassName();
				if (base == null || PERegion.find(m_region.m_workClasses, base) != null)
				{
					Workspace ws = define(wf);
					if (version == null || ws.m_className.equals(mainName))
						version = ws.m_version;
					it.remove();
					progress = true;
				}
			}
		}
		for (VWWorkflowDefinition wf : (errors.isEmpty() ? todo : new ArrayList<VWWorkflowDefinition>()))
			errors.add(wf.getName() + ": The base work class " + wf.getBaseWorkClassName() + " extends this workflow.");
		return new VWTransferResult(errors.isEmpty(), errors.isEmpty() ? null : errors.toArray(new String[0]), errors.isEmpty() ? version : null);
	}

	private Workspace define(VWWorkflowDefinition wf)
	{
		String name = wf.getName();
		VWConfigInfo wc = PERegion.find(m_region.m_workClasses, name);
		if (wc == null)
		{
			String base = wf.getBaseWorkClassName();
			int rosterId = (base != null ? PERegion.find(m_region.m_workClasses, base).getViewId() : roster(name + "Roster").getClassId());
			wc = new VWConfigInfo(name, nextId(), false, 0, 0, false, rosterId);
			m_region.m_workClasses.add(wc);
		}
		defineQueues(wf);
		Workspace ws = new Workspace(m_workspaces.size() + 1, name, wc.getClassId(), rosterName(wc.getViewId()), wf.AsXMLString(), wf.getBaseWorkClassName(),
			m_region.m_number);
		m_workspaces.add(ws);
		m_current.put(name, ws);
		return ws;
	}

	/** Defines a dynamic workflow, listed in the region's first roster. */
	synchronized Workspace defineDynamic(VWWorkflowDefinition wf)
	{
		defineQueues(wf);
		Workspace ws = new Workspace(DYNAMIC_BASE + m_dynamic.size() + 1, wf.getName(), 0, m_region.m_rosters.get(0).getName(), wf.AsXMLString(), null,
			m_region.m_number);
		m_dynamic.add(ws);
		return ws;
	}

	private void defineQueues(VWWorkflowDefinition wf)
	{
		for (VWMapDefinition map : wf.getMaps())
			for (VWMapNode node : map.getSteps())
			{
				String q = (node instanceof VWStepDefinition ? ((VWStepDefinition) node).getQueueName() : null);
				boolean component = (q != null && ((VWStepDefinition) node).getOperationName() != null);
				if (q != null && q.length() > 0 && PERegion.find(m_region.m_queues, q) == null && PERegion.find(m_region.m_queues, q + "(0)") == null)
					m_region.m_queues.add(new VWConfigInfo(q, nextId(), true, 1, 0, component, 0));
			}
	}

	private VWConfigInfo roster(String name)
	{
		VWConfigInfo r = PERegion.find(m_region.m_rosters, name);
		if (r == null)
			m_region.m_rosters.add(r = new VWConfigInfo(name, nextId(), false, 0, 0, false, 0));
		return r;
	}

	String rosterName(int rosterId)
	{
		for (VWConfigInfo r : m_region.m_rosters)
			if (r.getClassId() == rosterId)
				return r.getName();
		return null;
	}

	private int nextId()
	{
		int max = 0;
		for (List<VWConfigInfo> configs : List.of(m_region.m_queues, m_region.m_rosters, m_region.m_workClasses))
			for (VWConfigInfo c : configs)
				max = Math.max(max, c.getClassId());
		return max + 1;
	}

	/**
	 * The version a workflow identifier names: a version string, else a work class name (its
	 * current version); throws when there is none.
	 */
	synchronized Workspace workspace(String identifier)
	{
		for (Workspace ws : m_workspaces)
			if (ws.m_version.equals(identifier))
				return ws;
		if (m_current.containsKey(identifier))
			return m_current.get(identifier);
		throw new VWException("vw.server.PEWorkflowsNoWorkflow", "There is no transferred workflow {0} in region {1}.", identifier, String.valueOf(m_region.m_number));
	}

	/** The version (or dynamic workflow) with that workspace id; throws when there is none. */
	synchronized Workspace workspace(int id)
	{
		for (Workspace ws : (id >= DYNAMIC_BASE ? m_dynamic : m_workspaces))
			if (ws.m_id == id)
				return ws;
		throw new VWException("vw.server.PEWorkflowsNoWorkspace", "There is no workflow version {0} in region {1}.", String.valueOf(id), String.valueOf(m_region.m_number));
	}

	synchronized boolean isVersion(String version)
	{
		for (Workspace ws : m_workspaces)
			if (ws.m_version.equals(version))
				return true;
		return false;
	}

	synchronized List<Workspace> currentVersions()
	{
		return new ArrayList<Workspace>(m_current.values());
	}

	/** The work classes that extend the base work class, directly or through others. */
	synchronized List<String> subclasses(String base)
	{
		List<String> found = new ArrayList<String>();
		for (Workspace ws : m_current.values())
			for (Workspace w = ws; w != null && w.m_baseClassName != null; w = m_current.get(w.m_baseClassName))
				if (w.m_baseClassName.equals(base))
				{
					found.add(ws.m_className);
					break;
				}
		return found;
	}

	/**
	 * The fields of the launch step: the system fields (F_WobNum and F_WorkFlowNumber given only
	 * with a number), then the fields of the base work classes and the workflow's own, with their
	 * initial values.
	 */
	synchronized VWField[] launchFields(Workspace ws, String wobNum)
	{
		VWWorkflowDefinition wf = ws.definition();
		LinkedHashMap<String, VWField> fields = new LinkedHashMap<String, VWField>();
		put(fields, "F_WobNum", 1, wobNum, VWFieldType.FIELD_TYPE_STRING);
		put(fields, "F_WorkFlowNumber", 1, wobNum, VWFieldType.FIELD_TYPE_STRING);
		put(fields, "F_WorkClassId", 1, ws.m_classId, VWFieldType.FIELD_TYPE_INT);
		put(fields, "F_Class", 1, ws.m_className, VWFieldType.FIELD_TYPE_STRING);
		put(fields, "F_WorkSpaceId", 1, ws.m_id, VWFieldType.FIELD_TYPE_INT);
		put(fields, "F_StepName", 1, wf.getLaunchStep() == null ? null : wf.getLaunchStep().getName(), VWFieldType.FIELD_TYPE_STRING);
		Object subject = (wf.getSubject() == null ? null : evaluate(wf.getSubject()));
		put(fields, "F_Subject", 3, subject instanceof String ? subject : (wf.getSubject() != null ? wf.getSubject() : wf.getName()), VWFieldType.FIELD_TYPE_STRING);
		List<VWWorkflowDefinition> chain = new ArrayList<VWWorkflowDefinition>();
		for (Workspace w = ws; w != null; w = (w.m_baseClassName == null ? null : m_current.get(w.m_baseClassName)))
			chain.add(0, w == ws ? wf : w.definition());
		for (VWWorkflowDefinition d : chain)
			for (VWFieldDefinition f : (d.getFields() == null ? new VWFieldDefinition[0] : d.getFields()))
			{
				Object value = null;
				try
				{
					value = (f.getStringValue() == null ? null : convert(f.getName(), evaluate(f.getStringValue()), f.getFieldType(), f.isArray()));
				}
				catch (VWException e)
				{
					// an initial value that is no constant of the field's type starts as null
				}
				fields.put(f.getName(), new VWField(f.getName(), 3, value, false, f.getFieldType(), f.isArray(), ""));
			}
		return fields.values().toArray(new VWField[0]);
	}

	/**
	 * Launches the version with the given field values (a given F_WobNum is the number the work
	 * object gets); throws for a field the workflow has not, a value that does not fit its field,
	 * or a number already launched.
	 */
	synchronized WorkObject launch(Workspace ws, VWField[] given, String originator)
	{
		LinkedHashMap<String, VWField> fields = new LinkedHashMap<String, VWField>();
		for (VWField f : launchFields(ws, null))
			fields.put(f.getName(), f);
		String wobNum = null;
		for (VWField g : (given == null ? new VWField[0] : given))
		{
			VWField f = (g == null ? null : fields.get(g.getName()));
			if (g == null || (f != null && SYSTEM_FIELDS.contains(g.getName())))
			{
				if (g != null && g.getName().equals("F_WobNum") && g.getValue() != null)
					wobNum = g.getValue().toString().toUpperCase(Locale.ROOT);
				continue;
			}
			if (f == null && CASE_FIELDS.contains(g.getName()))
				fields.put(g.getName(), f = new VWField(g.getName(), 1, null, false, VWFieldType.FIELD_TYPE_GUID, false, ""));
			if (f == null)
				throw new VWException("vw.server.PEWorkflowsNoField", "The workflow {0} has no field {1}.", ws.m_className, g.getName());
			f.setValue(convert(g.getName(), g.getValue(), f.getFieldType(), f.isArray()), false);
		}
		if (wobNum == null)
			wobNum = newNumber();
		if (!m_launched.add(wobNum))
			throw new VWException("vw.server.PEWorkflowsLaunched", "The work object {0} was launched already.", wobNum);
		fields.get("F_WobNum").setValue(wobNum, false);
		fields.get("F_WorkFlowNumber").setValue(wobNum, false);
		put(fields, "F_Originator", 1, originator, VWFieldType.FIELD_TYPE_STRING);
		put(fields, "F_StartTime", 1, new Date(), VWFieldType.FIELD_TYPE_TIME);
		WorkObject wo = new WorkObject(wobNum, ws, fields);
		VWWorkflowDefinition wf = ws.definition();
		VWMapNode node = wf.getLaunchStep();
		long user = PEEventLogs.userId(originator);
		if (node != null)
		{
			milestone(wo, ((VWStepDefinition) node).getPostMilestone(), node.getName());
			m_region.m_eventLogs.write(PEEventLogs.LAUNCHED, wo, node, user);
		}
		if (moveOn(wo, node, user))
			m_workObjects.add(wo);
		else if (node != null)
			m_region.m_eventLogs.write(PEEventLogs.ENDED, wo, node, user);
		return wo;
	}

	/**
	 * Moves the work object along the first route from the node, through steps that are not plain
	 * steps, to the next step, where it waits in that step's queue; false when it reaches none.
	 */
	private boolean moveOn(WorkObject wo, VWMapNode node, long user)
	{
		for (int hops = 0; node != null && hops < 1000; hops++)
		{
			VWRouteDefinition[] routes = node.getNextRoutes();
			node = (routes == null ? null : routes[0].getDestinationStep());
			if (node instanceof VWStepDefinition)
			{
				VWStepDefinition step = (VWStepDefinition) node;
				milestone(wo, step.getPreMilestone(), step.getName());
				wo.m_fields.get("F_StepName").setValue(step.getName(), false);
				wo.m_queueName = step.getQueueName();
				wo.m_mapName = step.getMap().getName();
				wo.m_stepId = step.getStepId();
				m_region.m_eventLogs.write(PEEventLogs.QUEUED, wo, step, user);
				return true;
			}
		}
		return false;
	}

	/**
	 * Completes the step the work object waits at: it moves on to the next step, or, when it
	 * reaches none, the workflow ends and the work object is gone.
	 */
	synchronized void dispatch(WorkObject wo, long user)
	{
		VWStepDefinition step = wo.step();
		wo.m_lockedBy = 0;
		m_region.m_eventLogs.write(PEEventLogs.COMPLETED, wo, step, user);
		milestone(wo, step.getPostMilestone(), step.getName());
		if (!moveOn(wo, step, user))
		{
			m_workObjects.remove(wo);
			m_region.m_eventLogs.write(PEEventLogs.ENDED, wo, step, user);
		}
	}

	/**
	 * Sends the work object from the step it waits at to the exception map of that name of its
	 * workflow: it waits at the map's first step, or, when it reaches none, the workflow ends.
	 */
	synchronized void raise(WorkObject wo, String mapName, long user)
	{
		VWStepDefinition step = wo.step();
		VWMapDefinition map = wo.m_workspace.definition().getMap(mapName);
		wo.m_lockedBy = 0;
		m_region.m_eventLogs.write(PEEventLogs.EXCEPTION, wo, step, user);
		if (!moveOn(wo, map.getStartStep(), user))
		{
			m_workObjects.remove(wo);
			m_region.m_eventLogs.write(PEEventLogs.ENDED, wo, step, user);
		}
	}

	/** The live work object of that number; throws when there is none. */
	synchronized WorkObject live(String wobNum)
	{
		for (WorkObject wo : m_workObjects)
			if (wo.m_wobNum.equalsIgnoreCase(wobNum))
				return wo;
		throw new VWException("vw.server.PEWorkflowsNoWorkObject", "There is no work object {0} in region {1}.", wobNum, String.valueOf(m_region.m_number));
	}

	private static void milestone(WorkObject wo, String name, String stepName)
	{
		if (name != null && name.length() > 0)
			wo.m_milestones.add(new VWMilestoneElement(name, VWMilestoneElement.TYPE_MILESTONE, "Reached at step " + stepName, new Date()));
	}

	/** The work object of the workflow (and, unless 0, of the work class), or null. */
	synchronized WorkObject workflow(String workflowNumber, int workClassId)
	{
		String number = workflowNumber.startsWith("0x") ? workflowNumber.substring(2) : workflowNumber;
		for (WorkObject wo : m_workObjects)
			if (number.equalsIgnoreCase((String) wo.value("F_WorkFlowNumber")) && (workClassId == 0 || workClassId == wo.m_workspace.m_classId))
				return wo;
		return null;
	}

	/**
	 * A page of the work objects where (such as those of a roster) whose index field lies in the
	 * range and that match the filter, in the order of the index field (then of the work object
	 * number), starting after the work object of start.
	 *
	 * @param filter conditions "field op value" joined by "and"; op is =, <>, <, >, <= or >=; a value
	 *        is a number, a quoted string, true, false or :name, which takes the next substitution value
	 */
	synchronized List<WorkObject> query(Predicate<WorkObject> where, String indexField, Object[] min, Object[] max, int flags, String filter, Object[] vars,
		VWWorkRecord start, int bufferSize)
	{
		List<Object[]> conditions = conditions(filter, vars);
		List<WorkObject> found = new ArrayList<WorkObject>();
		for (WorkObject wo : m_workObjects)
		{
			boolean match = where.test(wo);
			Object key = wo.value(indexField);
			if (min != null && min.length > 0 && min[0] != null)
				match &= compare(key, min[0]) > 0 || ((flags & QUERY_MIN_VALUES_INCLUSIVE) != 0 && compare(key, min[0]) == 0);
			if (max != null && max.length > 0 && max[0] != null)
				match &= compare(key, max[0]) < 0 || ((flags & QUERY_MAX_VALUES_INCLUSIVE) != 0 && compare(key, max[0]) == 0);
			for (Object[] c : conditions)
			{
				int r = compare(wo.value((String) c[0]), c[2]);
				String op = (String) c[1];
				match &= (wo.value((String) c[0]) != null) && (op.equals("=") ? r == 0 : op.equals("<>") ? r != 0 : op.equals("<") ? r < 0 : op.equals(">") ? r > 0
					: op.equals("<=") ? r <= 0 : r >= 0);
			}
			if (match)
				found.add(wo);
		}
		found.sort(Comparator.comparing((WorkObject wo) -> wo.value(indexField), PEWorkflows::compare).thenComparing(wo -> wo.m_wobNum));
		int from = 0;
		if (start != null && start.getWorkObjectId() != null)
		{
			from = found.size();
			for (int i = 0; i < found.size(); i++)
				if (found.get(i).m_wobNum.equals(start.getWorkObjectId().getWorkObjectNumber()))
					from = i + 1;
		}
		return new ArrayList<WorkObject>(found.subList(from, bufferSize <= 0 ? found.size() : Math.min(found.size(), from + bufferSize)));
	}

	static List<Object[]> conditions(String filter, Object[] vars)
	{
		List<Object[]> conditions = new ArrayList<Object[]>();
		int var = 0;
		for (String part : (filter == null || filter.trim().isEmpty() ? new String[0] : filter.split("(?i)\\s+and\\s+")))
		{
			Matcher m = CONDITION.matcher(part);
			String v = (m.matches() ? m.group(3) : null);
			if (v == null || (v.startsWith(":") && (vars == null || var >= vars.length)))
				throw new VWException("vw.server.PEWorkflowsBadFilter", "The filter \"{0}\" is not valid.", filter);
			Object value = (v.startsWith(":") ? vars[var++] : v.startsWith("'") || v.startsWith("\"") ? v.substring(1, v.length() - 1)
				: v.equalsIgnoreCase("true") || v.equalsIgnoreCase("false") ? (Object) Boolean.valueOf(v) : Double.valueOf(v));
			conditions.add(new Object[] { m.group(1), m.group(2), value });
		}
		return conditions;
	}

	/** Orders values of one kind: numbers by value, strings (and work object numbers) ignoring case; null first. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static int compare(Object a, Object b)
	{
		a = (a instanceof VWWorkObjectNumber ? ((VWWorkObjectNumber) a).getHexValue() : a);
		b = (b instanceof VWWorkObjectNumber ? ((VWWorkObjectNumber) b).getHexValue() : b);
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		if (a instanceof Number && b instanceof Number)
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		if (a instanceof String || b instanceof String || a.getClass() != b.getClass() || !(a instanceof Comparable))
			return a.toString().compareToIgnoreCase(b.toString());
		return ((Comparable) a).compareTo(b);
	}

	/** The live work objects with an attachment field that refers to the document, by work class id and number. */
	synchronized List<WorkObject> referencing(VWAttachment attachment)
	{
		List<WorkObject> found = new ArrayList<WorkObject>();
		for (WorkObject wo : m_workObjects)
			for (VWField f : wo.m_fields.values())
				if (f.getFieldType() == VWFieldType.FIELD_TYPE_ATTACHMENT && f.getValue() != null
					&& (f.isArray() ? List.of((Object[]) f.getValue()) : List.of(f.getValue())).stream().anyMatch(v -> sameDocument(v, attachment)))
				{
					found.add(wo);
					break;
				}
		found.sort(Comparator.comparing((WorkObject wo) -> wo.m_workspace.m_classId).thenComparing(wo -> wo.m_wobNum));
		return found;
	}

	private static boolean sameDocument(Object value, VWAttachment a)
	{
		VWAttachment v = (value instanceof VWAttachment ? (VWAttachment) value : new VWAttachment(value.toString()));
		return a != null && String.valueOf(v.getLibraryName()).equals(String.valueOf(a.getLibraryName())) && String.valueOf(v.getId()).equals(String.valueOf(a.getId()))
			&& String.valueOf(v.getVersion()).equals(String.valueOf(a.getVersion()));
	}

	/**
	 * The XML of the dynamic workflows after (or, with greaterThan false, before) the one of that
	 * name and workspace id, in order of name and id, at most count of them (all for 0) and then an
	 * empty string when more follow.
	 */
	synchronized String[] dynamicDefinitions(boolean greaterThan, String name, int workspaceId, int count)
	{
		Comparator<Workspace> order = Comparator.comparing((Workspace w) -> w.m_className).thenComparing(w -> w.m_id);
		Workspace from = new Workspace(workspaceId, name == null ? "" : name, 0, null, null, null, 0);
		List<String> found = new ArrayList<String>();
		List<Workspace> sorted = new ArrayList<Workspace>(m_dynamic);
		sorted.sort(greaterThan ? order : order.reversed());
		for (Workspace ws : sorted)
			if ((greaterThan ? order.compare(ws, from) > 0 : order.compare(ws, from) < 0))
				found.add(ws.m_xml);
		if (count > 0 && found.size() > count)
		{
			found = new ArrayList<String>(found.subList(0, count));
			found.add("");
		}
		return found.toArray(new String[0]);
	}

	/** The value as its field holds it: an integer for a float field becomes a float; throws when it does not fit. */
	static Object convert(String name, Object value, int type, boolean isArray)
	{
		if (value == null)
			return null;
		if (type == VWFieldType.FIELD_TYPE_FLOAT && value instanceof Integer)
			value = Double.valueOf((Integer) value);
		if (isArray != value.getClass().isArray() || !VWFieldType.isCompatibleType(type, VWFieldType.getVWFieldType(value)))
			throw new VWException("vw.server.PEWorkflowsBadValue", "The value {0} does not fit the field {1} of type {2}.", String.valueOf(value), name,
				VWFieldType.typeToString(type) + (isArray ? "[]" : ""));
		return value;
	}

	static Object evaluate(String expression)
	{
		try
		{
			VWCompiledExpr compiled = new VWCompiledExpr();
			return VWExpr.compileVWExpr(expression, null, null, false, compiled) == null ? compiled.execute(null, null, null) : null;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static void put(LinkedHashMap<String, VWField> fields, String name, int mode, Object value, int type)
	{
		fields.put(name, new VWField(name, mode, value, false, type, false, ""));
	}

	static VWField copy(VWField f)
	{
		boolean engineField = SYSTEM_FIELDS.contains(f.getName()) || f.getName().equals("F_Originator") || f.getName().equals("F_StartTime");
		return new VWField(f.getName(), engineField ? 1 : 3, f.getValue(), false, f.getFieldType(), f.isArray(), "");
	}

	static String newNumber()
	{
		return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
	}
}
