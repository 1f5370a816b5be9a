package filenet.vw.toolkit.design.property;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.apps.designer.VWSolutionHelper;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.canvas.process.VWWorkflowCollectionProxy;
import filenet.vw.toolkit.design.property.event.VWMapChangeEventNotifier;
import filenet.vw.toolkit.design.property.event.VWPropertyChangeEventNotifier;
import filenet.vw.toolkit.utils.IVWPropertyData;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.event.VWToolbarActionNotifier;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/**
 * One workflow being edited in the designer, as its property panels see it: the definition, the
 * definition of its base work class, the collection it belongs to, the session, whether it has
 * unsaved changes, and the notifiers through which the panels tell each other of changes.
 */
public class VWAuthPropertyData implements IVWPropertyData
{
	private VWDesignerCoreData m_designerCoreData = null;
	private VWWorkflowDefinition m_workflowDefinition = null;
	private VWWorkflowDefinition m_baseWorkflowDefinition = null;
	private boolean m_bDirty = false;
	private VWMapChangeEventNotifier m_mapChangeEventNotifier = new VWMapChangeEventNotifier();
	private VWPropertyChangeEventNotifier m_propertyChangeEventNotifier = new VWPropertyChangeEventNotifier();
	private VWToolbarActionNotifier m_toolbarActionNotifier = new VWToolbarActionNotifier();

	public VWAuthPropertyData(VWDesignerCoreData designerCoreData)
	{
		m_designerCoreData = designerCoreData;
	}

	/**
	 * The workflow to edit, and the definition of its base work class (null when it has none or
	 * the base is not at hand).
	 */
	public void setWorkflowDefinitions(VWWorkflowDefinition workflowDefinition, VWWorkflowDefinition baseWorkflowDefinition)
	{
		m_workflowDefinition = workflowDefinition;
		m_baseWorkflowDefinition = baseWorkflowDefinition;
	}

	public VWWorkflowDefinition getWorkflowDefinition()
	{
		return m_workflowDefinition;
	}

	public VWWorkflowDefinition getBaseWorkflowDefinition()
	{
		return m_baseWorkflowDefinition;
	}

	public VWDesignerCoreData getDesignerCoreData()
	{
		return m_designerCoreData;
	}

	/** The designer's frame, over which the panels open their dialogs. */
	public Container getMainContainer()
	{
		return m_designerCoreData.getParentFrame();
	}

	public VWSessionInfo getSessionInfo()
	{
		return m_designerCoreData.getSessionInfo();
	}

	/** The session, or null when the designer works offline. */
	public VWSession getVWSession()
	{
		VWSessionInfo sessionInfo = getSessionInfo();
		return (sessionInfo == null) ? null : sessionInfo.getSession();
	}

	public VWWorkflowCollectionProxy getWorkflowCollectionProxy()
	{
		return m_designerCoreData.getWorkflowCollectionProxy();
	}

	public boolean isProcessSimulation()
	{
		return false;
	}

	/** Marks the workflow as changed since it was last saved. */
	public void setDirty()
	{
		m_bDirty = true;
	}

	public boolean isDirty()
	{
		return m_bDirty;
	}

	/**
	 * The workflow's own fields, then those it inherits from its base workflow that it does not
	 * redefine; null when there are none.
	 */
	public VWFieldDefinition[] getFields()
	{
		List<VWFieldDefinition> fields = new ArrayList<VWFieldDefinition>();
		addFields(fields, m_workflowDefinition);
		addFields(fields, m_baseWorkflowDefinition);
		return fields.isEmpty() ? null : fields.toArray(new VWFieldDefinition[fields.size()]);
	}

	/** The field of that name (own or inherited), or null. */
	public VWFieldDefinition getField(String name)
	{
		VWFieldDefinition[] fields = getFields();
		for (int i = 0; fields != null && i < fields.length; i++)
			if (VWStringUtils.compare(fields[i].getName(), name) == 0)
				return fields[i];
		return null;
	}

	public boolean isFieldName(String name)
	{
		return getField(name) != null;
	}

