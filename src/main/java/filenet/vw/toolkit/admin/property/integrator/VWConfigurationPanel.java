/*
 * Builds and runs the adapter configuration form of a component property dialog. The form has an
 * adapter chooser with a Configure button, a grid of adapter properties and a credentials section.
 * At construction it loads configuration modules through a custom class loader into a
 * name-to-module map and builds the controls; it then matches the stored descriptor's adaptor
 * class to a module and fills the controls from the descriptor XML held in VWAdaptorInfo.
 * adaptorInfoChanged copies descriptor values into the controls, while checkForErrors validates
 * the controls, writes changed values back into the XML and hands the resulting string to the
 * adaptor info. The component version of the adaptor info decides which property controls are
 * visible, validated and saved, and m_bIsModified records any change made through selection,
 * Configure or saving.
 */
package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.JVMSystemConstantsEnum;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.integrator.ComponentDescriptor;
import filenet.vw.integrator.IVWComponentConfiguration;
import filenet.vw.server.VWCapsule;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWKeyAdapter;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.table.VWLabelListCellRenderer;
import filenet.vw.toolkit.utils.table.VWQubbleSort;
import filenet.vw.toolkit.utils.uicontrols.border.VWTitledBorder;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.w3c.dom.Node;

public class VWConfigurationPanel extends JPanel implements IVWPanelInterface, ActionListener, IVWAdaptorInfoListener
{
	// instance variables
	private JDialog							m_parent;
	/**
	 * Holds the descriptor and the selected configuration module that every read and write in this
	 * panel goes through; createControls creates a fresh one only if it is null, and
	 * releaseResources releases it.
	 */
	private VWAdaptorInfo					m_adaptorInfo;
	private VWSessionInfo					m_sessionInfo;
	/**
	 * Keys are each module's getName(), which is also the text shown in the adapter combo box; a
	 * later module with the same name replaces the earlier one.
	 */
	private HashMap<String,IVWComponentConfiguration>	m_classHashtable; // name to class
	/**
	 * Loader taken from the configuration module registration panel; it is used to instantiate
	 * modules and is also passed to a module when it builds a new descriptor.
	 */
	private ClassLoader						m_customClassLoader;
	/**
	 * Set to true by a changed adapter choice, a new descriptor from Configure, or a saved value
	 * that differs from the XML; only the constructor sets it to false.
	 */
	private boolean							m_bIsModified;
	
	/**
	 * Lists module names in sorted order, plus the descriptor's own adaptor name when no loaded
	 * module matches its adaptor class.
	 */
	private JComboBox<String> m_typeComboBox;
	private JComponent						m_initialFocusComponent;
	private JButton							m_configureButton;

	/**
	 * Holds concurrent threads for version 1 and batch size for later versions; both are stored
	 * under the concurrent_threads node.
	 */
	private JTextField						m_concurrentThreadsTextField;
	private JTextField						m_traceLevelTextField; // field is no longer used
	private JTextField						m_pollingRateTextField;
	/**
	 * Shows the localized Automatic and Manual entries, which are translated to and from the XML
	 * words automatic and manual.
	 */
	private JComboBox<String> m_startupModeComboBox;
	private JTextField						m_userNameTextField;
	/**
	 * Shows the stored jaas_password after VWCapsule conversion; typed text is converted by
	 * VWCapsule again before it is saved.
	 */
	private JPasswordField					m_passwordField;
	private JTextField						m_configContextTextField;
	
	private JTextField						m_submapTextField;
	
	// The following fields are used when the component version is > 1
	private JTextField						m_recoveryTimeoutTextField;
	/**
	 * The selected index 0, 1 or 2 (hours, minutes, seconds) is what gets saved as
	 * recovery_timeout_unit.
	 */
	private JComboBox<String> m_timeoutUnitsComboBox;
	private JTextField						m_processingTimeoutTextField;

	// storage for dynamically enabling controls
	private JLabel 							m_labelRecoveryTimeout;
	/**
	 * Placed in the same grid cell as the startup mode label, just as the processing timeout field
	 * shares the startup mode combo box's cell; enableMiddlePanel shows only one of each pair.
	 */
	private JLabel 							m_labelProcessingTimeout;
	private JLabel 							m_labelConcurrentThread;
	private JLabel 							m_labelPollingRate;
	private JLabel 							m_labelExceptionSubmap;
	private JLabel 							m_labelStartupMode;
	/**
	 * Visible only for version 1 adapters.
	 */
	private JLabel 							m_labelNoteSetComponentInfo;
	/**
	 * Saved as the strings true or false under the enabled node for versions other than 1.
	 */
	private JCheckBox 						m_enabledCheckbox;
	private JLabel 							m_labelNumDispatcherTasks;
	private JTextField 						m_numDispatcherTasksTextField;
	private JLabel 							m_labelOtherCodeModules;
	/**
	 * Read and saved only when inDevelopment is true.
	 */
	private JTextField						m_otherCodeModulesTextField;
	
	// true to enable development features
	private static boolean inDevelopment = false;
	
	/**
	 * Any Throwable while reading the development flag leaves inDevelopment false, so a missing or
	 * malformed setting cannot stop the class from loading.
	 */
	static 
	{
		try {
			inDevelopment =  JVMSystemConstantsEnum.FILENET_VW_APPS_ENABLE_DEV_MODE.getBooleanValue();
		} catch (Throwable t) {
			// assume not in development mode
		}
	}
	
	/*
	 *  constructor
	 */
	public VWConfigurationPanel(JDialog parent, VWAdaptorInfo vwAdaptorInfo, VWSessionInfo vwSessionInfo, VWSystemConfiguration vwSystemConfiguration)
	{
		super();
		
		m_parent = parent;
		m_adaptorInfo = null;
		m_sessionInfo = null;
		m_classHashtable = null;
		m_customClassLoader = null;
		m_bIsModified = false;
		m_typeComboBox = null;
		m_initialFocusComponent = null;
		m_configureButton = null;
		m_startupModeComboBox = null;
		m_concurrentThreadsTextField = null;
		m_traceLevelTextField = null;
		m_pollingRateTextField = null;
		m_userNameTextField = null;
		m_passwordField = null;
		m_configContextTextField = null;
		m_submapTextField = null;
		m_labelExceptionSubmap = null;
		m_labelStartupMode = null;
		m_labelConcurrentThread = null;
		m_labelPollingRate = null;
		
		// Both infos must be set before initialize, which reads the session info to decide on the
		// JMS modules and the adaptor info to match and fill the controls.
		m_adaptorInfo = vwAdaptorInfo;
		m_sessionInfo = vwSessionInfo;
		
		initialize(vwSystemConfiguration);
		// initialize may already have picked the module whose adaptor class matches the stored
		// descriptor; this is null when there was no descriptor or nothing matched.
		IVWComponentConfiguration vwConfigurationModule = m_adaptorInfo.getComponentConfigurationClass();
		
		// When no module is chosen yet, the first entry of the sorted combo box supplies one; for
		// example, with modules named B and A the list reads A, B and A's module is used.
		if (vwConfigurationModule == null && m_typeComboBox.getModel().getSize() > 0)
		{
			// A combo box built from a non-empty array already selects its first item; this covers
			// a list left without any selection.
			if (m_typeComboBox.getSelectedIndex() == -1)
				m_typeComboBox.setSelectedIndex(0);
				
			if (m_classHashtable != null)
			{
				vwConfigurationModule = (IVWComponentConfiguration)m_classHashtable.get((String)m_typeComboBox.getSelectedItem());
				
				// A combo entry with no map entry, such as a descriptor adaptor name added by
				// initialize, leaves the adaptor info without a module.
				if (vwConfigurationModule != null)
					m_adaptorInfo.setComponentConfigurationClass(vwConfigurationModule);
			}
		}
		
		// Registers this panel as an IVWAdaptorInfoListener of the adaptor info, after its
		// controls exist.
		m_adaptorInfo.addPropertyChangeListener(this);
		
		// enable fields as appropriate for the different component versions
		enableMiddlePanel(m_adaptorInfo.getComponentVersion() == 1);
	}
	
