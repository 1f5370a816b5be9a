/*
 * Builds the legacy Java component's descriptor in two dialogs. getComponentDescriptor first shows
 * ClassDialog, which fills its JAR list from the console loader's URLs, lists a JAR's top-level
 * classes, and accepts OK only once the typed or picked class loads. It then writes adaptor_class,
 * jar_file and java_class into the descriptor. Finally it hands the same XML and the chosen JAR to
 * VWPEJavaConfigurationModule.importMethods, which adds the operations. A cancel in either dialog
 * yields null.
 */
package filenet.vw.integrator.adaptors.java;

import filenet.vw.base.VWDebug;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.integrator.IVWComponentConfiguration;
import filenet.vw.integrator.adaptors.pejava.VWPEJavaConfigurationModule;
import filenet.vw.integrator.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWDialogButtons;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.event.IVWDialogButtonsActionListener;
import filenet.vw.toolkit.utils.event.VWDialogButtonsActionEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The configuration module of the legacy Java component adapter: the component is a Java class,
 * chosen from a JAR file (one of the libraries of the console's class loader, or another path)
 * in a dialog, and its methods to import as operations; the descriptor names the adapter class
 * (VWJavaAdaptor), the JAR file (jar_file), the class (java_class) and the operations.
 */
public class VWJavaConfigurationModule implements IVWComponentConfiguration
{
	public static final String ADAPTOR_CLASS = "filenet.vw.integrator.adaptors.java.VWJavaAdaptor";

	public String getName()
	{
		return VWResource.s_javaAdaptorName;
	}

	public String getAdaptorClass()
	{
		return ADAPTOR_CLASS;
	}

	/**
	 * Shows the dialog, then the methods dialog of the workflow-engine Java component; on OK in
	 * both returns the descriptor (the current one, or a new one) with the adapter class, JAR
	 * file, Java class and the operations of the methods picked set, else null.
	 */
	public String getComponentDescriptor(JDialog parent, String currentXml, ClassLoader loader) throws Exception
	{
		// Starting from the current XML keeps elements this module never sets, such as name or
		// polling_rate, as they were.
		VWXMLWrapper xml = new VWXMLWrapper(currentXml != null ? currentXml : "<ComponentDescriptor/>");
		ClassDialog dialog = new ClassDialog(parent, loader, VWXMLWrapper.getNodeValue(xml.getRootNode(), "jar_file"),
			VWXMLWrapper.getNodeValue(xml.getRootNode(), "java_class"));
		dialog.setVisible(true);
		dialog.dispose();
		// The wrapper is local, so returning here leaves the caller's descriptor untouched.
		if (dialog.getExitStatus() != 0)
			return null;
		xml.setNodeValue(xml.getRootNode(), "adaptor_class", ADAPTOR_CLASS);
		xml.setNodeValue(xml.getRootNode(), "jar_file", dialog.m_jarFile);
		xml.setNodeValue(xml.getRootNode(), "java_class", dialog.m_javaClass);
		// With no JAR the list is empty, and importMethods then offers only java_class itself,
		// resolved through the console's loader.
		List<File> jars = (dialog.m_jarFile == null ? List.<File>of() : List.of(new File(dialog.m_jarFile)));
		return (VWPEJavaConfigurationModule.importMethods(parent, xml, jars, loader) ? xml.toString() : null);
	}

	/**
	 * Picks the JAR file and the class; OK is taken only when the class loads.
	 */
	private static class ClassDialog extends VWModalDialog implements ActionListener, IVWDialogButtonsActionListener
	{
		private final ClassLoader m_loader;
		private final JComboBox<String> m_jarComboBox = new JComboBox<String>();
		private final JComboBox<String> m_classComboBox = new JComboBox<String>();
		private String m_jarFile = null;
		private String m_javaClass = null;

		ClassDialog(JDialog parent, ClassLoader loader, String jarFile, String javaClass)
		{
			super(parent);
			m_loader = loader;
			setTitle(VWResource.s_javaConfigDialogTitle);
			// The size comes from a resource string; 600x350 is used when that string does not
			// parse to a dimension.
			Dimension dim = VWStringUtils.stringToDimension(VWResource.s_javaConfigDialogDim);
			setSize(dim != null ? dim : new Dimension(600, 350));

			// JAR suggestions exist only when the console loader is a URLClassLoader; otherwise
			// the combo starts empty, but it stays editable.
			if (loader instanceof URLClassLoader)
				for (URL url : ((URLClassLoader) loader).getURLs())
					m_jarComboBox.addItem(new File(url.getPath()).getPath());
			m_jarComboBox.setEditable(true);
			m_jarComboBox.setSelectedItem(jarFile);
			m_classComboBox.setEditable(true);
			listClasses();
			m_classComboBox.setSelectedItem(javaClass);
			m_jarComboBox.addActionListener(this);

			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new Insets(6, 6, 6, 6);
			c.anchor = GridBagConstraints.LINE_START;
			addRow(panel, c, VWResource.s_jarFile, m_jarComboBox, VWResource.s_jarFileComboBox);
			addRow(panel, c, VWResource.s_javaClass, m_classComboBox, VWResource.s_javaClassComboBox);
			// An empty label with weighty 1 in the row below takes the spare height, so the two
			// rows stay at the top.
			c.gridy++;
			c.weighty = 1.0;
			panel.add(new JLabel(), c);
			VWDialogButtons buttons = new VWDialogButtons(3);
			buttons.addDialogButtonsActionListener(this);
			getContentPane().add(panel, BorderLayout.CENTER);
			getContentPane().add(buttons, BorderLayout.PAGE_END);
		}

		/**
		 * Shares one constraints object: the label sits in column 0 without stretching, the combo
		 * in column 1 fills the width, and gridy is advanced so the next call lands one row lower.
		 */
		private static void addRow(JPanel panel, GridBagConstraints c, String label, JComboBox<String> comboBox, String description)
		{
			c.gridx = 0;
			c.weightx = 0.0;
			c.fill = GridBagConstraints.NONE;
			JLabel jLabel = new JLabel(label);
			panel.add(jLabel, c);
			c.gridx = 1;
			c.weightx = 1.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			panel.add(comboBox, c);
			VWAccessibilityHelper.setAccessibility(comboBox, panel, description, description);
			VWAccessibilityHelper.setLabelFor(jLabel, comboBox);
			c.gridy++;
		}

		/** A new JAR file lists its classes (inner classes left out). */
		public void actionPerformed(ActionEvent event)
		{
			listClasses();
		}

		private void listClasses()
		{
			// Clearing first means a blank or unreadable JAR leaves the class list empty rather
			// than stale.
			m_classComboBox.removeAllItems();
			String jar = (String) m_jarComboBox.getSelectedItem();
			if (jar == null || jar.trim().length() == 0)
				return;
			TreeSet<String> names = new TreeSet<String>();
			try (JarFile jarFile = new JarFile(jar.trim()))
			{
				for (Enumeration<JarEntry> e = jarFile.entries(); e.hasMoreElements();)
				{
					String name = e.nextElement().getName();
					// Inner classes contain '$' and are skipped. For example, "a/b/Tool.class"
					// loses its six-character suffix and becomes "a.b.Tool"; the TreeSet sorts and
					// removes duplicates.
					if (name.endsWith(".class") && name.indexOf('$') == -1)
						names.add(name.substring(0, name.length() - 6).replace('/', '.'));
				}
			}
			catch (Exception e)
			{
				VWDebug.logException(e);
				VWMessageDialog.showOptionDialog(this, VWResource.s_errorReadingFile.toString(jar), 1);
			}
			for (String name : names)
				m_classComboBox.addItem(name);
		}

		public void dialogButtonsActionPerformed(VWDialogButtonsActionEvent event)
		{
			// Only button ID 1 validates and sets exit status 0; any other button just hides the
			// dialog.
			if (event.getID() == 1)
			{
				String jar = (String) m_jarComboBox.getSelectedItem();
				String javaClass = (String) m_classComboBox.getSelectedItem();
				try
				{
					jar = (jar == null || jar.trim().length() == 0 ? null : jar.trim());
					// A throwaway child loader over the JAR checks that the class resolves.
					// Passing false to forName means its static initializers are not run.
					ClassLoader loader = (jar == null ? m_loader : new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, m_loader));
					try
					{
						Class.forName(javaClass == null ? "" : javaClass.trim(), false, loader);
					}
					finally
					{
						// Only a loader created here is closed; the console's own loader is left
						// open.
						if (loader != m_loader)
							((URLClassLoader) loader).close();
					}
				}
				catch (Throwable t)
				{
					VWMessageDialog.showOptionDialog(this, VWResource.s_errorDuringClassIntrospection.toString(t.toString()), 1);
					return;
				}
				m_jarFile = jar;
				m_javaClass = javaClass.trim();
				m_nExitStatus = 0;
			}
			setVisible(false);
		}
	}
}
