/*
 * Parameters for the batch user-inconsistency job: a connection point plus a fix-up flag and a
 * verbose flag, which are read back through the two getters.
 */
package filenet.vw.server.tools;

/**
 * Set of parameter required by batch user synchronization job
 */
public class AsyncRPCUsrInconsistentParameters extends  AsyncRPCParameterBase {

	private static final long serialVersionUID = 448L;

	/**
	 * Defaults are verbose on and fix-up off, but the only constructor overwrites both.
	 */
	protected boolean m_bVerbose =true;
	protected boolean m_bFixUp = false;

	public AsyncRPCUsrInconsistentParameters(String pConnPtr, boolean bFixUp, boolean verboseEnabled){

       super(AsyncRPCConst.RPC_Async_UsrInconsistency, AsyncRPCConst.RPC_Async_UsrInconsistency_cmd, pConnPtr, null);
       m_bVerbose = verboseEnabled;
	   m_bFixUp = bFixUp;
	}


	public boolean isVerbose() {
		return this.m_bVerbose;
	}

	public boolean isFixUp() {
		return this.m_bFixUp;
	}

}
