package filenet.vw.api;

import filenet.vw.server.VWSystemConfigInfo;

import java.io.BufferedReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.LinkedHashMap;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The region's system configuration, read from the server when made. A configuration file
 * (PEConfiguration: its Queue, Roster and EventLog elements) can be imported into it, and the
 * changes, which are that file with the queue definitions imported since, written out again.
 */
public class VWSystemConfiguration
{
	private final VWSession m_session;
	private final VWSystemConfigInfo m_info;
	private Element m_config = null;
	private final LinkedHashMap<String, VWQueueDefinition> m_queues = new LinkedHashMap<String, VWQueueDefinition>();

	/**
	 * @param theAdminOnly read only what an administrator edits
	 */
	public VWSystemConfiguration(VWSession theSession, boolean theAdminOnly) throws VWException
	{
		m_session = theSession;
		m_info = theSession.getCmdSession().getSystemConfigInfo(theAdminOnly ? 1 : 0);
	}

	/**
	 * Whether the region records which work objects refer to which attachments.
	 */
	public boolean getTrackAttachmentReferences()
	{
		return m_info.isTrackAttachmentReferences();
	}

	/**
	 * Imports a configuration file; its queues (Type Process 1, User 2, System 3) become
	 * definitions of this configuration.
	 */
	public void importConfig(BufferedReader theReader) throws VWException
	{
		m_config = VWXMLHandler.parse(new InputSource(theReader));
		if (!"PEConfiguration".equals(m_config.getNodeName()))
			throw new VWException("vw.api.VWSystemConfigurationNotAConfiguration", "The file is not a configuration file: its root element is {0}.", m_config.getNodeName());
		for (Element queue : VWXMLHandler.childElements(m_config, "Queue"))
		{
			String type = queue.getAttribute("Type");
			int queueType = "Process".equals(type) ? 1 : "User".equals(type) ? 2 : "System".equals(type) ? 3 : Integer.parseInt(type);
			m_queues.put(queue.getAttribute("Name"), new VWQueueDefinition(queue.getAttribute("Name"), queueType));
		}
	}

	/**
	 * The definition of the queue of that name: imported, else the region's; null when neither has it.
	 */
	public VWQueueDefinition getQueueDefinition(String theName)
	{
		if (m_queues.containsKey(theName))
			return m_queues.get(theName);
		try
		{
			return m_session.getCmdSession().getQueueDefinition(theName);
		}
		catch (VWException e)
		{
			return null;
		}
	}

	/**
	 * Puts the queue definition in this configuration, in place of one of its name.
	 */
	public void importQueueDefinition(VWQueueDefinition theQueue) throws VWException
	{
		if (m_queues.put(theQueue.getName(), theQueue) == null)
		{
			Element queue = config().getOwnerDocument().createElement("Queue");
			queue.setAttribute("Name", theQueue.getName());
			queue.setAttribute("Type", String.valueOf(theQueue.getQueueType()));
			m_config.appendChild(queue);
		}
	}

	/**
	 * Writes the imported configuration file with the queues imported since.
	 */
	public void exportConfigChanges(OutputStream theStream) throws VWException
	{
		try
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(config().getOwnerDocument()), new StreamResult(theStream));
		}
		catch (TransformerException e)
		{
			throw new VWException(e);
		}
	}

	/** The imported configuration file, an empty one when none was imported. */
	private Element config() throws VWException
	{
		if (m_config == null)
			importConfig(new BufferedReader(new StringReader("<PEConfiguration/>")));
		return m_config;
	}
}
