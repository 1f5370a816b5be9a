package filenet.vw.integrator.adaptors.pejava;

import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWModeType;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.idm.trident.VWIDMTridentDocument;
import filenet.vw.integrator.IVWComponentConfiguration;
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
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The configuration module of the workflow-engine Java component adapter. The component is a
 * Java class in a code module (a CodeModule document of an object store whose content elements
 * are JAR files), chosen or created in VWPEJavaCodeModuleDialog; then the class is picked from the
 * code module's JAR files, and the public methods to import as the queue's operations. The
 * descriptor names the adapter class, the code module (code_module_object_store, and code_module_id:
 * its version series), the class (java_class), and one OperationDefinition element per method, as
 * VWOperationDefinition.toXML writes it: the Java parameters in order (an array in and out, any
 * other in), then for a method that returns a value an output parameter returnValue.
 */
public class VWPEJavaConfigurationModule implements IVWComponentConfiguration
{
	public static final String ADAPTOR_CLASS = VWPEJavaAdaptor.ADAPTOR_CLASS;
	private static final String CODE_MODULE_OBJECT_STORE = VWPEJavaAdaptor.CODE_MODULE_OBJECT_STORE;
	private static final String CODE_MODULE_ID = VWPEJavaAdaptor.CODE_MODULE_ID;
	private static final String JAVA_CLASS = "java_class";
	private static final String OPERATION = "OperationDefinition";

	public String getName()
	{
		return VWResource.s_pejavaAdaptorName;
	}

	public String getAdaptorClass()
	{
		return ADAPTOR_CLASS;
	}

	/**
	 * Shows the code module dialog (over the parent, else over the active window's frame) at the
	 * descriptor's code module, then the class and methods dialog; on OK in both returns the
	 * descriptor (the current one, or a new one) naming the adapter, code module, class and
	 * operations, else null.
	 */
	public String getComponentDescriptor(JDialog parent, String currentXml, ClassLoader loader) throws Exception
	{
		VWXMLWrapper xml = new VWXMLWrapper(currentXml != null ? currentXml : "<ComponentDescriptor/>");
		Node root = xml.getRootNode();
		VWPEJavaCodeModuleDialog codeModuleDialog = (parent != null ? new VWPEJavaCodeModuleDialog(parent)
			: new VWPEJavaCodeModuleDialog(JOptionPane.getFrameForComponent(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow())));
		codeModuleDialog.initialize(VWPEJavaAdaptor.codeModule(VWXMLWrapper.getNodeValue(root, CODE_MODULE_OBJECT_STORE), VWXMLWrapper.getNodeValue(root, CODE_MODULE_ID)));
		codeModuleDialog.setVisible(true);
		codeModuleDialog.dispose();
		if (codeModuleDialog.getStatus() != 0)
			return null;
		VWIDMTridentDocument codeModule = (VWIDMTridentDocument) codeModuleDialog.getCodeModule();

		xml.setNodeValue(root, "adaptor_class", ADAPTOR_CLASS);
		xml.setNodeValue(root, CODE_MODULE_OBJECT_STORE, codeModule.getLibraryId());
		xml.setNodeValue(root, CODE_MODULE_ID, codeModule.getVWAttachment().getId());
		return (importMethods(codeModuleDialog.getOwner(), xml, VWPEJavaAdaptor.copyJars(codeModule), loader) ? xml.toString() : null);
	}

	/**
	 * Shows the class and methods dialog over the JAR files (at the descriptor's class and
	 * operations); on OK names the class and the operations of the methods picked in the
	 * descriptor and gives true, else false.
	 */
	public static boolean importMethods(Window owner, VWXMLWrapper xml, List<File> jars, ClassLoader loader) throws Exception
	{
		Node root = xml.getRootNode();
		List<String> operations = new ArrayList<String>();
		for (Node n : VWXMLWrapper.getNodesNamed(root, OPERATION))
			operations.add(VWXMLWrapper.getNodeAttribute(n, "Name"));
		MethodsDialog dialog = new MethodsDialog(owner, jars, loader, VWXMLWrapper.getNodeValue(root, JAVA_CLASS), operations);
		try
		{
			dialog.setVisible(true);
			dialog.dispose();
			if (dialog.getExitStatus() != 0)
				return false;
			xml.setNodeValue(root, JAVA_CLASS, dialog.m_javaClass);
			for (Node n : VWXMLWrapper.getNodesNamed(root, OPERATION))
				root.removeChild(n);
			for (Method method : dialog.m_methods)
				root.appendChild(operation(root, method));
			return true;
		}
		finally
		{
			dialog.m_loader.close();
		}
	}

	/** The operation element that calls the method. */
	private static Element operation(Node root, Method method) throws Exception
	{
		Element operation = root.getOwnerDocument().createElement(OPERATION);
		operation.setAttribute("Name", method.getName());
		operation.setAttribute("Description", "");
		Element parameters = root.getOwnerDocument().createElement("ArrayOfParameterDefinition");
		operation.appendChild(parameters);
		for (Object[] described : VWPEJavaAdaptor.operationParameters(method))
		{
			Element parameter = root.getOwnerDocument().createElement("Parameter");
			parameter.setAttribute("Name", (String) described[0]);
			parameter.setAttribute("Type", VWFieldType.typeToString((Integer) described[2]));
			parameter.setAttribute("IsArray", String.valueOf(described[3]));
			parameter.setAttribute("Mode", VWModeType.typeToString((Integer) described[1]));
			parameters.appendChild(parameter);
		}
		return operation;
	}

