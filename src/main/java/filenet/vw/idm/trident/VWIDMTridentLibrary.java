/*
 * Presents one object store as a library and keeps the domain so that refresh can fetch the store
 * again by name. It looks up folders by path and documents by version series id. createDocument
 * makes a new document with one content element, saves it and files it in a folder of the store.
 */
package filenet.vw.idm.trident;

import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMFolder;
import filenet.vw.idm.toolkit.IVWIDMLibrary;

import com.filenet.api.collection.ContentElementList;
import com.filenet.api.core.ContentTransfer;
import com.filenet.api.core.Document;
import com.filenet.api.core.Domain;
import com.filenet.api.core.Factory;
import com.filenet.api.core.ObjectStore;
import com.filenet.api.util.Id;

import java.io.ByteArrayInputStream;

/**
 * An object store of the repository as a library; its id and label are its name.
 */
public class VWIDMTridentLibrary implements IVWIDMLibrary
{
	private final Domain m_domain;
	/**
	 * Replaced by refresh with the store fetched again.
	 */
	private ObjectStore m_store;

	public VWIDMTridentLibrary(Domain domain, ObjectStore store)
	{
		m_domain = domain;
		m_store = store;
	}

	/**
	 * The id, name and label are all the store name, which is also what
	 * VWIDMTridentDocument.getLibraryId returns for documents of this store.
	 */
	public String getId()
	{
		return m_store.get_Name();
	}

	public String getName()
	{
		return m_store.get_Name();
	}

	public String getLabel()
	{
		return m_store.get_Name();
	}

	/** Fetches the object store from its domain again. */
	public void refresh()
	{
		m_store = Factory.ObjectStore.fetchInstance(m_domain, m_store.get_Name(), null);
	}

	public IVWIDMFolder getFolder(String path)
	{
		return new VWIDMTridentFolder(Factory.Folder.fetchInstance(m_store, path, null));
	}

	/** The document of the version series with that Id ({GUID}). */
	public VWIDMTridentDocument getDocument(String versionSeriesId)
	{
		// The string is parsed as an Id; the current version is wrapped, though the wrapper keeps
		// only its series.
		return new VWIDMTridentDocument(Factory.VersionSeries.fetchInstance(m_store, new Id(versionSeriesId), null).get_CurrentVersion());
	}

	public IVWIDMDocument createDocument(String documentClass, IVWIDMFolder folder, String name, String[] propertyNames, String[] propertyValues,
		String mimeType, String fileName, Object notUsed, byte[] content)
	{
		Document document = Factory.Document.createInstance(m_store, documentClass);
		// Names and values pair up by index, so propertyValues must be at least as long as
		// propertyNames; a null propertyNames sets none.
		for (int i = 0; propertyNames != null && i < propertyNames.length; i++)
			document.getProperties().putValue(propertyNames[i], propertyValues[i]);
		// The name becomes the title only when the properties did not already set DocumentTitle.
		if (document.getProperties().getObjectValue("DocumentTitle") == null)
			document.getProperties().putValue("DocumentTitle", name);
		ContentTransfer transfer = Factory.ContentTransfer.createInstance();
		transfer.setCaptureSource(new ByteArrayInputStream(content));
		// With a null type and a null file name, the content is application/octet-stream named
		// after the document.
		transfer.set_ContentType(mimeType != null ? mimeType : "application/octet-stream");
		transfer.set_RetrievalName(fileName != null ? fileName : name);
		ContentElementList elements = Factory.ContentElement.createList();
		elements.add(transfer);
		document.set_ContentElements(elements);
		// Saved before filing, so the folder files a document that already exists; the folder must
		// be a VWIDMTridentFolder for the cast below.
		document.save();
		((VWIDMTridentFolder) folder).getFolder().file(document);
		return new VWIDMTridentDocument(document);
	}

	public String toString()
	{
		return getLabel();
	}
}
