/*
 * Compiles a small class at test time, packs it into an in-memory jar and stores the jar as a
 * CodeModule document in object store OS1. It checks that VWPEJavaAdaptor.classLoader loads the
 * class and runs its method when given a component descriptor that names that store and document
 * id. A descriptor naming an id with no document must throw a VWException with the no-code-module
 * key.
 */
package filenet.vw.integrator.adaptors.pejava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import filenet.vw.api.VWException;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.idm.toolkit.IVWIDMLibrary;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.idm.trident.VWIDMTridentLibrary;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Node;

/** The Java component loads the configured class from the code module that the descriptor names. */
public class VWPEJavaAdaptorTest
{
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	@Test
	public void theClassComesFromTheCodeModule() throws Exception
	{
		// a class that only the code module holds
		File source = m_folder.newFile("Shouter.java");
		Files.writeString(source.toPath(), "public class Shouter { public static String shout(String s) { return s.toUpperCase() + \"!\"; } }");
		// The class is compiled into the temporary folder rather than onto the test classpath, so
		// the jar is the only place it can be loaded from.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", m_folder.getRoot().getPath(), source.getPath()));
		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		// Closing the JarOutputStream through try-with-resources finishes the archive before its
		// bytes are read below.
		try (JarOutputStream out = new JarOutputStream(jar))
		{
			out.putNextEntry(new JarEntry("Shouter.class"));
			out.write(Files.readAllBytes(new File(m_folder.getRoot(), "Shouter.class").toPath()));
		}
		VWIDMTridentLibrary library = null;
		// The library with id OS1 has to be the same store that the descriptor names in
		// code_module_object_store.
		for (IVWIDMLibrary l : VWIDMBaseFactory.instance().getLibraries())
			if (l.getId().equals("OS1"))
				library = (VWIDMTridentLibrary) l;
		// The new document's attachment id becomes the descriptor's code_module_id.
		String id = library.createDocument("CodeModule", library.getFolder("/CodeModules"), "Shouter", null, null, "application/java-archive", "shouter.jar",
			null, jar.toByteArray()).getVWAttachment().getId();

		Class<?> c = VWPEJavaAdaptor.classLoader(descriptor(id)).loadClass("Shouter");
		assertEquals("HI!", c.getMethod("shout", String.class).invoke(null, "hi"));
		try
		{
			VWPEJavaAdaptor.classLoader(descriptor("{00000000-0000-0000-0000-000000000001}"));
			fail("a code module that is not there");
		}
		catch (VWException e)
		{
			assertEquals("vw.integrator.adaptors.pejava.VWPEJavaAdaptorNoCodeModule", e.getKey());
		}
	}

	private static Node descriptor(String id) throws Exception
	{
		return new VWXMLWrapper("<ComponentDescriptor><name>Shouts</name><adaptor_class>" + VWPEJavaAdaptor.ADAPTOR_CLASS
			+ "</adaptor_class><code_module_object_store>OS1</code_module_object_store><code_module_id>" + id
			+ "</code_module_id><java_class>Shouter</java_class></ComponentDescriptor>").getRootNode();
	}
}
