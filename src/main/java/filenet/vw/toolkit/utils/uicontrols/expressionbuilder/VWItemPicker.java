/*
 * Builds a two-column Swing panel for an expression editor. The left column has a combo box of
 * item categories above a list of items, and the right column is a card stack of description
 * panels. The categories come from a bit mask passed to the constructor. Choosing one runs
 * actionPerformed, which dispatches by label to a show method; that method flips the card, refills
 * the sorted list from the property data, a work class proxy's workflow signature, the step or the
 * session, and selects the first entry. Each list selection pushes the chosen VWExpressionItem
 * into the current card, and getCurrentExpressionItem reads the expression text back from that
 * card. A constructor must be followed by an init method.
 */
package filenet.vw.toolkit.utils.uicontrols.expressionbuilder;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWPartnerLinkDefinition;
import filenet.vw.api.VWRegionFieldDefinition;
import filenet.vw.api.VWRegionFieldList;
import filenet.vw.api.VWSLADefinition;
import filenet.vw.api.VWSLAList;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWWorkScheduleDefinition;
import filenet.vw.api.VWWorkScheduleList;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.dialog.VWWorkClassProxy;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.IVWPropertyData;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.table.VWLabelListCellRenderer;
import filenet.vw.toolkit.utils.table.VWSortedListModel;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Provides functionality to pick a data field, an attachment field, a workflow
 * group, a system field, a function, or an escalation (step response).
 */

class VWItemPicker extends JPanel implements IVWEditorTool, ActionListener, ListSelectionListener {
	/**
	 * Category flags for the itemTypes mask and for the default item. Each non-zero value is a
	 * distinct power of two (0x800 is 2048, 0x1000 is 4096, and so on), so flags combine with |
	 * and are tested with (mask & FLAG) == FLAG. For example, DATA_FIELDS | FUNCTIONS is 0x9 and
	 * offers the data field and function categories. NONE (0) adds no categories.
	 */
	protected static final int NONE = 0x0;
	protected static final int DATA_FIELDS = 0x1;
	protected static final int ATTACHMENT_FIELDS = 0x2;
	protected static final int WORKFLOW_GROUPS = 0x4;
	protected static final int FUNCTIONS = 0x8;
	protected static final int STEP_RESPONSES = 0x10;
	/**
	 * These two flags add no category of their own. In the mask they add a companion entry after
	 * each field category, whose fields come from the work class proxy, and they change the "$"
	 * prefix rule in the current-workflow lists.
	 */
	protected static final int WAITED_FOR_WORKFLOW_FIELDS = 0x20;
	protected static final int CREATE_WORKFLOW_FIELDS = 0x40;
	protected static final int SYSTEM_FIELDS = 0x80;
	/**
	 * SCHEMA is recognised only as a default item, where it selects nothing; no combo entry or
	 * show method uses it.
	 */
	protected static final int SCHEMA = 0x100;
	protected static final int XML_DATA_FIELDS = 0x200;
	protected static final int PARTNERLINKS = 0x400;
	protected static final int GUID_FIELDS = 2048;
	protected static final int REGION_FIELDS = 4096;
	protected static final int SLA_DEFINITIONS = 8192;
	protected static final int WORK_SCHEDULE_DEFINITIONS = 16384;
	/**
	 * Sums to 0x7A8F (31375): the ten categories listed here, without STEP_RESPONSES,
	 * PARTNERLINKS, SCHEMA or the two companion flags, which a caller must add on its own.
	 */
	protected static final int BASIC_ATTRIBUTES = DATA_FIELDS | ATTACHMENT_FIELDS | WORKFLOW_GROUPS | FUNCTIONS | SYSTEM_FIELDS
			| XML_DATA_FIELDS | GUID_FIELDS | REGION_FIELDS | SLA_DEFINITIONS | WORK_SCHEDULE_DEFINITIONS;
	
	/**
	 * Orientation values that only drive the "$" name prefix. Current-workflow lists prefix names
	 * when RIGHT_VALUE is combined with the waited-for flag, waited-for lists prefix on
	 * LEFT_VALUE, and create-workflow lists prefix on RIGHT_VALUE. NORMAL never prefixes, and the
	 * function, step response, partner link, region, SLA and work schedule lists ignore
	 * orientation.
	 */
	protected static final int NORMAL = 0;
	protected static final int LEFT_VALUE = 1;
	protected static final int RIGHT_VALUE = 2;
	
	/**
	 * Function groups listed by showFunctions. They are static, so every picker instance shares
	 * the same group objects. Each pairs a resource label with a number and a constant table, and
	 * its toString supplies the text the list entry is built with.
	 */
	private static final VWFunctionGroup s_arrayFunctions = new VWFunctionGroup(VWResource.s_array, 12, VWFunctionConstants.ARRAY_FUNCTIONS);
	private static final VWFunctionGroup s_dataTypeConversionFunctions = new VWFunctionGroup(VWResource.s_dataTypeConversion, 1, VWFunctionConstants.DATA_TYPE_CONVERSION_FUNCTIONS);
	private static final VWFunctionGroup s_ceObjectTypeConstants = new VWFunctionGroup(VWResource.s_ceObjectTypeConstantsStr, 16, VWFunctionConstants.CE_OBJECT_TYPE_CONSTANTS);
	private static final VWFunctionGroup s_dataTypeConstants = new VWFunctionGroup(VWResource.s_dataTypeConstantsStr, 17, VWFunctionConstants.DATA_TYPE_CONSTANTS);
	private static final VWFunctionGroup s_generalFunctions = new VWFunctionGroup(VWResource.s_generalStr, 2, VWFunctionConstants.GENERAL_FUNCTIONS);
	private static final VWFunctionGroup s_messageExpansionFunctions = new VWFunctionGroup(VWResource.s_messageExpansion, 10, VWFunctionConstants.MSG_EXPANSION_FUNCTIONS);
	private static final VWFunctionGroup s_numericFunctions = new VWFunctionGroup(VWResource.s_numeric, 3, VWFunctionConstants.NUMERIC_FUNCTIONS);
	private static final VWFunctionGroup s_nullFunctions = new VWFunctionGroup(VWResource.s_null, 4, VWFunctionConstants.NULL_FUNCTIONS);
	private static final VWFunctionGroup s_stepResponseFunctions = new VWFunctionGroup(VWResource.s_stepResponse, 5, VWFunctionConstants.STEP_RESPONSE_FUNCTIONS);
	private static final VWFunctionGroup s_stringFunctions = new VWFunctionGroup(VWResource.s_string, 6, VWFunctionConstants.STRING_FUNCTIONS);
	private static final VWFunctionGroup s_systemInterrogationFunctions = new VWFunctionGroup(VWResource.s_systemInterrogation, 7, VWFunctionConstants.SYSTEM_INTERROGATION_FUNCTIONS);
	private static final VWFunctionGroup s_timeFunctions = new VWFunctionGroup(VWResource.s_time, 8, VWFunctionConstants.TIME_FUNCTIONS);
	private static final VWFunctionGroup s_dayAdjustmentConstants = new VWFunctionGroup(VWResource.s_dayAdjustmentConstantsStr, 15, VWFunctionConstants.DAY_ADJUSTMENT_CONSTANTS);
	private static final VWFunctionGroup s_attachmentTemplateFunctions = new VWFunctionGroup(VWResource.s_attachmentTemplate, 14, VWFunctionConstants.ATTACHMENT_TEMPLATE_FUNCTIONS);
	private static final VWFunctionGroup s_xmlFunctions = new VWFunctionGroup(VWResource.s_xml, 9, VWFunctionConstants.XML_FUNCTIONS);
	private static final VWFunctionGroup s_xpathXsltFunctions = new VWFunctionGroup(VWResource.s_xpathXslt, 13, VWFunctionConstants.XPATH_XSLT_FUNCTIONS);
	
	/**
	 * Left column: the container for the category combo box and the item list.
	 */
	private JPanel m_itemPickerPanel;
	private JComboBox m_itemTypeComboBox;
	private JList m_itemList;
	/**
	 * Backs m_itemList; each show method empties it, refills it with VWExpressionItem entries,
	 * usually calls sort, and then selects index 0 when anything was added.
	 */
	private VWSortedListModel m_itemListModel;
	/**
	 * Right column: a CardLayout stack whose cards are keyed by resource strings; m_cardLayout
	 * switches the visible card.
	 */
	private JPanel m_descriptionPanel;
	private CardLayout m_cardLayout ;
	private VWDataFieldDescriptionPanel m_dataFieldDescriptionPanel;
	private VWXMLDataFieldDescriptionPanel m_xmlDataFieldDescriptionPanel;
	private VWAttachmentFieldDescriptionPanel m_attachmentFieldDescriptionPanel;
    private VWGuidFieldDescriptionPanel m_guidFieldDescriptionPanel;
	private VWWorkflowGroupDescriptionPanel m_workflowGroupDescriptionPanel;
	private VWFunctionDescriptionPanel m_functionDescriptionPanel;
	private VWStepResponseDescriptionPanel m_stepResponseDescriptionPanel;
	private VWPartnerLinkDescriptionPanel m_partnerLinkDescriptionPanel;
	/**
	 * Reused for both columns of this panel; each init helper resets every constraint field it
	 * relies on before adding its component, so nothing leaks from the previous use.
	 */
	private GridBagConstraints m_gbCons;
	/**
	 * Handed to the XML data field description panel; stays null when the four-argument
	 * constructor was used.
	 */
	private JDialog m_parentDialog;	// may or may not be provided
	/**
	 * Source of the current workflow's fields, workflow definition, session and process-simulation
	 * flag; initDescriptionPanel dereferences it, so it must be non-null before init runs.
	 */
	private IVWPropertyData m_propertyData;
	/**
	 * Supplies the responses listed by showStepResponses; when null that list stays empty.
	 */
	private VWStepDefinition m_stepDefinition;
	/**
	 * Bit mask of the category flags above; set once at construction and read by the combo setup
	 * and by several show methods.
	 */
	private int m_itemTypes;
	/**
	 * The card that receives list selections and answers getCurrentExpressionItem; it stays null
	 * until the first show method runs.
	 */
	private IVWDescriptionPanel m_currentDescriptionPanel;
	private int m_orientation;
	/**
	 * Gives the workflow signature for the waited-for and create-workflow lists; when null those
	 * lists stay empty.
	 */
	private VWWorkClassProxy m_workClassProxy;
	/**
	 * Category flag and function group label to select on first display; set only through
	 * init(int, String, VWWorkClassProxy).
	 */
	private int m_defaultItem;
	private String m_defaultSubItem;

