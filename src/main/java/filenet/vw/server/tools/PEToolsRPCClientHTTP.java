/*
 * Client-side proxy that turns each tools RPC method into an HTTP POST to one endpoint URL. Each
 * public method packs its arguments into an Object array with slot 0 left null and hands it to
 * invokeRPC. invokeRPC checks the RPC name through an RPCUtilities built for the IPEToolsRPCRemote
 * interface, then puts the instance's header into slot 0. That header is built once in the
 * constructor from a random guid and the caller's credentials. InvokeRPCViaHTTP posts the array
 * with the tenant id as headers, and each method casts the reply to its own result type.
 */
package filenet.vw.server.tools;

import filenet.vw.api.VWException;
import filenet.vw.base.VWUUID;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.rpc.BasePostURL;
import filenet.vw.server.rpc.RPCUtilities;

import java.util.Locale;
import java.util.Map;

public class PEToolsRPCClientHTTP implements IPEToolsRPCRemote
{

    /**
     * Shared by all instances and built over the IPEToolsRPCRemote interface. Here it is used only
     * to reject unknown RPC names before any request is sent.
     */
    private final static RPCUtilities stats = RPCUtilities.GetAnotherRPCUtilities(IPEToolsRPCRemote.class, "PETOOLSRPC-client"); //$NON-NLS-1$

	private static Logger logger = Logger.getLogger("filenet.vw.server.tools"); //$NON-NLS-1$

	protected String getUrl()
    {
        return url;
    }
    
	/**
	 * Private, so callers must go through getInstance. Each client gets a fresh random guid, and
	 * the header holding it and the credentials is built once and reused by every call.
	 */
	private PEToolsRPCClientHTTP(String url, String username, String pw, boolean encrypted, Locale clientLocale, String tenantId) 
	{
		this.url = url;	
		this.guid = VWUUID.randomUUID().toString();
		this.rpcHeader = RPCHeader.constructHeader(guid, username, pw, encrypted, clientLocale, tenantId);		
	}

    /**
     * Returns null instead of throwing when the service URL is null. Otherwise it uses the JVM
     * default locale for the header.
     */
    public static PEToolsRPCClientHTTP getInstance(final String serviceName, 
            final String username, 
            final String pw,
            final boolean encrypted,
            final String tenantId)
    {
        if (serviceName == null) 
        {
            return null;
        }

        return new PEToolsRPCClientHTTP(serviceName, username, pw, encrypted, Locale.getDefault(), tenantId);
    }
    
    /**
     * Same as the overload above, except the caller's locale goes into the header.
     */
    public static PEToolsRPCClientHTTP getInstance(final String serviceName, 
            final String username, 
            final String pw,
            final boolean encrypted,
            final Locale clientLocale,
            final String tenantId)
    {
        if (serviceName == null) 
        {
            return null;
        }

        return new PEToolsRPCClientHTTP(serviceName, username, pw, encrypted, clientLocale, tenantId);
    }
    
