/*
 * Reads everything once, in the constructor: the module names come from the system configuration,
 * and the loader's URLs come from the library panel, which must therefore be built first. Callers
 * then take the loader to load a module class, and a copy of the names.
 */
package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.uicontrols.border.VWTitledBorder;

import java.awt.BorderLayout;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the configuration module classes registered in the region's configuration, and loads
 * them through a class loader over the registered libraries (the console's classes first).
 */
public class VWConfigurationModuleRegistrationPanel extends JPanel
{
	private final Vector<String> m_modules;
	private final ClassLoader m_classLoader;

	public VWConfigurationModuleRegistrationPanel(JDialog parent, VWSystemConfiguration sysConfig, VWLibraryRegistrationPanel libraryPanel)
	{
		super(new BorderLayout());
		m_modules = new Vector<String>(Arrays.asList(sysConfig.getConfigurationModules()));
		// A library whose path makes no URL is missing from this loader, so classes found only
		// there cannot be loaded through it.
		m_classLoader = new URLClassLoader(libraryPanel.getLibraryURLs(), getClass().getClassLoader());
		setBorder(new VWTitledBorder(VWResource.RegisteredConfigurationModules));
		add(new JScrollPane(new JList<String>(m_modules)), BorderLayout.CENTER);
	}

	public ClassLoader getCustomClassLoader()
	{
		return m_classLoader;
	}

	public Vector<String> getConfigurationModuleClasses()
	{
		// A copy, so a caller's changes never reach the Vector the JList shows.
		return new Vector<String>(m_modules);
	}
}
