// Stand-in for the workflow engine (a whole server, not rebuilt here): the commands of a session
// on its region's definitions (region fields, work schedules, SLAs, XLIFF translations) and the
// run-time translation of authored names through the region's XLIFF definitions.
package filenet.vw.server;

import filenet.vw.api.PEEngineAccess;
import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWException;
import filenet.vw.api.VWRegionFieldDefinition;
import filenet.vw.api.VWSLADefinition;
import filenet.vw.api.VWWorkScheduleDefinition;
import filenet.vw.api.VWXLIFFDefinition;
import filenet.vw.base.IVWXLIFFRetriever;
import filenet.vw.base.VWXLIFFHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * The region keeps each kind of definition (type flags 1 field, 2 work schedule, 4 SLA, 16 XLIFF)
 * in a map sorted by name (by locale name for XLIFF) of serialized copies, so that a client never
 * shares an object with the engine or with another client.
 */
public class RegionCommands implements IVWXLIFFRetriever
{
	private static final int[] TYPES = { RegionMetaData.REGION_FIELD, RegionMetaData.REGION_WORKSCHEDULE, RegionMetaData.REGION_SLA,
		RegionMetaData.REGION_XLIFF_DEFINITION };
	private static final Class<?>[] CLASSES = { VWRegionFieldDefinition.class, VWWorkScheduleDefinition.class, VWSLADefinition.class,
		VWXLIFFDefinition.class };

	private final VWCommandSession m_session;
	private VWXLIFFHandler m_xliffHandler = null;

	RegionCommands(VWCommandSession session)
	{
		m_session = session;
	}

	/**
	 * The definitions of each type in the flag, in name order: from names[0] on ("" is the first),
	 * after it when greaterThan is 1, only it when greaterThan is 2, at most count of them (-1 is
	 * all). The XLIFF definition of exactly one locale (greaterThan 2) holds every translatable
	 * name of the region, each with its stored translation or else itself, also for a locale
	 * that has none stored (VWXLIFFDefinition.refetch).
	 */
	public RegionMetaData fetchRegionDefinitions(String[] names, int typeFlag, int count, int greaterThan)
	{
		String start = (names == null || names.length == 0 || names[0] == null ? "" : names[0]);
		Object[][] found = new Object[TYPES.length][];
		synchronized (m_session.getRegion())
		{
			for (int t = 0; t < TYPES.length; t++)
			{
				if ((typeFlag & TYPES[t]) == 0)
					continue;
				List<Object> defs = new ArrayList<Object>();
				TreeMap<String, byte[]> stored = definitions(TYPES[t]);
				if (greaterThan == 2 && TYPES[t] == RegionMetaData.REGION_XLIFF_DEFINITION)
					defs.add(translatableNames(start, stored.get(start)));
				else for (byte[] def : (greaterThan == 1 ? stored.tailMap(start, false)
					: greaterThan == 2 ? stored.subMap(start, true, start, true) : stored.tailMap(start, true)).values())
				{
					if (count != -1 && defs.size() >= count)
						break;
					defs.add(copy(def));
				}
				found[t] = defs.toArray((Object[]) Array.newInstance(CLASSES[t], defs.size()));
			}
		}
		return new RegionMetaData((VWRegionFieldDefinition[]) found[0], (VWWorkScheduleDefinition[]) found[1], (VWSLADefinition[]) found[2],
			(VWXLIFFDefinition[]) found[3], typeFlag);
	}

	/**
	 * Adds the definitions of each type in the flag, replacing those of the same name (the
	 * authored name: a stored copy has no session to translate it).
	 */
	public void setRegionDefinitions(RegionMetaData data, String appSpaceName)
	{
		Object[][] given = { data.getRegionFieldDefinitions(), data.getWorkScheduleDefinitions(), data.getSLADefinitions(), data.getXLIFFDefinitions() };
		synchronized (m_session.getRegion())
		{
			for (int t = 0; t < TYPES.length; t++)
				if ((data.getTypeFlag() & TYPES[t]) != 0 && given[t] != null)
					for (Object def : given[t])
						if (def != null)
						{
							byte[] stored = serialize(def);
							definitions(TYPES[t]).put(name(copy(stored)), stored);
						}
		}
		xliffChanged(data.getTypeFlag());
	}

