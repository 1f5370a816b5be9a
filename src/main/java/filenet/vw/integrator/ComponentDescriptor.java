package filenet.vw.integrator;

import filenet.vw.base.VWXMLWrapper;
import filenet.vw.server.VWCapsule;

/**
 * The descriptor of a component queue: the XML that the configuration console writes into the
 * queue definition's F_ComponentDescriptor attribute (elements name, adaptor_class,
 * concurrent_threads, polling_rate, startup_mode, exception_submap, jaas_username, jaas_password
 * in capsule form, jaas_configcontext, recovery_timeout, recovery_timeout_unit,
 * processing_timeout, enabled, num_dispatcher_tasks, other_code_modules, cm_version, and the
 * adapter's own elements), read by the component manager.
 */
public class ComponentDescriptor
{
	private final VWXMLWrapper m_xml;

	public ComponentDescriptor(String xml) throws Exception
	{
		m_xml = new VWXMLWrapper(xml);
	}

	/** The component's name (its queue). */
	public String getName()
	{
		return value("name");
	}

	public String getAdaptorClass()
	{
		return value("adaptor_class");
	}

	/** The adapter class's simple name. */
	public String getAdaptorName()
	{
		String adaptorClass = getAdaptorClass();
		return (adaptorClass == null ? null : adaptorClass.substring(adaptorClass.lastIndexOf('.') + 1));
	}

	public String getJaasUsername()
	{
		return value("jaas_username");
	}

	/** The password in plain text. */
	public String getJaasPassword()
	{
		VWCapsule capsule = new VWCapsule();
		capsule.setString(value("jaas_password"));
		return capsule.getString();
	}

	/** The map of the workflow that work whose component failed is sent to, or null. */
	public String getExceptionSubmap()
	{
		return value("exception_submap");
	}

	/** The number of worker threads; 1 when not given. */
	public int getConcurrentThreads()
	{
		return intValue("concurrent_threads", 1);
	}

	/** The milliseconds between polls of the queue; 1000 when not given. */
	public int getPollingRate()
	{
		return intValue("polling_rate", 1000);
	}

	/** Synchronized, as value is: a dispatcher's workers share the descriptor and its DOM. */
	public synchronized String toXML()
	{
		return m_xml.toString();
	}

	public String toString()
	{
		return toXML();
	}

	private synchronized String value(String name)
	{
		return VWXMLWrapper.getNodeValue(m_xml.getRootNode(), name);
	}

	private int intValue(String name, int defaultValue)
	{
		String v = value(name);
		return (v == null || v.trim().length() == 0 ? defaultValue : Integer.parseInt(v.trim()));
	}
}
