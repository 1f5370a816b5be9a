package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.api.VWQueueDefinition;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.integrator.ComponentDescriptor;
import filenet.vw.integrator.IVWComponentConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of one component queue as the console edits it: the queue definition's component
 * descriptor (its F_ComponentDescriptor attribute, written back there when replaced), the
 * configuration module chosen for it, and the listeners told of a new descriptor. A component
 * of a system queue (type 3) is a system component. The component version is the descriptor's
 * cm_version (1, the legacy component manager, when not given).
 */
public class VWAdaptorInfo
{
	public static final String DESCRIPTOR_ATTRIBUTE = "F_ComponentDescriptor";

	private VWQueueDefinition m_queueDefinition = null;
	private String m_descriptor = null;
	private IVWComponentConfiguration m_configurationModule = null;
	private List<IVWAdaptorInfoListener> m_listeners = new ArrayList<IVWAdaptorInfoListener>();

	public VWAdaptorInfo()
	{
	}

	public VWAdaptorInfo(VWQueueDefinition queueDefinition)
	{
		m_queueDefinition = queueDefinition;
		m_descriptor = (String) queueDefinition.getAttributeInfo().getFieldValue(DESCRIPTOR_ATTRIBUTE);
	}

	public void addPropertyChangeListener(IVWAdaptorInfoListener listener)
	{
		m_listeners.add(listener);
	}

	public IVWComponentConfiguration getComponentConfigurationClass()
	{
		return m_configurationModule;
	}

	public void setComponentConfigurationClass(IVWComponentConfiguration module)
	{
		m_configurationModule = module;
	}

	public int getComponentVersion()
	{
		try
		{
			VWXMLWrapper xml = getComponentDescriptorXML();
			String version = (xml == null ? null : VWXMLWrapper.getNodeValue(xml.getRootNode(), "cm_version"));
			return (version == null ? 1 : Integer.parseInt(version.trim()));
		}
		catch (Exception e)
		{
			return 1;
		}
	}

	public boolean isSystemComponent()
	{
		return m_queueDefinition != null && m_queueDefinition.getQueueType() == 3;
	}

	/** The descriptor, or null when the adapter has not been configured. */
	public ComponentDescriptor getComponentDescriptor() throws Exception
	{
		return (m_descriptor == null ? null : new ComponentDescriptor(m_descriptor));
	}

	public String getComponentDescriptorString()
	{
		return m_descriptor;
	}

	/**
	 * Replaces the descriptor (also in the queue definition) and tells the listeners.
	 */
	public void setComponentDescriptor(String descriptor)
	{
		m_descriptor = descriptor;
		if (m_queueDefinition != null)
			m_queueDefinition.getAttributeInfo().setFieldValue(DESCRIPTOR_ATTRIBUTE, descriptor);
		for (IVWAdaptorInfoListener listener : new ArrayList<IVWAdaptorInfoListener>(m_listeners))
			listener.adaptorInfoChanged();
	}

	/** The descriptor parsed, or null when there is none. */
	public VWXMLWrapper getComponentDescriptorXML() throws Exception
	{
		return (m_descriptor == null ? null : new VWXMLWrapper(m_descriptor));
	}

	public void releaseResources()
	{
		m_listeners.clear();
		m_configurationModule = null;
		m_queueDefinition = null;
	}
}