	/**
	 * Constructs a VWItemPicker object.
	 * @param propertyData the data that initializes this object
	 * @param stepDefinition a step
	 * @param itemTypes a combination of constants indicating the item to pick
	 * @param orientation the left, right, or normal orientation of the item
	 */
 	public VWItemPicker(IVWPropertyData propertyData, VWStepDefinition stepDefinition, int itemTypes, int orientation) {
		// Every field is reset to its empty value and then the four arguments are stored; no
		// component is built until init is called.
		m_itemPickerPanel = null;
		m_itemTypeComboBox = null;
		m_itemList = null;
		m_itemListModel = null;
		m_descriptionPanel = null;
		m_cardLayout = null;
		m_dataFieldDescriptionPanel = null;
		m_xmlDataFieldDescriptionPanel = null;
		m_attachmentFieldDescriptionPanel = null;
		m_guidFieldDescriptionPanel = null;
		m_workflowGroupDescriptionPanel = null;
		m_functionDescriptionPanel = null;
		m_stepResponseDescriptionPanel = null;
		m_partnerLinkDescriptionPanel = null;
		m_gbCons = null;
		m_parentDialog = null;
		m_propertyData = null;
		m_stepDefinition = null;
		m_itemTypes = NONE;
		m_currentDescriptionPanel = null;
		m_orientation = NORMAL;
		m_workClassProxy = null;
		m_defaultItem = NONE;
		m_defaultSubItem = null;

		m_propertyData = propertyData;
		m_stepDefinition = stepDefinition;
		m_itemTypes = itemTypes;
		m_orientation = orientation;
	}
 	
	/**
	 * Same as the four-argument constructor, but also keeps the parent dialog that
	 * initDescriptionPanel later passes to the XML data field card.
	 */
	public VWItemPicker(JDialog parent, IVWPropertyData propertyData, VWStepDefinition stepDefinition, int itemTypes, int orientation) {
		m_itemPickerPanel = null;
		m_itemTypeComboBox = null;
		m_itemList = null;
		m_itemListModel = null;
		m_descriptionPanel = null;
		m_cardLayout = null;
		m_dataFieldDescriptionPanel = null;
		m_xmlDataFieldDescriptionPanel = null;
		m_attachmentFieldDescriptionPanel = null;
		m_guidFieldDescriptionPanel = null;
		m_workflowGroupDescriptionPanel = null;
		m_functionDescriptionPanel = null;
		m_stepResponseDescriptionPanel = null;
		m_partnerLinkDescriptionPanel = null;
		m_gbCons = null;
		m_parentDialog = null;
		m_propertyData = null;
		m_stepDefinition = null;
		m_itemTypes = NONE;
		m_currentDescriptionPanel = null;
		m_orientation = NORMAL;
		m_workClassProxy = null;
		m_defaultItem = NONE;
		m_defaultSubItem = null;

		m_parentDialog = parent;
		m_propertyData = propertyData;
		m_stepDefinition = stepDefinition;
		m_itemTypes = itemTypes;
		m_orientation = orientation;
	}    
	
	/**
	 * Initializes this object.
	 */
	
	public void init() {
		// Order matters. The combo box is filled last because adding the first item to an empty
		// JComboBox selects it and fires actionPerformed. That runs a show method, which needs the
		// list, its model and every description card to exist already.
		setLayout(new GridBagLayout());
		m_gbCons = new GridBagConstraints();
		initItemPickerPanel();
		initDescriptionPanel();
		initItemTypeComboBox();
	}
	
	/**
	 * Initializes this object with a default item type and a default sub item.
	 */
	
	public void init(int defaultItem, String defaultSubItem, VWWorkClassProxy workClassProxy) {
		// Defaults and the proxy are stored before init because initItemTypeComboBox reads
		// m_defaultItem, and the first show method may read m_defaultSubItem or m_workClassProxy.
		m_defaultItem = defaultItem;
		m_defaultSubItem = defaultSubItem;
		m_workClassProxy = workClassProxy;
		init();
	}
	
	/**
	 * Set a workflow signature when the data fields are relative to a waited for workflow
	 * or relative to a create workflow subworkflow.
	 * @param workClassProxy
	 */
	
	public void setWorkClassProxy(VWWorkClassProxy workClassProxy)  {
		// Only affects lists built after this call; the list on screen is not rebuilt until a
		// category is chosen again.
		m_workClassProxy = workClassProxy;
	}
	
	/**
	 * @see filenet.vw.toolkit.utils.uicontrols.expressionbuilder.IVWEditorTool#getCurrentExpressionItem()
	 */
	
	public String getCurrentExpressionItem() throws VWException {
		// Delegates to whichever card the last show method made current, so the text follows the
		// category chosen in the combo box and the entry chosen in the list.
		return m_currentDescriptionPanel.getStringExpressionValue();
	}

	/**
	 * Sets whether or not this object's controls can be enabled. This method has
	 * no implementation.
	 * @param enable a flag indicating whether the controls can be enabled
	 */
	
	public void setEnableControls(boolean enable) {
	}

	/**
	 * Implements the {@link ActionListener} interface
	 * @param event an object passed to the {@link ActionListener} interface
	 */

	public void actionPerformed(ActionEvent event) {
		// Only combo box events rebuild the list; list selection arrives through valueChanged
		// instead.
		Object src = event.getSource();
		if (src == m_itemTypeComboBox)
			performItemTypeAction();
	}
	
	/**
	 * Implements the {@link ListSelectionListener} interface
	 * @param event an object passed to the {@link ListSelectionListener} interface
	 */

	public void valueChanged(ListSelectionEvent event) {
		// Each selection change passes the selected entry to the current card. getSelectedValue
		// returns null for an empty selection, so the show methods detach this listener while they
		// clear the model and no null item reaches the new card.
		Object src = event.getSource();
		if (src != null && src.equals(m_itemList)) {
			 VWExpressionItem item = (VWExpressionItem) m_itemList.getSelectedValue();
			 m_currentDescriptionPanel.setExpressionItem(item);
		}
	}

	/**
	 * Builds the left column with weightx 0.3 against 0.7 for the description column, so extra
	 * width splits 30 to 70. Inside it, the combo box sits on row 0 with weighty 0 and the
	 * scrolled list on row 1 with weighty 1, so the list takes all extra height.
	 */
	private void initItemPickerPanel() {
		m_gbCons.anchor = GridBagConstraints.FIRST_LINE_START;
		m_gbCons.fill = GridBagConstraints.BOTH;
		m_gbCons.gridx = 0;
		m_gbCons.gridy = 0;
		m_gbCons.weightx = 0.3;
		m_gbCons.weighty = 1.0;
		m_gbCons.gridheight = 1;
		m_gbCons.gridwidth = 1;
		m_gbCons.insets = new Insets(0, 0, 0, 0);
		m_itemPickerPanel = new JPanel();
		add(m_itemPickerPanel, m_gbCons);
		m_itemPickerPanel.setLayout(new GridBagLayout());

		GridBagConstraints gbCons = new GridBagConstraints();
		gbCons.anchor = GridBagConstraints.FIRST_LINE_START;
		gbCons.fill = GridBagConstraints.HORIZONTAL;
		gbCons.gridx = 0;
		gbCons.gridy = 0;
		gbCons.weightx = 1.0;
		gbCons.weighty = 0.0;
		gbCons.gridheight = 1;
		gbCons.gridwidth = 1;
		gbCons.insets = new Insets(0, 0, 0, 0);
		m_itemTypeComboBox = new JComboBox();
		m_itemTypeComboBox.setRenderer(new VWLabelListCellRenderer());
		// Registered before any item is added, so the first addItem in initItemTypeComboBox
		// already triggers performItemTypeAction.
		m_itemTypeComboBox.addActionListener(this);
		m_itemPickerPanel.add(m_itemTypeComboBox, gbCons);

		gbCons.fill = GridBagConstraints.BOTH;
		gbCons.gridy++;
		gbCons.weighty = 1.0;
		m_itemListModel = new VWSortedListModel();
		m_itemList = new JList(m_itemListModel);
		m_itemList.addListSelectionListener(this);
		m_itemPickerPanel.add(new JScrollPane(m_itemList), gbCons);
	}

