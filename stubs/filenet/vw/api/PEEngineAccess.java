// Stand-in for the workflow engine (a whole server, not rebuilt here): its access to the API
// definitions whose constructors are protected, which the engine stand-in builds from its state.
package filenet.vw.api;

import java.util.Date;

public final class PEEngineAccess
{
	private PEEngineAccess()
	{
	}

	public static VWQueueDefinition newQueueDefinition(String name, int queueType)
	{
		return new VWQueueDefinition(name, queueType);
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
}
