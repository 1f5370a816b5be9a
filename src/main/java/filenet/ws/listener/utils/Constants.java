package filenet.ws.listener.utils;

/**
 * Names and state shared by the web services listener: the properties of the listener's
 * properties file, the path marker of server schemas, and the URL this JVM's listener is reached
 * at (with who set it).
 */
public class Constants
{
	public static final String PROP_CONNECTION_POINT = "listener.connectionpoint";
	public static final String PROP_PO_PUBLIC_LISTENER_URL = "listener.po.publiclistenerurl";
	public static final String PROP_PO_BROKER_SERVLET_URL = "listener.po.brokerservleturl";

	public static final String[] LISTENER_PROPERTY_MASTER_LIST = { PROP_CONNECTION_POINT, PROP_PO_PUBLIC_LISTENER_URL, PROP_PO_BROKER_SERVLET_URL };
	public static final int NUM_LISTENER_PROPERTIES = LISTENER_PROPERTY_MASTER_LIST.length;

	/** The path marker of schema files that the server serves. */
	public static final String _XSD_ = "/_XSD_/";

	/** Who set the local listener URL; the process orchestration broker's setting is final. */
	public enum LocalListenerInitializerEnum
	{
		CCEPOWSBROKER,
		P8BPMWSBROKER
	}

	public static LocalListenerInitializerEnum myLocalListenerURLInitializer = null;
	public static String myLocalListenerURL = null;
}
