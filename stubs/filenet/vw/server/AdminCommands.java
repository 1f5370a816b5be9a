// Stand-in for the workflow engine (a whole server, not rebuilt here): the commands of a session
// on the region's system-wide settings and system configuration (what the configuration console
// saves), kept in the region's server configuration (PERegionSettings), and the attributes of its
// queues' definitions.
package filenet.vw.server;

import filenet.vw.api.PEEngineAccess;
import filenet.vw.api.VWNotificationSettings;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWTransferResult;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The settings are server configuration keys: SystemWideFlags, DefaultUserNotificationFlags,
 * RulesListenerHost/Port, ComponentMgrListenerHost/Port, POPublicListenerUrl,
 * POBrokerServletUrl, the notification settings SMTPHost, SMTPPort, EMailLogonId,
 * EMailLogonPassword (the encrypted token), EMailFromId, SMTPUseSSL, EncodeFromField,
 * AllowLocalSMTPSettings (the keys the session's mail session reads too), and LoggingState,
 * TrackAttachmentReferences, ComponentLibraries and ConfigurationModules (comma-separated).
 */
public final class AdminCommands
{
	private final VWCommandSession m_session;

	AdminCommands(VWCommandSession session)
	{
		m_session = session;
	}

	public VWSystemWideInfo getSystemWideConfig()
	{
		VWSystemWideInfo info = new VWSystemWideInfo();
		synchronized (m_session.getRegion())
		{
			info.setSystemWideFlags(intValue("SystemWideFlags", 0));
			info.setDefaultUserNotificationFlags(intValue("DefaultUserNotificationFlags", 0));
			info.setRulesListenerHostName(value("RulesListenerHost", null));
			info.setRulesListenerPort(intValue("RulesListenerPort", 0));
			info.setComponentMgrListenerHostName(value("ComponentMgrListenerHost", null));
			info.setComponentMgrListenerPort(intValue("ComponentMgrListenerPort", 0));
			info.setPoPublicListenerUrl(value("POPublicListenerUrl", null));
			info.setPoBrokerServletUrl(value("POBrokerServletUrl", null));
			info.setNotificationSettings(PEEngineAccess.newNotificationSettings(value("SMTPHost", null), intValue("SMTPPort", 25),
				value("EMailLogonId", null), value("EMailLogonPassword", null), value("EMailFromId", null),
				Boolean.parseBoolean(value("EncodeFromField", "true")), Boolean.parseBoolean(value("SMTPUseSSL", "false")),
				Boolean.parseBoolean(value("AllowLocalSMTPSettings", "true"))));
		}
		return info;
	}

	public void setSystemWideConfig(VWSystemWideInfo info)
	{
		synchronized (m_session.getRegion())
		{
			put("SystemWideFlags", info.getSystemWideFlags());
			put("DefaultUserNotificationFlags", info.getDefaultUserNotificationFlags());
			put("RulesListenerHost", info.getRulesListenerHostName());
			put("RulesListenerPort", info.getRulesListenerPort());
			put("ComponentMgrListenerHost", info.getComponentMgrListenerHostName());
			put("ComponentMgrListenerPort", info.getComponentMgrListenerPort());
			put("POPublicListenerUrl", info.getPoPublicListenerUrl());
			put("POBrokerServletUrl", info.getPoBrokerServletUrl());
			VWNotificationSettings n = info.getNotificationSettings();
			if (n != null)
			{
				Object[] values = PEEngineAccess.notificationValues(n);
				String[] keys = { "SMTPHost", "SMTPPort", "EMailLogonId", "EMailLogonPassword", "EMailFromId", "EncodeFromField", "SMTPUseSSL",
					"AllowLocalSMTPSettings" };
				for (int i = 0; i < keys.length; i++)
					put(keys[i], values[i]);
			}
		}
	}

	/** Whether attachment references are tracked (true when not set), the logging state, the registered libraries and modules. */
	public VWSystemConfigInfo getSystemConfigInfo(int options)
	{
		synchronized (m_session.getRegion())
		{
			return new VWSystemConfigInfo(Boolean.parseBoolean(value("TrackAttachmentReferences", "true")), intValue("LoggingState", 0),
				list("ComponentLibraries"), list("ConfigurationModules"));
		}
	}

	/**
	 * Saves the configuration a transfer carries without a workflow: the logging state and the
	 * attributes of its queue definitions; fails naming the queues the region does not have.
	 */
	VWTransferResult transferConfiguration(VWSystemConfigInfo config)
	{
		PERegion region = m_session.getRegion();
		List<String> errors = new ArrayList<String>();
		synchronized (region)
		{
			for (VWQueueDefinition def : config.getQueueDefinitions())
				if (queue(region, def.getName()) == null)
					errors.add("There is no queue " + def.getName() + " in region " + region.m_number + ".");
			if (!errors.isEmpty())
				return new VWTransferResult(false, errors.toArray(new String[0]), null);
			put("LoggingState", config.getLoggingState());
			for (VWQueueDefinition def : config.getQueueDefinitions())
				region.m_queueAttributes.put(queue(region, def.getName()).getName(), attributes(def));
		}
		return new VWTransferResult(true, null, null);
	}

	/** The definition with the attributes saved for the region's queue of that configuration name. */
	static VWQueueDefinition withAttributes(PERegion region, VWQueueDefinition def, String queueName)
	{
		synchronized (region)
		{
			Map<String, Object> saved = region.m_queueAttributes.get(queueName);
			if (saved != null)
				for (Map.Entry<String, Object> e : saved.entrySet())
					def.getAttributeInfo().setFieldValue(e.getKey(), e.getValue());
		}
		return def;
	}

	private static VWConfigInfo queue(PERegion region, String name)
	{
		VWConfigInfo q = PERegion.find(region.m_queues, name);
		return (q != null ? q : PERegion.find(region.m_queues, name + "(0)"));
	}

	private static Map<String, Object> attributes(VWQueueDefinition def)
	{
		Map<String, Object> found = new Hashtable<String, Object>();
		String[] names = def.getAttributeInfo().getAttributeNames();
		for (String name : (names == null ? new String[0] : names))
			found.put(name, def.getAttributeInfo().getFieldValue(name));
		return found;
	}

	private String value(String key, String defaultValue)
	{
		return m_session.getRegion().m_settings.config(key, defaultValue);
	}

	private int intValue(String key, int defaultValue)
	{
		return Integer.parseInt(value(key, String.valueOf(defaultValue)));
	}

	private String[] list(String key)
	{
		String v = value(key, "").trim();
		return (v.isEmpty() ? new String[0] : v.split("\\s*,\\s*"));
	}

	/** Sets the key to the value's text; null removes it. */
	private void put(String key, Object value)
	{
		if (value == null)
			m_session.getRegion().m_settings.m_config.remove(key);
		else
			m_session.getRegion().m_settings.m_config.put(key, String.valueOf(value));
	}
}
