// Stand-in for the workflow engine (a whole server, not rebuilt here): the commands of a session
// about step processors, the region's attributes, settings, files, object store and locales,
// answered from the region's state (PERegion, PERegionSettings).
package filenet.vw.server;

import com.filenet.api.core.ObjectStore;
import com.filenet.apiimpl.util.InMemoryCE;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWException;
import filenet.vw.api.VWGuid;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWStepProcessorInfo;
import filenet.vw.api.VWXLIFFDefinition;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The files the engine serves lie under the directory of the system property pe.files (else
 * stubs/pe): schemas (type 1) in schema/, transforms (type 2) in transform/. The methods follow
 * the parameter order of the commands as SOAPClientSession sends them.
 */
public final class ServerInfoCommands
{
	public static final String FILES_PROPERTY = "pe.files";

	private final VWCommandSession m_session;

	ServerInfoCommands(VWCommandSession session)
	{
		m_session = session;
	}

	private PERegion region()
	{
		return m_session.getRegion();
	}

	/** The step processor with the id, or null. */
	public VWStepProcessorInfo getStepProcessorById(int processorId, int productId)
	{
		for (VWStepProcessorInfo p : region().m_stepProcessors)
			if (p.getId() == processorId)
				return p;
		return null;
	}

	/** The step processor with the name, or null. */
	public VWStepProcessorInfo getStepProcessorByName(String processorName, int productId)
	{
		for (VWStepProcessorInfo p : region().m_stepProcessors)
			if (p.getName().equals(processorName))
				return p;
		return null;
	}

	/**
	 * The step processor that the launch step of the workflow requests, else the region's first
	 * launch step processor (also for a work class with no transferred workflow); null when there is none.
	 */
	public VWStepProcessorInfo getLaunchStepProcessor(String workflowIdentifier, int productId)
	{
		boolean seeded = PERegion.find(region().m_workClasses, workflowIdentifier) != null
			&& region().m_workflows.currentVersions().stream().noneMatch(ws -> ws.m_className.equals(workflowIdentifier));
		VWStepDefinition launch = (seeded ? null : region().m_workflows.workspace(workflowIdentifier).definition().getLaunchStep());
		VWStepProcessorInfo requested = (launch == null ? null : getStepProcessorByName(launch.getRequestedInterface(), productId));
		if (requested != null)
			return requested;
		for (VWStepProcessorInfo p : region().m_stepProcessors)
			if ((p.getProcessorType() & VWStepProcessorInfo.PROCESSOR_LAUNCH) != 0)
				return p;
		return null;
	}

	/** The region's attributes of the level: 1 system, 2 region. */
	public VWAttributeInfo getAttributes(int level)
	{
		VWAttributeInfo info = new VWAttributeInfo();
		for (String[] a : region().m_settings.m_attributes)
			if (Integer.parseInt(a[1]) == level)
				info.setFieldValue(a[2], a[3]);
		return info;
	}

	/** The text of a schema (type 1) or transform (type 2) the engine serves. */
	public String getFileFromServer(String fileName, int fileType)
	{
		Path file = Paths.get(System.getProperty(FILES_PROPERTY, "stubs/pe"), fileType == VWSession.SERVER_FILE_SCHEMA ? "schema" : "transform", fileName);
		try
		{
			return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			throw new VWException("vw.server.ServerInfoCommandsNoFile", "The server has no file {0} of type {1}.", fileName, String.valueOf(fileType));
		}
	}

	public VWGuid getObjectStoreGuid()
	{
		for (ObjectStore os : InMemoryCE.domain().objectStores())
			if (os.get_Name().equals(region().m_objectStoreName))
				return new VWGuid(os.get_Id().toString());
		throw new VWException("vw.server.ServerInfoCommandsNoObjectStore", "The region has no object store {0}.", region().m_objectStoreName);
	}

	/** 1: a session holds the region locked (ComponentCommands.lockIsolatedRegion); 0: it is not locked. */
	public int fetchRegionLockStatus()
	{
		return region().m_lockedBy != null ? 1 : 0;
	}

	public VWRegionAdminInfo fetchRegionAdminInfo()
	{
		return new VWRegionAdminInfo(region().m_number, region().m_name, fetchRegionLockStatus());
	}

	/** The values of the keys that the server configuration has. */
	public Hashtable fetchServerConfiguration(String[] keys)
	{
		Hashtable<String, String> found = new Hashtable<String, String>();
		for (String k : keys)
			if (region().m_settings.m_config.containsKey(k))
				found.put(k, region().m_settings.m_config.get(k));
		return found;
	}

	/** The setting ServerLocale, en_US when not set. */
	public String getServerLocale()
	{
		return region().m_settings.config("ServerLocale", "en_US");
	}

	/** The server's locale, then the locales of the region's XLIFF definitions (all of them, as VWXLIFFList asks from the start). */
	public String[] getAvailableLocales() throws Throwable
	{
		List<String> locales = new ArrayList<String>(List.of(getServerLocale()));
		Method m = IPECommands.class.getMethod("fetchRegionDefinitions", String[].class, int.class, int.class, int.class);
		RegionMetaData xliff = (RegionMetaData) m_session.invoke(null, m, new Object[] { new String[] { "" }, RegionMetaData.REGION_XLIFF_DEFINITION, -1, 0 });
		for (VWXLIFFDefinition d : (xliff == null || xliff.getXLIFFDefinitions() == null ? new VWXLIFFDefinition[0] : xliff.getXLIFFDefinitions()))
			if (!locales.contains(d.getLocaleName()))
				locales.add(d.getLocaleName());
		return locales.toArray(new String[0]);
	}
}
