/*
 * Wraps a document through its version series, so one wrapper stays valid across checkouts and
 * checkins. Most reads go to the series' current version, but getVersion, and through it the
 * content and the workflow version, switches to the reservation when canCheckin says the current
 * user holds it. The writes in setVWVersion and checkinFromStreams require that reservation, which
 * markCheckout creates. Equality and hashing use the series id, so wrappers made from different
 * versions of one document are equal.
 */
package filenet.vw.idm.trident;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWAttachmentType;
import filenet.vw.api.VWException;
import filenet.vw.api.VWLibraryType;
import filenet.vw.idm.toolkit.IVWIDMAttachment;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMFolder;

import com.filenet.api.collection.ContentElementList;
import com.filenet.api.core.ContentTransfer;
import com.filenet.api.core.Document;
import com.filenet.api.core.Factory;
import com.filenet.api.core.Folder;
import com.filenet.api.core.VersionSeries;
import com.filenet.api.util.UserContext;
import com.filenet.wcm.api.TransportInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * A document of the repository, as its version series: the current version, or the reservation
 * while the current user has it checked out. Its workflow version is the property vw_version.
 */
public class VWIDMTridentDocument implements IVWIDMDocument
{
	private static final String VW_VERSION = "vw_version";

	/**
	 * Not final, because refresh replaces it with a freshly fetched series.
	 */
	private VersionSeries m_series;

	public VWIDMTridentDocument(Document document)
	{
		// Only the series is kept, so whichever version is passed in, the wrapper stands for the
		// whole document.
		m_series = document.get_VersionSeries();
	}

	public String getName()
	{
		return m_series.get_CurrentVersion().get_Name();
	}

	public String getLabel()
	{
		return getName();
	}

	/** The name of its object store. */
	public String getLibraryId()
	{
		return m_series.getObjectStore().get_Name();
	}

	public IVWIDMFolder[] getFoldersFiledIn()
	{
		List<IVWIDMFolder> folders = new ArrayList<IVWIDMFolder>();
		for (Iterator it = m_series.get_CurrentVersion().get_FoldersFiledIn().iterator(); it.hasNext();)
			folders.add(new VWIDMTridentFolder((Folder) it.next()));
		return folders.toArray(new IVWIDMFolder[0]);
	}

	/** The content elements (of the reservation while checked out to the user), with their file names and MIME types. */
	public TransportInputStream[] getTISContentElements()
	{
		List<TransportInputStream> streams = new ArrayList<TransportInputStream>();
		for (ContentTransfer content : getVersion().get_ContentElements())
		{
			// Each element's content stream is accessed here, so the returned streams carry the
			// content in element order.
			TransportInputStream tis = new TransportInputStream(content.accessContentStream());
			tis.setFilename(content.get_RetrievalName());
			tis.setMimeType(content.get_ContentType());
			streams.add(tis);
		}
		return streams.toArray(new TransportInputStream[0]);
	}

	public IVWIDMAttachment getAttachment()
	{
		return new VWIDMTridentAttachment(this);
	}

	public byte[] getContents()
	{
		Document version = getVersion();
		// Only the first content element is read; a document without content yields null, and a
		// read failure becomes a VWException.
		if (version.get_ContentElements().isEmpty())
			return null;
		try (InputStream in = version.accessContentStream(0))
		{
			return in.readAllBytes();
		}
		catch (IOException e)
		{
			throw new VWException(e);
		}
	}

	public String getVWVersion()
	{
		Document version = getVersion();
		// Null when the version has no vw_version property.
		return version.getProperties().isPropertyPresent(VW_VERSION) ? version.getProperties().getStringValue(VW_VERSION) : null;
	}

	public void setVWVersion(String vwVersion)
	{
		// Throws unless the current user holds the reservation; the value is saved on the
		// reservation at once, which is also where getVWVersion reads it for this user.
		checkReservation();
		Document reservation = m_series.get_Reservation();
		reservation.getProperties().putValue(VW_VERSION, vwVersion);
		reservation.save();
	}