	/**
	 * Removes the definitions of the type with these names; names the region does not hold are
	 * passed over.
	 */
	public void deleteRegionDefinitions(String[] names, int typeFlag, String appSpaceName)
	{
		synchronized (m_session.getRegion())
		{
			for (int t = 0; t < TYPES.length; t++)
				if ((typeFlag & TYPES[t]) != 0)
					for (String name : names)
						definitions(TYPES[t]).remove(name);
		}
		xliffChanged(typeFlag);
	}

	/**
	 * The name in the client's locale, from the region's XLIFF definition of that locale (or an
	 * XLIFF file of the region on the class path); the name itself when there is none.
	 */
	public String translate(String s)
	{
		Locale locale = m_session.getClientLocale();
		return (locale == null || s == null ? s : handler().getLocalizedString(locale, s, this));
	}

	public String translateToAuthored(String s)
	{
		Locale locale = m_session.getClientLocale();
		return (locale == null || s == null ? s : handler().getAuthoredString(locale, s, this));
	}

	/**
	 * The authored to translated names of the region's XLIFF definition of exactly this locale,
	 * or null.
	 */
	public Hashtable fetchXliffHashtable(Locale locale, int regionId, String objectStoreName) throws VWException
	{
		VWXLIFFDefinition[] defs = fetchRegionDefinitions(new String[] { locale.toString() }, RegionMetaData.REGION_XLIFF_DEFINITION, 1, 0)
			.getXLIFFDefinitions();
		if (defs.length == 0 || !defs[0].getLocaleName().equals(locale.toString()))
			return null;
		return VWClassFactory.getXliffAuthoredToTranslatedMap(defs[0], 234L);
	}

	/**
	 * The locale's translations (of the stored definition, if any) with the names of the
	 * region's queues, rosters, work classes, region fields, work schedules and SLAs.
	 */
	@SuppressWarnings("unchecked")
	private VWXLIFFDefinition translatableNames(String locale, byte[] stored)
	{
		Hashtable<String, String> names = (stored == null ? new Hashtable<String, String>()
			: VWClassFactory.getXliffAuthoredToTranslatedMap((VWXLIFFDefinition) copy(stored), 234L));
		PERegion region = m_session.getRegion();
		List<String> authored = new ArrayList<String>();
		for (List<VWConfigInfo> configs : List.of(region.m_queues, region.m_rosters, region.m_workClasses))
			for (VWConfigInfo c : configs)
				authored.add(c.getName().replaceAll("\\(\\d+\\)$", ""));
		for (int t = 0; t < 3; t++)
			for (byte[] def : definitions(TYPES[t]).values())
				authored.add(name(copy(def)));
		for (String name : authored)
			names.putIfAbsent(name, name);
		return PEEngineAccess.newXliffDefinition(locale, names);
	}

	private TreeMap<String, byte[]> definitions(int type)
	{
		return m_session.getRegion().m_definitions.computeIfAbsent(type, k -> new TreeMap<String, byte[]>());
	}

	private VWXLIFFHandler handler()
	{
		if (m_xliffHandler == null)
			m_xliffHandler = new VWXLIFFHandler(m_session.getRegion().m_number, m_session.getRegion().m_objectStoreName);
		return m_xliffHandler;
	}

	/**
	 * The translations of the region changed: the names cached from them in this JVM are dropped.
	 */
	private void xliffChanged(int typeFlag)
	{
		if ((typeFlag & RegionMetaData.REGION_XLIFF_DEFINITION) != 0)
			handler().clearCacheForCurrentRegion();
	}

	private static String name(Object def)
	{
		if (def instanceof VWRegionFieldDefinition)
			return ((VWRegionFieldDefinition) def).getName();
		if (def instanceof VWWorkScheduleDefinition)
			return ((VWWorkScheduleDefinition) def).getName();
		if (def instanceof VWSLADefinition)
			return ((VWSLADefinition) def).getName();
		return ((VWXLIFFDefinition) def).getLocaleName();
	}

	private static byte[] serialize(Object def)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(def);
			out.close();
			return bytes.toByteArray();
		}
		catch (Exception e)
		{
			throw new VWException(e);
		}
	}

	private static Object copy(byte[] def)
	{
		try
		{
			return new ObjectInputStream(new ByteArrayInputStream(def)).readObject();
		}
		catch (Exception e)
		{
			throw new VWException(e);
		}
	}
}
