package filenet.vw.soap.peserver;

import filenet.vw.api.VWException;
import filenet.vw.server.rpc.AppletRPCHeader;
import filenet.vw.soap.server.VWSOAPCommandHandler;

/**
 * Runs the applications servlet's RPCs. Those about the logged-on web session are answered from
 * it: getConnectionPoints (the bootstrap URIs of the connection points the content engine defines)
 * and getCEURI. Every other RPC goes to the engine as the router sends it (VWSOAPCommandHandler),
 * as the session's user: with the session's password when it has one; for a JAAS subject, with
 * the credentials of the RPC header, which must name the subject's user.
 */
class VWPEAppsCommandHandler
{
	static Object sendCommand(String rpcName, Object[] params, VWPEAppsSessionInfo ses) throws Exception
	{
		if (rpcName.equals("getConnectionPoints"))
			return ses.getConnectionPoints();
		if (rpcName.equals("getCEURI"))
			return ses.getCEURI();
		if (params == null || params.length == 0 || !(params[0] instanceof AppletRPCHeader))
			throw new VWException("vw.soap.peserver.VWPEAppsCommandHandlerNoHeader", "RPC {0} carries no RPC header.", rpcName);
		AppletRPCHeader hdr = (AppletRPCHeader) params[0];
		if (ses.getPassword() != null)
		{
			hdr.setToken(ses.getUser(), ses.getPassword(), true);
			hdr.setUserName(ses.getUser());
		}
		else if (hdr.getUserName() == null || !hdr.getUserName().equalsIgnoreCase(ses.getUser()))
			throw new VWException("vw.soap.peserver.VWPEAppsCommandHandlerOtherUser", "RPC {0} is not sent by the logged-on user {1}.", rpcName, ses.getUser());
		return VWSOAPCommandHandler.sendCommand(rpcName, params, null);
	}
}