	/**
	 * Adds one card per description panel and shows the data field card first. Region fields reuse
	 * the data field card, and SLA and work schedule definitions reuse the workflow group card, so
	 * those categories have no card of their own.
	 */
	private void initDescriptionPanel() {
		m_gbCons.anchor = GridBagConstraints.FIRST_LINE_START;
		m_gbCons.fill = GridBagConstraints.BOTH;
		m_gbCons.gridx = 1;
		m_gbCons.gridy = 0;
		m_gbCons.weightx = 0.7;
		m_gbCons.weighty = 1.0;
		m_gbCons.gridheight = 1;
		m_gbCons.gridwidth = 1;
		m_gbCons.insets = new Insets(0, 0, 0, 0);
		m_cardLayout = new CardLayout();
		m_descriptionPanel = new JPanel(m_cardLayout);
		add(m_descriptionPanel, m_gbCons);

		// Construct the card panels 
		m_dataFieldDescriptionPanel = new VWDataFieldDescriptionPanel();
		m_dataFieldDescriptionPanel.init();
		m_descriptionPanel.add(VWResource.s_dataFieldDescription, m_dataFieldDescriptionPanel);
		
		// Needs m_propertyData to be non-null here; m_parentDialog may be null when the
		// four-argument constructor was used.
		m_xmlDataFieldDescriptionPanel = new VWXMLDataFieldDescriptionPanel(m_parentDialog, m_propertyData.getWorkflowDefinition());
		m_xmlDataFieldDescriptionPanel.init();
		m_descriptionPanel.add(VWResource.s_xmlDataFieldDescription, m_xmlDataFieldDescriptionPanel);
		
		m_attachmentFieldDescriptionPanel = new VWAttachmentFieldDescriptionPanel();
		m_attachmentFieldDescriptionPanel.init();
		m_descriptionPanel.add(VWResource.s_attachmentFieldDescription, m_attachmentFieldDescriptionPanel);
	
        m_guidFieldDescriptionPanel = new VWGuidFieldDescriptionPanel();
        m_guidFieldDescriptionPanel.init();
        m_descriptionPanel.add(VWResource.s_guidFieldDescription, m_guidFieldDescriptionPanel);   
        
		m_workflowGroupDescriptionPanel = new VWWorkflowGroupDescriptionPanel();
		m_workflowGroupDescriptionPanel.init();
		m_descriptionPanel.add(VWResource.s_workflowGroupDescription, m_workflowGroupDescriptionPanel);
		
		m_functionDescriptionPanel = new VWFunctionDescriptionPanel();
		m_functionDescriptionPanel.init();
		m_descriptionPanel.add(VWResource.s_functionDescription, m_functionDescriptionPanel);
		
		m_stepResponseDescriptionPanel = new VWStepResponseDescriptionPanel();
		m_stepResponseDescriptionPanel.init();
		m_descriptionPanel.add(VWResource.s_stepResponseDescription, m_stepResponseDescriptionPanel);
		
		m_partnerLinkDescriptionPanel = new VWPartnerLinkDescriptionPanel(m_propertyData);
		m_partnerLinkDescriptionPanel.init();
		// The partner link card is keyed by s_partnerLinks, the same string used as its combo
		// label, while the other cards use dedicated description keys.
		m_descriptionPanel.add(VWResource.s_partnerLinks, m_partnerLinkDescriptionPanel);

		// Show the Data Fields card panel
		m_cardLayout.show(m_descriptionPanel, VWResource.s_dataFieldDescription);
	}

	private void initItemTypeComboBox() {
		// When both companion flags are set, waited-for wins, because each category below tests it
		// first in an if/else-if.
		boolean bWaitedForWorkflow = (m_itemTypes & WAITED_FOR_WORKFLOW_FIELDS) == WAITED_FOR_WORKFLOW_FIELDS ? true : false;
		boolean bCreateWorkflow = (m_itemTypes & CREATE_WORKFLOW_FIELDS) == CREATE_WORKFLOW_FIELDS ? true : false;
		
		// Categories are added in a fixed order, each base label followed by at most one companion
		// label. Example: DATA_FIELDS | SYSTEM_FIELDS | WAITED_FOR_WORKFLOW_FIELDS yields data
		// fields, waited-for data fields, system fields and waited-for system fields, in that
		// order.
		if (m_itemTypes != NONE) {
			// Data Fields
			if ((m_itemTypes & DATA_FIELDS) == DATA_FIELDS) {
				m_itemTypeComboBox.addItem(VWResource.s_dataFields);
				if (bWaitedForWorkflow)
					m_itemTypeComboBox.addItem(VWResource.s_waitedForWorkflowDataFields);
				else if (bCreateWorkflow)
					m_itemTypeComboBox.addItem(VWResource.s_createWorkflowDataFields);
			}

			// Attachment Fields
			if ((m_itemTypes & ATTACHMENT_FIELDS) == ATTACHMENT_FIELDS) {
				m_itemTypeComboBox.addItem(VWResource.s_attachmentFields);
				if (bWaitedForWorkflow)
					m_itemTypeComboBox.addItem(VWResource.s_waitedForWorkflowAttachmentFields);
				else if (bCreateWorkflow)
					m_itemTypeComboBox.addItem(VWResource.s_createWorkflowAttachmentFields);
			}

			// GUID Fields
			if ((m_itemTypes & GUID_FIELDS) == GUID_FIELDS) {
			    m_itemTypeComboBox.addItem(VWResource.s_guidFields);
                if (bWaitedForWorkflow)
                    m_itemTypeComboBox.addItem(VWResource.s_waitedForWorkflowGuidFields);
                else if (bCreateWorkflow)
                    m_itemTypeComboBox.addItem(VWResource.s_createWorkflowGuidFields);   
            }			
			
			// Workflow Groups
			if ((m_itemTypes & WORKFLOW_GROUPS) == WORKFLOW_GROUPS) {
				m_itemTypeComboBox.addItem(VWResource.s_workflowGroupsStr);
				if (bWaitedForWorkflow)
					m_itemTypeComboBox.addItem(VWResource.s_waitedForWorkflowWorkflowGroups);
				else if (bCreateWorkflow)
					m_itemTypeComboBox.addItem(VWResource.s_createWorkflowWorkflowGroups);
			}

			// XML Data Fields
			if ((m_itemTypes & XML_DATA_FIELDS) == XML_DATA_FIELDS) {
				m_itemTypeComboBox.addItem(VWResource.s_xmlDataFields);
				if (bWaitedForWorkflow)
					m_itemTypeComboBox.addItem(VWResource.s_waitedForWorkflowXMLDataFields);
				else if (bCreateWorkflow)
					m_itemTypeComboBox.addItem(VWResource.s_createWorkflowXMLDataFields);
			}
			
			// System Fields
			if ((m_itemTypes & SYSTEM_FIELDS) == SYSTEM_FIELDS) {
				m_itemTypeComboBox.addItem(VWResource.s_systemFields);
				if (bWaitedForWorkflow) {
					m_itemTypeComboBox.addItem(VWResource.s_waitedForWorkflowSystemFields);
				}
				else if (bCreateWorkflow) {
					m_itemTypeComboBox.addItem(VWResource.s_createWorkflowSystemFields);
				}
			}

			// PartnerLinks
			if ((m_itemTypes & PARTNERLINKS) == PARTNERLINKS) {
				// Partner links, region fields, SLA definitions, work schedule definitions,
				// functions and step responses get no waited-for or create-workflow companion.
				m_itemTypeComboBox.addItem(VWResource.s_partnerLinks);
			}
			// Region Fields
			if ((m_itemTypes & REGION_FIELDS) == REGION_FIELDS) {
				m_itemTypeComboBox.addItem(VWResource.s_regionFields);
			}
			// SLA Definitions
			if ((m_itemTypes & SLA_DEFINITIONS) == SLA_DEFINITIONS) {
				m_itemTypeComboBox.addItem(VWResource.s_slaDefinitions);
			}
			// Work Schedule Definitions
			if ((m_itemTypes & WORK_SCHEDULE_DEFINITIONS) == WORK_SCHEDULE_DEFINITIONS) {
				m_itemTypeComboBox.addItem(VWResource.s_workScheduleDefinitions);
			}

			// Functions
			if ((m_itemTypes & FUNCTIONS) == FUNCTIONS) {
				m_itemTypeComboBox.addItem(VWResource.s_functionsStr);
			}

			// Step Responses
			if ((m_itemTypes & STEP_RESPONSES) == STEP_RESPONSES) {
				m_itemTypeComboBox.addItem(VWResource.s_stepResponses);
			}
 
			// Initialize the default item
			switch (m_defaultItem) {
				case DATA_FIELDS:
					m_itemTypeComboBox.setSelectedItem(VWResource.s_dataFields);
					break;
				case ATTACHMENT_FIELDS:
					m_itemTypeComboBox.setSelectedItem(VWResource.s_attachmentFields);
					break;
				case WORKFLOW_GROUPS:
					m_itemTypeComboBox.setSelectedItem(VWResource.s_workflowGroupsStr);
					break;
				case FUNCTIONS:
					m_itemTypeComboBox.setSelectedItem(VWResource.s_functionsStr);
					break;
				case STEP_RESPONSES:
					m_itemTypeComboBox.setSelectedItem(VWResource.s_stepResponses);
					break;
				// As a default, each companion flag selects its companion system field entry. That
				// entry exists only when the same flag and SYSTEM_FIELDS are both in the mask.
				case WAITED_FOR_WORKFLOW_FIELDS:
					m_itemTypeComboBox.setSelectedItem(VWResource.s_waitedForWorkflowSystemFields);
					break;
				case CREATE_WORKFLOW_FIELDS:
					m_itemTypeComboBox.setSelectedItem(VWResource.s_createWorkflowSystemFields);
					break;
				case XML_DATA_FIELDS:
					m_itemTypeComboBox.setSelectedItem(VWResource.s_xmlDataFields);
					break;
				case SYSTEM_FIELDS:
					m_itemTypeComboBox.setSelectedItem(VWResource.s_systemFields);
					break;
				// SCHEMA leaves the selection on the first entry without reselecting it.
				case SCHEMA:
					break;
				case PARTNERLINKS:
					m_itemTypeComboBox.setSelectedItem(VWResource.s_partnerLinks);
					break;
				case GUID_FIELDS:
					m_itemTypeComboBox.setSelectedItem(VWResource.s_guidFields);
					break;
				case REGION_FIELDS:
					m_itemTypeComboBox.setSelectedItem(VWResource.s_regionFields);
					break;
				case SLA_DEFINITIONS:
					m_itemTypeComboBox.setSelectedItem(VWResource.s_slaDefinitions);
					break;
				case WORK_SCHEDULE_DEFINITIONS:
					m_itemTypeComboBox.setSelectedItem(VWResource.s_workScheduleDefinitions);
					break;
				// Any unlisted value, including NONE and combined flags such as 0x3, explicitly
				// reselects the first entry.
				default:		
					m_itemTypeComboBox.setSelectedIndex(0);
					break;
			}
		}
	}

