package filenet.vw.api;

/**
 * The work objects whose fields refer to an attachment, fetched from the server a buffer at a
 * time.
 */
public class VWAttachmentTrackingQuery
{
	private final VWSession m_session;
	private final VWAttachment m_attachment;
	private int m_bufferSize = 50;
	private VWRosterElement[] m_page = null;
	private int m_next = 0;
	private boolean m_done = false;

	protected VWAttachmentTrackingQuery(VWSession theSession, VWAttachment theAttachment)
	{
		m_session = theSession;
		m_attachment = theAttachment;
	}

	public void setBufferSize(int theBufferSize)
	{
		m_bufferSize = theBufferSize;
	}

	public boolean hasNext() throws VWException
	{
		if ((m_page == null || m_next >= m_page.length) && !m_done)
		{
			VWRosterElement last = (m_page == null || m_page.length == 0 ? null : m_page[m_page.length - 1]);
			m_page = m_session.fetchAttachmentIsReferencedBy(m_attachment, m_bufferSize, last);
			if (m_page == null)
				m_page = new VWRosterElement[0];
			m_next = 0;
			m_done = m_page.length < m_bufferSize;
		}
		return m_next < m_page.length;
	}

	/**
	 * The next roster element that refers to the attachment, or null when there are no more.
	 */
	public VWRosterElement next() throws VWException
	{
		return hasNext() ? m_page[m_next++] : null;
	}
}
