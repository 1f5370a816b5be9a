package filenet.vw.idm.toolkit;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWAttachmentType;
import filenet.vw.api.VWException;
import filenet.vw.api.VWLibraryType;

import com.filenet.api.core.Document;
import com.filenet.api.core.Folder;
import com.filenet.api.core.VersionSeries;
import com.filenet.api.util.UserContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Objects;

/**
 * A document of the repository, as its version series: the current version, or the reservation
 * while the current user has it checked out. Its workflow version is the property vw_version.
 */
class VWIDMDocumentItem implements IVWIDMDocument
{
	private static final String VW_VERSION = "vw_version";

	private final VersionSeries m_series;

	VWIDMDocumentItem(Document document)
	{
		m_series = document.get_VersionSeries();
	}

	public String getName()
	{
		return m_series.get_CurrentVersion().get_Name();
	}

	public byte[] getContents()
	{
		Document version = getVersion();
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
		return version.getProperties().isPropertyPresent(VW_VERSION) ? version.getProperties().getStringValue(VW_VERSION) : null;
	}

	public void setVWVersion(String vwVersion)
	{
		if (!canCheckin())
			throw new VWException("vw.idm.toolkit.VWIDMDocumentItemNotCheckedOut", "The document {0} is not checked out to you.", getName());
		m_series.get_Reservation().getProperties().putValue(VW_VERSION, vwVersion);
	}

	public String getCanonicalNameWithVer()
	{
		Document current = m_series.get_CurrentVersion();
		Iterator folders = current.get_FoldersFiledIn().iterator();
		String path = folders.hasNext() ? ((Folder) folders.next()).get_PathName() : "";
		return (path.endsWith("/") ? path : path + "/") + getName() + ";" + current.get_MajorVersionNumber() + "." + current.get_MinorVersionNumber();
	}

	public boolean isCheckedOut()
	{
		return m_series.get_IsReserved();
	}

	public boolean canCheckin()
	{
		return isCheckedOut() && Objects.equals(m_series.get_Reservation().getProperties().getObjectValue("Creator"), UserContext.getCurrentUserName());
	}

	public VWAttachment getVWAttachment()
	{
		VWAttachment attachment = new VWAttachment();
		attachment.setAttachmentName(getName());
		attachment.setLibraryName(m_series.getObjectStore().get_Name());
		attachment.setLibraryType(VWLibraryType.LIBRARY_TYPE_CONTENT_ENGINE);
		attachment.setType(VWAttachmentType.ATTACHMENT_TYPE_DOCUMENT);
		attachment.setId(m_series.get_Id().toString());
		return attachment;
	}

	Document getVersion()
	{
		return canCheckin() ? m_series.get_Reservation() : m_series.get_CurrentVersion();
	}

	public boolean equals(Object other)
	{
		return other instanceof VWIDMDocumentItem && ((VWIDMDocumentItem) other).m_series == m_series;
	}

	public int hashCode()
	{
		return m_series.hashCode();
	}

	public String toString()
	{
		return getName();
	}
}