	// Show the items of the item type selected in the combo box.
	
	private void performItemTypeAction() {
		// Dispatches on the combo's label text by comparing it with each resource string in turn.
		// The first equal string wins, and a label matching none leaves the list and card
		// unchanged. Each branch pairs with an entry added in initItemTypeComboBox, so a new
		// category needs both a label there and a branch here.
		String itemTypeString = m_itemTypeComboBox.getSelectedItem().toString();

		if (VWStringUtils.compare(itemTypeString, VWResource.s_dataFields) == 0)
			showDataFields();
		else if (VWStringUtils.compare(itemTypeString, VWResource.s_waitedForWorkflowDataFields) == 0)
			showWFWDataFields();
		else if (VWStringUtils.compare(itemTypeString, VWResource.s_createWorkflowDataFields) == 0)
			showCreateWorkflowDataFields();
		else if (VWStringUtils.compare(itemTypeString, VWResource.s_attachmentFields) == 0)
			showAttachmentFields();
		else if (VWStringUtils.compare(itemTypeString, VWResource.s_waitedForWorkflowAttachmentFields) == 0)
			showWFWAttachmentFields();
		else if (VWStringUtils.compare(itemTypeString, VWResource.s_createWorkflowAttachmentFields) == 0)
			showCreateWorkflowAttachmentFields();
        else if (VWStringUtils.compare(itemTypeString, VWResource.s_guidFields) == 0)
            showGuidFields();      
        else if (VWStringUtils.compare(itemTypeString, VWResource.s_waitedForWorkflowGuidFields) == 0)
            showWFWGuidFields();
        else if (VWStringUtils.compare(itemTypeString, VWResource.s_createWorkflowGuidFields) == 0) 
            showCreateWorkflowGuidFields();
		else if (VWStringUtils.compare(itemTypeString, VWResource.s_workflowGroupsStr) == 0)
			showWorkflowGroups();
		else if (VWStringUtils.compare(itemTypeString, VWResource.s_waitedForWorkflowWorkflowGroups) == 0)
			showWFWWorkflowGroups();
		else if (VWStringUtils.compare(itemTypeString, VWResource.s_createWorkflowWorkflowGroups) == 0)
			showCreateWorkflowWorkflowGroups();
		else if (VWStringUtils.compare(itemTypeString, VWResource.s_systemFields) == 0)
			showSystemFields();
		else if (VWStringUtils.compare(itemTypeString, VWResource.s_waitedForWorkflowSystemFields) == 0)
			showWFWSystemFields();
		else if (VWStringUtils.compare(itemTypeString, VWResource.s_createWorkflowSystemFields) == 0)
			showCreateWorkflowSystemFields();
		else if (VWStringUtils.compare(itemTypeString, VWResource.s_functionsStr) == 0)
			showFunctions();
		else if (VWStringUtils.compare(itemTypeString, VWResource.s_stepResponses) == 0)
			showStepResponses();
		else if (VWStringUtils.compare(itemTypeString, VWResource.s_xmlDataFields) == 0)
			showXMLDataFields();
		else if (VWStringUtils.compare(itemTypeString, VWResource.s_waitedForWorkflowXMLDataFields) == 0)
			showWFWXMLDataFields();
		else if (VWStringUtils.compare(itemTypeString, VWResource.s_createWorkflowXMLDataFields) == 0)
			showCreateWorkflowXMLDataFields();
		else if (VWStringUtils.compare(itemTypeString, VWResource.s_partnerLinks) == 0)
			showPartnerLinks();
		else if (VWStringUtils.compare(itemTypeString, VWResource.s_regionFields) == 0) {
			showRegionFields();
		} else if (VWStringUtils.compare(itemTypeString, VWResource.s_slaDefinitions) == 0) {
			showSLADefinitions();
		} else if (VWStringUtils.compare(itemTypeString, VWResource.s_workScheduleDefinitions) == 0) {
			showWorkScheduleDefinitions();
		}
	}

