/*
 * Declares the administration operations a server exposes over Java RMI; every method can fail
 * with RemoteException, and all but ping() and shutDown() also declare PAException. Except for
 * ping() and shutDown(), each call carries a user name and a Properties bag of parameters.
 */
package filenet.pa.admin;

import filenet.pa.util.PAException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

public interface IPAAdministration extends Remote {
	public void shutDown() throws RemoteException, PAException;
	/**
	 * The no-argument ping only checks that the remote object answers; the two-argument overload
	 * also returns a String.
	 */
	public void ping() throws RemoteException;
	public String  ping(String userName, Properties params) throws RemoteException, PAException;
	public void processCubes(String userName, Properties params) throws RemoteException, PAException;
	/**
	 * The boolean results of this method and deleteDataStore are sent back to the client as
	 * primitive values.
	 */
	public boolean initiliazeDataStore(String userName, Properties params) throws RemoteException, PAException;
	public boolean deleteDataStore(String userName, Properties params) throws RemoteException, PAException;
	public void processDimensionsUpdate(String userName, Properties params) throws RemoteException, PAException;
	
	/**
	 * The extra documentClass string is marshalled after the Properties argument.
	 */
	public void createUDF(String userName, Properties params, String documentClass) throws RemoteException, PAException;
	public void deleteUDF(String userName, Properties params, String documentClass) throws RemoteException, PAException;
	public void synchAdjustedMeasures(String userName, Properties params) throws RemoteException, PAException;
    public void processWIPCubes(String userName, Properties params) throws RemoteException, PAException;
    public void configOLAPUDF(String userName, Properties params) throws RemoteException, PAException;
}
