// Stand-in for the content engine server itself (it cannot be had here): the one in-memory domain of this
// JVM, built at first use from the seed file ce-seed.txt, which the workflow-engine stand-in reads too; its object
// stores are kept in the folder that the system property ce.store names, shared by the programs started with it.
package com.filenet.apiimpl.util;

import com.filenet.api.collection.EngineCollection;
import com.filenet.api.constants.PrincipalSearchAttribute;
import com.filenet.api.constants.PrincipalSearchSortType;
import com.filenet.api.constants.PrincipalSearchType;
import com.filenet.api.core.Domain;
import com.filenet.api.core.Factory;
import com.filenet.api.core.ObjectStore;
import com.filenet.api.core.PEConnectionPoint;
import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.security.Group;
import com.filenet.api.security.Realm;
import com.filenet.api.security.SecurityPrincipal;
import com.filenet.api.security.User;
import com.filenet.api.util.Id;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The seed is the file named by the system property ce.seed, else ce-seed.txt at the root of the
 * class path, else stubs/ce-seed.txt under the working directory. One record a line,
 * "kind | field | field ...", blank lines and lines starting with # skipped; the kinds read here
 * are domain, realm, user, group, connectionpoint, objectstore, folder and document (see the file), and
 * any other kind is kept for seed(kind).
 * <p>
 * With the system property ce.store naming a folder, each object store is kept in the file
 * &lt;name&gt;.ser there: the web app, the designer, the console and the component manager started
 * with the same folder share it. The seed fills an object store whose file does not exist yet.
 */
public final class InMemoryCE
{
	public static final String SEED_PROPERTY = "ce.seed";
	public static final String STORE_PROPERTY = "ce.store";

	private static Map<String, List<String[]>> s_seed = null;
	private static volatile Domain s_domain = null;
	private static final Map<User, String> s_passwords = new HashMap<User, String>();

	private InMemoryCE()
	{
	}

	/** The domain, seeded at the first call. */
	public static synchronized Domain domain()
	{
		if (s_domain == null)
		{
			s_domain = build();
			for (ObjectStore os : s_domain.objectStores())
				os.refresh();
		}
		return s_domain;
	}

	/**
	 * The file that keeps the object store of that name in the folder named by ce.store; null
	 * without the setting, and while the seed is read.
	 */
	public static File storeFile(String objectStoreName)
	{
		String folder = System.getProperty(STORE_PROPERTY);
		return (folder == null || s_domain == null ? null : new File(folder, objectStoreName + ".ser"));
	}

	/** The seed's records of one kind (their fields after the kind), in file order. */
	public static synchronized List<String[]> seed(String kind)
	{
		if (s_seed == null)
			s_seed = read();
		List<String[]> records = new ArrayList<String[]>();
		for (String[] r : s_seed.getOrDefault(kind.toLowerCase(Locale.ROOT), new ArrayList<String[]>()))
			records.add(r.clone());
		return records;
	}

	/** The user with this name (in any form findPrincipal takes) and password, else null. */
	public static User authenticate(String name, String password)
	{
		try
		{
			User u = (User)findPrincipal(name, false);
			synchronized (InMemoryCE.class)
			{
				return (password != null && password.equals(s_passwords.get(u)) ? u : null);
			}
		}
		catch (EngineRuntimeException e)
		{
			return null;
		}
	}

	/**
	 * The one user (or group) named by its short name, distinguished name, name@realm or realm\name,
	 * ignoring case; throws when none or more than one has the name.
	 */
	public static SecurityPrincipal findPrincipal(String name, boolean group)
	{
		if (name == null)
			throw new EngineRuntimeException("No user or group name given");
		String shortName = name.trim(), realmName = null, dn = null;
		int i;
		if (shortName.indexOf('=') >= 0)
			dn = shortName;
		else if ((i = shortName.indexOf('\\')) >= 0)
		{
			realmName = shortName.substring(0, i);
			shortName = shortName.substring(i + 1);
		}
		else if ((i = shortName.lastIndexOf('@')) >= 0)
		{
			realmName = shortName.substring(i + 1);
			shortName = shortName.substring(0, i);
		}
		PrincipalSearchType type = (dn == null ? PrincipalSearchType.EXACT : PrincipalSearchType.NONE);
		List<SecurityPrincipal> found = new ArrayList<SecurityPrincipal>();
		for (Realm r : domain().realms())
		{
			if (realmName != null && !r.get_Name().equalsIgnoreCase(realmName))
				continue;
			EngineCollection set = (group
					? r.findGroups(shortName, type, PrincipalSearchAttribute.SHORT_NAME, PrincipalSearchSortType.NONE, null, null)
					: r.findUsers(shortName, type, PrincipalSearchAttribute.SHORT_NAME, PrincipalSearchSortType.NONE, null, null));
			for (Iterator it = set.iterator(); it.hasNext(); )
			{
				SecurityPrincipal p = (SecurityPrincipal)it.next();
				if (dn == null || p.get_DistinguishedName().equalsIgnoreCase(dn))
					found.add(p);
			}
		}
		if (found.size() != 1)
			throw new EngineRuntimeException((found.isEmpty() ? "No " : "More than one ") + (group ? "group" : "user") + " is named " + name);
		return found.get(0);
	}

