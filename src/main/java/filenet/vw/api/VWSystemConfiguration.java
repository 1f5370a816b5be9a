package filenet.vw.api;

import filenet.vw.server.VWSystemConfigInfo;

import java.io.BufferedReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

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
 * changes, which are that file with the queue definitions imported since, written out again;
 * commit transfers the configuration changed here, with the queue definitions taken from it,
 * back to the server.
 */
public class VWSystemConfiguration
{
	private final VWSession m_session;
	private final VWSystemConfigInfo m_info;
	private Element m_config = null;
	/** The queue definitions imported or fetched, by name. */
	private final Map<String, VWQueueDefinition> m_queueDefinitions = new LinkedHashMap<String, VWQueueDefinition>();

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

	// The configuration that the configuration console edits.

	/** The kinds of events logged: a bit a kind. */
	public int getLoggingState()
	{
		return m_info.getLoggingState();
	}

	/** Sets or clears the bits of the flag in the logging state. */
	public void setLoggingState(int theFlag, boolean theOn)
	{
		m_info.setLoggingState(theOn ? m_info.getLoggingState() | theFlag : m_info.getLoggingState() & ~theFlag);
	}

	/** The paths of the JAR files registered for component configuration modules and adapters. */
	public String[] getComponentLibraries()
	{
		return m_info.getComponentLibraries();
	}

	/** The class names of the registered component configuration modules. */
	public String[] getConfigurationModules()
	{
		return m_info.getConfigurationModules();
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
			m_queueDefinitions.put(queue.getAttribute("Name"), new VWQueueDefinition(queue.getAttribute("Name"), queueType));
		}
	}

	/**
	 * The definition of the queue of that name: imported, else the region's (fetched at the first
	 * call; commit saves its attributes); null when neither has it.
	 */
	public VWQueueDefinition getQueueDefinition(String theName)
	{
		VWQueueDefinition def = m_queueDefinitions.get(theName);
		if (def == null)
		{
			try
			{
				def = m_session.getCmdSession().getQueueDefinition(theName);
			}
			catch (VWException e)
			{
				return null;
			}
			if (def == null)
				return null;
			def.setSession(m_session);
			m_queueDefinitions.put(theName, def);
		}
		return def;
	}

	/**
	 * Puts the queue definition in this configuration, in place of one of its name.
	 */
	public void importQueueDefinition(VWQueueDefinition theQueue) throws VWException
	{
		m_queueDefinitions.put(theQueue.getName(), theQueue);
		boolean inFile = false;
		for (Element queue : VWXMLHandler.childElements(config(), "Queue"))
			inFile |= theQueue.getName().equals(queue.getAttribute("Name"));
		if (!inFile)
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

	/** Saves the configuration on the server; throws with the server's errors when it refuses. */
	public void commit() throws VWException
	{
		m_info.setQueueDefinitions(m_queueDefinitions.values().toArray(new VWQueueDefinition[0]));
		VWTransferResult result = m_session.getCmdSession().transfer(m_info, null, null, false, false, 0);
		if (!result.success())
			throw new VWException("vw.api.VWSystemConfigurationCommitFailed", "The configuration was not saved: {0}", String.join("; ", result.getErrors()));
	}
}
