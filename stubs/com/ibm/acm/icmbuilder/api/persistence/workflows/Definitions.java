// Stand-in for the case builder's persistence API (not to be had here): how its store turns the project's
// workflow collections and workflows (filenet.vw.api) into text and back.
package com.ibm.acm.icmbuilder.api.persistence.workflows;

import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

final class Definitions
{
	private Definitions()
	{
	}

	/** Reads a process file (XPDL, or the collection's own XML): each workflow's XML by name into the map; gives the collection's name. */
	static String readCollection(String text, Map<String, String> workflows)
	{
		VWWorkflowCollectionDefinition collection = VWWorkflowCollectionDefinition.read(stream(text));
		for (VWWorkflowDefinition workflow : collection.getWorkflows())
			workflows.put(workflow.getName(), workflow.AsXMLString());
		return collection.getName();
	}

	/** A new collection of that name holding the workflows read from their XML, in order. */
	static VWWorkflowCollectionDefinition newCollection(String name, Collection<String> workflowXml)
	{
		VWWorkflowCollectionDefinition collection = new VWWorkflowCollectionDefinition();
		collection.setName(name);
		for (String xml : workflowXml)
			collection.addWorkflow(readWorkflow(xml));
		return collection;
	}

	static VWWorkflowDefinition readWorkflow(String xml)
	{
		return VWWorkflowDefinition.read(stream(xml));
	}

	private static InputStream stream(String text)
	{
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}
}