	/** Whether a workflow is loaded whose map may be changed. */
	public boolean isCurrentMapEditable()
	{
		return m_workflowDefinition != null;
	}

	public boolean getShowInheritedProperties()
	{
		return m_designerCoreData.getDesignerPreferences().getShouldDisplayInheritedInformation();
	}

	/**
	 * Gives a GUID field that has no type information of its content-engine class the one of the
	 * field it inherits from the base workflow; in a solution, the case folder field (F_CaseFolder,
	 * of the case work class) gets the class of the case type being edited.
	 */
	public void initializeCEObjectInfo(VWFieldDefinition field)
	{
		if (field == null || field.getCEObjectInfo() != null || m_baseWorkflowDefinition == null)
			return;
		VWFieldDefinition[] baseFields = m_baseWorkflowDefinition.getFields();
		for (int i = 0; baseFields != null && i < baseFields.length; i++)
			if (baseFields[i].getName().equals(field.getName()) && baseFields[i].getFieldType() == field.getFieldType())
				field.setCEObjectInfo(baseFields[i].getCEObjectInfo());
		VWSolutionHelper solutionHelper = m_designerCoreData.getSolutionHelper();
		if (field.getCEObjectInfo() == null && field.getName().equals("F_CaseFolder") && solutionHelper != null)
			field.setCEObjectInfo(solutionHelper.getCaseTypeObjectInfo());
	}

	/**
	 * Bases the workflow on another work class: another workflow of the collection, or a class
	 * that the server knows (whose definition is fetched through the session). The workflow then
	 * inherits that workflow's fields. A solution name is not needed for a plain collection.
	 */
	public void updateWorkflowBaseClass(String baseClassName, String solutionName)
	{
		m_workflowDefinition.setBaseWorkClassName(baseClassName);
		VWWorkflowCollectionProxy collectionProxy = getWorkflowCollectionProxy();
		VWWorkflowDefinition baseDefinition = (collectionProxy == null) ? null : collectionProxy.getWorkflow(baseClassName);
		if (baseDefinition == null && getVWSession() != null && baseClassName != null)
		{
			try
			{
				baseDefinition = getVWSession().fetchWorkflowDefinition(-1, baseClassName);
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
			}
		}
		m_baseWorkflowDefinition = baseDefinition;
		setDirty();
	}

	/**
	 * Puts the queues that the steps of an imported workflow use, as the region defines them,
	 * into the system configuration being edited (with no session there is none).
	 */
	public void addResourcesToConfig(VWWorkflowDefinition workflow) throws VWException
	{
		VWSystemConfiguration sysConfig = m_designerCoreData.getDataDictionary().getSystemConfiguration();
		VWMapDefinition[] maps = (sysConfig == null) ? null : workflow.getMaps();
		for (int i = 0; maps != null && i < maps.length; i++)
		{
			for (VWMapNode step : maps[i].getSteps())
			{
				String queueName = (step instanceof VWStepDefinition) ? ((VWStepDefinition) step).getQueueName() : null;
				VWQueueDefinition queue = (queueName == null) ? null : sysConfig.getQueueDefinition(queueName);
				if (queue != null)
					sysConfig.importQueueDefinition(queue);
			}
		}
	}

	public VWMapChangeEventNotifier getMapChangeEventNotifier()
	{
		return m_mapChangeEventNotifier;
	}

	public VWPropertyChangeEventNotifier getPropertyChangeEventNotifier()
	{
		return m_propertyChangeEventNotifier;
	}

	/** Told of what the tool bar is asked for, such as showing a validation's messages. */
	public VWToolbarActionNotifier getToolbarActionNotifier()
	{
		return m_toolbarActionNotifier;
	}

	private static void addFields(List<VWFieldDefinition> fields, VWWorkflowDefinition workflow)
	{
		VWFieldDefinition[] own = (workflow == null) ? null : workflow.getFields();
		for (int i = 0; own != null && i < own.length; i++)
		{
			boolean bKnown = false;
			for (VWFieldDefinition field : fields)
				bKnown |= field.getName().equals(own[i].getName());
			if (!bKnown)
				fields.add(own[i]);
		}
	}
}
