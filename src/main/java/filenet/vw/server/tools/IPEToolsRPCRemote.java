package filenet.vw.server.tools;

/**
 * The remote interface of the workflow engine's tools: ping and self test, region messages,
 * commands, asynchronous jobs (AsyncRPCConst) with their status, and the blob kept per
 * connection point. Each RPC takes the caller's header first.
 */
public interface IPEToolsRPCRemote
{
	String jpe_tools_ping(RPCHeader header, String s);

	void jpe_tools_test(RPCHeader header);

	Object[] jpe_tools_vwmsg_process(RPCHeader header, String connPointName, long nStartTime, long nEndTime, int nMaxBlock, boolean fDeleteMsg,
		boolean fVerbose, String pFormat, String pWhereClause, int options);

	Object[] jpe_tools_sendCommand(RPCHeader header, String RPC_name, Object[] cmdInput, Object identifier);

	AsyncRPCRecord jpe_tools_asyncCommand(RPCHeader header, AsyncRPCParameterBase params, Object identifier) throws Exception;

	Object[] jpe_tools_asyncGetStatus(RPCHeader header, String RPC_name, Object[] cmdInput, Object identifier) throws Exception;

	void jpe_tools_asyncAbort(RPCHeader header, String RPC_name, Object[] cmdInput, Object identifier) throws Exception;

	Object jpe_tools_getBlob(RPCHeader header, String cpName) throws Exception;

	void jpe_tools_setBlob(RPCHeader header, String cpName, Object obj) throws Exception;
}
