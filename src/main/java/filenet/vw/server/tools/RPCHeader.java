/*
 * Builds the header sent with every tools RPC. It combines the caller's guid, credentials, locale
 * and tenant id with this machine's host name and address and a fixed protocol version.
 */
package filenet.vw.server.tools;

import filenet.vw.server.rpc.BaseRPCHeader;
import filenet.vw.server.rpc.HostName;

import java.util.Locale;

/**
 * The RPC header.
 */
public final class RPCHeader extends BaseRPCHeader
{
	private static final long serialVersionUID = 1L;
	
	static public RPCHeader constructHeader(String guid, String username, String pw, boolean encrypted, Locale clientLocale, String tenantId)
	{
		RPCHeader hdr = new RPCHeader();
		hdr.guid = guid;
		hdr.clientHostName = HostName.getLocalHostName();
		hdr.clientHostIp = HostName.getLocalHostAddress();
		hdr.clientLocale = clientLocale;
        hdr.setToken(username, pw, encrypted);
        // Same value that PEToolsRPCClientHTTP.invokeRPC passes as the post version.
        hdr.version = 20993;
        
        hdr.tenantId = tenantId;
        
        return hdr;
	}


}