	/*
	 *  isModified
	 */
	public boolean isModified()
	{
		return m_bIsModified;
	}
	
	/*
	 *  releaseResources
	 */
	public void releaseResources()
	{
		// Drops references, listeners and child controls; most other methods would then meet null
		// fields, so this must be the last call made on the panel.
		m_parent = null;
		m_sessionInfo = null;
		
		if (m_adaptorInfo != null)
		{
			m_adaptorInfo.releaseResources();
			m_adaptorInfo = null;
		}
		
		if (m_classHashtable != null)
		{
			m_classHashtable.clear();
			m_classHashtable = null;
		}
		
		m_customClassLoader = null;
		
		if (m_typeComboBox != null)
		{
			// Detaching this panel as a listener stops later combo box events from reaching
			// actionPerformed once the map and the adaptor info are gone.
			m_typeComboBox.removeActionListener(this);
			m_typeComboBox.removeAll();
			m_typeComboBox = null;
		}
		
		m_initialFocusComponent = null;
		
		if (m_configureButton != null)
		{
			m_configureButton.removeActionListener(this);
			m_configureButton.removeAll();
			m_configureButton = null;
		}
		
		if (m_startupModeComboBox != null)
		{
			m_startupModeComboBox.removeActionListener(this);
			m_startupModeComboBox.removeAll();
			m_startupModeComboBox = null;
		}
		
		if (m_concurrentThreadsTextField != null)
		{
			m_concurrentThreadsTextField.removeAll();
			m_concurrentThreadsTextField = null;
		}
		
		if (m_traceLevelTextField != null)
		{
			m_traceLevelTextField.removeAll();
			m_traceLevelTextField = null;
		}
		
		if (m_pollingRateTextField != null)
		{
			m_pollingRateTextField.removeAll();
			m_pollingRateTextField = null;
		}
		
		if (m_userNameTextField != null)
		{
			m_userNameTextField.removeAll();
			m_userNameTextField = null;
		}
		
		if (m_passwordField != null)
		{
			m_passwordField.removeAll();
			m_passwordField = null;
		}
		
		if (m_configContextTextField != null)
		{
			m_configContextTextField.removeAll();
			m_configContextTextField = null;
		}
		
		if (m_submapTextField != null)
		{
			m_submapTextField.removeAll();
			m_submapTextField = null;
		}

		// remove all child components of this panel as well
		this.removeAll();
	}
	
	/*
	 * checkForErrors
	 */
	public void checkForErrors() throws Exception
	{
		// Validates each control and copies it into the descriptor XML. The first failure throws a
		// VWException whose message names the property, and the descriptor string is handed back
		// to the adaptor info only after every step succeeds.
		VWXMLWrapper componentDescriptorWrapper = m_adaptorInfo.getComponentDescriptorXML();
		
		// if no descriptor, complain to user
		if (componentDescriptorWrapper == null)
		{
		    // Without a descriptor there is no XML to write into, so saving is refused until
		    // Configure has produced one.
		    throw new VWException("vw.toolkit.admin.property.integrator.VWConfigurationPanel.missingComponentDescriptor", 
		                          "You must configure the adapter.");
		}

		// Fixed once here so that validation and saving below both use the same version.
		boolean isVersion1 = m_adaptorInfo.getComponentVersion() == 1;
		
		// save the various components of the component descriptor XML
		Node node = componentDescriptorWrapper.getRootNode();
		
		// Passing a null name makes the adapter optional; the value written is the module's
		// adaptor class, not the name shown.
		updateWrapperValue(componentDescriptorWrapper, node, m_typeComboBox, "adaptor_class", null);		
		
		// all components have a concurrent threads field; for version 1 it is labeled ConcurrentThreads,
		//  for version 2 (or higher) it is labeled BatchSize
		String label = (isVersion1)  ? VWResource.ConcurrentThreads :  VWResource.BatchSize;
		// Minimums checked in this method: threads or batch size at least 1, polling rate at least
		// 0, recovery timeout at least 1, processing timeout at least 1000 and dispatcher tasks at
		// least 1.
		validateIntegerEntry(m_concurrentThreadsTextField, label, 1);
		updateWrapperValue(componentDescriptorWrapper, node, m_concurrentThreadsTextField, "concurrent_threads", label);
		
		// A polling rate of 0 passes, while -1 fails with a message quoting 0 as the minimum.
		validateIntegerEntry(m_pollingRateTextField, VWResource.PollingRate, 0);
		updateWrapperValue(componentDescriptorWrapper, node, m_pollingRateTextField, "polling_rate", VWResource.PollingRate);
		// Startup mode is saved for every version, even when its combo box is hidden, and its
		// value is always automatic or manual.
		updateWrapperValue(componentDescriptorWrapper, node, m_startupModeComboBox, "startup_mode", VWResource.StartupMode);
		updateWrapperValue(componentDescriptorWrapper, node, m_submapTextField, "exception_submap", VWResource.ExceptionSubmap);
		
		// System components may leave the user name empty; for other components, passing the label
		// makes it required.
		if (m_adaptorInfo.isSystemComponent())
			updateWrapperValue(componentDescriptorWrapper, node, m_userNameTextField, "jaas_username", null);
		else
			updateWrapperValue(componentDescriptorWrapper, node, m_userNameTextField, "jaas_username", VWResource.UserName);
		
		// The password is never required because no label is passed.
		updateWrapperValue(componentDescriptorWrapper, node, m_passwordField, "jaas_password", null);
		
		// the configuration context is required only for non-system version 1 components
		if (m_adaptorInfo.isSystemComponent() == false && isVersion1)
		{
			updateWrapperValue(componentDescriptorWrapper, node, m_configContextTextField, "jaas_configcontext", VWResource.ConfigurationContext);
		}
		else
		{
			// save the context if the field value present
			updateWrapperValue(componentDescriptorWrapper, node, m_configContextTextField, "jaas_configcontext", null);
		}
		
		// the following fields are used when the component version is > 1
		if (!isVersion1)
		{
			// Recovery timeout must be at least 1; its unit is written directly as the combo box
			// index, bypassing the change check, so the unit alone never sets m_bIsModified.
			validateIntegerEntry(m_recoveryTimeoutTextField, VWResource.recoveryTimeout, 1);
			updateWrapperValue(componentDescriptorWrapper, node, m_recoveryTimeoutTextField, "recovery_timeout", VWResource.recoveryTimeout);
			componentDescriptorWrapper.setNodeValue(node, "recovery_timeout_unit", String.valueOf(m_timeoutUnitsComboBox.getSelectedIndex()));
			// A processing timeout below 1000 is refused; for example, 999 fails while 1000
			// passes.
			validateIntegerEntry(m_processingTimeoutTextField, VWResource.ProcessingTimeout, 1000);
			updateWrapperValue(componentDescriptorWrapper, node, m_processingTimeoutTextField, "processing_timeout", VWResource.ProcessingTimeout);
			// The checkbox is saved as true or false and never blocks saving.
			updateWrapperValue(componentDescriptorWrapper, node, m_enabledCheckbox, "enabled", null);
			validateIntegerEntry(m_numDispatcherTasksTextField, VWResource.NumDispatcherTasks, 1);
			updateWrapperValue(componentDescriptorWrapper, node, m_numDispatcherTasksTextField, "num_dispatcher_tasks", VWResource.NumDispatcherTasks);
			if (inDevelopment) {
				// Other code modules are optional and are saved only in development mode, so
				// outside it the XML value stays as it was loaded.
				updateWrapperValue(componentDescriptorWrapper, node, m_otherCodeModulesTextField, "other_code_modules", null);
			}
		}
		
		// set correct component version
		componentDescriptorWrapper.setNodeValue(node, "cm_version", String.valueOf(m_adaptorInfo.getComponentVersion()));
		
		// Stores the serialized XML back in the adaptor info, reached only after every check above
		// has passed.
		m_adaptorInfo.setComponentDescriptor(componentDescriptorWrapper.toString());
	}
	
