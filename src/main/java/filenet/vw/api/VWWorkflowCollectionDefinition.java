package filenet.vw.api;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * A set of workflows authored and transferred together (the designer's process collection), each
 * with a unique name; the first is the main workflow. Its XML form holds the workflows' own XML; it
 * is also written and read as XPDL. Workflows of another collection (such as the task workflows of
 * a solution) can be registered with it, to be referred to without being part of it.
 */
public final class VWWorkflowCollectionDefinition implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String m_name = null;
	private String m_description = null;
	private ArrayList<VWWorkflowDefinition> m_workflows = new ArrayList<VWWorkflowDefinition>();
	private String m_applicationSpaceName = null;
	private transient VWWorkflowCollectionDefinition m_external = null;

	public VWWorkflowCollectionDefinition()
	{
	}

	public String getName()
	{
		return m_name;
	}

	public void setName(String theName)
	{
		m_name = theName;
	}

	public String getDescription()
	{
		return m_description;
	}

	public void setDescription(String theDescription)
	{
		m_description = theDescription;
	}

	/**
	 * Adds a named workflow; throws when the collection already has one of that name.
	 */
	public void addWorkflow(VWWorkflowDefinition theWorkflow) throws VWException
	{
		if (theWorkflow.getName() == null || getWorkflowIndex(theWorkflow.getName()) != -1)
			throw new VWException("vw.api.VWWorkflowCollectionDefinitionBadWorkflowName",
					"The workflow name {0} is null or already used in the collection.", theWorkflow.getName());
		m_workflows.add(theWorkflow);
		theWorkflow.setWorkflowCollection(this);
	}

	/**
	 * Puts the workflow in the place of the one of its name, or adds it; gives the one replaced, or
	 * null.
	 */
	public VWWorkflowDefinition replaceWorkflow(VWWorkflowDefinition theWorkflow) throws VWException
	{
		int index = getWorkflowIndex(theWorkflow.getName());
		if (index == -1)
		{
			addWorkflow(theWorkflow);
			return null;
		}
		theWorkflow.setWorkflowCollection(this);
		return m_workflows.set(index, theWorkflow);
	}

	/**
	 * Removes the workflow of that name; gives it, or null when there is none.
	 */
	public VWWorkflowDefinition removeWorkflow(String theName)
	{
		int index = getWorkflowIndex(theName);
		return index == -1 ? null : m_workflows.remove(index);
	}

	public VWWorkflowDefinition[] getWorkflows()
	{
		return m_workflows.toArray(new VWWorkflowDefinition[0]);
	}

	/**
	 * The workflow of that name, or null.
	 */
	public VWWorkflowDefinition getWorkflow(String theName)
	{
		int index = getWorkflowIndex(theName);
		return index == -1 ? null : m_workflows.get(index);
	}

	/**
	 * The main workflow (the first), or null when the collection is empty.
	 */
	public VWWorkflowDefinition getMainWorkflow()
	{
		return m_workflows.isEmpty() ? null : m_workflows.get(0);
	}

	/**
	 * Makes the workflow of that name the main one, moving it to the front.
	 */
	public void setMainWorkflow(String theName) throws VWException
	{
		int index = getWorkflowIndex(theName);
		if (index == -1)
			throw new VWException("vw.api.VWWorkflowCollectionDefinitionNoWorkflow", "The collection has no workflow {0}.", theName);
		m_workflows.add(0, m_workflows.remove(index));
	}

	/**
	 * The application space whose roles and queues the workflows use, or null.
	 */
	public String getApplicationSpaceName()
	{
		return m_applicationSpaceName;
	}

	public void setApplicationSpaceName(String theName)
	{
		m_applicationSpaceName = theName;
	}

	/**
	 * Registers the workflows of the other collection, to be referred to from this one.
	 */
	public void registerExternalWorkflowsFromCollection(VWWorkflowCollectionDefinition theCollection)
	{
		m_external = theCollection;
	}

	/**
	 * The registered workflow of another collection of that name, or null.
	 */
	public VWWorkflowDefinition getExternalWorkflow(String theName)
	{
		return m_external == null ? null : m_external.getWorkflow(theName);
	}

	/**
	 * The position of the workflow of that name in the collection, or -1.
	 */
	public int getWorkflowIndex(String theName)
	{
		for (int i = 0; i < m_workflows.size(); i++)
			if (m_workflows.get(i).getName().equals(theName))
				return i;
		return -1;
	}

	public void toXML(StringBuffer theBuffer) throws VWException
	{
		theBuffer.append("<WorkflowCollectionDefinition");
		if (m_name != null)
			theBuffer.append(" Name=\"" + VWXMLHandler.toXMLString(m_name) + "\"");
		if (m_description != null)
			theBuffer.append(" Description=\"" + VWXMLHandler.toXMLString(m_description) + "\"");
		theBuffer.append(">\n");
		for (VWWorkflowDefinition workflow : m_workflows)
			workflow.toXML(theBuffer);
		theBuffer.append("</WorkflowCollectionDefinition>\n");
	}

	public String asXMLString() throws VWException
	{
		StringBuffer buffer = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		toXML(buffer);
		return buffer.toString();
	}

	/**
	 * The collection as an XPDL 2.0 package.
	 */
	public String asXPDLString() throws VWException
	{
		return VWXPDL_20_parser.toXPDL(this);
	}

	/**
	 * Reads a collection that asXMLString or asXPDLString wrote, an XPDL package, or one workflow's
	 * XML (a .pep file), which gives a collection of that workflow.
	 */
	public static VWWorkflowCollectionDefinition read(InputStream theStream) throws VWException
	{
		Element root = VWXMLHandler.parse(new InputSource(theStream));
		if (root.getNodeName().endsWith("Package"))
			return VWXPDL_20_parser.readPackage(root);
		if (!"WorkflowDefinition".equals(root.getNodeName()))
			return VWXMLHandler.readWorkflowCollectionDefinition(root);
		VWWorkflowCollectionDefinition collection = new VWWorkflowCollectionDefinition();
		collection.addWorkflow(VWXMLHandler.readWorkflowDefinition(root));
		return collection;
	}

	public static VWWorkflowCollectionDefinition readFromFile(String theFileName) throws VWException
	{
		try (InputStream in = new FileInputStream(theFileName))
		{
			return read(in);
		}
		catch (IOException e)
		{
			throw new VWException(e);
		}
	}
}
