package filenet.vw.server.rpc;

import filenet.vw.base.JVMSystemConstants;

/**
 * Names of this server's own endpoints: the URI of the content engine that the local web tier
 * runs against (the system property filenet.pe.bootstrap.ceuri, else the local default).
 */
public class LocalRPCName
{
	public static final String LOCAL_CEURI = JVMSystemConstants.GetPrivilegedSystemPropertyWithDefault("filenet.pe.bootstrap.ceuri",
		"http://localhost:9080/ce/");
}