	/**
	 * Lists the current workflow's fields from m_propertyData.getFields(), skipping types 32, 512,
	 * 64 and 128, which the attachment, GUID, workflow group and XML lists take. Unlike the
	 * proxy-based data lists, it keeps names beginning with F_.
	 */
	private void showDataFields() {
		int count = 0;
		
		m_cardLayout.show(m_descriptionPanel, VWResource.s_dataFieldDescription);
		m_currentDescriptionPanel = m_dataFieldDescriptionPanel;
		// The card is cleaned before refilling; when the list ends up empty, no selection event
		// follows, so the card stays as clean() left it.
		m_dataFieldDescriptionPanel.clean();
		// The listener is removed only while the model is cleared. It is added back before filling
		// so that the later setSelectedIndex(0) reaches valueChanged and loads the first item into
		// the card.
		m_itemList.removeListSelectionListener(this);
		m_itemListModel.removeAllElements();
		m_itemList.addListSelectionListener(this);
		boolean bWaitedForWorkflow = (m_itemTypes & WAITED_FOR_WORKFLOW_FIELDS) == WAITED_FOR_WORKFLOW_FIELDS ? true : false;
		
		try {
			// Array elements are not null-checked here. Any exception, including one from a null
			// element, is caught below and logged, and the entries added so far stay without the
			// sort call or a selection.
			VWFieldDefinition fieldDefinitions[] = m_propertyData.getFields();

			if (fieldDefinitions != null) {
				int fieldDefCount = fieldDefinitions.length;
				if (fieldDefCount > 0) {
					for (int i=0; i<fieldDefCount; i++) {
						VWFieldDefinition fieldDef = fieldDefinitions[i];
						int type = fieldDef.getFieldType();
						if (type != 32 && 
								type != 512 && 
								type != 64 &&
								type != 128) {
							String fieldName = fieldDef.getName();
							
							// Example: with RIGHT_VALUE and the waited-for flag, a field named
							// Amount is listed as $Amount; any other combination keeps the plain
							// name. Only the display name changes, and the item still holds the
							// same field definition.
							if (m_orientation == RIGHT_VALUE && bWaitedForWorkflow)
								fieldName = "$" + fieldName;
							m_itemListModel.addElement(new VWExpressionItem(fieldName, fieldDef));
							count++;
						}
					}
					// Sorted before selecting, so index 0 is the first entry in sorted order.
					// count prevents a selection in an empty model when every field was of a
					// skipped type.
					m_itemListModel.sort();
					if (count > 0)
						m_itemList.setSelectedIndex(0);
				}
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Lists data fields from the proxy's workflow signature, using the same type filter as
	 * showDataFields. It also drops null entries and names beginning with F_, which
	 * showWFWSystemFields lists instead. A null proxy, signature or field array leaves the list
	 * empty.
	 */
	private void showWFWDataFields() {
		boolean isSystemFields = false;
		int count = 0;

		m_cardLayout.show(m_descriptionPanel, VWResource.s_dataFieldDescription);
		m_currentDescriptionPanel = m_dataFieldDescriptionPanel;
		m_dataFieldDescriptionPanel.clean();
		m_itemList.removeListSelectionListener(this);
		m_itemListModel.removeAllElements();
		m_itemList.addListSelectionListener(this);

		try {
			if (m_workClassProxy != null) {
				VWWorkflowSignature wfSignature = m_workClassProxy.getWorkflowSignature();
				if (wfSignature != null) {
					VWFieldDefinition[] fieldDefs = wfSignature.getFieldDefinitions();

					if (fieldDefs != null) {
						int fieldDefCount = fieldDefs.length ;
						if (fieldDefCount > 0) {
							for (int i=0; i<fieldDefCount; i++) {
								VWFieldDefinition fieldDef = fieldDefs[i];
								if (fieldDef != null) {
									int type = fieldDef.getFieldType();
									if (type != 32 && 
											type != 512 && 
											type != 64 &&
											type != 128) {
										String fieldName = fieldDef.getName();
										// Names shorter than two characters cannot carry the F_
										// prefix, so they count as data fields. The flag is
										// reassigned on every iteration, so no value carries over
										// from the previous field.
										if (fieldName.length() >= 2) {
											String prefix = fieldName.substring(0, 2);
											if (prefix.compareTo("F_") == 0)
												isSystemFields = true;
											else
												isSystemFields = false;
										}
										else
											isSystemFields = false;
										if (!isSystemFields) {
											// Waited-for lists prefix on the left side, the
											// opposite of the create-workflow and current-workflow
											// lists.
											if (m_orientation == LEFT_VALUE)
												fieldName = "$" + fieldName;
											m_itemListModel.addElement(new VWExpressionItem(fieldName, fieldDef));
											count++;
										}
									}
								}
							}
							m_itemListModel.sort();
							if (count > 0)
								m_itemList.setSelectedIndex(0);
						}
					}
				}
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Same filtering as showWFWDataFields over the proxy's signature, but names get "$" for
	 * RIGHT_VALUE instead of LEFT_VALUE. There is no length check, so an empty array reaches sort
	 * with no entries and nothing is selected.
	 */
	private void showCreateWorkflowDataFields() {
		boolean isSystemFields = false;
		int count = 0;

		m_cardLayout.show(m_descriptionPanel, VWResource.s_dataFieldDescription);
		m_currentDescriptionPanel = m_dataFieldDescriptionPanel;
		m_dataFieldDescriptionPanel.clean();
		m_itemList.removeListSelectionListener(this);
		m_itemListModel.removeAllElements();
		m_itemList.addListSelectionListener(this);

		try {
			if (m_workClassProxy != null) {
				VWWorkflowSignature wfSignature = m_workClassProxy.getWorkflowSignature();
				if (wfSignature != null) {
					VWFieldDefinition[] fieldDefs = wfSignature.getFieldDefinitions();

					if (fieldDefs != null) {
						for (int i=0; i<fieldDefs.length; i++) {
							VWFieldDefinition fieldDef = fieldDefs[i];
							if (fieldDef != null &&
									fieldDef.getFieldType() != 32 &&
									fieldDef.getFieldType() != 512 &&
									fieldDef.getFieldType() != 64 &&
									fieldDef.getFieldType() != 128) {
								String fieldName = fieldDef.getName();
								if (fieldName.length() >= 2) {
									String prefix = fieldName.substring(0, 2);
									if (prefix.compareTo("F_") == 0)
										isSystemFields = true;
									else
										isSystemFields = false;
								}
								else
									isSystemFields = false;
								if (!isSystemFields) {
								if (m_orientation == RIGHT_VALUE)
									fieldName = "$" + fieldName;
								m_itemListModel.addElement(new VWExpressionItem(fieldName, fieldDef));
								count++;	
								}
							}
						}
						m_itemListModel.sort();
						if (count > 0)
							m_itemList.setSelectedIndex(0);
					}
				}
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Lists only type-32 fields of the current workflow, with no F_ filter; the prefix rule
	 * matches the other current-workflow lists.
	 */
	private void showAttachmentFields() {
		int count = 0;
		
		m_cardLayout.show(m_descriptionPanel, VWResource.s_attachmentFieldDescription);
		m_currentDescriptionPanel = m_attachmentFieldDescriptionPanel;
		m_itemList.removeListSelectionListener(this);
		m_itemListModel.removeAllElements();
		m_itemList.addListSelectionListener(this);
		boolean bWaitedForWorkflow = (m_itemTypes & WAITED_FOR_WORKFLOW_FIELDS) == WAITED_FOR_WORKFLOW_FIELDS ? true : false;
		
		try {
			VWFieldDefinition[] fieldDefinitions = m_propertyData.getFields();

			if (fieldDefinitions != null) {
				int fieldDefCount = fieldDefinitions.length;
				if (fieldDefCount > 0) {
					for (int i=0; i<fieldDefCount; i++) {
						VWFieldDefinition fieldDef = fieldDefinitions[i];
						if (fieldDef.getFieldType() == 32) {
							String fieldName = fieldDef.getName();
							
							if (bWaitedForWorkflow && m_orientation == RIGHT_VALUE)
								fieldName = "$" + fieldName;
							m_itemListModel.addElement(new VWExpressionItem(fieldName, fieldDef));
							count++;
						}
					}
					m_itemListModel.sort();
					if (count > 0)
						m_itemList.setSelectedIndex(0);
				}
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Type-32 fields from the proxy's signature, skipping null entries and prefixed with "$" for
	 * LEFT_VALUE; this category applies no F_ filter.
	 */
	private void showWFWAttachmentFields() {
		int count = 0;
		
		m_cardLayout.show(m_descriptionPanel, VWResource.s_attachmentFieldDescription);
		m_currentDescriptionPanel = m_attachmentFieldDescriptionPanel;
		m_itemList.removeListSelectionListener(this);
		m_itemListModel.removeAllElements();
		m_itemList.addListSelectionListener(this);
		
		try {
			if (m_workClassProxy != null) {
				VWWorkflowSignature wfSignature = m_workClassProxy.getWorkflowSignature();
				if (wfSignature != null) {
					VWFieldDefinition[] fieldDefs = wfSignature.getFieldDefinitions();

					if (fieldDefs != null) {
						int fieldDefCount = fieldDefs.length;
						if (fieldDefCount > 0) {
							for (int i=0; i<fieldDefCount; i++) {
								VWFieldDefinition fieldDef = fieldDefs[i];
								if (fieldDef != null && fieldDef.getFieldType() == 32) {
									String fieldName = fieldDef.getName();

									if (m_orientation == LEFT_VALUE)
										fieldName = "$" + fieldName;
									m_itemListModel.addElement(new VWExpressionItem(fieldName, fieldDef));
									count++;
								}
							}
							m_itemListModel.sort();
							if (count > 0)
								m_itemList.setSelectedIndex(0);
						}
					}
				}
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Create-workflow counterpart of showWFWAttachmentFields, prefixing for RIGHT_VALUE instead of
	 * LEFT_VALUE.
	 */
	private void showCreateWorkflowAttachmentFields() {
		int count = 0;

		m_cardLayout.show(m_descriptionPanel, VWResource.s_attachmentFieldDescription);
		m_currentDescriptionPanel = m_attachmentFieldDescriptionPanel;
		m_itemList.removeListSelectionListener(this);
		m_itemListModel.removeAllElements();
		m_itemList.addListSelectionListener(this);

		try {
			if (m_workClassProxy != null) {
				VWWorkflowSignature wfSignature = m_workClassProxy.getWorkflowSignature();
				if (wfSignature != null) {
					VWFieldDefinition[] fieldDefs = wfSignature.getFieldDefinitions();

					if (fieldDefs != null) {
						for (int i=0; i<fieldDefs.length; i++) {
							VWFieldDefinition fieldDef = fieldDefs[i];
							if (fieldDef != null && fieldDef.getFieldType() == 32) {
								String fieldName = fieldDef.getName();

								if (m_orientation == RIGHT_VALUE)
									fieldName = "$" + fieldName;
								m_itemListModel.addElement(new VWExpressionItem(fieldName, fieldDef));
								count++;
							}
						}
						m_itemListModel.sort();
						if (count > 0)
							m_itemList.setSelectedIndex(0);
					}
				}
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
    
    /**
     * Lists type-512 fields. When the property data is a VWAuthPropertyData, its own getFields
     * supplies them, and each listed field goes through initializeCEObjectInfo before being added.
     * Otherwise the fields come from the workflow definition and no extra step runs.
     */
    private void showGuidFields() {
        int count = 0;
        
        m_cardLayout.show(m_descriptionPanel, VWResource.s_guidFieldDescription);
        m_currentDescriptionPanel = m_guidFieldDescriptionPanel;
        m_itemList.removeListSelectionListener(this);
        m_itemListModel.removeAllElements();
        m_itemList.addListSelectionListener(this);
        boolean bWaitedForWorkflow = (m_itemTypes & WAITED_FOR_WORKFLOW_FIELDS) == WAITED_FOR_WORKFLOW_FIELDS ? true : false;
        
        try {
            VWAuthPropertyData authPropertyData = null;
            VWFieldDefinition fieldDefinitions[] = null;
            if (m_propertyData instanceof VWAuthPropertyData) {
                authPropertyData = (VWAuthPropertyData) m_propertyData;
                fieldDefinitions = authPropertyData.getFields();
            }
            else {
                // The workflow definition is dereferenced directly. A null result throws, is
                // logged below, and leaves the list empty.
                fieldDefinitions = m_propertyData.getWorkflowDefinition().getFields();
            }
                
            
            if (fieldDefinitions != null) {
                int fieldDefCount = fieldDefinitions.length;
                if (fieldDefCount > 0) {
                    for (int i=0; i<fieldDefCount; i++) {
                        VWFieldDefinition fieldDef = fieldDefinitions[i];
                        if (fieldDef.getFieldType() == 512) {
                            String fieldName = fieldDef.getName();
                            
                            if (bWaitedForWorkflow && m_orientation == RIGHT_VALUE)
                                fieldName = "$" + fieldName;
                            // Only fields that passed the type-512 test reach this call, and only
                            // when the property data is a VWAuthPropertyData.
                            if (authPropertyData != null) {
                                authPropertyData.initializeCEObjectInfo(fieldDef);
                            }
                            m_itemListModel.addElement(new VWExpressionItem(fieldName, fieldDef));
                            count++;
                        }
                    }
                    m_itemListModel.sort();
                    if (count > 0)
                        m_itemList.setSelectedIndex(0);
                }
            }
        }
        catch (Exception ex) {
            VWDebug.logException(ex);
        }
    }
    
    /**
     * Type-512 fields from the proxy's signature, prefixed for LEFT_VALUE. The VWAuthPropertyData
     * test runs once before the loop, and each listed field is then initialised through it, as in
     * showGuidFields.
     */
    private void showWFWGuidFields() {
        int count = 0;
        
        m_cardLayout.show(m_descriptionPanel, VWResource.s_guidFieldDescription);
        m_currentDescriptionPanel = m_guidFieldDescriptionPanel;
        m_itemList.removeListSelectionListener(this);
        m_itemListModel.removeAllElements();
        m_itemList.addListSelectionListener(this);
        
        try {
            if (m_workClassProxy != null) {
                VWWorkflowSignature wfSignature = m_workClassProxy.getWorkflowSignature();
                if (wfSignature != null) {
                    VWFieldDefinition[] fieldDefs = wfSignature.getFieldDefinitions();
                    
                    if (fieldDefs != null) {
                        int fieldDefCount = fieldDefs.length;
                        if (fieldDefCount > 0) {
                            VWAuthPropertyData authPropertyData = null;
                            if (m_propertyData instanceof VWAuthPropertyData) {
                                authPropertyData = (VWAuthPropertyData) m_propertyData;
                            }
                            
                            for (int i=0; i<fieldDefCount; i++) {
                                VWFieldDefinition fieldDef = fieldDefs[i];
                                if (fieldDef != null && fieldDef.getFieldType() == 512) {
                                    String fieldName = fieldDef.getName();
                                    
                                    if (m_orientation == LEFT_VALUE)
                                        fieldName = "$" + fieldName;
                                    if (authPropertyData != null) {
                                        authPropertyData.initializeCEObjectInfo(fieldDef);
                                    }
                                    m_itemListModel.addElement(new VWExpressionItem(fieldName, fieldDef));
                                    count++;
                                }
                            }
                            m_itemListModel.sort();
                            if (count > 0)
                                m_itemList.setSelectedIndex(0);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            VWDebug.logException(ex);
        }
    }
    
    /**
     * Create-workflow counterpart of showWFWGuidFields, prefixing for RIGHT_VALUE.
     */
    private void showCreateWorkflowGuidFields() {
        int count = 0;

        m_cardLayout.show(m_descriptionPanel, VWResource.s_guidFieldDescription);
        m_currentDescriptionPanel = m_guidFieldDescriptionPanel;
        m_itemList.removeListSelectionListener(this);
        m_itemListModel.removeAllElements();
        m_itemList.addListSelectionListener(this);

        try {
            if (m_workClassProxy != null) {
                VWWorkflowSignature wfSignature = m_workClassProxy.getWorkflowSignature();
                if (wfSignature != null) {
                    VWFieldDefinition[] fieldDefs = wfSignature.getFieldDefinitions();

                    if (fieldDefs != null) {
                        VWAuthPropertyData authPropertyData = null;
                        if (m_propertyData instanceof VWAuthPropertyData) {
                            authPropertyData = (VWAuthPropertyData) m_propertyData;
                        }
                        
                        for (int i=0; i<fieldDefs.length; i++) {
                            VWFieldDefinition fieldDef = fieldDefs[i];
                            if (fieldDef != null && fieldDef.getFieldType() == 512) {
                                String fieldName = fieldDef.getName();

                                if (m_orientation == RIGHT_VALUE)
                                    fieldName = "$" + fieldName;
                                if (authPropertyData != null) {
                                    authPropertyData.initializeCEObjectInfo(fieldDef);
                                }
                                m_itemListModel.addElement(new VWExpressionItem(fieldName, fieldDef));
                                count++;
                            }
                        }
                        m_itemListModel.sort();
                        if (count > 0)
                            m_itemList.setSelectedIndex(0);
                    }
                }
            }
        }
        catch (Exception ex) {
            VWDebug.logException(ex);
        }
    }
    
	/**
	 * Lists type-64 fields of the current workflow whose names do not begin with F_. Among the
	 * current-workflow lists, only this one and showSystemFields test the prefix, and
	 * showSystemFields keeps the F_ names instead.
	 */
	private void showWorkflowGroups() {
		boolean isSystemFields = false;
		int count = 0;
		
		m_cardLayout.show(m_descriptionPanel, VWResource.s_workflowGroupDescription);
		m_currentDescriptionPanel = m_workflowGroupDescriptionPanel;
		m_itemList.removeListSelectionListener(this);
		m_itemListModel.removeAllElements();
		m_itemList.addListSelectionListener(this);
		boolean bWaitedForWorkflow = (m_itemTypes & WAITED_FOR_WORKFLOW_FIELDS) == WAITED_FOR_WORKFLOW_FIELDS ? true : false;
	
		try {
			VWFieldDefinition fieldDefinitions[] = m_propertyData.getFields();

			if (fieldDefinitions != null) {
				int fieldDefCount = fieldDefinitions.length;
				if (fieldDefCount > 0) {
					for (int i=0; i<fieldDefCount; i++) {
						VWFieldDefinition fieldDef = fieldDefinitions[i];
						if (fieldDef.getFieldType() == 64) {
							String fieldName = fieldDef.getName();
							if (fieldName.length() >= 2) {
								String prefix = fieldName.substring(0, 2);
								if (prefix.compareTo("F_") == 0)
									isSystemFields = true;
								else
									isSystemFields = false;
							}
							else
								isSystemFields = false;
							if (!isSystemFields) {
								if (bWaitedForWorkflow && m_orientation == RIGHT_VALUE)
									fieldName = "$" + fieldName;
								
								m_itemListModel.addElement(new VWExpressionItem(fieldName, fieldDef));
								count++;
							}
						}
					}
					m_itemListModel.sort();
					if (count > 0)
						m_itemList.setSelectedIndex(0);
				}
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Type-64 fields from the proxy's signature, without F_ names and named with "$" for
	 * LEFT_VALUE.
	 */
	private void showWFWWorkflowGroups() {
		boolean isSystemFields = false;
		int count = 0;
		
		m_cardLayout.show(m_descriptionPanel, VWResource.s_workflowGroupDescription);
		m_currentDescriptionPanel = m_workflowGroupDescriptionPanel;
		m_itemList.removeListSelectionListener(this);
		m_itemListModel.removeAllElements();
		m_itemList.addListSelectionListener(this);

		try {
			if (m_workClassProxy != null) {
				VWWorkflowSignature wfSignature = m_workClassProxy.getWorkflowSignature();
				if (wfSignature != null) {
					VWFieldDefinition[] fieldDefs = wfSignature.getFieldDefinitions();

					if (fieldDefs != null) {
						int fieldDefCount = fieldDefs.length;
						if (fieldDefCount > 0) {
							for (int i=0; i<fieldDefCount; i++) {
								VWFieldDefinition fieldDef = fieldDefs[i];
								if (fieldDef != null && fieldDef.getFieldType() == 64) {
									String fieldName = fieldDef.getName();
									if (fieldName.length() >= 2) {
										String prefix = fieldName.substring(0, 2);
										if (prefix.compareTo("F_") == 0)
											isSystemFields = true;
										else
											isSystemFields = false;
									}
									else
										isSystemFields = false;
									if (!isSystemFields) {
										if (m_orientation == LEFT_VALUE)
											fieldName = "$" + fieldName;
									
										m_itemListModel.addElement(new VWExpressionItem(fieldName, fieldDef));
										count++;
									}
								}
							}
							m_itemListModel.sort();
							if (count > 0)
								m_itemList.setSelectedIndex(0);
						}
					}
				}
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Create-workflow counterpart of showWFWWorkflowGroups, prefixing for RIGHT_VALUE.
	 */
	private void showCreateWorkflowWorkflowGroups() {
		boolean isSystemFields = false;
		int count = 0;

		m_cardLayout.show(m_descriptionPanel, VWResource.s_workflowGroupDescription);
		m_currentDescriptionPanel = m_workflowGroupDescriptionPanel;
		m_itemList.removeListSelectionListener(this);
		m_itemListModel.removeAllElements();
		m_itemList.addListSelectionListener(this);

		try {
			if (m_workClassProxy != null) {
				VWWorkflowSignature wfSignature = m_workClassProxy.getWorkflowSignature();
				if (wfSignature != null) {
					VWFieldDefinition[] fieldDefs = wfSignature.getFieldDefinitions();

					if (fieldDefs != null) {
						for (int i=0; i<fieldDefs.length; i++) {
							VWFieldDefinition fieldDef = fieldDefs[i];
							if (fieldDef != null && fieldDef.getFieldType() == 64) {
								String fieldName = fieldDef.getName();
								
								if (fieldName.length() >= 2) {
									String prefix = fieldName.substring(0, 2);
									if (prefix.compareTo("F_") == 0)
										isSystemFields = true;
									else
										isSystemFields = false;
								}
								else
									isSystemFields = false;
								if (!isSystemFields) {
									if (m_orientation == RIGHT_VALUE)
										fieldName = "$" + fieldName;	
									m_itemListModel.addElement(new VWExpressionItem(fieldName, fieldDef));
									count++;
								}
							}
						}
						m_itemListModel.sort();
						if (count > 0)
							m_itemList.setSelectedIndex(0);
					}
				}
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Lists the F_ fields of the base workflow, not of the current one, by fetching its signature
	 * through the session by the base definition's name. Types 32 and 64 are skipped, but other
	 * types with the prefix are kept. The result uses the data field card, which is not cleaned
	 * here.
	 */
	private void showSystemFields() {
		boolean isSystemFields = false;
		int count = 0;

		m_cardLayout.show(m_descriptionPanel, VWResource.s_dataFieldDescription);
		m_currentDescriptionPanel = m_dataFieldDescriptionPanel;
		m_itemList.removeListSelectionListener(this);
		m_itemListModel.removeAllElements();
		m_itemList.addListSelectionListener(this);
		boolean bWaitedForWorkflow = (m_itemTypes & WAITED_FOR_WORKFLOW_FIELDS) == WAITED_FOR_WORKFLOW_FIELDS ? true : false;
		
		try {
			// The system fields are taken from the signature of the base workflow.
			if (m_propertyData != null && m_propertyData.getVWSession() != null && m_propertyData.getBaseWorkflowDefinition() != null) {
				VWWorkflowDefinition baseWflDef = m_propertyData.getBaseWorkflowDefinition();
				VWWorkflowSignature wfSignature = m_propertyData.getVWSession().fetchWorkflowSignature(baseWflDef.getName());
				
				if (wfSignature != null) {
					VWFieldDefinition[] fieldDefs = wfSignature.getFieldDefinitions();
	
					if (fieldDefs != null) {
						int fieldDefCount = fieldDefs.length;
						if (fieldDefCount > 0) {
							for (int i=0; i<fieldDefCount; i++) {
								VWFieldDefinition fieldDef = fieldDefs[i];
								// Entries of this signature are not null-checked; a null one
								// throws, and the catch below logs it.
								if (fieldDef.getFieldType() == 32 ||
										fieldDef.getFieldType() == 64) {
									continue;
								}
								String fieldName = fieldDef.getName();
								if (fieldName.length() >= 2) {
									String prefix = fieldName.substring(0, 2);
									if (prefix.compareTo("F_") == 0)
										isSystemFields = true;
									else
										isSystemFields = false;
								}
								else
									isSystemFields = false;
								// Example: F_Subject of a type other than 32 or 64 is listed,
								// while Subject or a one-letter name is not.
								if (isSystemFields) {
									if (m_orientation == RIGHT_VALUE && bWaitedForWorkflow)
										fieldName = "$" + fieldName;	
									m_itemListModel.addElement(new VWExpressionItem(fieldName, fieldDef));
									
									count++;
								}
							}
							m_itemListModel.sort();
							if (count > 0)
								m_itemList.setSelectedIndex(0);
						}				
					}					
				}				
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * F_ fields from the proxy's signature, excluding types 32 and 64 and null entries, named with
	 * "$" for LEFT_VALUE and shown on the data field card.
	 */
	private void showWFWSystemFields() {
		boolean isSystemFields = false;
		int count = 0;

		m_cardLayout.show(m_descriptionPanel, VWResource.s_dataFieldDescription);
		m_currentDescriptionPanel = m_dataFieldDescriptionPanel;
		m_itemList.removeListSelectionListener(this);
		m_itemListModel.removeAllElements();
		m_itemList.addListSelectionListener(this);
		
		try {
			if (m_workClassProxy != null) {
				VWWorkflowSignature wfSignature = m_workClassProxy.getWorkflowSignature();
				if (wfSignature != null) {
					VWFieldDefinition[] fieldDefs = wfSignature.getFieldDefinitions();

					if (fieldDefs != null) {
						int fieldDefCount = fieldDefs.length;
						if (fieldDefCount > 0) {
							for (int i=0; i<fieldDefCount; i++) {
								VWFieldDefinition fieldDef = fieldDefs[i];
								if (fieldDef != null && 
										fieldDef.getFieldType() != 32 &&
										fieldDef.getFieldType() != 64) {
									String fieldName = fieldDef.getName();
									
									if (fieldName.length() >= 2) {
										String prefix = fieldName.substring(0, 2);
										if (prefix.compareTo("F_") == 0)
											isSystemFields = true;
										else
											isSystemFields = false;
									}
									else
										isSystemFields = false;
									if (isSystemFields) {
										if (m_orientation == LEFT_VALUE)
											fieldName = "$" + fieldName;
										m_itemListModel.addElement(new VWExpressionItem(fieldName, fieldDef));
										count++;
									}
								}
							}
							m_itemListModel.sort();
							if (count > 0)
								m_itemList.setSelectedIndex(0);
						}
					}
				}
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Create-workflow counterpart of showWFWSystemFields, prefixing for RIGHT_VALUE.
	 */
	private void showCreateWorkflowSystemFields() {
		boolean isSystemFields = false;
		int count = 0;

		m_cardLayout.show(m_descriptionPanel, VWResource.s_dataFieldDescription);
		m_currentDescriptionPanel = m_dataFieldDescriptionPanel;
		m_itemList.removeListSelectionListener(this);
		m_itemListModel.removeAllElements();
		m_itemList.addListSelectionListener(this);

		try {
			if (m_workClassProxy != null) {
				VWWorkflowSignature wfSignature = m_workClassProxy.getWorkflowSignature();
				if (wfSignature != null) {
					VWFieldDefinition[] fieldDefs = wfSignature.getFieldDefinitions();

					if (fieldDefs != null) {
						for (int i=0; i<fieldDefs.length; i++) {
							VWFieldDefinition fieldDef = fieldDefs[i];
							if (fieldDef != null && 
									fieldDef.getFieldType() != 32 &&
									fieldDef.getFieldType() != 64) {
								String fieldName = fieldDef.getName();
								
								if (fieldName.length() >= 2) {
									String prefix = fieldName.substring(0, 2);
									if (prefix.compareTo("F_") == 0)
										isSystemFields = true;
									else
										isSystemFields = false;
								}
								else
									isSystemFields = false;
								if (isSystemFields) {
									if (m_orientation == RIGHT_VALUE)
										fieldName = "$" + fieldName;	
									m_itemListModel.addElement(new VWExpressionItem(fieldName, fieldDef));
									count++;
								}
							}
						}
						m_itemListModel.sort();
						if (count > 0)
							m_itemList.setSelectedIndex(0);
					}
				}
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Fills the list with the shared function groups instead of fields. Thirteen groups are always
	 * added. The step response group needs the STEP_RESPONSES flag, and the XML and XPath/XSLT
	 * groups are left out for a process simulation, giving 13 to 16 entries. sort is not called
	 * here.
	 */
	private void showFunctions() {
		m_cardLayout.show(m_descriptionPanel, VWResource.s_functionDescription);
		m_currentDescriptionPanel = m_functionDescriptionPanel;
		m_itemList.removeListSelectionListener(this);
		m_itemListModel.removeAllElements();
		m_itemList.addListSelectionListener(this);
		
		m_itemListModel.addElement(new VWExpressionItem(s_arrayFunctions.toString(), s_arrayFunctions));		// Array
		m_itemListModel.addElement(new VWExpressionItem(s_dataTypeConversionFunctions.toString(), s_dataTypeConversionFunctions));	// Data type conversion
		m_itemListModel.addElement(new VWExpressionItem(s_ceObjectTypeConstants.toString(), s_ceObjectTypeConstants)); // CE Object Type Constants
		m_itemListModel.addElement(new VWExpressionItem(s_dataTypeConstants.toString(), s_dataTypeConstants)); // Data Type Constants
		m_itemListModel.addElement(new VWExpressionItem(s_generalFunctions.toString(), s_generalFunctions));		// General
		m_itemListModel.addElement(new VWExpressionItem(s_messageExpansionFunctions.toString(), s_messageExpansionFunctions));		// Message Expansion
		m_itemListModel.addElement(new VWExpressionItem(s_numericFunctions.toString(), s_numericFunctions));		// Numeric
		m_itemListModel.addElement(new VWExpressionItem(s_nullFunctions.toString(), s_nullFunctions));		// NULL
		// The same STEP_RESPONSES flag also adds the step response category to the combo box, so
		// the group and the category appear together.
		if ((m_itemTypes & STEP_RESPONSES) == STEP_RESPONSES)
			m_itemListModel.addElement(new VWExpressionItem(s_stepResponseFunctions.toString(), s_stepResponseFunctions));		// Step Response
		m_itemListModel.addElement(new VWExpressionItem(s_stringFunctions.toString(), s_stringFunctions));		// String
		m_itemListModel.addElement(new VWExpressionItem(s_systemInterrogationFunctions.toString(), s_systemInterrogationFunctions));		// System interrogation
		m_itemListModel.addElement(new VWExpressionItem(s_timeFunctions.toString(), s_timeFunctions));		// Time
		m_itemListModel.addElement(new VWExpressionItem(s_dayAdjustmentConstants.toString(), s_dayAdjustmentConstants)); // Day Adjustment Constants
		m_itemListModel.addElement(new VWExpressionItem(s_attachmentTemplateFunctions.toString(), s_attachmentTemplateFunctions));		// Attachment Template

		// The XML and XPath/XSLT function groups are not shown
		// for a process simulation.
		if (!m_propertyData.isProcessSimulation()) {
		    m_itemListModel.addElement(new VWExpressionItem(s_xmlFunctions.toString(), s_xmlFunctions));		// XML
		    m_itemListModel.addElement(new VWExpressionItem(s_xpathXsltFunctions.toString(), s_xpathXsltFunctions));	// XPath/XSLT
		}
		// Index 0 is always valid here because at least thirteen entries were added.
		m_itemList.setSelectedIndex(0);
				
		// m_defaultSubItem is compared with each entry's text, and the first equal one is selected
		// instead. For example, the label of s_stringFunctions selects the String group. This runs
		// every time functions are shown, not only the first time, and a label matching nothing
		// keeps index 0.
		if (m_defaultSubItem != null && m_defaultSubItem.length() > 0) {
			int count = m_itemListModel.getSize();
			if (count > 0) {
				for (int i=0; i<count; i++) {
					VWExpressionItem item = (VWExpressionItem) m_itemListModel.getElementAt(i);
					String functionName = item.toString();
					if (VWStringUtils.compare(functionName, m_defaultSubItem) == 0) {
						m_itemList.setSelectedIndex(i);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Lists the step's responses in their own order, without sorting, using each response string
	 * as both the display text and the item value. A null step or response array leaves the list
	 * empty.
	 */
	private void showStepResponses() {
		m_cardLayout.show(m_descriptionPanel, VWResource.s_stepResponseDescription);
		m_currentDescriptionPanel = m_stepResponseDescriptionPanel;
		m_itemList.removeListSelectionListener(this);
		m_itemListModel.removeAllElements();
		m_itemList.addListSelectionListener(this);
		
		try {
			if (m_stepDefinition != null) {
				String[] responses = m_stepDefinition.getResponses();

				if (responses != null) {
					int responseCount = responses.length;
					if (responseCount > 0) {
						for (int i=0; i<responseCount; i++) {
							m_itemListModel.addElement(new VWExpressionItem(responses[i], responses[i]));
						}
						m_itemList.setSelectedIndex(0);
					}
				}
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Type-128 fields of the current workflow on the XML card, which is cleaned first. The prefix
	 * rule matches the other current-workflow lists, and no F_ filter is applied.
	 */
	private void showXMLDataFields() {
		int count = 0;
		
		m_cardLayout.show(m_descriptionPanel, VWResource.s_xmlDataFieldDescription);
		m_currentDescriptionPanel = m_xmlDataFieldDescriptionPanel;
		m_xmlDataFieldDescriptionPanel.clean();
		m_itemList.removeListSelectionListener(this);
		m_itemListModel.removeAllElements();
		m_itemList.addListSelectionListener(this);
		boolean bWaitedForWorkflow = (m_itemTypes & WAITED_FOR_WORKFLOW_FIELDS) == WAITED_FOR_WORKFLOW_FIELDS ? true : false;
		
		try {
			VWFieldDefinition fieldDefinitions[] = m_propertyData.getFields();

			if (fieldDefinitions != null) {
				int fieldDefCount = fieldDefinitions.length;
				if (fieldDefCount > 0) {
					for (int i=0; i<fieldDefCount; i++) {
						VWFieldDefinition fieldDef = fieldDefinitions[i];
						if (fieldDef.getFieldType() == 128) {
							String fieldName = fieldDef.getName();
							
							if (m_orientation == RIGHT_VALUE && bWaitedForWorkflow)
								fieldName = "$" + fieldName;
							m_itemListModel.addElement(new VWExpressionItem(fieldName, fieldDef));
							count++;
						}
					}
					m_itemListModel.sort();
					if (count > 0)
						m_itemList.setSelectedIndex(0);
				}
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Type-128 fields from the proxy's signature, excluding F_ names and prefixed for LEFT_VALUE.
	 * Unlike showXMLDataFields, it shows and cleans the data field card, so the selected item is
	 * described there.
	 */
	private void showWFWXMLDataFields() {
		boolean isSystemFields = false;
		int count = 0;

		m_cardLayout.show(m_descriptionPanel, VWResource.s_dataFieldDescription);
		m_currentDescriptionPanel = m_dataFieldDescriptionPanel;
		m_dataFieldDescriptionPanel.clean();
		m_itemList.removeListSelectionListener(this);
		m_itemListModel.removeAllElements();
		m_itemList.addListSelectionListener(this);
		
		try {
			if (m_workClassProxy != null) {
				VWWorkflowSignature wfSignature = m_workClassProxy.getWorkflowSignature();
				if (wfSignature != null) {
					VWFieldDefinition[] fieldDefs = wfSignature.getFieldDefinitions();

					if (fieldDefs != null) {
						int fieldDefCount = fieldDefs.length;
						if (fieldDefCount > 0) {
							for (int i=0; i<fieldDefCount; i++) {
								VWFieldDefinition fieldDef = fieldDefs[i];
								if (fieldDef != null && 
										fieldDef.getFieldType() == 128) {
									String fieldName = fieldDef.getName();

									if (fieldName.length() >= 2) {
										String prefix = fieldName.substring(0, 2);
										if (prefix.compareTo("F_") == 0)
											isSystemFields = true;
										else
											isSystemFields = false;
									}
									else
										isSystemFields = false;
									if (!isSystemFields) {
									if (m_orientation == LEFT_VALUE)
										fieldName = "$" + fieldName;
									
									m_itemListModel.addElement(new VWExpressionItem(fieldName, fieldDef));
									count++;
									}
								}
							}
							m_itemListModel.sort();
							if (count > 0)
								m_itemList.setSelectedIndex(0);
						}
					}
				}
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Create-workflow counterpart of showWFWXMLDataFields, also on the data field card, prefixing
	 * for RIGHT_VALUE.
	 */
	private void showCreateWorkflowXMLDataFields() {
		boolean isSystemFields = false;
		int count = 0;

		m_cardLayout.show(m_descriptionPanel, VWResource.s_dataFieldDescription);
		m_currentDescriptionPanel = m_dataFieldDescriptionPanel;
		m_dataFieldDescriptionPanel.clean();
		m_itemList.removeListSelectionListener(this);
		m_itemListModel.removeAllElements();
		m_itemList.addListSelectionListener(this);

		try {
			if (m_workClassProxy != null) {
				VWWorkflowSignature wfSignature = m_workClassProxy.getWorkflowSignature();
				if (wfSignature != null) {
					VWFieldDefinition[] fieldDefs = wfSignature.getFieldDefinitions();

					if (fieldDefs != null) {
						for (int i=0; i<fieldDefs.length; i++) {
							VWFieldDefinition fieldDef = fieldDefs[i];
							if (fieldDef != null &&
									fieldDef.getFieldType() == 128) {
								String fieldName = fieldDef.getName();
								if (fieldName.length() >= 2) {
									String prefix = fieldName.substring(0, 2);
									if (prefix.compareTo("F_") == 0)
										isSystemFields = true;
									else
										isSystemFields = false;
								}
								else
									isSystemFields = false;
								if (!isSystemFields) {
									if (m_orientation == RIGHT_VALUE)
										fieldName = "$" + fieldName;
									
									m_itemListModel.addElement(new VWExpressionItem(fieldName, fieldDef));
									count++;	
								}
							}
						}
						m_itemListModel.sort();
						if (count > 0)
							m_itemList.setSelectedIndex(0);
					}
				}
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	
	}
	/**
	 * Lists the partner links of the workflow definition, skipping any whose getPartnerEndPoint()
	 * is null. Each item carries the link object under the link's name.
	 */
	private void showPartnerLinks() {
		int count = 0;
		
		m_cardLayout.show(m_descriptionPanel, VWResource.s_partnerLinks);
		m_currentDescriptionPanel = m_partnerLinkDescriptionPanel;
		m_partnerLinkDescriptionPanel.clean();
		m_itemList.removeListSelectionListener(this);
		m_itemListModel.removeAllElements();
		m_itemList.addListSelectionListener(this);
		
		try {
			// A null workflow definition skips the whole list, and the definition is fetched again
			// for its partner links.
			if (m_propertyData.getWorkflowDefinition() != null) {
				VWPartnerLinkDefinition[] partnerLinks = m_propertyData.getWorkflowDefinition().getPartnerLinks();
				if (partnerLinks != null) {
					int partnerLinkCount = partnerLinks.length;
					if (partnerLinkCount > 0) {
						for (int i=0; i<partnerLinkCount; i++) {
							VWPartnerLinkDefinition partnerLink = partnerLinks[i];
							if (partnerLink.getPartnerEndPoint() != null) {
								m_itemListModel.addElement(new VWExpressionItem(partnerLink.getName(), partnerLink));
								count++;
							}
						}
						m_itemListModel.sort();
						if (count > 0)
							m_itemList.setSelectedIndex(0);
					}
				}
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}		
	}
	
	/**
	 * Lists every region field returned by the session, sorted, on the data field card; with no
	 * entries nothing is selected. The fetch is repeated whenever this category is chosen.
	 */
	private void showRegionFields() {
		m_cardLayout.show(m_descriptionPanel, VWResource.s_dataFieldDescription);
		m_currentDescriptionPanel = m_dataFieldDescriptionPanel;
		m_dataFieldDescriptionPanel.clean();
		m_itemList.removeListSelectionListener(this);
		m_itemListModel.removeAllElements();
		m_itemList.addListSelectionListener(this);
		
		try {
			if (m_propertyData != null) {
				// The SLA and work schedule fetches below pass the same three arguments.
				VWRegionFieldList regionFieldList = m_propertyData.getVWSession().fetchRegionFieldList(null, -1, false);
				if (regionFieldList != null) {
					VWRegionFieldDefinition[] regionFieldArray = regionFieldList.getRegionFieldDefinitions();
					if (regionFieldArray != null) {
						// Entries are not null-checked; an exception is logged and leaves the
						// entries added so far without the sort call.
						for (int i = 0; i < regionFieldArray.length; i++) {
							m_itemListModel.addElement(new VWExpressionItem(regionFieldArray[i].getName(), regionFieldArray[i]));
						}
						m_itemListModel.sort();
						if (!m_itemListModel.isEmpty()) {
							m_itemList.setSelectedIndex(0);
						}
					}
				}
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Lists SLA definitions from the session, sorted, on the workflow group card, which is cleaned
	 * first. isEmpty, rather than a counter, guards the selection.
	 */
	private void showSLADefinitions() {
		m_cardLayout.show(m_descriptionPanel, VWResource.s_workflowGroupDescription);
		m_currentDescriptionPanel = m_workflowGroupDescriptionPanel;
		m_workflowGroupDescriptionPanel.clean();
		m_itemList.removeListSelectionListener(this);
		m_itemListModel.removeAllElements();
		m_itemList.addListSelectionListener(this);
		
		try {
			if (m_propertyData != null) {
				VWSLAList slaList = m_propertyData.getVWSession().fetchRegionSLAList(null, -1, false);
				if (slaList != null) {
					VWSLADefinition[] slaArray = slaList.getSLADefinitions();
					if (slaArray != null) {
						for (int i = 0; i < slaArray.length; i++) {
							m_itemListModel.addElement(new VWExpressionItem(slaArray[i].getName(), slaArray[i]));
						}
						m_itemListModel.sort();
						if (!m_itemListModel.isEmpty()) {
							m_itemList.setSelectedIndex(0);
						}
					}
				}
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Work schedule definitions from the session, handled like SLA definitions and shown on the
	 * same workflow group card.
	 */
	private void showWorkScheduleDefinitions() {
		m_cardLayout.show(m_descriptionPanel, VWResource.s_workflowGroupDescription);
		m_currentDescriptionPanel = m_workflowGroupDescriptionPanel;
		m_workflowGroupDescriptionPanel.clean();
		m_itemList.removeListSelectionListener(this);
		m_itemListModel.removeAllElements();
		m_itemList.addListSelectionListener(this);
		
		try {
			if (m_propertyData != null) {
				VWWorkScheduleList workScheduleList = m_propertyData.getVWSession().fetchRegionWorkScheduleList(null,
								-1, false);
				if (workScheduleList != null) {
					VWWorkScheduleDefinition[] workScheduleArray = workScheduleList.getWorkScheduleDefinitions();
					if (workScheduleArray != null) {
						for (int i = 0; i < workScheduleArray.length; i++) {
							m_itemListModel.addElement(new VWExpressionItem(workScheduleArray[i].getName(), workScheduleArray[i]));
						}
						m_itemListModel.sort();
						if (!m_itemListModel.isEmpty()) {
							m_itemList.setSelectedIndex(0);
						}
					}
				}
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
}
