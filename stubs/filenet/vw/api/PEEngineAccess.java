// Stand-in for the workflow engine (a whole server, not rebuilt here): its access to the API
// definitions whose constructors are protected, which the engine stand-in builds from its state.
package filenet.vw.api;

import java.io.StringReader;
import java.util.Date;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public final class PEEngineAccess
{
	private PEEngineAccess()
	{
	}

	public static VWQueueDefinition newQueueDefinition(String name, int queueType)
	{
		return new VWQueueDefinition(name, queueType);
	}

	/**
	 * Gives the definition the operations (OperationDefinition elements, as
	 * VWOperationDefinition.toXML writes them) that its component descriptor declares.
	 */
	public static void readOperations(VWQueueDefinition def, String descriptor)
	{
		Element root = VWXMLHandler.parse(new InputSource(new StringReader(descriptor)));
		for (Element e : VWXMLHandler.childElements(root, "OperationDefinition"))
			VWXMLHandler.readOperationDefinition(e, def);
	}

	public static void setQueueSecurity(VWQueueDefinition def, String[] readSecurity, String[] writeSecurity)
	{
		def.setSecurity(readSecurity, writeSecurity);
	}

	/** Notification settings as the server keeps them (the password as its encrypted token). */
	public static VWNotificationSettings newNotificationSettings(String smtpHost, int smtpPort, String logonId, String token, String fromId,
		boolean encodeFrom, boolean useSSL, boolean allowLocal)
	{
		return new VWNotificationSettings(smtpHost, smtpPort, logonId, token, fromId, encodeFrom, useSSL, allowLocal);
	}

	/** The settings' host, port, logon id, password token, from id, encode-from, SSL and allow-local values. */
	public static Object[] notificationValues(VWNotificationSettings n)
	{
		return new Object[] { n.getSMTPHostName(), n.getSMTPPort(), n.getEMailLogonId(), n.getEMailToken(), n.getEMailFromId(), n.getEncodeFromField(),
			n.getUseSSL(), n.getAllowLocalSMTPSettings() };
	}

	public static VWXLIFFDefinition newXliffDefinition(String localeName, java.util.Hashtable<String, String> authoredToTranslated)
	{
		return new VWXLIFFDefinition(localeName, authoredToTranslated);
	}

	/** The signature of a transferred version, with the time of its transfer. */
	public static VWWorkflowSignature transferredSignature(VWWorkflowSignature signature, Date transferred)
	{
		signature.setTransferDateTime(transferred);
		return signature;
	}

	/** Gives a work class of the engine a system field (F_...), which a field made by createField cannot be. */
	public static void addSystemField(VWWorkflowDefinition workflow, String name, int type)
	{
		workflow.addField(new VWFieldDefinition(name, type, false, null));
	}
}
