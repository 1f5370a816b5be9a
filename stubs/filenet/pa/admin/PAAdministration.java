/*
 * Stand-in for the process analyzer's administration server, which is a whole server and is not
 * rebuilt here. It keeps its data store, cube runs and user-defined fields in memory and answers
 * the IPAAdministration calls from that state. main exports it in an RMI registry, where clients
 * reach it through PAAdministration_Stub (and it dispatches through PAAdministration_Skel).
 */
package filenet.pa.admin;

import filenet.pa.util.PAException;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

public class PAAdministration extends UnicastRemoteObject implements IPAAdministration
{
	private static final long serialVersionUID = 1L;

	public static final String BINDING_NAME = "PAAdministration";
	/** The system property that gives the registry port of main. */
	public static final String PORT_PROPERTY = "filenet.pa.admin.port";
	/** The parameter that names the data store; absent means "default". */
	public static final String PARAM_DATASTORE = "DataStore";
	/** The parameter that names the cubes to process, comma separated. */
	public static final String PARAM_CUBES = "Cubes";
	/** The parameter that names a user-defined field. */
	public static final String PARAM_UDF = "UDFName";

	private String m_dataStore = null;
	private final Map<String, Integer> m_cubeRuns = new TreeMap<String, Integer>();
	private final Map<String, TreeSet<String>> m_udfs = new TreeMap<String, TreeSet<String>>();
	private final TreeSet<String> m_olapUDFs = new TreeSet<String>();
	private int m_dimensionUpdates = 0;
	private int m_measureSyncs = 0;
	private boolean m_shutDown = false;
	private final CountDownLatch m_stopped = new CountDownLatch(1);

	public PAAdministration() throws RemoteException
	{
		super();
	}

	public synchronized void shutDown() throws PAException
	{
		check(null, null, false);
		m_shutDown = true;
		m_stopped.countDown();
	}

	public void ping()
	{
	}

	public synchronized String ping(String userName, Properties params) throws PAException
	{
		check(userName, params, false);
		return "PA server ready for " + userName + ": data store " + m_dataStore + ", cube runs " + m_cubeRuns
			+ ", dimension updates " + m_dimensionUpdates + ", measure syncs " + m_measureSyncs
			+ ", UDFs " + m_udfs + ", OLAP UDFs " + m_olapUDFs;
	}

	public synchronized void processCubes(String userName, Properties params) throws PAException
	{
		check(userName, params, true);
		String cubes = params.getProperty(PARAM_CUBES);
		if (cubes == null || cubes.trim().length() == 0)
			throw new PAException("pa.admin.noCubes", "No cubes given to process.");
		for (String cube : cubes.split(","))
			m_cubeRuns.merge(cube.trim(), 1, Integer::sum);
	}

	public synchronized boolean initiliazeDataStore(String userName, Properties params) throws PAException
	{
		check(userName, params, false);
		if (m_dataStore != null)
			return false;
		m_dataStore = params.getProperty(PARAM_DATASTORE, "default");
		return true;
	}

	public synchronized boolean deleteDataStore(String userName, Properties params) throws PAException
	{
		check(userName, params, false);
		if (m_dataStore == null || !m_dataStore.equals(params.getProperty(PARAM_DATASTORE, "default")))
			return false;
		m_dataStore = null;
		m_cubeRuns.clear();
		m_dimensionUpdates = 0;
		m_measureSyncs = 0;
		return true;
	}

	public synchronized void processDimensionsUpdate(String userName, Properties params) throws PAException
	{
		check(userName, params, true);
		m_dimensionUpdates++;
	}

	public synchronized void createUDF(String userName, Properties params, String documentClass) throws PAException
	{
		String udf = udfName(userName, params, documentClass);
		if (!m_udfs.computeIfAbsent(documentClass, k -> new TreeSet<String>()).add(udf))
			throw new PAException("pa.admin.udfExists", "The user-defined field {0} of {1} exists already.", udf, documentClass);
	}

	public synchronized void deleteUDF(String userName, Properties params, String documentClass) throws PAException
	{
		String udf = udfName(userName, params, documentClass);
		TreeSet<String> udfs = m_udfs.get(documentClass);
		if (udfs == null || !udfs.remove(udf))
			throw new PAException("pa.admin.noSuchUdf", "There is no user-defined field {0} of {1}.", udf, documentClass);
		if (udfs.isEmpty())
			m_udfs.remove(documentClass);
		m_olapUDFs.remove(documentClass + "." + udf);
	}

	public synchronized void synchAdjustedMeasures(String userName, Properties params) throws PAException
	{
		check(userName, params, true);
		m_measureSyncs++;
	}

	public synchronized void processWIPCubes(String userName, Properties params) throws PAException
	{
		check(userName, params, true);
		m_cubeRuns.merge("WIP", 1, Integer::sum);
	}

	/**
	 * Makes every user-defined field known so far an OLAP dimension.
	 */
	public synchronized void configOLAPUDF(String userName, Properties params) throws PAException
	{
		check(userName, params, true);
		if (m_udfs.isEmpty())
			throw new PAException("pa.admin.noUdfs", "There are no user-defined fields to configure.");
		for (Map.Entry<String, TreeSet<String>> e : m_udfs.entrySet())
			for (String udf : e.getValue())
				m_olapUDFs.add(e.getKey() + "." + udf);
	}

	private void check(String userName, Properties params, boolean needDataStore) throws PAException
	{
		if (m_shutDown)
			throw new PAException("pa.admin.shutDown", "The PA server is shut down.");
		if (params != null || userName != null)
		{
			if (userName == null || userName.trim().length() == 0)
				throw new PAException("pa.admin.noUser", "No user name given.");
			if (params == null)
				throw new PAException("pa.admin.noParams", "No parameters given.");
		}
		if (needDataStore && m_dataStore == null)
			throw new PAException("pa.admin.noDataStore", "The data store is not initialized.");
	}

	private String udfName(String userName, Properties params, String documentClass) throws PAException
	{
		check(userName, params, false);
		String udf = params.getProperty(PARAM_UDF);
		if (documentClass == null || documentClass.length() == 0 || udf == null || udf.length() == 0)
			throw new PAException("pa.admin.badUdf", "A user-defined field needs a document class and a name.");
		return udf;
	}

	/**
	 * Creates an RMI registry on the port of the system property filenet.pa.admin.port (default
	 * 1099), binds a new server as "PAAdministration" and serves until a client calls shutDown.
	 */
	public static void main(String[] args) throws Exception
	{
		int port = Integer.getInteger(PORT_PROPERTY, Registry.REGISTRY_PORT);
		Registry registry = LocateRegistry.createRegistry(port);
		PAAdministration server = new PAAdministration();
		registry.rebind(BINDING_NAME, server);
		System.out.println("PAAdministration bound in the RMI registry on port " + port);
		server.m_stopped.await();
		registry.unbind(BINDING_NAME);
		while (!UnicastRemoteObject.unexportObject(server, false))
			Thread.sleep(50);
		UnicastRemoteObject.unexportObject(registry, true);
		System.out.println("PAAdministration shut down");
	}
}