	/** A method's name and parameter types, as the list shows it. */
	private static String signature(Method method)
	{
		StringBuilder s = new StringBuilder(method.getName()).append('(');
		for (Class<?> type : method.getParameterTypes())
			s.append(s.charAt(s.length() - 1) == '(' ? "" : ", ").append(type.getSimpleName());
		return s.append(')').toString();
	}

	/**
	 * Picks the class from the JAR files (with none, the class given from the console's loader)
	 * and its public methods; OK is taken only when every method picked has parameter and return
	 * types that fields hold.
	 */
	private static class MethodsDialog extends VWModalDialog implements ActionListener, IVWDialogButtonsActionListener
	{
		private final URLClassLoader m_loader;
		private final JComboBox<String> m_classComboBox = new JComboBox<String>();
		private final DefaultListModel<String> m_listModel = new DefaultListModel<String>();
		private final JList<String> m_methodList = new JList<String>(m_listModel);
		private final List<Method> m_listed = new ArrayList<Method>();
		private String m_javaClass = null;
		private List<Method> m_methods = null;

		MethodsDialog(Window owner, List<File> jarFiles, ClassLoader loader, String javaClass, List<String> operations) throws Exception
		{
			super(JOptionPane.getFrameForComponent(owner));
			setTitle(VWResource.s_javaOperationsDialogTitle);
			Dimension dim = VWStringUtils.stringToDimension(VWResource.s_javaOperationsDialogDim);
			setSize(dim != null ? dim : new Dimension(600, 350));

			List<URL> jars = new ArrayList<URL>();
			TreeSet<String> classes = new TreeSet<String>();
			if (jarFiles.isEmpty() && javaClass != null)
				classes.add(javaClass);
			for (File jar : jarFiles)
			{
				jars.add(jar.toURI().toURL());
				try (JarFile jarFile = new JarFile(jar))
				{
					for (Enumeration<JarEntry> e = jarFile.entries(); e.hasMoreElements();)
					{
						String name = e.nextElement().getName();
						if (name.endsWith(".class") && name.indexOf('$') == -1)
							classes.add(name.substring(0, name.length() - 6).replace('/', '.'));
					}
				}
			}
			m_loader = new URLClassLoader(jars.toArray(new URL[0]), loader);
			for (String name : classes)
				m_classComboBox.addItem(name);
			if (javaClass != null && classes.contains(javaClass))
				m_classComboBox.setSelectedItem(javaClass);
			listMethods();
			for (int i = 0; i < m_listed.size(); i++)
				if (operations.contains(m_listed.get(i).getName()))
					m_methodList.addSelectionInterval(i, i);
			m_classComboBox.addActionListener(this);

			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new Insets(6, 6, 6, 6);
			c.anchor = GridBagConstraints.FIRST_LINE_START;
			c.fill = GridBagConstraints.HORIZONTAL;
			JLabel classLabel = new JLabel(VWResource.s_javaClass);
			panel.add(classLabel, c);
			c.gridx = 1;
			c.weightx = 1.0;
			panel.add(m_classComboBox, c);
			c.gridx = 0;
			c.gridy = 1;
			c.weightx = 0.0;
			JLabel methodsLabel = new JLabel(VWResource.s_availableMethods);
			panel.add(methodsLabel, c);
			c.gridx = 1;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.fill = GridBagConstraints.BOTH;
			panel.add(new JScrollPane(m_methodList), c);
			VWAccessibilityHelper.setAccessibility(m_classComboBox, panel, VWResource.s_javaClassComboBox, VWResource.s_javaClassComboBox);
			VWAccessibilityHelper.setAccessibility(m_methodList, panel, VWResource.s_availableMethodsList, VWResource.s_availableMethodsList);
			VWAccessibilityHelper.setLabelFor(classLabel, m_classComboBox);
			VWAccessibilityHelper.setLabelFor(methodsLabel, m_methodList);
			VWDialogButtons buttons = new VWDialogButtons(3);
			buttons.addDialogButtonsActionListener(this);
			getContentPane().add(panel, BorderLayout.CENTER);
			getContentPane().add(buttons, BorderLayout.PAGE_END);
		}

		/** Another class lists its methods. */
		public void actionPerformed(ActionEvent event)
		{
			listMethods();
		}

		/** The class's public methods (not those of Object), by signature. */
		private void listMethods()
		{
			m_listed.clear();
			m_listModel.clear();
			String name = (String) m_classComboBox.getSelectedItem();
			try
			{
				if (name != null)
					for (Method method : Class.forName(name, false, m_loader).getMethods())
						if (method.getDeclaringClass() != Object.class)
							m_listed.add(method);
			}
			catch (Throwable t)
			{
				VWDebug.logException(t);
				VWMessageDialog.showOptionDialog(this, VWResource.s_errorDuringClassIntrospection.toString(t.toString()), 1);
			}
			m_listed.sort(Comparator.comparing(VWPEJavaConfigurationModule::signature));
			for (Method method : m_listed)
				m_listModel.addElement(signature(method));
		}

		public void dialogButtonsActionPerformed(VWDialogButtonsActionEvent event)
		{
			if (event.getID() == 1)
			{
				List<Method> methods = new ArrayList<Method>();
				for (int i : m_methodList.getSelectedIndices())
				{
					Method method = m_listed.get(i);
					if (VWPEJavaAdaptor.operationParameters(method) == null)
					{
						VWMessageDialog.showOptionDialog(this, VWResource.s_invalidParameterTypes.toString(signature(method)), 1);
						return;
					}
					methods.add(method);
				}
				m_javaClass = (String) m_classComboBox.getSelectedItem();
				m_methods = methods;
				m_nExitStatus = 0;
			}
			setVisible(false);
		}
	}
}
