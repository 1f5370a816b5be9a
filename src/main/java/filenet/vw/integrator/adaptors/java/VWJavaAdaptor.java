package filenet.vw.integrator.adaptors.java;

import filenet.vw.base.VWXMLWrapper;
import filenet.vw.integrator.ComponentDescriptor;
import filenet.vw.integrator.adaptors.pejava.VWPEJavaAdaptor;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.w3c.dom.Node;

/**
 * The legacy Java component: the adapter of a component queue whose operations are public
 * methods of the descriptor's java_class, loaded from its jar_file (else from the class path),
 * and called as the workflow-engine Java component calls them.
 */
public class VWJavaAdaptor extends VWPEJavaAdaptor
{
	public VWJavaAdaptor(ComponentDescriptor descriptor)
	{
		super(descriptor);
	}

	protected ClassLoader loader(Node root) throws Exception
	{
		String jar = VWXMLWrapper.getNodeValue(root, "jar_file");
		return (jar == null ? getClass().getClassLoader() : new URLClassLoader(new URL[] { new File(jar.trim()).toURI().toURL() }, getClass().getClassLoader()));
	}
}