	/**
	 * An unknown name throws a VWException before anything is sent. params must be non-null with
	 * at least one slot, because slot 0 is overwritten with the header whatever the caller put
	 * there.
	 */
	public Object invokeRPC(String rpcName, Object[] params)
	{
		if (!stats.isValid(rpcName)) 
		{
			throw new VWException("filenet.jpe.rpc.tools.PEToolsRPCClientHTTP.invokeInvalidRPC", "rcp = " + rpcName); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Insert the RPCHeader in the arguments to all the RPCs.
		params[0] = rpcHeader;

		// This protocol version is the same value that RPCHeader.constructHeader stamps into the
		// header.
		return InvokeRPCViaHTTP(rpcName, params, 20993);
	}

	private Object InvokeRPCViaHTTP(String rpcName, Object[] params, int version)
	{				
		// The RPC name travels both in the query string, as in url?name=jpe_tools_ping, and as the
		// first argument to postObjects.
		String newUrl = url + "?name=" + rpcName; //$NON-NLS-1$
		try
		{
            // Tracing runs only for arrays longer than two whose second element is a String other
            // than readcdl_cmd. So jpe_tools_ping, with two elements, is never traced, and neither
            // is sendCommand for readcdl_cmd. The finally block repeats the same test so entry and
            // exit stay paired.
            if (params != null && params.length > 2 && params[1] instanceof String && !params[1].toString().equals("readcdl_cmd")) {
                logger.entering(m_className, newUrl, params);
            }

			final int retries = 0;
   			final int retrySleepTimeMS = 0;
    		final int errorDelayMS = 0;
			BasePostURL postUrl = BasePostURL.getPostURL(newUrl, null);
			
			// The tenant id comes from the shared header, so the HTTP headers and the serialized
			// header carry the same tenant.
			Map<String,String> b64Hdrs = BasePostURL.getTenantIdMap(rpcHeader.tenantId);
		
			return postUrl.postObjects(rpcName, params, retries, retrySleepTimeMS, errorDelayMS, "PETOOLSRPC", version, b64Hdrs);      //$NON-NLS-1$
		}
		catch(Throwable tt)
		{
			// Any Throwable, errors included, is wrapped in a VWException built from
			// VWException.getRealCause. Since invokeRPC declares no checked exceptions, callers
			// see only this unchecked type.
			throw new VWException(VWException.getRealCause(tt));
		}
		finally {
            if (params != null && params.length > 2 && params[1] instanceof String && 
                    !params[1].toString().equals("readcdl_cmd")) { 
                logger.exiting(m_className, newUrl, params);
            }
        }        
	}

	/**
	 * Manual test. It uses the default-locale overload with a null tenant id, pings the sample
	 * endpoint and then calls jpe_tools_test, printing any failure instead of rethrowing it.
	 */
	public static void main(String[] args) 
	{
	    try 
	    {
	        String serverToolsURL = "http://peserver.example:8080/peengine/api/petoolsapi";  //$NON-NLS-1$
	        PEToolsRPCClientHTTP cl = PEToolsRPCClientHTTP.getInstance(serverToolsURL, "sampleadmin", "<password>", false, null); //$NON-NLS-1$ //$NON-NLS-2$ 
	        System.out.println(cl.jpe_tools_ping(null, "HI from PEToolsRPCClientHTTP!")); //$NON-NLS-1$
	        
	        System.out.println("calling jpe_tools_test!");
	        cl.jpe_tools_test(null);
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public String jpe_tools_ping(RPCHeader header, String s)
    {
        // The header argument is ignored here and in every method below; slot 0 stays null so
        // invokeRPC can fill it with this client's own header.
        String ret = (String)invokeRPC("jpe_tools_ping", new Object[] { null, s });
        return ret;
    }
    
    @Override
    public void jpe_tools_test(RPCHeader header)
    {
        invokeRPC("jpe_tools_test", new Object[] { null });
    }

    @Override
    public Object[] jpe_tools_vwmsg_process(RPCHeader header, String connPointName, long nStartTime, long nEndTime, 
    		int nMaxBlock, boolean fDeleteMsg, boolean fVerbose,
			String pFormat, String pWhereClause, int options) {
        // Primitive arguments are autoboxed into the array. The reply is cast, so a reply of
        // another type fails with ClassCastException in the caller.
        Object[] result = (Object[])invokeRPC("jpe_tools_vwmsg_process", new Object[] { null, connPointName, nStartTime,
        		nEndTime, nMaxBlock, fDeleteMsg, fVerbose,
				pFormat, pWhereClause, options });
        return result;
    }
    
    @Override
    public Object[] jpe_tools_sendCommand(RPCHeader header, String RPC_name, Object[] cmdInput, Object identifier) {
        Object[] result = (Object[])invokeRPC("jpe_tools_sendCommand", new Object[] { null, RPC_name, cmdInput, identifier }); //$NON-NLS-1$
        return result;
    }
        
    @Override
    public AsyncRPCRecord jpe_tools_asyncCommand(RPCHeader header, AsyncRPCParameterBase params, Object identifier) throws Exception{
        AsyncRPCRecord result = (AsyncRPCRecord)invokeRPC("jpe_tools_asyncCommand", new Object[] { null, params, identifier }); //$NON-NLS-1$
        return result;
    }
   
    @Override
    public Object[] jpe_tools_asyncGetStatus(RPCHeader header, String RPC_name, Object[] cmdInput, Object identifier) throws Exception{               
        Object[] result = (Object[])invokeRPC("jpe_tools_asyncGetStatus", new Object[] { null, RPC_name, cmdInput, identifier }); //$NON-NLS-1$
        return result;
    }

    @Override
    public void jpe_tools_asyncAbort(RPCHeader header, String RPC_name, Object[] cmdInput, Object identifier) throws Exception{               
        invokeRPC("jpe_tools_asyncAbort", new Object[] { null, RPC_name, cmdInput, identifier }); //$NON-NLS-1$
    
    }
    
    @Override
    public Object jpe_tools_getBlob(RPCHeader header, String cpName) throws Exception{               
        Object result = invokeRPC("jpe_tools_getBlob", new Object[] { null, cpName });
        return result;
    }

    @Override
    public void jpe_tools_setBlob(RPCHeader header, String cpName, Object obj) throws Exception{               
        invokeRPC("jpe_tools_setBlob", new Object[] { null, cpName, obj });
    }
    
	/**
	 * Set only by the constructor and never reassigned in this class.
	 */
	private String url = null;
	private String guid = null;
	private RPCHeader rpcHeader = null;

	static final String m_className = "PEToolsRPCClientHTTP"; //$NON-NLS-1$
}
