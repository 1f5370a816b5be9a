// Stand-in for the case builder's persistence API (not to be had here): how its store turns the project's
// workflow collections and workflows (filenet.vw.api) into text and back, and gives scenario definitions
// (filenet.sim.api) in an array of their own type. It reaches those classes by name, so that the stand-in
// builds apart from them; a call they do not offer ends in an AcmException that names it.
package com.ibm.acm.icmbuilder.api.persistence.workflows;

import com.ibm.acm.icmbuilder.exception.AcmException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

final class Definitions
{
	private static final String COLLECTION = "filenet.vw.api.VWWorkflowCollectionDefinition";
	private static final String WORKFLOW = "filenet.vw.api.VWWorkflowDefinition";
	private static final String SCENARIO = "filenet.sim.api.VWScenarioDefinition";
	private static final Class<?>[] NONE = new Class<?>[0];

	private Definitions()
	{
	}

	/** Reads a process file as the collection class reads it: each workflow's XML by name into the map; gives the collection's name. */
	static String readCollection(String text, Map<String, String> workflows) throws AcmException
	{
		Object collection = call(type(COLLECTION), null, "read", new Class<?>[] { InputStream.class }, stream(text));
		for (Object workflow : (Object[])call(collection.getClass(), collection, "getWorkflows", NONE))
			workflows.put(name(workflow), xml(workflow));
		return (String)call(collection.getClass(), collection, "getName", NONE);
	}

	/** A new collection of that name holding the workflows read from their XML, in order. */
	static Object newCollection(String name, Collection<String> workflowXml) throws AcmException
	{
		Class<?> type = type(COLLECTION);
		Object collection = call(type, null, "<init>", NONE);
		if (name != null)
			call(type, collection, "setName", new Class<?>[] { String.class }, name);
		for (String xml : workflowXml)
			call(type, collection, "addWorkflow", new Class<?>[] { type(WORKFLOW) }, readWorkflow(xml));
		return collection;
	}

	static Object readWorkflow(String xml) throws AcmException
	{
		return call(type(WORKFLOW), null, "read", new Class<?>[] { InputStream.class }, stream(xml));
	}

	static String name(Object workflow) throws AcmException
	{
		return (String)call(workflow.getClass(), workflow, "getName", NONE);
	}

	static String xml(Object workflow) throws AcmException
	{
		return (String)call(workflow.getClass(), workflow, "AsXMLString", NONE);
	}

	/** The scenario definitions in a new array of their class. */
	static Object scenarios(Object[] scenarios) throws AcmException
	{
		Object array = Array.newInstance(type(SCENARIO), scenarios.length);
		System.arraycopy(scenarios, 0, array, 0, scenarios.length);
		return array;
	}

	private static InputStream stream(String text)
	{
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	private static Class<?> type(String name) throws AcmException
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new AcmException("The case builder stand-in needs the class " + name + ".", e);
		}
	}

	/** Calls the method ("<init>": the constructor); what it throws unchecked passes through. */
	private static Object call(Class<?> type, Object target, String method, Class<?>[] params, Object... args) throws AcmException
	{
		try
		{
			if (method.equals("<init>"))
				return type.getConstructor(params).newInstance(args);
			return type.getMethod(method, params).invoke(target, args);
		}
		catch (InvocationTargetException e)
		{
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException)e.getCause();
			throw new AcmException(type.getSimpleName() + "." + method + " failed: " + e.getCause(), e.getCause());
		}
		catch (ReflectiveOperationException e)
		{
			throw new AcmException("The case builder stand-in needs " + type.getName() + "." + method + ".", e);
		}
	}
}
