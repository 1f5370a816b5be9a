package filenet.vw.server.rpc;

import java.util.Locale;

/**
 * The header of the engine's RPCs (IPECommandsRPC): the caller's host, locale, tenant and
 * credential token, at the engine's protocol version.
 */
public final class RPCHeader extends BaseRPCHeader
{
	private static final long serialVersionUID = 1L;

	/**
	 * A header for the user, with the token plain (Base64) or AES encrypted.
	 */
	static public RPCHeader constructHeader(String guid, String username, String pw, boolean encrypted, Locale clientLocale, String tenantId)
	{
		RPCHeader hdr = new RPCHeader();
		hdr.guid = guid;
		hdr.clientHostName = HostName.getLocalHostName();
		hdr.clientHostIp = HostName.getLocalHostAddress();
		hdr.clientLocale = clientLocale;
		hdr.setToken(username, pw, encrypted);
		hdr.version = IPECommandsRPC.VERSION;
		hdr.tenantId = tenantId;
		return hdr;
	}
}
