// Stand-in for the workflow engine (a whole server, not rebuilt here): the commands that serve case
// handlers: the changed properties of a case folder or task applied to the work objects bound to it,
// and the step elements of the work objects that wait in a queue.
package filenet.vw.server;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWStepDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A work object is bound to a case folder or task by its F_CaseFolder or F_CaseTask field (a
 * GUID given at its launch). The methods follow the parameter order of the commands as the client
 * sends them (SOAPClientSession).
 */
public final class CaseCommands
{
	/** The system fields of a step element, besides the step's responses (F_Responses) and the response chosen (F_Response). */
	private static final List<String> STEP_FIELDS = List.of("F_WobNum", "F_WorkFlowNumber", "F_WorkClassId", "F_Class", "F_StepName", "F_Subject",
		"F_Comment", "F_Originator", "F_StartTime");

	private final VWCommandSession m_session;

	CaseCommands(VWCommandSession session)
	{
		m_session = session;
	}

	/**
	 * Sets the fields of the work objects bound to the case folder (object type 0) or task (1) to
	 * the values of the properties of the same names. A property with no name or no value (such as
	 * an unevaluated one), or that no field is named after, changes nothing; a value that does not
	 * fit its field throws before any field is changed.
	 */
	public void updateCaseOrTaskWorkObjects(VWCEObjectInfo info)
	{
		String field = (info.getObjectType() == VWCEObjectInfo.typeCaseTask ? "F_CaseTask" : "F_CaseFolder");
		String id = guid(info.getObjectId());
		String[] names = info.getPropertyNames();
		Object[] values = info.getPropertyValues();
		PEWorkflows work = m_session.getRegion().m_workflows;
		synchronized (work)
		{
			List<Object[]> changes = new ArrayList<Object[]>();
			for (PEWorkflows.WorkObject wo : work.query(w -> id.equals(guid(w.value(field))), "F_WobNum", null, null, 0, null, null, null, 0))
				for (int i = 0; i < names.length; i++)
				{
					VWField f = (names[i] == null || values[i] == null ? null : wo.m_fields.get(names[i]));
					if (f != null)
						changes.add(new Object[] { f, PEWorkflows.convert(names[i], values[i], f.getFieldType(), f.isArray()) });
				}
			for (Object[] change : changes)
				((VWField) change[0]).setValue(change[1], false);
		}
	}

	/**
	 * A page of a queue query: the work objects that wait in the queue and match as a roster query
	 * matches (index F_WobNum when none is named), each as the step element of the step it waits
	 * at: the system fields, the step's responses, and its parameters, whose values are those of
	 * the work object's fields that they name.
	 */
	VWQueryResults stepElements(int queueId, int maxNumToReturn, String indexName, Object[] minValues, Object[] maxValues, int queryFlags, String filter,
		Object[] substitutionVars, VWWorkRecord startRecord)
	{
		String queue = null;
		for (VWConfigInfo q : m_session.getRegion().m_queues)
			if (q.getClassId() == queueId)
				queue = q.getName().replaceFirst("\\(\\d+\\)$", "");
		if (queue == null)
			throw new VWException("vw.server.CaseCommandsNoQueue", "There is no queue with id {0} to query.", String.valueOf(queueId));
		String name = queue;
		PEWorkflows work = m_session.getRegion().m_workflows;
		synchronized (work)
		{
			List<PEWorkflows.WorkObject> page = work.query(wo -> name.equals(wo.m_queueName), (indexName == null || indexName.isEmpty() ? "F_WobNum" : indexName),
				minValues, maxValues, queryFlags, filter, substitutionVars, startRecord, maxNumToReturn);
			VWField[][] fields = new VWField[page.size()][];
			VWWorkObjectID[] ids = new VWWorkObjectID[page.size()];
			for (int i = 0; i < ids.length; i++)
			{
				fields[i] = stepElement(page.get(i));
				ids[i] = new VWWorkObjectID(page.get(i).m_wobNum);
			}
			return new VWQueryResults(fields, ids);
		}
	}

	private static VWField[] stepElement(PEWorkflows.WorkObject wo)
	{
		List<VWField> fields = new ArrayList<VWField>(List.of(wo.fields(STEP_FIELDS)));
		VWStepDefinition step = step(wo);
		fields.add(new VWField("F_Responses", 1, step.getResponses(), false, VWFieldType.FIELD_TYPE_STRING, true, ""));
		fields.add(new VWField("F_Response", 3, null, false, VWFieldType.FIELD_TYPE_STRING, false, ""));
		for (VWParameterDefinition p : (step.getParameterDefinitions() == null ? new VWParameterDefinition[0] : step.getParameterDefinitions()))
		{
			Object value = wo.value(p.getValue());
			fields.add(new VWField(p.getName(), p.getMode(), value instanceof Object[] ? ((Object[]) value).clone() : value, false, p.getDataType(),
				p.getIsArray(), p.getDescription()));
		}
		return fields.toArray(new VWField[0]);
	}

	/** The step of the work object's workflow that it waits at. */
	private static VWStepDefinition step(PEWorkflows.WorkObject wo)
	{
		for (VWMapDefinition map : wo.m_workspace.definition().getMaps())
			for (VWMapNode node : map.getSteps())
				if (node instanceof VWStepDefinition && node.getName().equals(wo.value("F_StepName")))
					return (VWStepDefinition) node;
		throw new VWException("vw.server.CaseCommandsNoStep", "The work object {0} waits at no step.", wo.m_wobNum);
	}

	/** A GUID's hexadecimal digits in upper case, or null. */
	private static String guid(Object value)
	{
		return value == null ? null : value.toString().replaceAll("[{}-]", "").toUpperCase(Locale.ROOT);
	}
}