	/*
	 *  getInstructions
	 */
	public String getInstructions()
	{
		return VWResource.ConfigureAComponentAdaptor;
	}
	
	/*
	 *  getInitialFocusComponent
	 */
	public JComponent getInitialFocusComponent()
	{
		return m_initialFocusComponent;
	}
	
	/*
	 *  actionPerformed
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Handles two sources: a new adapter choice swaps the configuration module, and the
		// Configure button runs the module's own descriptor editor.
		Object object = event.getSource();
		
	    if (object.equals(m_typeComboBox))
	    {
		    // A name with no map entry, such as a descriptor adaptor name added by initialize,
		    // yields null and changes nothing.
		    IVWComponentConfiguration vwConfigurationModule = (IVWComponentConfiguration)m_classHashtable.get((String)m_typeComboBox.getSelectedItem());
			
		    // Choosing the module already in use is not a change, so the modified flag stays as it
		    // was.
		    if (vwConfigurationModule != null && vwConfigurationModule != m_adaptorInfo.getComponentConfigurationClass())
			    {
				m_adaptorInfo.setComponentConfigurationClass(vwConfigurationModule);
				// The new module may report a different component version, so the visible fields
				// are recomputed.
				enableMiddlePanel(m_adaptorInfo.getComponentVersion() == 1);
				m_bIsModified = true;
			    }
	    }
	    else if (object.equals(m_configureButton))
	    {
		// doGetComponentDescriptor may show an error dialog, which takes focus away from this
		// panel.
		doGetComponentDescriptor();
		m_configureButton.requestFocus();
		
		// request focus on the ancestor dialog first, then
		// give the focus back to the configure button
		Component component = this.getParent();
		// Walks up the parent chain to the first JDialog; if there is none, focus is requested
		// only on the button.
		while (component != null)
		{
			if (component instanceof JDialog)
			{
				// found an ancestor parent dialog, so request focus
				component.requestFocus();
				break;
			}
			component = component.getParent();
		}
		m_configureButton.requestFocus();
	    }
	}
	
	/*
	 *  adaptorInfoChanged
	 */
	public void adaptorInfoChanged()
	{
		// Copies descriptor values into the controls. A null descriptor leaves every control
		// unchanged, and any exception is only logged, so a bad descriptor cannot stop the dialog.
		try
		{
			VWXMLWrapper componentDescriptorWrapper = m_adaptorInfo.getComponentDescriptorXML();
			
			if (componentDescriptorWrapper != null)
			{
				Node node = componentDescriptorWrapper.getRootNode();			
			
				// Nodes absent from the XML leave the control's current value, such as its
				// default, in place.
				updateControlValue(componentDescriptorWrapper, node, m_concurrentThreadsTextField, "concurrent_threads");
				updateControlValue(componentDescriptorWrapper, node, m_pollingRateTextField, "polling_rate");
				updateControlValue(componentDescriptorWrapper, node, m_startupModeComboBox, "startup_mode");
				updateControlValue(componentDescriptorWrapper, node, m_submapTextField, "exception_submap");
				updateControlValue(componentDescriptorWrapper, node, m_userNameTextField, "jaas_username");
				updateControlValue(componentDescriptorWrapper, node, m_passwordField, "jaas_password");
				updateControlValue(componentDescriptorWrapper, node, m_configContextTextField, "jaas_configcontext");
				
				// the following fields are active only if it's version is > 1
				int version = m_adaptorInfo.getComponentVersion();
				
				// Version 1 descriptors skip these nodes, which leaves the hidden controls at
				// their defaults.
				if (version > 1)
				{
					updateControlValue(componentDescriptorWrapper, node, m_recoveryTimeoutTextField, "recovery_timeout");
					String stringVal = VWXMLWrapper.getNodeValue(node, "recovery_timeout_unit");
					if (stringVal != null)
					{
						// Out-of-range or non-numeric units fall back to 1 (minutes); for example,
						// 2 selects seconds, while 5 or abc select minutes.
						int unit = 1;
						try
						{
							unit = Integer.parseInt(stringVal);
							
							if (unit < 0 || unit > 2)
								unit = 1;
						}
						catch (NumberFormatException nfe)
						{
						}
						
						// Runs only when the node exists, so a missing unit keeps the current
						// selection, which is minutes by default.
						m_timeoutUnitsComboBox.setSelectedIndex(unit);
					}
					
					updateControlValue(componentDescriptorWrapper, node, m_processingTimeoutTextField, "processing_timeout");
					
					stringVal = VWXMLWrapper.getNodeValue(node, "enabled");
					// Only a case-insensitive true checks the box; a missing node unchecks it,
					// unlike the checked state the control is created with.
					m_enabledCheckbox.setSelected(stringVal != null && stringVal.equalsIgnoreCase("true"));
					updateControlValue(componentDescriptorWrapper, node, m_numDispatcherTasksTextField, "num_dispatcher_tasks");
					if (inDevelopment) {
						updateControlValue(componentDescriptorWrapper, node, m_otherCodeModulesTextField, "other_code_modules");
					}
				} 
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}
	
	/*
	 *  getComponentDescriptor
	 */
	public ComponentDescriptor getComponentDescriptor() throws Exception
	{
		return m_adaptorInfo.getComponentDescriptor();
	}
	
	// private implementation
	
	/*
	 *  initialize
	 */
	private void initialize(VWSystemConfiguration vwSystemConfiguration)
	{
		// Order matters here: modules must be loaded before the combo box is built from their
		// names, and the controls must exist before the descriptor is matched and copied into
		// them.
		try
		{
			String strAdaptorNames[] = findComponentConfigurationClasses(vwSystemConfiguration);
			// Sorting makes the combo box order independent of the map's unordered keys.
			VWQubbleSort.sort(strAdaptorNames);
			
			createControls(strAdaptorNames);
			
			ComponentDescriptor componentDescriptor = m_adaptorInfo.getComponentDescriptor();
			
			if (componentDescriptor != null && m_classHashtable != null)
			{
			    // Detaching the listener keeps the programmatic selections below from running
			    // actionPerformed; the finally block attaches it again.
			    if (m_typeComboBox != null)
			    	m_typeComboBox.removeActionListener(this);
			    
			    String strAdaptorClass = componentDescriptor.getAdaptorClass();
			    
			    // Without a stored adaptor class there is nothing to match, and the constructor
			    // picks a default module.
			    if (strAdaptorClass != null && strAdaptorClass.length() > 0)
			    {
				    boolean bFound = false;
				    
				    Set<String> set = m_classHashtable.keySet();
				    
				    if (set != null)
				    {
					    Iterator<String> iterator = set.iterator();
					    
					    // There is no break, so if several modules report the same adaptor class,
					    // the one met last in the map's unordered iteration stays selected.
					    while (iterator.hasNext())
						{
							String strClassName = iterator.next();
							
							IVWComponentConfiguration vwConfigurationModule = (IVWComponentConfiguration)m_classHashtable.get(strClassName);
							
							if (vwConfigurationModule != null)
							{
							    if (VWStringUtils.compare(vwConfigurationModule.getAdaptorClass(), strAdaptorClass) == 0)
							    {
								    m_adaptorInfo.setComponentConfigurationClass(vwConfigurationModule);
								    m_typeComboBox.setSelectedItem(vwConfigurationModule.getName());
								    bFound = true;
							    }
							}					    
						}
				    }
				    
				    // No loaded module handles the stored adaptor class, so its adaptor name is
				    // added and shown to keep the existing setting visible; that name maps to no
				    // module.
				    if (!bFound)
				    {
					    String strAdaptorName = componentDescriptor.getAdaptorName();
					    m_typeComboBox.addItem(strAdaptorName);
					    m_typeComboBox.setSelectedItem(strAdaptorName);
				    }
			    }
			}
			
			// Fills the controls from the descriptor now that they exist.
			adaptorInfoChanged();
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
		finally
		{
			if (m_typeComboBox != null)
				m_typeComboBox.addActionListener(this);
		}
	}
	
	/*
	 *  findComponentConfigurationClasses
	 */
	private String[] findComponentConfigurationClasses(VWSystemConfiguration vwSystemConfiguration)
	{
		// Returns the names of every module that loaded, or null if an exception escapes before
		// the names are collected.
		String strAdaptorNames[] = null;
		
		try
		{
			// maps configuration module names to configuration modules
			m_classHashtable = new HashMap<String, IVWComponentConfiguration>(4);
			
			// The two registration panels are built only to obtain the custom class loader and the
			// list of registered configuration module classes; they are not added to this panel.
			VWLibraryRegistrationPanel libPanel = new VWLibraryRegistrationPanel(m_parent, vwSystemConfiguration);
			VWConfigurationModuleRegistrationPanel regPanel = new VWConfigurationModuleRegistrationPanel(m_parent, vwSystemConfiguration, libPanel);
			
			m_customClassLoader = regPanel.getCustomClassLoader();
			
		    // Built-in modules go in first, so a registered module that reports the same name
		    // replaces one of them in the map.
		    addComponentConfigurationToHashtable("filenet.vw.integrator.adaptors.pejava.VWPEJavaConfigurationModule", m_customClassLoader);
		    addComponentConfigurationToHashtable("filenet.vw.integrator.adaptors.java.VWJavaConfigurationModule", m_customClassLoader);
		    
		    // The JMS modules are offered only when the session's isWorkPlaceWebApp check is true.
		    if (m_sessionInfo.isWorkPlaceWebApp())
		    {
		    	addComponentConfigurationToHashtable("filenet.vw.integrator.adaptors.jms.PEJMSConfigurationModule", m_customClassLoader);
			    addComponentConfigurationToHashtable("filenet.vw.integrator.adaptors.jms.VWJMSConfigurationModule", m_customClassLoader);
		    }
			
		    Vector<String> vecConfigurationModules = regPanel.getConfigurationModuleClasses();
		    
		    // Each registered class name is loaded the same way; one that fails reports its own
		    // error, and the rest still load.
		    for (int i = 0; i < vecConfigurationModules.size(); i++)
		    {
			    String className = (String)vecConfigurationModules.elementAt(i);
			    addComponentConfigurationToHashtable(className, m_customClassLoader);
		    }
			
		    Set<String> set = m_classHashtable.keySet(); 
		    strAdaptorNames = set.toArray(new String[0]);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
			strAdaptorNames = null;
		}
		
		return strAdaptorNames;
	}
	
	/*
	 *  addComponentConfigurationToHashtable
	 */
	private void addComponentConfigurationToHashtable(String className, ClassLoader customClassLoader)
	{
		try
		{
			// Blank names or a null loader are skipped without any message.
			if (className != null && className.length() > 0 && customClassLoader != null)
			{
				Class<?> configClass = customClassLoader.loadClass(className);
				// newInstance needs an accessible no-argument constructor; any failure lands in
				// the catch below.
				Object object = configClass.newInstance();
				
				// Classes that do not implement IVWComponentConfiguration are dropped without a
				// message.
				if (object != null && object instanceof IVWComponentConfiguration)
				{
					m_classHashtable.put(((IVWComponentConfiguration)object).getName(), (IVWComponentConfiguration)object);
				}
			}
		}
		catch (Exception exception)
		{
			VWDebug.logException(exception);
			
			// Load errors are shown to the user one at a time with the exception's message, and
			// they do not stop other modules from loading.
			String strMsg = VWResource.UnableToLoadConfigClass.toString(exception.getLocalizedMessage());
			VWMessageDialog.showOptionDialog(m_parent, strMsg, VWResource.ErrorMessage, 1);
		}
	}
	
	/*
	 *  createControls
	 */
	private void createControls(String strAdaptorNames[])
	{
		try
		{
			// The three sections are stacked in one column, each filling the width and sharing
			// extra height equally through weighty 0.3.
			setLayout(new GridBagLayout());
	
			GridBagConstraints gbcLayout = new GridBagConstraints();
			gbcLayout.anchor = GridBagConstraints.LINE_START;
			gbcLayout.gridwidth = 1;
			gbcLayout.gridx = 0;
			gbcLayout.gridy = 0;
			gbcLayout.fill = GridBagConstraints.BOTH;
			gbcLayout.weightx = 1.0;
			gbcLayout.weighty = 0.3;
			gbcLayout.insets = new Insets(6, 6, 6, 6);
			
			JPanel topPanel = getTopPanel(strAdaptorNames);
			add(topPanel, gbcLayout);
			
			// The adaptor info must exist before the middle and bottom panels are built, because
			// getBottomPanel and the lines below query isSystemComponent.
			if (m_adaptorInfo == null)
				m_adaptorInfo = new VWAdaptorInfo();
			
			gbcLayout.gridy++;
			JPanel middlePanel = getMiddlePanel();
			add(middlePanel, gbcLayout);
			
			gbcLayout.gridy++;
			JPanel bottomPanel = getBottomPanel();
			add(bottomPanel, gbcLayout);
			
			boolean bIsSystemComponent = m_adaptorInfo.isSystemComponent();
			
			// System components keep their adapter and descriptor: Configure, the configuration
			// context and the adapter choice are all disabled.
			m_configureButton.setEnabled(!bIsSystemComponent);
			m_configContextTextField.setEnabled(!bIsSystemComponent);
			
			// the adapter type can only be changed for non-system components
			m_typeComboBox.setEnabled(!bIsSystemComponent);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}
	
	/*
	 *  getTopPanel
	 */
	private JPanel getTopPanel(String strAdaptorNames[])
	{
		// Lays out one row: a label, a combo box that takes all extra width (weightx 1, RELATIVE),
		// and the Configure button that ends the row (REMAINDER).
		JPanel topPanel = new JPanel(new GridBagLayout());
		topPanel.setBorder(new VWTitledBorder(VWResource.Adaptor));
		
		try
		{
			GridBagConstraints gbcLayout = new GridBagConstraints();
			String strAltComponentName = VWResource.Adaptor + " ";
			
			gbcLayout.anchor = GridBagConstraints.LINE_START;
			gbcLayout.gridwidth = 1;
			gbcLayout.gridx = 0;
			gbcLayout.gridy = 0;
			gbcLayout.fill = GridBagConstraints.NONE;
			gbcLayout.weightx = 0.0;
			gbcLayout.weighty = 0.0;
			gbcLayout.insets = new Insets(6, 6, 6, 6);
			
			JLabel label = new JLabel(VWResource.Colon.toString(VWResource.Adaptor));
			VWAccessibilityHelper.setAccessibility(label, this, strAltComponentName+VWResource.Adaptor, strAltComponentName+VWResource.Adaptor);
			topPanel.add(label, gbcLayout);
			
			gbcLayout.gridwidth = GridBagConstraints.RELATIVE;
			gbcLayout.gridx++;
			gbcLayout.fill = GridBagConstraints.HORIZONTAL;
			gbcLayout.weightx = 1.0;
			m_typeComboBox = new JComboBox<String>(strAdaptorNames);
			m_typeComboBox.setRenderer(new VWLabelListCellRenderer());
			// The adapter combo box is the control handed out as the initial focus component.
			m_initialFocusComponent = m_typeComboBox;
			// Added here, then detached and reattached by initialize around its own selections.
			m_typeComboBox.addActionListener(this);
			VWAccessibilityHelper.setLabelFor(label, m_typeComboBox);
			m_typeComboBox.addKeyListener(VWKeyAdapter.s_keyAdapter);
			topPanel.add(m_typeComboBox, gbcLayout);
			
			gbcLayout.gridwidth = GridBagConstraints.REMAINDER;
			gbcLayout.anchor = GridBagConstraints.FIRST_LINE_END;
			gbcLayout.gridx++;
			gbcLayout.fill = GridBagConstraints.NONE;
			gbcLayout.weightx = 0.0;
			m_configureButton = new JButton(VWResource.Configure);
			m_configureButton.addActionListener(this);
			m_configureButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			topPanel.add(m_configureButton, gbcLayout);
			VWAccessibilityHelper.setAccessibility(m_configureButton, this, strAltComponentName+VWResource.Configure, strAltComponentName+VWResource.Configure);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
		
		return topPanel;
	}
	
	/*
	 *  getMiddlePanel
	 */
	private JPanel getMiddlePanel()
	{
		// Builds a four-column grid of label and control pairs in five rows; the controls for
		// versions other than 1 start hidden, and enableMiddlePanel switches them.
		JPanel middlePanel = new JPanel(new GridBagLayout());
		middlePanel.setBorder(new VWTitledBorder(VWResource.AdaptorProperties));
	
		try
		{
			GridBagConstraints gbcLayout = new GridBagConstraints();
			String strAltComponentName = VWResource.AdaptorProperties + " ";
			
			//first row
			gbcLayout.gridheight = 1;
			gbcLayout.gridwidth = 1;
			gbcLayout.anchor = GridBagConstraints.LINE_START;
			gbcLayout.gridx = 0;
			gbcLayout.gridy = 0;
			gbcLayout.fill = GridBagConstraints.NONE;
			gbcLayout.weightx = 0.0;
			gbcLayout.weighty = 0.0;
			gbcLayout.insets = new Insets(6, 6, 6, 6);
			
			m_labelConcurrentThread = new JLabel(VWResource.Colon.toString(VWResource.ConcurrentThreads));
			middlePanel.add(m_labelConcurrentThread, gbcLayout);
			VWAccessibilityHelper.setAccessibility(m_labelConcurrentThread, this, strAltComponentName+VWResource.ConcurrentThreads, strAltComponentName+VWResource.ConcurrentThreads);
			
			gbcLayout.gridx++;
			gbcLayout.fill = GridBagConstraints.HORIZONTAL;
			gbcLayout.weightx = 0.5;
			// Defaults shown before a descriptor fills them: 1 thread, polling rate 1000, submap
			// Malfunction, processing timeout 10000, recovery timeout 20 in minutes and 1
			// dispatcher task.
			m_concurrentThreadsTextField = new JTextField("1");
			middlePanel.add(m_concurrentThreadsTextField, gbcLayout);
			VWAccessibilityHelper.setLabelFor(m_labelConcurrentThread, m_concurrentThreadsTextField);
			
			gbcLayout.gridx++;
			gbcLayout.fill = GridBagConstraints.NONE;
			gbcLayout.weightx = 0.0;
			m_labelPollingRate = new JLabel(VWResource.Colon.toString(VWResource.PollingRate));
			middlePanel.add(m_labelPollingRate, gbcLayout);
			VWAccessibilityHelper.setAccessibility(m_labelPollingRate, this, strAltComponentName+VWResource.PollingRate, strAltComponentName+VWResource.PollingRate);
			
			gbcLayout.gridx++;
			gbcLayout.fill = GridBagConstraints.HORIZONTAL;
			gbcLayout.weightx = 0.5;
			m_pollingRateTextField = new JTextField("1000");
			middlePanel.add(m_pollingRateTextField, gbcLayout);
			VWAccessibilityHelper.setLabelFor(m_labelPollingRate, m_pollingRateTextField);
			
			// second row
			gbcLayout.gridx = 0;
			gbcLayout.gridy++;
			gbcLayout.fill = GridBagConstraints.NONE;
			gbcLayout.weightx = 0.0;
			m_labelExceptionSubmap = new JLabel(VWResource.Colon.toString(VWResource.ExceptionSubmap));
			middlePanel.add(m_labelExceptionSubmap, gbcLayout);
			VWAccessibilityHelper.setAccessibility(m_labelExceptionSubmap, this, strAltComponentName+VWResource.ExceptionSubmap, strAltComponentName+VWResource.ExceptionSubmap);
			
			gbcLayout.gridx++;
			gbcLayout.fill = GridBagConstraints.HORIZONTAL;
			gbcLayout.weightx = 0.5;
			m_submapTextField = new JTextField("Malfunction");
			middlePanel.add(m_submapTextField, gbcLayout);
			VWAccessibilityHelper.setLabelFor(m_labelExceptionSubmap, m_submapTextField);
			
			gbcLayout.gridx++;
			gbcLayout.fill = GridBagConstraints.NONE;
			gbcLayout.weightx = 0.0;
			m_labelStartupMode = new JLabel(VWResource.Colon.toString(VWResource.StartupMode));
			middlePanel.add(m_labelStartupMode, gbcLayout);
			VWAccessibilityHelper.setAccessibility(m_labelStartupMode, this, strAltComponentName+VWResource.StartupMode, strAltComponentName+VWResource.StartupMode);
			
			// Added with the same constraints as the startup mode label, so both occupy column 2
			// of the second row; only one is visible at a time.
			m_labelProcessingTimeout = new JLabel(VWResource.Colon.toString(VWResource.ProcessingTimeout));
			m_labelProcessingTimeout.setVisible(false);
			middlePanel.add(m_labelProcessingTimeout, gbcLayout);
			VWAccessibilityHelper.setAccessibility(m_labelProcessingTimeout, this, strAltComponentName+VWResource.ProcessingTimeout, strAltComponentName+VWResource.ProcessingTimeout);
			
			gbcLayout.gridx++;
			gbcLayout.fill = GridBagConstraints.HORIZONTAL;
			gbcLayout.weightx = 0.5;
			String startupModeOptions[] = new String[2];
			startupModeOptions[0] = VWResource.Automatic;
			startupModeOptions[1] = VWResource.Manual;
			m_startupModeComboBox = new JComboBox<String>(startupModeOptions);
			m_startupModeComboBox.setRenderer(new VWLabelListCellRenderer());
			middlePanel.add(m_startupModeComboBox, gbcLayout);
			VWAccessibilityHelper.setLabelFor(m_labelStartupMode, m_startupModeComboBox);
			
			// Shares column 3 of the second row with the startup mode combo box.
			m_processingTimeoutTextField = new JTextField("10000");
			middlePanel.add(m_processingTimeoutTextField, gbcLayout);
			VWAccessibilityHelper.setLabelFor(m_labelProcessingTimeout, m_processingTimeoutTextField);
			m_processingTimeoutTextField.setVisible(false);
			
			// third row
			gbcLayout.gridx = 0;
			gbcLayout.gridy++;
			gbcLayout.fill = GridBagConstraints.NONE;
			gbcLayout.weightx = 0.0;
			m_labelRecoveryTimeout = new JLabel(VWResource.Colon.toString(VWResource.recoveryTimeout));
			m_labelRecoveryTimeout.setVisible(false);
			middlePanel.add(m_labelRecoveryTimeout, gbcLayout);
			VWAccessibilityHelper.setAccessibility(m_labelRecoveryTimeout, this, strAltComponentName+VWResource.recoveryTimeout, strAltComponentName+VWResource.recoveryTimeout);

			gbcLayout.gridx++;
			gbcLayout.fill = GridBagConstraints.HORIZONTAL;
			gbcLayout.weightx = 0.5;
			m_recoveryTimeoutTextField = new JTextField("20");
			middlePanel.add(m_recoveryTimeoutTextField, gbcLayout);
			VWAccessibilityHelper.setLabelFor(m_labelRecoveryTimeout, m_recoveryTimeoutTextField);
			m_recoveryTimeoutTextField.setVisible(false);

			// The unit combo box spans the last two columns next to the recovery timeout field.
			gbcLayout.gridwidth = 2;
			gbcLayout.gridx++;
			gbcLayout.fill = GridBagConstraints.NONE;
			gbcLayout.weightx = 0.0;
			String timeoutOptions[] = new String[3]; // the selected index is stored as the recovery timeout unit
			timeoutOptions[0] = VWResource.Hours;
			timeoutOptions[1] = VWResource.Minutes;
			timeoutOptions[2] = VWResource.Seconds;
			m_timeoutUnitsComboBox = new JComboBox<String>(timeoutOptions);
			m_timeoutUnitsComboBox.setRenderer(new VWLabelListCellRenderer());
			// Index 1 (minutes) is the default unit, matching the fallback used when reading
			// recovery_timeout_unit.
			m_timeoutUnitsComboBox.setSelectedIndex(1);
			middlePanel.add(m_timeoutUnitsComboBox, gbcLayout);
			// The recovery timeout label is tied to both the field and the unit box.
			VWAccessibilityHelper.setLabelFor(m_labelRecoveryTimeout, m_timeoutUnitsComboBox);
			m_timeoutUnitsComboBox.setVisible(false);

			// fourth row
			gbcLayout.gridwidth = 1;
			gbcLayout.gridx = 0;
			gbcLayout.gridy++;
			gbcLayout.fill = GridBagConstraints.NONE;
			gbcLayout.weightx = 0.0;
			m_labelNumDispatcherTasks = new JLabel(VWResource.Colon.toString(VWResource.NumDispatcherTasks));
			m_labelNumDispatcherTasks.setVisible(false);
			middlePanel.add(m_labelNumDispatcherTasks, gbcLayout);
			VWAccessibilityHelper.setAccessibility(m_labelNumDispatcherTasks, this, strAltComponentName+VWResource.NumDispatcherTasks, strAltComponentName+VWResource.NumDispatcherTasks);
			
			gbcLayout.gridx++;
			gbcLayout.fill = GridBagConstraints.HORIZONTAL;
			gbcLayout.weightx = 0.5;
			m_numDispatcherTasksTextField = new JTextField("1");
			middlePanel.add(m_numDispatcherTasksTextField, gbcLayout);
			VWAccessibilityHelper.setLabelFor(m_labelNumDispatcherTasks, m_numDispatcherTasksTextField);
			m_numDispatcherTasksTextField.setVisible(false);

			// enabled checkbox spans the remaining two columns of the fourth row
			gbcLayout.gridwidth = 2;
			gbcLayout.gridx++;
			gbcLayout.fill = GridBagConstraints.NONE;
			gbcLayout.weightx = 0.0;
			gbcLayout.fill = GridBagConstraints.NONE;
			gbcLayout.weightx = 0.0;
			// Starts checked, though adaptorInfoChanged unchecks it when a descriptor with a
			// version above 1 lacks the enabled node.
			m_enabledCheckbox = new JCheckBox(VWResource.EnableQueueProcessingInServer, true);
			m_enabledCheckbox.setVisible(false);
			middlePanel.add(m_enabledCheckbox, gbcLayout);

			// fifth row
			gbcLayout.gridwidth = 1;
			gbcLayout.gridx = 0;
			gbcLayout.gridy++;
			gbcLayout.fill = GridBagConstraints.NONE;
			gbcLayout.weightx = 0.0;
			m_labelOtherCodeModules = new JLabel(VWResource.Colon.toString(VWResource.OtherCodeModules));
			m_labelOtherCodeModules.setVisible(false);
			middlePanel.add(m_labelOtherCodeModules, gbcLayout);
			VWAccessibilityHelper.setAccessibility(m_labelOtherCodeModules, this, strAltComponentName+VWResource.OtherCodeModules, strAltComponentName+VWResource.OtherCodeModules);
			
			gbcLayout.gridx++;
			gbcLayout.fill = GridBagConstraints.HORIZONTAL;
			gbcLayout.weightx = 0.5;
			m_otherCodeModulesTextField = new JTextField();
			middlePanel.add(m_otherCodeModulesTextField, gbcLayout);
			VWAccessibilityHelper.setLabelFor(m_labelOtherCodeModules, m_otherCodeModulesTextField);
			m_otherCodeModulesTextField.setVisible(false);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
		
		return middlePanel;
	}
	
	/*
	 *  getBottomPanel
	 */
	private JPanel getBottomPanel()
	{
		// Credential rows: user name and password on the first, the configuration context across
		// three columns on the second, and a note across all four columns on the third.
		JPanel bottompanel = new JPanel(new GridBagLayout());
		bottompanel.setBorder(new VWTitledBorder(VWResource.JAASCredentials));
	
		try
		{
			GridBagConstraints gbcLayout = new GridBagConstraints();
			String strLabel = VWResource.JAASCredentials;
			
			gbcLayout.gridwidth = 1;
			gbcLayout.anchor = GridBagConstraints.LINE_START;
			gbcLayout.gridx = 0;
			gbcLayout.gridy = 0;
			gbcLayout.fill = GridBagConstraints.NONE;
			gbcLayout.weightx = 0.0;
			gbcLayout.weighty = 0.0;
			gbcLayout.insets = new Insets(6, 6, 6, 6);
			JLabel label = new JLabel(VWResource.Colon.toString(VWResource.UserName));
			bottompanel.add(label, gbcLayout);
			VWAccessibilityHelper.setAccessibility(label, this, strLabel+VWResource.UserName, strLabel+VWResource.UserName);
			
			
			gbcLayout.gridx++;
			gbcLayout.fill = GridBagConstraints.HORIZONTAL;
			gbcLayout.weightx = 0.5;
			m_userNameTextField = new JTextField();
			bottompanel.add(m_userNameTextField, gbcLayout);
			VWAccessibilityHelper.setLabelFor(label, m_userNameTextField);
			
			gbcLayout.gridx++;
			gbcLayout.fill = GridBagConstraints.NONE;
			gbcLayout.weightx = 0.0;
			label = new JLabel(VWResource.Password);
			bottompanel.add(label, gbcLayout);
			VWAccessibilityHelper.setAccessibility(label, this, strLabel+VWResource.Password, strLabel+VWResource.Password);
			
			gbcLayout.gridx++;
			gbcLayout.fill = GridBagConstraints.HORIZONTAL;
			gbcLayout.weightx = 0.5;
			m_passwordField = new JPasswordField();
			bottompanel.add(m_passwordField, gbcLayout);
			VWAccessibilityHelper.setLabelFor(label, m_passwordField);
			
			gbcLayout.gridx = 0;
			gbcLayout.gridy++;
			gbcLayout.fill = GridBagConstraints.NONE;
			gbcLayout.weightx = 0.0;
			label = new JLabel(VWResource.Colon.toString(VWResource.ConfigurationContext));
			
			// The context label is greyed for system components, matching the field that
			// createControls disables.
			if (m_adaptorInfo.isSystemComponent())
				label.setEnabled(false);
			
			bottompanel.add(label, gbcLayout);
			VWAccessibilityHelper.setAccessibility(label, this, strLabel+VWResource.ConfigurationContext, strLabel+VWResource.ConfigurationContext);
			
			gbcLayout.gridwidth = 3;
			gbcLayout.gridx++;
			gbcLayout.fill = GridBagConstraints.HORIZONTAL;
			gbcLayout.weightx = 1.0;
			m_configContextTextField = new JTextField();
			bottompanel.add(m_configContextTextField, gbcLayout);		
			VWAccessibilityHelper.setLabelFor(label, m_configContextTextField);
			
			gbcLayout.gridwidth = 4;
			gbcLayout.gridx = 0;
			gbcLayout.gridy++;
			// enableMiddlePanel shows this note only for version 1 adapters.
			m_labelNoteSetComponentInfo = new JLabel(VWResource.NoteSetComponentInfo);
			bottompanel.add(m_labelNoteSetComponentInfo, gbcLayout);		
			VWAccessibilityHelper.setAccessibility(m_labelNoteSetComponentInfo, this, VWResource.NoteSetComponentInfo, VWResource.NoteSetComponentInfo);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
		
		return bottompanel;
	}
	
	/*
	 *  updateControlValue
	 */
	private void updateControlValue(VWXMLWrapper componentDescriptorWrapper, Node parentNode, JComponent control, String nodeName)
	{
		// Copies one XML node into a control; a null node value leaves the control untouched.
		String nodeValue = VWXMLWrapper.getNodeValue(parentNode, nodeName);
		
		if (nodeValue != null)
		{
			// JPasswordField is tested before JTextField because it is a subclass of JTextField
			// and would otherwise take the plain-text branch.
			if (control instanceof JComboBox)
			{
				if (control.equals(m_startupModeComboBox))
				{
					// Only the exact lowercase automatic maps to Automatic; Automatic, manual or
					// anything else shows Manual.
					if (nodeValue.equals("automatic"))
						nodeValue = VWResource.Automatic;
					else
						nodeValue = VWResource.Manual;
				}
				
				((JComboBox<?>)control).setSelectedItem(nodeValue);
			}
			else if (control instanceof JPasswordField)
			{
				// The stored password goes through VWCapsule before display, the reverse of the
				// conversion applied when saving.
				VWCapsule aes = new VWCapsule();
				aes.setString(nodeValue);
				((JPasswordField)control).setText(aes.getString());
			}
			else if (control instanceof JTextField)
				((JTextField)control).setText(nodeValue);
		}
	}
	
	/*
	 *  updateWrapperValue
	 */
	private void updateWrapperValue(VWXMLWrapper componentDescriptorWrapper, Node parentNode, JComponent control, String nodeName, String newName) throws Exception
	{
		// Reads the control, refuses an empty value when newName is given, and writes to the XML
		// only when the value actually changed, which is also when m_bIsModified is set.
		String nodeValue = null;
		
		if (control instanceof JComboBox)
		{
			nodeValue = (String)((JComboBox<?>)control).getSelectedItem();
			if (control.equals(m_startupModeComboBox))
			{
				// Anything other than the localized Automatic is saved as manual.
				if (VWStringUtils.compare(nodeValue, VWResource.Automatic) == 0)
					nodeValue = "automatic";
				else
					nodeValue = "manual";
			}
			else if (control.equals(m_typeComboBox))
			{
				// For the adapter list the stored value is the module's adaptor class; a name
				// without a module, such as one added by initialize, is stored as shown.
				IVWComponentConfiguration vwConfigurationModule = (IVWComponentConfiguration)m_classHashtable.get((String)m_typeComboBox.getSelectedItem());
				
				if (vwConfigurationModule != null)
					nodeValue = vwConfigurationModule.getAdaptorClass();
			}
		}
		else if (control instanceof JCheckBox)
		{
			nodeValue = ((JCheckBox)control).isSelected() ? "true" : "false";
		}
		else if (control instanceof JPasswordField)
		{
			// An empty field becomes null, and text of only spaces trims to an empty string that
			// is stored unconverted; any other text is trimmed and converted by VWCapsule.
			nodeValue = new String(m_passwordField.getPassword());
			
			if (nodeValue != null && nodeValue.length() > 0)
			{
				nodeValue = nodeValue.trim();
				
				if (nodeValue.length() > 0)
				{
					VWCapsule vwCapsule = new VWCapsule(nodeValue);
					nodeValue = vwCapsule.getStr();
				}
			}
			else
				nodeValue = null;
		}
		else if (control instanceof JTextField)
			nodeValue = ((JTextField)control).getText();
		
		// newName serves both as the required flag and as the property label in the error; for
		// example, an empty submap field throws with the exception submap label.
		if (newName != null && (nodeValue == null || nodeValue.isEmpty()))
		{
			String strError = "vw.toolkit.admin.property.integrator.VWConfigurationPanel.invalidConfigurationValue";
			throw new VWException(strError, "You must provide a valid value for the {0} property.", newName);
		}
		
		String oldValue = VWXMLWrapper.getNodeValue(parentNode, nodeName);
	
		// Writes only when there is something to record and it differs: old null with new empty is
		// skipped, old 5 with new 5 is skipped without marking the panel modified, and old 5 with
		// new 7 is written.
		if ((oldValue != null || (nodeValue != null && !nodeValue.isEmpty())) && VWStringUtils.compare(oldValue, nodeValue) != 0)
		{
			componentDescriptorWrapper.setNodeValue(parentNode, nodeName, nodeValue);
			m_bIsModified = true;
		}
	}
	
	/*
	 *  doGetComponentDescriptor
	 */
	private void doGetComponentDescriptor()
	{
		try
		{
			// Asks the selected module for a new descriptor, giving it the parent dialog, the
			// current descriptor string and the custom class loader.
			IVWComponentConfiguration vwConfigurationModule = m_adaptorInfo.getComponentConfigurationClass();
			
			// With no module there is no editor to run, so the user gets an error instead.
			if (vwConfigurationModule == null)
			{
				String strError = VWResource.CannotRetrieveAdaptorConfiguration;
				VWMessageDialog.showOptionDialog(m_parent, strError, VWResource.ErrorMessage, 1);
			}
			else
			{
				String newComponentDescriptor = vwConfigurationModule.getComponentDescriptor(m_parent, m_adaptorInfo.getComponentDescriptorString(), m_customClassLoader);
				
				// A null result leaves everything unchanged.
				if (newComponentDescriptor != null)
				{
					String oldComponentDescriptor = m_adaptorInfo.getComponentDescriptorString();
				
					// An identical descriptor returns early so the panel is not marked modified.
					if (oldComponentDescriptor != null && VWStringUtils.compare(oldComponentDescriptor, newComponentDescriptor) == 0)
						return;
					
					m_adaptorInfo.setComponentDescriptor(newComponentDescriptor);
						
					// Refreshes the controls from the new descriptor before recording the change.
					adaptorInfoChanged();
						
					m_bIsModified = true;
				}
			}
		}
		catch (Exception exception)
		{
			// Any failure, including one from the module, is logged and shown with its message.
			VWDebug.logException(exception);
			VWMessageDialog.showOptionDialog(m_parent, exception.getLocalizedMessage(), VWResource.ErrorMessage, 1);
		}
	}
	
	/*
	 *  validateIntegerEntry
	 */
	private void validateIntegerEntry(JTextField textField, String label, int minValue) throws Exception
	{
		// Integer.parseInt takes the raw text, so spaces, decimals or values beyond the int range
		// all fail as invalid integers; for example, 12 passes a minimum of 1, while 0 fails it.
		int nValue = -1;
		
		try
		{
			nValue = Integer.parseInt(textField.getText());
		}
		catch (Exception e)
		{
			String strError = "vw.toolkit.admin.property.integrator.VWConfigurationPanel.invalidIntegerValue";
			throw new VWException(strError, "You must provide a valid integer value for the {0} property.", label);
		}
		
		// The minimum is inclusive and quoted in the message; a minimum of 1000 rejects 999.
		if (nValue < minValue)
		{
			String strError = "vw.toolkit.admin.property.integrator.VWConfigurationPanel.integerValueGreaterThanOrEqualTo";
			throw new VWException(strError, "You must provide an integer value greater than or equal to {0} for the {1} property.", Integer.toString(minValue), label);
		}
	}

	/*
	 * Activate the dynamic components of the middle panel
	 * based on whether version one adapter is being used.
	 *  
	 * @param isVersion1 true if adapter is version 1
	 */
	private void enableMiddlePanel(boolean isVersion1)
	{
		try
		{
			if (isVersion1 == false)
			{
				// version 2 adapters label this field as BatchSize
				m_labelConcurrentThread.setText(VWResource.Colon.toString(VWResource.BatchSize));
			}
			else
			{
				// Label field as ConcurrentThreads
				m_labelConcurrentThread.setText(VWResource.Colon.toString(VWResource.ConcurrentThreads));
			}
			
			// Make visible version 1 fields
			m_labelStartupMode.setVisible(isVersion1);
			m_startupModeComboBox.setVisible(isVersion1);

			// Make visible version 2 or higher fields
			m_labelRecoveryTimeout.setVisible(!isVersion1);
			m_recoveryTimeoutTextField.setVisible(!isVersion1);
			m_timeoutUnitsComboBox.setVisible(!isVersion1);
			// Processing timeout shares its grid cells with startup mode, so exactly one of those
			// two pairs is visible.
			m_labelProcessingTimeout.setVisible(!isVersion1);
			m_processingTimeoutTextField.setVisible(!isVersion1);

			// the note in the bottom panel varies as well
			m_labelNoteSetComponentInfo.setVisible(isVersion1);
			m_enabledCheckbox.setVisible(!isVersion1);
			m_numDispatcherTasksTextField.setVisible(!isVersion1);
			m_labelNumDispatcherTasks.setVisible(!isVersion1);
			// Other code modules appear only for versions other than 1 in development mode, the
			// same condition under which checkForErrors saves them.
			m_labelOtherCodeModules.setVisible(!isVersion1 && inDevelopment);
			m_otherCodeModulesTextField.setVisible(!isVersion1 && inDevelopment);
		} catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}
}