	private static Map<String, List<String[]>> read()
	{
		Map<String, List<String[]>> seed = new LinkedHashMap<String, List<String[]>>();
		try (InputStream in = open(System.getProperty(SEED_PROPERTY)))
		{
			BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			for (String line; (line = r.readLine()) != null; )
			{
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String[] f = line.split("\\s*\\|\\s*", -1);
				seed.computeIfAbsent(f[0].toLowerCase(Locale.ROOT), k -> new ArrayList<String[]>()).add(Arrays.copyOfRange(f, 1, f.length));
			}
		}
		catch (IOException e)
		{
			throw new EngineRuntimeException("The content engine's seed could not be read: " + e.getMessage(), e);
		}
		return seed;
	}

	private static InputStream open(String file) throws IOException
	{
		if (file == null)
		{
			InputStream in = InMemoryCE.class.getResourceAsStream("/ce-seed.txt");
			if (in != null)
				return in;
			file = "stubs/ce-seed.txt";
		}
		return new FileInputStream(file);
	}

	private static Domain build()
	{
		List<String[]> d = seed("domain");
		Domain domain = new Domain(d.isEmpty() ? "Domain" : d.get(0)[0]);
		Map<String, Realm> realms = new HashMap<String, Realm>();
		Map<Group, String> members = new LinkedHashMap<Group, String>();
		String[] at = new String[0];
		try
		{
			for (String[] f : seed("realm"))
			{
				at = f;
				realms.put(f[0], new Realm(f[0], f.length > 1 ? f[1] : ""));
				domain.realms().add(realms.get(f[0]));
			}
			for (String[] f : seed("user"))
			{
				at = f;
				s_passwords.put(realms.get(f[0]).addUser(f[1], f[3]), f[2]);
			}
			for (String[] f : seed("group"))
			{
				at = f;
				members.put(realms.get(f[0]).addGroup(f[1], f[2]), f.length > 3 ? f[3] : "");
			}
			for (Map.Entry<Group, String> e : members.entrySet())
				for (String m : e.getValue().split(","))
					if (!m.trim().isEmpty())
					{
						at = new String[] { e.getKey().get_ShortName(), "member " + m };
						e.getKey().addMember(member(e.getKey().get_Realm(), m.trim()));
					}
			for (String[] f : seed("connectionpoint"))
			{
				at = f;
				domain.connectionPoints().add(new PEConnectionPoint(f[0], f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3])));
			}
			for (String[] f : seed("objectstore"))
			{
				at = f;
				domain.objectStores().add(new ObjectStore(f[0]));
			}
			for (String[] f : seed("folder"))
			{
				at = f;
				Factory.ObjectStore.fetchInstance(domain, f[0], null).makeFolders(f[1]);
			}
			for (String[] f : seed("document"))
			{
				at = f;
				Factory.ObjectStore.fetchInstance(domain, f[0], null).makeDocument(f[1], f[2], f[3], f[4].isEmpty() ? null : new Id(f[4]));
			}
		}
		catch (RuntimeException e)
		{
			throw new EngineRuntimeException("Bad record in the content engine's seed: " + String.join(" | ", at), e);
		}
		return domain;
	}

	/** A group member: the realm's user of that short name, else its group. */
	private static SecurityPrincipal member(Realm realm, String shortName)
	{
		Iterator it = realm.findUsers(shortName, PrincipalSearchType.EXACT, PrincipalSearchAttribute.SHORT_NAME, PrincipalSearchSortType.NONE, null, null).iterator();
		if (!it.hasNext())
			it = realm.findGroups(shortName, PrincipalSearchType.EXACT, PrincipalSearchAttribute.SHORT_NAME, PrincipalSearchSortType.NONE, null, null).iterator();
		return (SecurityPrincipal)it.next();
	}
}
