/*
 * Builds a Swing panel of checkboxes that mirror two integer bit masks held by a
 * VWSystemAdministration object: the system-wide flags and the default user notification flags.
 * The constructor stores the frame and admin object, then createOptionsPanel calls initControls to
 * read both masks and create every checkbox, and lays the boxes out in two columns with a grouped
 * notification panel. updateSysAdmin folds the checkbox states back into the masks and commits
 * them, while actionPerformed keeps the async-rules box consistent with the rules box.
 * releaseResources nulls the fields the other methods read, so it has to come after any
 * updateSysAdmin call.
 */
package filenet.vw.toolkit.admin.property.service;

import filenet.vw.api.VWSystemAdministration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.uicontrols.border.VWTitledBorder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class renders the property panel to set the runtime
 * options and default notification settings of the system.
 *
 */
@SuppressWarnings("serial")
public class VWConfigRuntimeOptionsPane extends JPanel implements ActionListener
{

	// private instance data
	private JCheckBox m_enableLoopDetectionCheckBox = null;
	private JCheckBox m_removeTimerCheckBox = null;
	private JCheckBox m_removeParentCheckBox = null;
	private JCheckBox m_enableConsistentReturnCheckBox = null;
	private JCheckBox m_enableStatisticsCheckBox = null;
	private JCheckBox m_enableWFTerminationEventCheckBox = null;
	private JCheckBox m_enableProcessAnalysisCheckBox = null;
	private JCheckBox m_enableRulesCheckBox = null;
	private JCheckBox m_allowAsyncRulesCheckBox = null;
	private JCheckBox m_enableNotificationCheckBox = null;
	
	/**
	 * Default user notification boxes; each maps to one bit of the notification mask, read in
	 * initControls and written in updateSysAdmin.
	 */
	private JCheckBox m_newStepAssignmentCheckBox = null;
	private JCheckBox m_stepRemindersCheckBox = null;
	private JCheckBox m_expiredStepDeadlineCheckBox = null;
	private JCheckBox m_newTrackerAssignmentCheckBox = null;
	private JCheckBox m_reminderWorkflowDeadlineCheckBox = null;
	private JCheckBox m_expiredWorkflowDeadlineCheckBox = null;
	private JCheckBox m_workflowExceptionCheckBox = null;
	private JCheckBox m_trackerExpiredStepDeadlineCheckBox = null;
	
	private JCheckBox m_milestoneTrackerCheckBox = null;
	private JCheckBox m_milestoneOriginatorCheckBox = null;
		
	/**
	 * Source of both masks in initControls and target of both setters in updateSysAdmin.
	 */
	private VWSystemAdministration m_sysAdmin = null;
	/**
	 * Holds the mask read in initControls; updateSysAdmin edits only the bits tied to checkboxes,
	 * so any other bits read from the server are sent back unchanged, e.g. a bit 0x1000 set on
	 * read stays set on commit.
	 */
	private int m_systemWideFlags = 0;
	/**
	 * Owner of the dialogs shown by actionPerformed and by the error path of updateSysAdmin.
	 */
	private Frame m_parentFrame = null;

