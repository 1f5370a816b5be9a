package filenet.vw.server.rpc;

/**
 * Generic pass-through RPC interface.
 */
public interface IPESendAPIRPC
{   
	/**
	 * @param args RPC arguments
	 * @return PERPCResult RPC result
	 * @exception Exception
	 */
    public PERPCResult sendCommand(PERPCArgs args) throws Exception;
    
    public byte[] sendCommandBytes(String tokenName, String localeName, byte[] data) throws Exception;
    
}