	public String getCanonicalNameWithVer()
	{
		Document current = m_series.get_CurrentVersion();
		Iterator folders = current.get_FoldersFiledIn().iterator();
		// The first folder the document is filed in gives the path, and a trailing / is not
		// doubled. Claim 1.0 filed in / gives /Claim;1.0, and a document filed nowhere also gives
		// /Claim;1.0.
		String path = folders.hasNext() ? ((Folder) folders.next()).get_PathName() : "";
		return (path.endsWith("/") ? path : path + "/") + getName() + ";" + current.get_MajorVersionNumber() + "." + current.get_MinorVersionNumber();
	}

	public boolean isCheckedOut()
	{
		return m_series.get_IsReserved();
	}

	public boolean canCheckin()
	{
		// The current user holds the reservation when its Creator property equals the user name of
		// the current user context; Objects.equals also covers a null Creator.
		return isCheckedOut() && Objects.equals(m_series.get_Reservation().getProperties().getObjectValue("Creator"), UserContext.getCurrentUserName());
	}

	public boolean canCheckout()
	{
		return !isCheckedOut();
	}

	public void markCheckout()
	{
		// The reservation made here is the one that setVWVersion and checkinFromStreams later
		// write to.
		m_series.get_CurrentVersion().checkout();
	}

	/** Fetches the version series again (it is gone when the document was deleted). */
	public void refresh()
	{
		m_series = Factory.VersionSeries.fetchInstance(m_series.getObjectStore(), m_series.get_Id(), null);
	}

	public void checkinFromStreams(InputStream[] streams, String[] fileNames, String[] mimeTypes)
	{
		checkReservation();
		ContentElementList elements = Factory.ContentElement.createList();
		// The three arrays are parallel: element i takes streams[i], fileNames[i] and
		// mimeTypes[i], so the name and type arrays must be at least as long as streams.
		for (int i = 0; i < streams.length; i++)
		{
			ContentTransfer content = Factory.ContentTransfer.createInstance();
			content.setCaptureSource(streams[i]);
			content.set_RetrievalName(fileNames[i]);
			content.set_ContentType(mimeTypes[i]);
			elements.add(content);
		}
		Document reservation = m_series.get_Reservation();
		reservation.set_ContentElements(elements);
		// Checks the reservation in as a new major version, whose content elements are exactly the
		// ones built above.
		reservation.checkin(true);
	}

	public VWAttachment getVWAttachment()
	{
		VWAttachment attachment = new VWAttachment();
		attachment.setAttachmentName(getName());
		attachment.setLibraryName(m_series.getObjectStore().get_Name());
		attachment.setLibraryType(VWLibraryType.LIBRARY_TYPE_CONTENT_ENGINE);
		attachment.setType(VWAttachmentType.ATTACHMENT_TYPE_DOCUMENT);
		// The attachment id is the version series id, so it names the document rather than one of
		// its versions.
		attachment.setId(m_series.get_Id().toString());
		return attachment;
	}

	/** The current version, or the reservation while checked out to the user. */
	public Document getVersion()
	{
		// canCheckin is evaluated on every call, so the choice follows the reservation's current
		// state.
		return canCheckin() ? m_series.get_Reservation() : m_series.get_CurrentVersion();
	}

	private void checkReservation()
	{
		if (!canCheckin())
			throw new VWException("vw.idm.trident.VWIDMTridentDocumentNotCheckedOut", "The document {0} is not checked out to you.", getName());
	}

	public boolean equals(Object other)
	{
		// Equal when both wrap the same version series id, whichever version each was made from.
		return other instanceof VWIDMTridentDocument && ((VWIDMTridentDocument) other).m_series.get_Id().equals(m_series.get_Id());
	}

	public int hashCode()
	{
		return m_series.get_Id().hashCode();
	}

	public String toString()
	{
		return getName();
	}
}
