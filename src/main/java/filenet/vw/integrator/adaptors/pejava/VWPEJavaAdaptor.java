package filenet.vw.integrator.adaptors.pejava;

import com.filenet.wcm.api.TransportInputStream;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWGuid;
import filenet.vw.api.VWModeType;
import filenet.vw.api.VWParameter;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWXMLData;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.idm.toolkit.IVWIDMLibrary;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.idm.trident.VWIDMTridentDocument;
import filenet.vw.idm.trident.VWIDMTridentLibrary;
import filenet.vw.integrator.ComponentDescriptor;
import filenet.vw.integrator.base.IVWAdaptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Node;

/**
 * The workflow-engine Java component: the adapter of a component queue whose operations are
 * public methods of a Java class, the descriptor's java_class, loaded from its code module or the class path. A
 * step's operation calls the method of its name whose parameters the operation's parameters
 * describe (operationParameters): each Java parameter in order, as input (an array as input and
 * output, since the method may change its elements), then, for a method that returns a value, an
 * output parameter that takes it. An instance method is called on one instance of the class made
 * with its public no-argument constructor.
 */
public class VWPEJavaAdaptor implements IVWAdaptor
{
	public static final String ADAPTOR_CLASS = "filenet.vw.integrator.adaptors.pejava.VWPEJavaAdaptor";
	/** The descriptor's object store and version series of the code module that holds the class. */
	static final String CODE_MODULE_OBJECT_STORE = "code_module_object_store";
	static final String CODE_MODULE_ID = "code_module_id";
	/** The name of the output parameter that takes a method's return value. */
	public static final String RETURN_VALUE = "returnValue";

	private static final Class<?>[] CLASSES = { Integer.class, String.class, Boolean.class, Double.class, Date.class, VWAttachment.class,
		VWParticipant.class, VWXMLData.class, VWGuid.class };
	private static final int[] FIELD_TYPES = { VWFieldType.FIELD_TYPE_INT, VWFieldType.FIELD_TYPE_STRING, VWFieldType.FIELD_TYPE_BOOLEAN,
		VWFieldType.FIELD_TYPE_FLOAT, VWFieldType.FIELD_TYPE_TIME, VWFieldType.FIELD_TYPE_ATTACHMENT, VWFieldType.FIELD_TYPE_PARTICIPANT,
		VWFieldType.FIELD_TYPE_XML, VWFieldType.FIELD_TYPE_GUID };

	private final ComponentDescriptor m_descriptor;
	private Class<?> m_class = null;
	private Object m_instance = null;

	public VWPEJavaAdaptor(ComponentDescriptor descriptor)
	{
		m_descriptor = descriptor;
	}