	/**
	 * Constructor with the system administration data.
	 * @param parentFrame	parent dialog
	 * @param sysAdmin	system administration object
	 * @param sessionInfo	current session information
	 */
	public VWConfigRuntimeOptionsPane(Frame parentFrame, VWSystemAdministration sysAdmin, VWSessionInfo sessionInfo)
	{
		// Any exception is only logged, so a caller still receives a panel, possibly without its
		// options.
		try
		{
			m_parentFrame = parentFrame;
			m_sysAdmin = sysAdmin;
			
			setLayout(new BorderLayout(6, 6));
			JPanel optionsPane = createOptionsPanel(sessionInfo);
			add(optionsPane, BorderLayout.CENTER);
		}
		catch (Exception e) 
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * initControls registers this listener only on the process analysis and rules checkboxes, so
	 * events come from those two alone; clearing the process analysis box shows nothing.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource().equals(m_enableProcessAnalysisCheckBox))
		{
			if ( m_enableProcessAnalysisCheckBox.isSelected())
			{	
				// Show the required fields of Process Analyzer log and roster
				// table when enabling Process Analyzer 
				String logRequiredFields = "\tF_EnqueueTime\n\tF_StartTime\n\tF_TrackerStatus\n\tF_WFDeadline\n\tF_WorkflowNumber\n\tF_UniqueId";
				String rosterRequiredFields = "\tF_StartTime\n\tF_WorkflowNumber\n\tF_TrackerStatus";
				// The roster list is passed before the log list, matching the argument order the
				// resource text expects.
				String msg = VWResource.ProcessAnalyerConfigMsg.toString(rosterRequiredFields, logRequiredFields);
			
			    // display the required field list in an informative message dialog
				Dimension dim = VWStringUtils.stringToDimension("555,355");
				// Falls back to 500 by 320 when the size string cannot be parsed.
				if (dim == null)
					dim = new Dimension(500, 320);
				VWMessageDialog.showOptionDialog(m_parentFrame, msg, null, 2, 8, null, dim.width, dim.height);
			}			
		}
		else if (event.getSource().equals(m_enableRulesCheckBox))
		{
			// if Rules are not being enabled, disable all of the 
			// Async Rules options.
			if ( m_enableRulesCheckBox.isSelected())
			{	
				// Re-enabling leaves the async box unchecked; the user must select it again.
				m_allowAsyncRulesCheckBox.setEnabled( true);
			}			
			else
			{
				// Clearing before disabling makes updateSysAdmin write bit 0x800 off whenever
				// rules are off.
				m_allowAsyncRulesCheckBox.setSelected( false);
				m_allowAsyncRulesCheckBox.setEnabled( false);
			}
		}
	}

	/**
	 * Update the system admin object.
	 * @return true, if update successful
	 */
	protected boolean updateSysAdmin()
	{
		// Each option bit is set when its box calls for it and cleared otherwise; the guarded XOR
		// acts as a clear, e.g. 0x205 with loop detection unchecked becomes 0x204. Any exception
		// is logged, reported in an error dialog and turned into false.
		try
		{
			if (m_enableLoopDetectionCheckBox.isSelected())
				m_systemWideFlags |= 1;
			else
			{
				// The test is needed because an unguarded XOR would turn the bit on when it was
				// already off.
				if ((m_systemWideFlags & 1) == 1)
					m_systemWideFlags ^= 1;
			}
			if (m_removeTimerCheckBox.isSelected())
				m_systemWideFlags |= 2;
			else
			{
				if ((m_systemWideFlags & 2) == 2)
					m_systemWideFlags ^= 2;
			}
			if (m_removeParentCheckBox.isSelected())
				m_systemWideFlags |= 4;
			else
			{
				if ((m_systemWideFlags & 4) == 4)
					m_systemWideFlags ^= 4;
			}
			
			if (m_enableConsistentReturnCheckBox.isSelected())
				m_systemWideFlags |= 0x200;
			else
			{
				if ((m_systemWideFlags & 0x200) == 0x200)
					m_systemWideFlags ^= 0x200;
			}
			
			// Bit 0x10 is inverted against its checkbox: it is set when statistics are unchecked
			// and cleared when checked.
			if (!m_enableStatisticsCheckBox.isSelected())
				m_systemWideFlags |= 0x10;
			else
			{
				if ((m_systemWideFlags & 0x10) == 0x10)
					m_systemWideFlags ^= 0x10;
			}
			
			// Inverted like 0x10: bit 0x20 set means workflow termination events are off.
			if (!m_enableWFTerminationEventCheckBox.isSelected())
				m_systemWideFlags |= 0x20;
			else
			{
				if ((m_systemWideFlags & 0x20) == 0x20)
					m_systemWideFlags ^= 0x20;
			}
			
			// Inverted: bit 0x100 set means process analysis is off; when full BPM is hidden the
			// box is always unchecked, so 0x100 is always set.
			if (!m_enableProcessAnalysisCheckBox.isSelected())
				m_systemWideFlags |= 0x100;
			else
			{
				if ((m_systemWideFlags & 0x100) == 0x100)
					m_systemWideFlags ^= 0x100;
			}
			
			// Rules and async rules are direct bits: set means on.
			if (m_enableRulesCheckBox.isSelected())
				m_systemWideFlags |= 0x400;
			else
			{
				if ((m_systemWideFlags & 0x400) == 0x400)
					m_systemWideFlags ^= 0x400;
			}
			
			if (m_allowAsyncRulesCheckBox.isSelected())
				m_systemWideFlags |= 0x800;
			else
			{
				if ((m_systemWideFlags & 0x800) == 0x800)
					m_systemWideFlags ^= 0x800;
			}
			
			// Inverted: bit 0x40 set means the notification service is off.
			if (!m_enableNotificationCheckBox.isSelected())
				m_systemWideFlags |= 0x40;
			else
			{
				if ((m_systemWideFlags & 0x40) == 0x40)
					m_systemWideFlags ^= 0x40;
			}
			
			// make the calls to commit the settings
			m_sysAdmin.setSystemFlags(m_systemWideFlags);
			
			// Unlike the system mask, this one is rebuilt from zero, so only the ten mapped bits
			// can be sent; new step assignment plus expired workflow deadline gives 0x1 | 0x10 =
			// 0x11.
			int nNotificationFlags = 0;
			if (m_newStepAssignmentCheckBox.isSelected())
				nNotificationFlags |= 1;
			if (m_stepRemindersCheckBox.isSelected())
				nNotificationFlags |= 4;
			if (m_expiredStepDeadlineCheckBox.isSelected())
				nNotificationFlags |= 2;
			if (m_workflowExceptionCheckBox.isSelected())
				nNotificationFlags |= 8;
			if (m_reminderWorkflowDeadlineCheckBox.isSelected())
				nNotificationFlags |= 0x40;
			if (m_trackerExpiredStepDeadlineCheckBox.isSelected())
				nNotificationFlags |= 0x80;
			if (m_expiredWorkflowDeadlineCheckBox.isSelected())
				nNotificationFlags |= 0x10;
			if (m_newTrackerAssignmentCheckBox.isSelected())
				nNotificationFlags |= 0x20;
			if (m_milestoneTrackerCheckBox.isSelected())
				nNotificationFlags |= 0x100;
			if (m_milestoneOriginatorCheckBox.isSelected())
				nNotificationFlags |= 0x200;
			// Reached only if setSystemFlags did not throw; otherwise neither this call nor the
			// true return happens.
			m_sysAdmin.setDefaultUserNotificationFlags(nNotificationFlags);
			
			return true;
		}
		catch (Exception e) 
		{
			VWDebug.logException(e);
			VWMessageDialog.showOptionDialog(m_parentFrame, e.getLocalizedMessage(), VWResource.ErrorMessage, 1);
			return false;
		}
	}
	
	/**
	 * Release the UI resources.
	 */
	protected void releaseResources()
	{
		// Each field is checked for null so a second call, or a call after a failed initControls,
		// does not throw.
		if (m_enableLoopDetectionCheckBox != null)
		{
			m_enableLoopDetectionCheckBox.removeAll();
			m_enableLoopDetectionCheckBox = null;
		}
		if (m_removeTimerCheckBox != null)
		{
			m_removeTimerCheckBox.removeAll();
			m_removeTimerCheckBox = null;
		}
		if (m_removeParentCheckBox != null)
		{
			m_removeParentCheckBox.removeAll();
			m_removeParentCheckBox = null;
		}
		if (m_enableConsistentReturnCheckBox != null)
		{
			m_enableConsistentReturnCheckBox.removeAll();
			m_enableConsistentReturnCheckBox = null;
		}
		if (m_enableStatisticsCheckBox != null)
		{
			m_enableStatisticsCheckBox.removeAll();
			m_enableStatisticsCheckBox = null;
		}		
		if (m_enableWFTerminationEventCheckBox != null)
		{
			m_enableWFTerminationEventCheckBox.removeAll();
			m_enableWFTerminationEventCheckBox = null;
		}		
		if (m_enableProcessAnalysisCheckBox != null)
		{
			// Only the two boxes that received this listener in initControls need it removed.
			m_enableProcessAnalysisCheckBox.removeActionListener(this);
			m_enableProcessAnalysisCheckBox.removeAll();
			m_enableProcessAnalysisCheckBox = null;
		}		
		if (m_enableRulesCheckBox != null)
		{
			m_enableRulesCheckBox.removeActionListener(this);
			m_enableRulesCheckBox.removeAll();
			m_enableRulesCheckBox = null;
		}
		if (m_allowAsyncRulesCheckBox != null)
		{
			m_allowAsyncRulesCheckBox.removeAll();
			m_allowAsyncRulesCheckBox = null;
		}
		if (m_enableNotificationCheckBox != null)
		{
			m_enableNotificationCheckBox.removeAll();
			m_enableNotificationCheckBox = null;
		}
		if (m_newStepAssignmentCheckBox != null)
		{
			m_newStepAssignmentCheckBox.removeAll();
			m_newStepAssignmentCheckBox = null;
		}
		if (m_stepRemindersCheckBox != null)
		{
			m_stepRemindersCheckBox.removeAll();
			m_stepRemindersCheckBox = null;
		}
		if (m_expiredStepDeadlineCheckBox != null)
		{
			m_expiredStepDeadlineCheckBox.removeAll();
			m_expiredStepDeadlineCheckBox = null;
		}
		if (m_newTrackerAssignmentCheckBox != null)
		{
			m_newTrackerAssignmentCheckBox.removeAll();
			m_newTrackerAssignmentCheckBox = null;
		}		
		if (m_reminderWorkflowDeadlineCheckBox != null)
		{
			m_reminderWorkflowDeadlineCheckBox.removeAll();
			m_reminderWorkflowDeadlineCheckBox = null;
		}		
		if (m_expiredWorkflowDeadlineCheckBox != null)
		{
			m_expiredWorkflowDeadlineCheckBox.removeAll();
			m_expiredWorkflowDeadlineCheckBox = null;
		}		
		if (m_workflowExceptionCheckBox != null)
		{
			m_workflowExceptionCheckBox.removeAll();
			m_workflowExceptionCheckBox = null;
		}		
		if (m_trackerExpiredStepDeadlineCheckBox != null)
		{
			m_trackerExpiredStepDeadlineCheckBox.removeAll();
			m_trackerExpiredStepDeadlineCheckBox = null;
		}
		if (m_milestoneTrackerCheckBox != null) {
				m_milestoneTrackerCheckBox.removeAll();
				m_milestoneTrackerCheckBox = null;
		}
		if (m_milestoneOriginatorCheckBox != null) {
				m_milestoneOriginatorCheckBox.removeAll();
				m_milestoneOriginatorCheckBox = null;
		}

		m_sysAdmin = null;
		m_parentFrame = null;
		// Removes the panel's own children after the fields have been dropped.
		removeAll();
	}

	/**
	 * Create the panel to capture and display runtime options.
	 */
	private JPanel createOptionsPanel(VWSessionInfo sessionInfo)
	{
		// Returned even if building fails part way, in which case it holds only the controls added
		// before the exception.
		JPanel mainPanel = new JPanel(new GridBagLayout());
		try 
		{
			// initialize the control elements
			boolean bFullBPM = sessionInfo.getDisplayFullBPMFunctionality();
			// Must run before any add below, since it creates every checkbox these calls place and
			// reads the masks they show.
			initControls(bFullBPM);

			// add the individual option controls - left column
			GridBagConstraints gbConst = new GridBagConstraints();
			// Left column starts at row 0; rows 0 to 5 always hold the six core options.
			gbConst.gridx = 0;
			gbConst.gridy = 0;
			gbConst.anchor = GridBagConstraints.FIRST_LINE_START;
			gbConst.weightx = 0.5;
			gbConst.weighty = 0.0;
			gbConst.fill = GridBagConstraints.HORIZONTAL;
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.insets = new Insets(4, 10, 4, 4);

			mainPanel.add(m_enableLoopDetectionCheckBox, gbConst);

			gbConst.gridy++;
			mainPanel.add(m_removeTimerCheckBox, gbConst);

			gbConst.gridy++;
			mainPanel.add(m_removeParentCheckBox, gbConst);

			gbConst.gridy++;
			mainPanel.add(m_enableConsistentReturnCheckBox, gbConst);

			gbConst.gridy++;
			mainPanel.add(m_enableStatisticsCheckBox, gbConst);

			gbConst.gridy++;
			mainPanel.add(m_enableWFTerminationEventCheckBox, gbConst);

			// Without full BPM the three boxes still exist but are not shown; initControls forced
			// them unchecked, so updateSysAdmin then writes process analysis off and rules and
			// async rules off.
			if (bFullBPM)
			{
				gbConst.gridy++;
				mainPanel.add(m_enableProcessAnalysisCheckBox, gbConst);
	
				gbConst.gridy++;
				mainPanel.add(m_enableRulesCheckBox, gbConst);
	
				gbConst.gridy++;
				mainPanel.add(m_allowAsyncRulesCheckBox, gbConst);
			}
	
			// add vertical spring
			gbConst.gridy++;
			// A filler label with weight 1.0 takes spare vertical space so the left column stays
			// packed at the top.
			gbConst.weightx = 1.0;
			gbConst.weighty = 1.0;
			gbConst.fill = GridBagConstraints.BOTH;
			gbConst.gridwidth = GridBagConstraints.REMAINDER;
			mainPanel.add(new JLabel(), gbConst);

			// add the individual option controls - right column
			gbConst.gridx++;
			// Right column restarts at row 0: the notification service box, then the grouped
			// preferences, then another filler.
			gbConst.gridy = 0;
			gbConst.weightx = 0.5;
			gbConst.weighty = 0.0;
			gbConst.fill = GridBagConstraints.HORIZONTAL;
			gbConst.gridwidth = 1;
			mainPanel.add(m_enableNotificationCheckBox, gbConst);

			gbConst.gridy++;
			// RELATIVE makes the preferences panel span up to the last row, which the filler below
			// takes with REMAINDER.
			gbConst.gridheight = GridBagConstraints.RELATIVE;
			mainPanel.add(getNotificationPreferencesPanel(), gbConst);

			// add vertical spring
			gbConst.gridy++;
			gbConst.weighty = 1.0;
			gbConst.fill = GridBagConstraints.BOTH;
			gbConst.gridheight = GridBagConstraints.REMAINDER;
			gbConst.weighty = 1.0;
			mainPanel.add(new JLabel(" "), gbConst);
		} 
		catch (Exception e) 
		{
			VWDebug.logException(e);
		}
		return mainPanel;
	}
	
	/**
	 * Wraps three titled groups in one etched panel: Step at column 0 row 0, Originator at column
	 * 0 row 1, and Tracker at column 1 spanning both rows. One constraints object is reused, so
	 * gridx, gridy and insets are reset before each group and before each group is placed.
	 */
	private JPanel getNotificationPreferencesPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		try 
		{
			panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
					VWResource.s_defaultNotificationSettings));

			// Indent insets space the boxes inside a group; border insets space the groups within
			// the outer panel.
			Insets indentInsets = new Insets(0, 8, 0, 0);
			Insets borderInsets = new Insets(5, 10, 5, 0);

			GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.anchor = GridBagConstraints.FIRST_LINE_START;
			gbCons.weightx = 1.0;
			gbCons.weighty = 0.0;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.gridwidth = 1;
			gbCons.gridheight = 1;
			gbCons.insets = borderInsets;
			
			JPanel stepNotification = new JPanel(new GridBagLayout());
			stepNotification.setBorder(new VWTitledBorder(VWResource.s_step));
			
			gbCons.insets = indentInsets;			
			stepNotification.add(m_newStepAssignmentCheckBox, gbCons);
			
			gbCons.gridy++;
			stepNotification.add(m_stepRemindersCheckBox, gbCons);
			
			gbCons.gridy++;
			stepNotification.add(m_expiredStepDeadlineCheckBox, gbCons);

			// gridy is reset to 0 both to place the Step group at row 0 and so the next group
			// starts its own boxes at row 0.
			gbCons.gridy = 0;
			gbCons.insets = borderInsets;			
			panel.add(stepNotification, gbCons);

            JPanel originatorNotification = new JPanel();
            originatorNotification.setLayout(new GridBagLayout());
            originatorNotification.setBorder(new VWTitledBorder(VWResource.s_originator));
            
            gbCons.insets = indentInsets;
            originatorNotification.add(m_milestoneOriginatorCheckBox, gbCons);
            
            // Row 1 of the outer panel puts Originator under Step in the first column.
            gbCons.gridy = 1;
            gbCons.insets = borderInsets;
            panel.add(originatorNotification, gbCons);

			JPanel trackerNotification = new JPanel();
			trackerNotification.setLayout(new GridBagLayout());
			trackerNotification.setBorder(new VWTitledBorder(VWResource.s_tracker));
			
			// Tracker boxes restart at row 0 inside their own group, while gridx is still 0 from
			// the earlier groups.
			gbCons.gridy = 0;
			gbCons.insets = indentInsets;			
			trackerNotification.add(m_newTrackerAssignmentCheckBox, gbCons);

			gbCons.gridy++;
			trackerNotification.add(m_reminderWorkflowDeadlineCheckBox, gbCons);

			gbCons.gridy++;
			trackerNotification.add(m_expiredWorkflowDeadlineCheckBox, gbCons);

			gbCons.gridy++;
			trackerNotification.add(m_workflowExceptionCheckBox, gbCons);

			gbCons.gridy++;
			trackerNotification.add(m_trackerExpiredStepDeadlineCheckBox, gbCons);

			gbCons.gridy++;
			trackerNotification.add(m_milestoneTrackerCheckBox, gbCons);

			// A height of two rows lets the Tracker group sit beside both the Step and Originator
			// groups.
			gbCons.gridx = 1;
			gbCons.gridy = 0;
			gbCons.gridheight = 2;
			gbCons.insets = borderInsets;
			panel.add(trackerNotification, gbCons);
		} 
		catch (Exception e) 
		{
			VWDebug.logException(e);
		}
		return panel;
	}
	
	/**
	 * Initialize the control elements.
	 */
	private boolean initControls(boolean bFullBPM)
	{
		// Reads the system mask once into m_systemWideFlags and the notification mask into a
		// local, then creates every checkbox with its starting state. Bits 0x10, 0x20, 0x100 and
		// 0x40 are inverted, so their boxes start checked when the bit is clear; process analysis,
		// rules and async rules are also ANDed with full BPM, so they start unchecked when it is
		// hidden.
		try
		{
			m_systemWideFlags = m_sysAdmin.getSystemWideFlags();
			boolean bFlag = false;

			/* enable loop detection option */
			if ((m_systemWideFlags & 1) == 1)
				bFlag = true;
			m_enableLoopDetectionCheckBox = new JCheckBox(VWResource.EnableLoopDetection, bFlag);
			
			/* remove expired timer option */
			bFlag = false;
			if ((m_systemWideFlags & 2) == 2)
				bFlag = true;
			m_removeTimerCheckBox = new JCheckBox(VWResource.RemoveExpiredTimerFromParent, bFlag);
			
			/* remove parents when merge option */
			bFlag = false;
			if ((m_systemWideFlags & 4) == 4)
				bFlag = true;
			m_removeParentCheckBox = new JCheckBox(VWResource.DeleteParentChildrenNotMerge, bFlag);
			
			/* consistent return option */
			bFlag = false;
			if ((m_systemWideFlags & 0x200) == 0x200)
				bFlag = true;
			m_enableConsistentReturnCheckBox = new JCheckBox(VWResource.EnableConsistentReturn, bFlag);
			
			/* enable statistics option */
			bFlag = true;
			if ((m_systemWideFlags & 0x10) == 0x10)
				bFlag = false;
			m_enableStatisticsCheckBox = new JCheckBox(VWResource.EnableStatistics, bFlag);
			
			/* enable workflow termination events option */
			bFlag = true;
			if ((m_systemWideFlags & 0x20) == 0x20)
				bFlag = false;
			m_enableWFTerminationEventCheckBox = new JCheckBox(VWResource.EnableWFTerminationEvent, bFlag);
			
			/* enable process analyzer logging */
			bFlag = true;
			if ((m_systemWideFlags & 0x100) == 0x100)
				bFlag = false;
			// With flags 0x100 clear and full BPM shown this starts checked; either condition
			// false leaves it unchecked.
			m_enableProcessAnalysisCheckBox = new JCheckBox(VWResource.EnableProcessAnalysis, (bFlag && bFullBPM) );
			m_enableProcessAnalysisCheckBox.addActionListener(this);
			
			/* enable rules processing */
			bFlag = false;
			if ((m_systemWideFlags & 0x400) == 0x400)
				bFlag = true;
			m_enableRulesCheckBox = new JCheckBox(VWResource.EnableRules, (bFlag && bFullBPM));
			m_enableRulesCheckBox.addActionListener(this);

			/* allow asynch rules */
			bFlag = false;
			if ((m_systemWideFlags & 0x800) == 0x800)
				bFlag = true;
			m_allowAsyncRulesCheckBox = new JCheckBox(VWResource.AllowAsyncRules, (bFlag && bFullBPM));
			// Depends on the rules box being created just above, and applies on load the same
			// enabling rule that actionPerformed applies on change.
			m_allowAsyncRulesCheckBox.setEnabled( m_enableRulesCheckBox.isSelected());
			
			/* enable notification service */
			bFlag = true;
			if ((m_systemWideFlags & 0x40) == 0x40)
				bFlag = false;
			m_enableNotificationCheckBox = new JCheckBox(VWResource.EnableNotification, bFlag);
			
			// initialize the user notification preferences
			int notificationFlags = m_sysAdmin.getDefaultUserNotificationFlags();
			
			bFlag = (notificationFlags & 1) != 0;
			m_newStepAssignmentCheckBox = new JCheckBox(VWResource.s_newAssignment, bFlag);
			
			bFlag = (notificationFlags & 4) != 0;
			m_stepRemindersCheckBox = new JCheckBox(VWResource.s_reminders, bFlag);
			
			bFlag = (notificationFlags & 2) != 0;
			m_expiredStepDeadlineCheckBox = new JCheckBox(VWResource.s_expiredStepDeadline, bFlag);
			
			bFlag = (notificationFlags & 0x200) != 0;
			m_milestoneOriginatorCheckBox = new JCheckBox(VWResource.s_milestoneReached, bFlag);

			bFlag = (notificationFlags & 0x20) != 0;
			m_newTrackerAssignmentCheckBox = new JCheckBox(VWResource.s_newTrackerAssignment, bFlag);
			
			bFlag = (notificationFlags & 0x40) != 0;
			m_reminderWorkflowDeadlineCheckBox = new JCheckBox(VWResource.s_reminderWorkflowDeadline, bFlag);
			
			bFlag = (notificationFlags & 0x10) != 0;
			m_expiredWorkflowDeadlineCheckBox = new JCheckBox(VWResource.s_expiredWorkflowDeadline, bFlag);
			
			bFlag = (notificationFlags & 8) != 0;
			m_workflowExceptionCheckBox = new JCheckBox(VWResource.s_workflowException, bFlag);
			
			bFlag = (notificationFlags & 0x80)  != 0;
			// Shares the step group's label text but maps to bit 0x80, not 0x2.
			m_trackerExpiredStepDeadlineCheckBox = new JCheckBox(VWResource.s_expiredStepDeadline, bFlag);

			bFlag = (notificationFlags & 0x100)  != 0;
			// Shares the originator box's label but maps to bit 0x100, not 0x200.
			m_milestoneTrackerCheckBox = new JCheckBox(VWResource.s_milestoneReached, bFlag);

			return true;
		} 
		catch (Exception e) 
		{
			VWDebug.logException(e);
			// Boxes created before the exception keep their fields, and later ones stay null;
			// createOptionsPanel does not read this result.
			return false;
		}
	}

}
