package filenet.vw.base;

/**
 * The JVM system properties the workflow code reads, each with its property name and typed
 * default.
 */
public enum JVMSystemConstantsEnum
{
	/** The servlet name of the content engine's process orchestration web service. */
	FILENET_PE_WS_CCEPOWS_SERVLET_NAME("filenet.pe.ws.ccepows.servlet.name", "CCEPOWS"),
	/** Milliseconds between updates of the process orchestration endpoints in the listener properties. */
	FILENET_PE_WS_PROPS_UPDATE_INTERVAL("filenet.pe.ws.props.update.interval", Long.valueOf(3600000L)),
	/** Seconds the component dispatcher waits for a free worker. */
	CM_ADAPTOR_DISPATCHER_NEXTWORKER_TIMEOUT_INSEC("filenet.cm.adaptor.dispatcher.nextworker.timeout", Long.valueOf(600L)),
	/** Milliseconds between the component dispatcher's checks for a free worker. */
	CM_ADAPTOR_DISPATCHER_NEXTWORKER_WAIT_INTERVAL_INMS("filenet.cm.adaptor.dispatcher.nextworker.waitinterval", Long.valueOf(100L)),
	/** Milliseconds a component dispatcher adds to its polling interval after each poll that finds no work. */
	CM_ADAPTOR_POLLING_INCREMENT_INMS("filenet.cm.adaptor.polling.increment", Long.valueOf(1000L)),
	/** Turns on the applications' development mode. */
	FILENET_VW_APPS_ENABLE_DEV_MODE("filenet.vw.apps.enableDevMode", Boolean.FALSE);

	private final String m_propertyName;
	private final Object m_defaultValue;

	JVMSystemConstantsEnum(String propertyName, Object defaultValue)
	{
		m_propertyName = propertyName;
		m_defaultValue = defaultValue;
	}

	public String getPropertyName()
	{
		return m_propertyName;
	}

	/**
	 * The property's value in the type of its default: the set value, else the default.
	 */
	public Object getValue()
	{
		String value = JVMSystemConstants.GetPrivilegedSystemProperty(m_propertyName);
		if (value == null)
			return m_defaultValue;
		if (m_defaultValue instanceof Long)
			return Long.valueOf(JVMSystemConstants.GetLongPrivilegedSystemPropertyWithDefault(m_propertyName, (Long) m_defaultValue));
		if (m_defaultValue instanceof Boolean)
			return Boolean.valueOf(value.trim());
		return value;
	}

	public long getLongValue()
	{
		return ((Number) getValue()).longValue();
	}

	public boolean getBooleanValue()
	{
		return ((Boolean) getValue()).booleanValue();
	}
}
