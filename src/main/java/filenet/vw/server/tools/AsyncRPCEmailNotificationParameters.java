/*
 * Carries the verbose flag for the asynchronous email notification job, along with its label,
 * command id and connection point, which go to the base class.
 */
package filenet.vw.server.tools;

/**
 * Set of parameters required by the email notification job
 */
public class AsyncRPCEmailNotificationParameters extends  AsyncRPCParameterBase {

	private static final long serialVersionUID = 448L;

	/**
	 * Defaults to true. The no-argument constructor keeps that default because it never sets the
	 * flag.
	 */
	protected boolean m_bVerbose =true;

	public AsyncRPCEmailNotificationParameters(){
        super();
    }

    public AsyncRPCEmailNotificationParameters(String connPtr, boolean verboseEnabled){

       super(AsyncRPCConst.RPC_Async_EmailNotification, AsyncRPCConst.RPC_Async_Notification_cmd, connPtr, null);
       m_bVerbose = verboseEnabled;
	}


	public boolean isVerbose() {
		return this.m_bVerbose;
	}

}