	public Object[] execute(VWStepElement stepElement, VWParameter[] parameters) throws Exception
	{
		Method method = method(componentClass(), stepElement.getOperationName(), parameters);
		Class<?>[] types = method.getParameterTypes();
		Object[] values = new Object[parameters.length];
		for (int i = 0; i < types.length; i++)
			values[i] = argument(parameters[i].getValue(), types[i]);
		Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : instance(), Arrays.copyOf(values, types.length));
		if (types.length < values.length)
			values[types.length] = result;
		return values;
	}

	/**
	 * The parameters of the operation that calls the method: {name, mode (1 input, 2 output, 3
	 * both), field type, Boolean is array} each; null when a parameter or the return value has a
	 * type that no field holds.
	 */
	static Object[][] operationParameters(Method method)
	{
		Parameter[] javaParameters = method.getParameters();
		boolean returns = (method.getReturnType() != void.class);
		Object[][] found = new Object[javaParameters.length + (returns ? 1 : 0)][];
		for (int i = 0; i < found.length; i++)
		{
			Class<?> type = (i < javaParameters.length ? javaParameters[i].getType() : method.getReturnType());
			int fieldType = fieldType(type.isArray() ? type.getComponentType() : type);
			if (fieldType < 0 || (type.isArray() && type.getComponentType().isPrimitive()))
				return null;
			found[i] = new Object[] { i < javaParameters.length ? javaParameters[i].getName() : RETURN_VALUE,
				i < javaParameters.length ? (type.isArray() ? VWModeType.MODE_TYPE_IN_OUT : VWModeType.MODE_TYPE_IN) : VWModeType.MODE_TYPE_OUT, fieldType, type.isArray() };
		}
		return found;
	}

	/** The field type of a Java type, or -1 when no field holds it. */
	private static int fieldType(Class<?> type)
	{
		if (type == int.class || type == boolean.class || type == double.class)
			return (type == int.class ? VWFieldType.FIELD_TYPE_INT : type == boolean.class ? VWFieldType.FIELD_TYPE_BOOLEAN : VWFieldType.FIELD_TYPE_FLOAT);
		for (int i = 0; i < CLASSES.length; i++)
			if (CLASSES[i] == type)
				return FIELD_TYPES[i];
		return -1;
	}

	/** The public method of that name that the parameters describe. */
	private static Method method(Class<?> c, String name, VWParameter[] parameters) throws VWException
	{
		for (Method m : c.getMethods())
		{
			Object[][] described = (m.getName().equals(name) ? operationParameters(m) : null);
			boolean match = (described != null && described.length == parameters.length);
			for (int i = 0; match && i < described.length; i++)
				match = ((Integer) described[i][1] == parameters[i].getMode() && (Integer) described[i][2] == parameters[i].getFieldType()
					&& (Boolean) described[i][3] == parameters[i].isArray());
			if (match)
				return m;
		}
		throw new VWException("vw.integrator.adaptors.pejava.VWPEJavaAdaptorNoMethod", "The class {0} has no public method {1} for the parameters of the operation.",
			c.getName(), name);
	}

	/** The value as the Java parameter takes it: an array as a new array of the parameter's type. */
	private static Object argument(Object value, Class<?> type)
	{
		if (value == null || !type.isArray())
			return value;
		Object array = Array.newInstance(type.getComponentType(), Array.getLength(value));
		for (int i = 0; i < Array.getLength(value); i++)
			Array.set(array, i, Array.get(value, i));
		return array;
	}

	private Class<?> componentClass() throws Exception
	{
		if (m_class == null)
		{
			Node root = new VWXMLWrapper(m_descriptor.toXML()).getRootNode();
			String name = VWXMLWrapper.getNodeValue(root, "java_class");
			if (name == null)
				throw new VWException("vw.integrator.adaptors.pejava.VWPEJavaAdaptorNoClass", "The component descriptor names no Java class.");
			m_class = Class.forName(name.trim(), true, loader(root));
		}
		return m_class;
	}

	/** The loader of the configured class, for the descriptor (its root node). */
	protected ClassLoader loader(Node root) throws Exception
	{
		return classLoader(root);
	}

	/**
	 * The loader of the configured class: over the JAR files of the code module that the
	 * descriptor (its root node) names, else the class path's.
	 */
	static ClassLoader classLoader(Node root) throws Exception
	{
		String id = VWXMLWrapper.getNodeValue(root, CODE_MODULE_ID);
		if (id == null)
			return VWPEJavaAdaptor.class.getClassLoader();
		VWIDMTridentDocument codeModule = codeModule(VWXMLWrapper.getNodeValue(root, CODE_MODULE_OBJECT_STORE), id);
		if (codeModule == null)
			throw new VWException("vw.integrator.adaptors.pejava.VWPEJavaAdaptorNoCodeModule", "The code module {0} is not found.", id);
		List<URL> jars = new ArrayList<URL>();
		for (File jar : copyJars(codeModule))
			jars.add(jar.toURI().toURL());
		return new URLClassLoader(jars.toArray(new URL[0]), VWPEJavaAdaptor.class.getClassLoader());
	}

	/** The code module of that object store and version series, or null when it is not found. */
	static VWIDMTridentDocument codeModule(String objectStore, String id)
	{
		try
		{
			for (IVWIDMLibrary library : VWIDMBaseFactory.instance().getLibraries())
				if (id != null && library.getId().equals(objectStore))
					return ((VWIDMTridentLibrary) library).getDocument(id);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
		return null;
	}

	/** The code module's JAR files, copied to temporary files. */
	static List<File> copyJars(VWIDMTridentDocument codeModule) throws IOException
	{
		List<File> jars = new ArrayList<File>();
		for (TransportInputStream tis : codeModule.getTISContentElements())
		{
			File jar = File.createTempFile("codemodule", ".jar");
			jar.deleteOnExit();
			try (InputStream in = tis.getContentStream())
			{
				Files.copy(in, jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			jars.add(jar);
		}
		return jars;
	}

	private Object instance() throws Exception
	{
		if (m_instance == null)
			m_instance = m_class.getConstructor().newInstance();
		return m_instance;
	}
}
