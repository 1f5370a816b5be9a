// Stand-in for the workflow engine (a whole server, not rebuilt here): the commands that serve case
// handlers: the changed properties of a case folder or task applied to the work objects bound to it
// (a queue's work as step elements is QueueCommands'), and the classes that case solutions define.
package filenet.vw.server;

import com.filenet.api.core.ObjectStore;
import com.filenet.apiimpl.util.InMemoryCE;
import com.ibm.acm.icmbuilder.api.persistence.workflows.SolutionStore;

import filenet.vw.api.VWException;
import filenet.vw.api.VWGuid;
import filenet.vw.base.solution.CEObjectInfo;
import filenet.vw.base.solution.CEObjectInfoCache;
import filenet.vw.base.solution.SdfFileInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A work object is bound to a case folder or task by its F_CaseFolder or F_CaseTask field (a
 * GUID given at its launch). The methods follow the parameter order of the commands as the client
 * sends them (SOAPClientSession).
 */
public final class CaseCommands
{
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
	 * The type information of the content-engine class with that symbolic name (a case type, task
	 * or business object) as the definition files of the solutions in the object store define it;
	 * null when none of them does.
	 */
	public CEObjectInfo fetchCEObjectInfoByName(VWGuid objectStoreId, String symbolicName) throws Exception
	{
		String objectStoreName = null;
		for (ObjectStore os : InMemoryCE.domain().objectStores())
			if (os.get_Id().toString().equalsIgnoreCase(objectStoreId.toString()))
				objectStoreName = os.get_Name();
		for (String sdf : SolutionStore.definitions(objectStoreName))
		{
			SdfFileInfo sdfFileInfo = new CEObjectInfoCache(null, sdf).getSdfFileInfo();
			List<CEObjectInfo> classes = new ArrayList<CEObjectInfo>(Arrays.asList(sdfFileInfo.getCaseObjects()));
			classes.addAll(Arrays.asList(sdfFileInfo.getTaskObjects()));
			classes.addAll(Arrays.asList(sdfFileInfo.getBusinessObjects()));
			for (CEObjectInfo c : classes)
				if (c.getSymbolicName().equals(symbolicName))
					return c;
		}
		return null;
	}

	/** A GUID's hexadecimal digits in upper case, or null. */
	private static String guid(Object value)
	{
		return value == null ? null : value.toString().replaceAll("[{}-]", "").toUpperCase(Locale.ROOT);
	}
}
