// Stand-in for the workflow engine (a whole server, not rebuilt here): its tools endpoint
// (/api/petoolsapi), which PEToolsRPCClientHTTP posts to in the wire format of
// filenet.vw.server.rpc.SerializationUtils; each RPC runs on PEToolsCommands as the header's user.
package filenet.vw.server;

import com.filenet.api.security.User;
import com.filenet.apiimpl.util.InMemoryCE;

import filenet.vw.api.VWException;
import filenet.vw.server.rpc.BaseRPCHeader;
import filenet.vw.server.rpc.RPCUtilities;
import filenet.vw.server.rpc.SerializationUtils;
import filenet.vw.server.tools.IPEToolsRPCRemote;
import filenet.vw.server.tools.RPCHeader;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An RPC names itself in the header X-FNP8PE-API; its body is Object[]{tools RPCHeader, args...}.
 * The header must be of the tools' version (20993) and carry the user and password of a user of
 * the content engine. The answer is the result with RPC code 200, or the exception with 500.
 */
public class PEToolsServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;
	private static final int TOOLS_VERSION = 20993;
	private static final RPCUtilities s_rpcs = RPCUtilities.GetAnotherRPCUtilities(IPEToolsRPCRemote.class, "PETOOLSRPC-server");

	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException
	{
		String rpcName = req.getHeader("X-FNP8PE-API");
		Object result;
		int code = SerializationUtils.RPC_OK;
		try
		{
			Object[] params = SerializationUtils.getParams(rpcName, req.getInputStream());
			result = invoke(rpcName, params);
		}
		catch (InvocationTargetException e)
		{
			result = e.getCause();
			code = SerializationUtils.RPC_FAILED;
		}
		catch (Exception e)
		{
			result = e;
			code = SerializationUtils.RPC_FAILED;
		}
		res.setContentType("application/octet-stream");
		res.setHeader("X-PE-RPCCode", Integer.toString(code));
		res.setHeader("X-PE-RPC", rpcName);
		SerializationUtils.writeResponse(rpcName, code, result, res.getOutputStream());
	}

	private static Object invoke(String rpcName, Object[] params) throws Exception
	{
		if (!s_rpcs.isValid(rpcName))
			throw new VWException("vw.server.PEToolsServletUnknownRPC", "{0} is not an RPC of the tools.", rpcName);
		if (params.length == 0 || !(params[0] instanceof RPCHeader))
			throw new VWException("vw.server.PEToolsServletNoHeader", "RPC {0} carries no tools header.", rpcName);
		RPCHeader hdr = (RPCHeader) params[0];
		BaseRPCHeader.CheckClientVersion(hdr.version, hdr.buildVersion, TOOLS_VERSION, null);
		User user = InMemoryCE.authenticate(hdr.getUserName(), hdr.getPw());
		if (user == null)
			throw new VWException("vw.server.PEToolsServletLogonFailed", "The user name or password is not valid for {0}.", hdr.getUserName());
		for (Method m : IPEToolsRPCRemote.class.getMethods())
			if (m.getName().equals(rpcName) && m.getParameterCount() == params.length)
				return m.invoke(new PEToolsCommands(user), params);
		throw new VWException("vw.server.PEToolsServletBadParameters", "RPC {0} does not take {1} parameters.", rpcName, String.valueOf(params.length));
	}
}
