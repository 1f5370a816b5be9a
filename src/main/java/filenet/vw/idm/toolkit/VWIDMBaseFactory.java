package filenet.vw.idm.toolkit;

import filenet.vw.api.VWException;
import filenet.vw.base.VWString;
import filenet.vw.idm.trident.VWIDMTridentFolder;
import filenet.vw.idm.trident.VWIDMTridentLibrary;

import com.filenet.api.core.Domain;
import com.filenet.api.core.Factory;
import com.filenet.api.core.ObjectStore;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The factory of the document-management toolkit's user interface, one per program. Its
 * repository is the object stores of the content engine's domain at the URI of the system
 * property filenet.pe.bootstrap.ceuri (as the workflow API reads it; by default the one that
 * the web app is given), each a library. It holds the toolkit's numbered strings: 10 the full product name ({0}
 * the product's name, {1} its version), 15 the notices of the third-party software that the
 * program uses, 22 the title of a dialog that saves a document in the repository.
 */
public class VWIDMBaseFactory implements IVWIDMFactory
{
	private static final String CE_URI_PROPERTY = "filenet.pe.bootstrap.ceuri";
	private static final String DEFAULT_CE_URI = "http://localhost:9080/ce/";

	private static VWIDMBaseFactory s_instance = null;

	public static synchronized VWIDMBaseFactory instance()
	{
		if (s_instance == null)
			s_instance = new VWIDMBaseFactory();
		return s_instance;
	}

	public IVWIDMDialog getBrowseDialog(IVWIDMItem contextItem, int style, String approveButtonLabel, String extensions)
	{
		return getBrowseDialog(contextItem, style, approveButtonLabel, extensions, null);
	}

	public IVWIDMDialog getBrowseDialog(IVWIDMItem contextItem, int style, String approveButtonLabel, String extensions, String documentClass)
	{
		List<IVWIDMItem> roots = getObjectStores();
		if (style == 2 && extensions != null)
			roots.removeIf(root -> !root.getName().equals(extensions));
		return new VWIDMDialog(roots, contextItem, approveButtonLabel, extensions, documentClass, null, style == 2);
	}

	public IVWIDMDialog getAddDialog(Frame parent, IVWIDMItem contextItem, byte[] contents, String documentClass)
	{
		return new VWIDMDialog(getObjectStores(), contextItem, null, null, documentClass, contents, false);
	}

	/**
	 * The numbered string; a number with no string is refused.
	 */
	public VWString getVWString(int stringId)
	{
		switch (stringId)
		{
		case 10:
			return new VWString("vw.idm.toolkit.VWIDMBaseFactory.fullProductName", "{0} {1}");
		case 15:
			return new VWString("vw.idm.toolkit.VWIDMBaseFactory.thirdPartyNotices",
				"This program uses Apache Xerces2 Java, licensed under the Apache License, Version 2.0, and the JavaMail API, "
					+ "licensed under the CDDL 1.1 or the GPL 2.0 with the Classpath Exception.");
		case 22:
			return new VWString("vw.idm.toolkit.VWIDMBaseFactory.saveToRepository", "Save to the Repository");
		default:
			throw new VWException("vw.idm.toolkit.VWIDMBaseFactoryNoString", "There is no string number {0}.", String.valueOf(stringId));
		}
	}

	/** The object stores of the domain. */
	public IVWIDMLibrary[] getLibraries()
	{
		Domain domain = getDomain();
		List<IVWIDMLibrary> libraries = new ArrayList<IVWIDMLibrary>();
		for (Iterator it = domain.get_ObjectStores().iterator(); it.hasNext();)
			libraries.add(new VWIDMTridentLibrary(domain, (ObjectStore) it.next()));
		return libraries.toArray(new IVWIDMLibrary[0]);
	}

	/** The root folder of each object store of the domain. */
	private List<IVWIDMItem> getObjectStores()
	{
		List<IVWIDMItem> stores = new ArrayList<IVWIDMItem>();
		for (Iterator it = getDomain().get_ObjectStores().iterator(); it.hasNext();)
			stores.add(new VWIDMTridentFolder(((ObjectStore) it.next()).get_RootFolder()));
		return stores;
	}

	private static Domain getDomain()
	{
		return Factory.Domain.fetchInstance(Factory.Connection.getConnection(System.getProperty(CE_URI_PROPERTY, DEFAULT_CE_URI)), null, null);
	}
}
