/*
 * Shows a Swing pane of check boxes, one for each logging flag bit of a VWSystemConfiguration,
 * grouped into three titled panels for system, work item and user defined messages. The
 * constructor reads the configuration's logging state once into m_nLogState and builds the panels,
 * which create and store every check box field. It then ticks each box whose bit is set in that
 * snapshot. update compares the boxes with the snapshot through checkIsDirty, then writes every
 * box's state back to the configuration with its flag. The same flag-to-box pairing is repeated in
 * initializeControls, checkIsDirty and update, so changing or adding a flag means editing all
 * three in step.
 */
package filenet.vw.toolkit.admin.property.region;

import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWKeyAdapter;
import filenet.vw.toolkit.utils.uicontrols.border.VWTitledBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lays itself out with GridBagLayout. update must run before releaseResources when both are used,
 * because update reads the fields that releaseResources clears.
 */
public class VWConfigLogOptionPane
    extends JPanel
{
    /**
     * Insets for each check box inside the group panels, in top, left, bottom, right order. The 40
     * pixel right margin keeps the two columns of work item boxes apart.
     */
    private static final int TOP_MARGIN    =  1;
    private static final int BOTTOM_MARGIN =  1;
    private static final int LEFT_MARGIN   =  4;
    private static final int RIGHT_MARGIN  = 40;

    /**
     * Each check box field is null until one of the create methods assigns it, and null again
     * after releaseResources. Methods that read these fields rely on the constructor having built
     * the panels first.
     */
    protected JCheckBox m_systemMessageCheckBox        = null;

    protected JCheckBox m_woEmptyStepCheckBox          = null;
    protected JCheckBox m_woRulesCheckBox              = null;
    protected JCheckBox m_woMilestonesCheckBox         = null;
    protected JCheckBox m_woTraceInstructionCheckBox   = null;
    protected JCheckBox m_woCreationCheckBox           = null;
    protected JCheckBox m_woReassignToProxyCheckBox    = null;
    protected JCheckBox m_woTerminationCheckBox        = null;
    protected JCheckBox m_woExceptionCheckBox          = null;
    protected JCheckBox m_woAdminMessageCheckBox       = null;
    protected JCheckBox m_woBeginOperationCheckBox     = null;
    protected JCheckBox m_woEndOperationCheckBox       = null;

    protected JCheckBox m_userMsg1CheckBox             = null;
    protected JCheckBox m_userMsg2CheckBox             = null;

    /**
     * Read at construction, written by update, and set to null by releaseResources.
     */
    protected VWSystemConfiguration m_sysConfig = null;
    /**
     * Snapshot of the configuration's logging bit mask, taken once in the constructor. update does
     * not refresh it, so checkIsDirty always compares the boxes against the value from
     * construction. It stays -1 if the constructor fails before the read.
     */
    protected int       m_nLogState             = -1;
    /**
     * checkIsDirty sets this to true when any box differs from the snapshot. Nothing in this class
     * sets it back to false.
     */
    protected boolean   m_bDirty                = false;

    /**
     * Builds the logging options pane for the given system configuration.
     */
    public VWConfigLogOptionPane( VWSystemConfiguration sysConfig )
    {
        // Any failure in here, such as a null configuration, is logged and not rethrown, which
        // leaves the pane only partly built.
        try
        {
            m_sysConfig = sysConfig;
            // The state is read before any controls are built, so that initializeControls can test
            // bits against it at the end.
            m_nLogState = m_sysConfig.getLoggingState();

            setLayout( new GridBagLayout() );

            // All three group panels share column 0 and stretch horizontally. The gridy++ after
            // each add stacks them in rows 0, 1 and 2.
            GridBagConstraints gbCons = new GridBagConstraints();
            gbCons.gridx      = 0;
            gbCons.gridy      = 0;
            gbCons.fill       = GridBagConstraints.HORIZONTAL;
            gbCons.weightx    = 1.0;
            gbCons.weighty    = 0.0;
            gbCons.anchor     = GridBagConstraints.FIRST_LINE_START;
            gbCons.gridwidth  = 1;
            gbCons.gridheight = 1;
            gbCons.insets     = new Insets( 5, 5, 5, 5 );

            add( createSystemMsgPanel(), gbCons );
            gbCons.gridy++;

            add( createTopPanel(), gbCons );
            gbCons.gridy++;

            add( createUserMsgPanel(), gbCons );
            gbCons.gridy++;

            // The blank label in row 3 is the only cell with vertical weight. It takes all the
            // spare height, which keeps the three panels pinned to the top of the pane.
            gbCons.fill    = GridBagConstraints.BOTH;
            gbCons.weightx = 1.0;
            gbCons.weighty = 1.0;
            add( new JLabel( " " ), gbCons );

            // Must come after the three create calls, because it dereferences every check box
            // field they assign.
            initializeControls();
        }
        catch( Exception ex )
        {
            VWDebug.logException( ex );
        }
    }

    /**
     * Writes the check box selections back to the system configuration.
     */
    public void update()
    {
        try
        {
            // Runs first so that m_bDirty reflects the boxes against the construction-time
            // snapshot. The writes below happen whether or not anything differs.
            checkIsDirty();

            // update system configuration object
            m_sysConfig.setLoggingState( 16,                m_woEmptyStepCheckBox.isSelected() );
            // Each mask is a single bit and matches the value read for the same box in
            // initializeControls. For example, 16 is bit 4, 8192 is bit 13 and 65536 is bit 16.
            m_sysConfig.setLoggingState( 32,                m_woRulesCheckBox.isSelected() );
            m_sysConfig.setLoggingState( 64,                m_woMilestonesCheckBox.isSelected() );
            m_sysConfig.setLoggingState( 128,               m_woTraceInstructionCheckBox.isSelected() );
            m_sysConfig.setLoggingState( 256,               m_woCreationCheckBox.isSelected() );
            m_sysConfig.setLoggingState( 8192,              m_woReassignToProxyCheckBox.isSelected() );
            m_sysConfig.setLoggingState( 512,               m_woTerminationCheckBox.isSelected() );
            m_sysConfig.setLoggingState( 1024,              m_woExceptionCheckBox.isSelected() );
            m_sysConfig.setLoggingState( 4096,              m_woAdminMessageCheckBox.isSelected() );
            m_sysConfig.setLoggingState( 65536,             m_systemMessageCheckBox.isSelected() );
            m_sysConfig.setLoggingState( 1048576,           m_woBeginOperationCheckBox.isSelected() );
            m_sysConfig.setLoggingState( 4194304,           m_woEndOperationCheckBox.isSelected() );
            m_sysConfig.setLoggingState( 1073741824,        m_userMsg1CheckBox.isSelected() );
            // Integer.MIN_VALUE is the single-bit mask for bit 31, the sign bit. It sits one above
            // the bit 30 mask 1073741824 used for the first user box.
            m_sysConfig.setLoggingState( Integer.MIN_VALUE, m_userMsg2CheckBox.isSelected() );
        }
        catch( Exception ex )
        {
            VWDebug.logException( ex );
        }
    }

    /**
     * Release any resources held by this pane.
     */
    public void releaseResources()
    {
        // Each block calls removeAll on the check box, which removes any child components it holds
        // as a container, and then clears the field. The null test makes a repeated call do
        // nothing.
        if ( m_systemMessageCheckBox != null )
        {
            m_systemMessageCheckBox.removeAll();
            m_systemMessageCheckBox = null;
        }

        if ( m_woEmptyStepCheckBox != null )
        {
            m_woEmptyStepCheckBox.removeAll();
            m_woEmptyStepCheckBox = null;
        }

        if ( m_woRulesCheckBox != null )
        {
            m_woRulesCheckBox.removeAll();
            m_woRulesCheckBox = null;
        }

        if ( m_woMilestonesCheckBox != null )
        {
            m_woMilestonesCheckBox.removeAll();
            m_woMilestonesCheckBox = null;
        }

        if ( m_woTraceInstructionCheckBox != null )
        {
            m_woTraceInstructionCheckBox.removeAll();
            m_woTraceInstructionCheckBox = null;
        }

        if ( m_woCreationCheckBox != null )
        {
            m_woCreationCheckBox.removeAll();
            m_woCreationCheckBox = null;
        }

        if ( m_woReassignToProxyCheckBox != null )
        {
            m_woReassignToProxyCheckBox.removeAll();
            m_woReassignToProxyCheckBox = null;
        }

        if ( m_woTerminationCheckBox != null )
        {
            m_woTerminationCheckBox.removeAll();
            m_woTerminationCheckBox = null;
        }

        if ( m_woExceptionCheckBox != null )
        {
            m_woExceptionCheckBox.removeAll();
            m_woExceptionCheckBox = null;
        }

        if ( m_woAdminMessageCheckBox != null )
        {
            m_woAdminMessageCheckBox.removeAll();
            m_woAdminMessageCheckBox = null;
        }

        if ( m_woBeginOperationCheckBox != null )
        {
            m_woBeginOperationCheckBox.removeAll();
            m_woBeginOperationCheckBox = null;
        }

        if ( m_woEndOperationCheckBox != null )
        {
            m_woEndOperationCheckBox.removeAll();
            m_woEndOperationCheckBox = null;
        }

        if ( m_userMsg1CheckBox != null )
        {
            m_userMsg1CheckBox.removeAll();
            m_userMsg1CheckBox = null;
        }

        if ( m_userMsg2CheckBox != null )
        {
            m_userMsg2CheckBox.removeAll();
            m_userMsg2CheckBox = null;
        }


        // After this, a later update or initializeControls call fails on a null field, and the
        // failure is only logged. removeAll then detaches the three group panels and the filler
        // label from this pane.
        m_sysConfig = null;
        removeAll();
    }

    /**
     * Create system messages panel.
     */
    protected JPanel createSystemMsgPanel()
    {
        try
        {
            JPanel childPanel = new JPanel();
            childPanel.setBorder( new VWTitledBorder( VWResource.SystemMessagesTitle ) );
            childPanel.setLayout( new GridBagLayout() );
            // The shared key adapter is added to the group panel and to each of its boxes, so key
            // handling is the same wherever focus sits.
            childPanel.addKeyListener( VWKeyAdapter.s_keyAdapter );

            // The trailing space separates the group title from the box label in the accessible
            // name. createUserMsgPanel builds its title with the same space.
            String title = VWResource.SystemMessagesTitle + " ";

            // A single cell at column 0, row 0, using the class margins.
            GridBagConstraints gbCons = new GridBagConstraints();
            gbCons.gridx      = 0;
            gbCons.gridy      = 0;
            gbCons.fill       = GridBagConstraints.HORIZONTAL;
            gbCons.weightx    = 0.5;
            gbCons.weighty    = 0.0;
            gbCons.anchor     = GridBagConstraints.FIRST_LINE_START;
            gbCons.gridwidth  = 1;
            gbCons.gridheight = 1;
            gbCons.insets     = new Insets( TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, RIGHT_MARGIN );

            m_systemMessageCheckBox = new JCheckBox( VWResource.SystemMessageLabel );
            // The accessible name and the description are both the group title plus the box label,
            // so each box is announced together with its group. This pane is passed as the second
            // argument, not the child panel.
            VWAccessibilityHelper.setAccessibility( m_systemMessageCheckBox, this, 
            		title + VWResource.SystemMessageLabel, title + VWResource.SystemMessageLabel );
            m_systemMessageCheckBox.addKeyListener( VWKeyAdapter.s_keyAdapter );
            childPanel.add( m_systemMessageCheckBox, gbCons );

            return childPanel;
        }
        catch( Exception ex )
        {
            // On failure the error is logged and null is returned instead of a panel.
            VWDebug.logException( ex );
        }

        return null;
    }

    /**
     * Create top panel of work item messages.
     */
    protected JPanel createTopPanel()
    {
        // Unlike the other two create methods, this one builds the panel before the try. A failure
        // therefore still returns a panel, possibly only partly filled, and never null.
        JPanel childPanel = new JPanel( new GridBagLayout() );

        try
        {
            childPanel.setBorder( new VWTitledBorder( VWResource.WorkItemMessagesTitle ) );
            childPanel.addKeyListener( VWKeyAdapter.s_keyAdapter );

            String title = VWResource.WorkItemMessagesTitle + " ";

            GridBagConstraints gbCons = new GridBagConstraints();
            gbCons.gridx      = 0;
            gbCons.gridy      = 0;
            gbCons.fill       = GridBagConstraints.HORIZONTAL;
            gbCons.weightx    = 0.5;
            gbCons.weighty    = 0.0;
            gbCons.anchor     = GridBagConstraints.FIRST_LINE_START;
            gbCons.gridwidth  = 1;
            gbCons.gridheight = 1;
            gbCons.insets     = new Insets( TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, RIGHT_MARGIN  );

            // Column 0 holds the first six boxes in rows 0 to 5, with gridy++ after each add.
            m_woEmptyStepCheckBox = new JCheckBox( VWResource.EmptyStepCompletion );
            VWAccessibilityHelper.setAccessibility( m_woEmptyStepCheckBox, this, 
            		title + VWResource.EmptyStepCompletion, title + VWResource.EmptyStepCompletion );
            m_woEmptyStepCheckBox.addKeyListener( VWKeyAdapter.s_keyAdapter );
            childPanel.add( m_woEmptyStepCheckBox, gbCons );
            gbCons.gridy++;

            m_woRulesCheckBox = new JCheckBox( VWResource.Rules );
            VWAccessibilityHelper.setAccessibility( m_woRulesCheckBox, this,
               	title + VWResource.Rules, title + VWResource.Rules );
            m_woRulesCheckBox.addKeyListener( VWKeyAdapter.s_keyAdapter );
            childPanel.add( m_woRulesCheckBox, gbCons );
            gbCons.gridy++;

            m_woMilestonesCheckBox = new JCheckBox( VWResource.Milestones );
            VWAccessibilityHelper.setAccessibility( m_woMilestonesCheckBox, this, 
            		title + VWResource.Milestones, title + VWResource.Milestones );
            m_woMilestonesCheckBox.addKeyListener( VWKeyAdapter.s_keyAdapter );
            childPanel.add( m_woMilestonesCheckBox, gbCons );
            gbCons.gridy++;

            m_woTraceInstructionCheckBox = new JCheckBox( VWResource.TraceInstruction );
            VWAccessibilityHelper.setAccessibility( m_woTraceInstructionCheckBox, this, 
            		title + VWResource.TraceInstruction, title + VWResource.TraceInstruction );
            m_woTraceInstructionCheckBox.addKeyListener( VWKeyAdapter.s_keyAdapter );
            childPanel.add( m_woTraceInstructionCheckBox, gbCons );
            gbCons.gridy++;
			
			m_woCreationCheckBox = new JCheckBox( VWResource.Creation );
			VWAccessibilityHelper.setAccessibility( m_woCreationCheckBox, this, 
				title + VWResource.Creation, title + VWResource.Creation );
			m_woCreationCheckBox.addKeyListener( VWKeyAdapter.s_keyAdapter );
			childPanel.add( m_woCreationCheckBox, gbCons );
			gbCons.gridy++;

			m_woReassignToProxyCheckBox = new JCheckBox( VWResource.ReassignToProxyUser );
			VWAccessibilityHelper.setAccessibility( m_woReassignToProxyCheckBox, this, 
				title + VWResource.ReassignToProxyUser, title + VWResource.ReassignToProxyUser );
			m_woReassignToProxyCheckBox.addKeyListener( VWKeyAdapter.s_keyAdapter );
			childPanel.add( m_woReassignToProxyCheckBox, gbCons );
			// gridx++ moves to column 1, and the gridy reset on the next line restarts at row 0.
			// The remaining five boxes therefore fill rows 0 to 4 of the second column, and
			// weightx 0.5 on both columns splits extra width evenly.
			gbCons.gridx++;

			gbCons.gridy = 0;
            m_woTerminationCheckBox = new JCheckBox( VWResource.Termination );
            VWAccessibilityHelper.setAccessibility( m_woTerminationCheckBox, this, 
            		title + VWResource.Termination, title + VWResource.Termination );
            m_woTerminationCheckBox.addKeyListener( VWKeyAdapter.s_keyAdapter );
            childPanel.add( m_woTerminationCheckBox, gbCons );
            gbCons.gridy++;

            m_woExceptionCheckBox = new JCheckBox( VWResource.ExceptionLabel );
            VWAccessibilityHelper.setAccessibility( m_woExceptionCheckBox, this, 
            		title + VWResource.ExceptionLabel, title + VWResource.ExceptionLabel );
            m_woExceptionCheckBox.addKeyListener( VWKeyAdapter.s_keyAdapter );
            childPanel.add( m_woExceptionCheckBox, gbCons );
            gbCons.gridy++;

            m_woAdminMessageCheckBox = new JCheckBox( VWResource.AdminMessage );
            VWAccessibilityHelper.setAccessibility( m_woAdminMessageCheckBox, this, 
            		title + VWResource.AdminMessage, title + VWResource.AdminMessage );
            m_woAdminMessageCheckBox.addKeyListener( VWKeyAdapter.s_keyAdapter );
            childPanel.add( m_woAdminMessageCheckBox, gbCons );
            gbCons.gridy++;

			m_woBeginOperationCheckBox = new JCheckBox( VWResource.BeginOperation );
			VWAccessibilityHelper.setAccessibility( m_woBeginOperationCheckBox, this,
				title + VWResource.BeginOperation, title + VWResource.BeginOperation );
			m_woBeginOperationCheckBox.addKeyListener( VWKeyAdapter.s_keyAdapter );
			childPanel.add( m_woBeginOperationCheckBox, gbCons );
			gbCons.gridy++;

			m_woEndOperationCheckBox = new JCheckBox( VWResource.EndOperation );
			VWAccessibilityHelper.setAccessibility( m_woEndOperationCheckBox, this,
				title + VWResource.EndOperation, title + VWResource.EndOperation );
			m_woEndOperationCheckBox.addKeyListener( VWKeyAdapter.s_keyAdapter );
			// No gridy++ follows the last box because nothing else is added after it.
			childPanel.add( m_woEndOperationCheckBox, gbCons );
        }
        catch( Exception ex )
        {
            VWDebug.logException( ex );
        }

        return childPanel;
    }

    /**
     * Create user defined messages panel.
     */
    protected JPanel createUserMsgPanel()
    {
        try
        {
            // This panel is built inside the try, so a failure returns null instead of a panel.
            JPanel childPanel = new JPanel();
            childPanel.setBorder( new VWTitledBorder( VWResource.UserDefinedMessagesTitle ) );
            childPanel.setLayout( new GridBagLayout() );
            childPanel.addKeyListener( VWKeyAdapter.s_keyAdapter );

            String title = VWResource.UserDefinedMessagesTitle + " ";

            GridBagConstraints gbCons = new GridBagConstraints();
            gbCons.gridx      = 0;
            gbCons.gridy      = 0;
            gbCons.fill       = GridBagConstraints.HORIZONTAL;
            gbCons.weightx    = 0.5;
            gbCons.weighty    = 0.0;
            gbCons.anchor     = GridBagConstraints.FIRST_LINE_START;
            gbCons.gridwidth  = 1;
            gbCons.gridheight = 1;
            gbCons.insets     = new Insets( TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, RIGHT_MARGIN  );
            
            // The first box sits at column 0, row 0.
            m_userMsg1CheckBox = new JCheckBox( VWResource.UserDefinedMessages1 );
            VWAccessibilityHelper.setAccessibility( m_userMsg1CheckBox, this, 
            		title + VWResource.UserDefinedMessages1, title + VWResource.UserDefinedMessages1 );
            m_userMsg1CheckBox.addKeyListener( VWKeyAdapter.s_keyAdapter );
            childPanel.add( m_userMsg1CheckBox, gbCons );

            // The second box shares row 0 in column 1. REMAINDER makes it the last cell of that
            // row.
            gbCons.gridx = 1;
            gbCons.gridy = 0;
            gbCons.gridwidth  = GridBagConstraints.REMAINDER;
            m_userMsg2CheckBox = new JCheckBox( VWResource.UserDefinedMessages2 );
            VWAccessibilityHelper.setAccessibility( m_userMsg2CheckBox, this, 
            		title + VWResource.UserDefinedMessages2, title + VWResource.UserDefinedMessages2 );
            m_userMsg2CheckBox.addKeyListener( VWKeyAdapter.s_keyAdapter );
            childPanel.add( m_userMsg2CheckBox, gbCons );

            return childPanel;
        }
        catch( Exception ex )
        {
            VWDebug.logException( ex );
        }

        return null;
    }

    /**
     * Initialize controls
     */
    protected void initializeControls()
    {
        try
        {
            // Each box is ticked only when its flag bit is set in the snapshot. For example, with
            // m_nLogState of 65552 (65536 + 16), only the system message box and the empty step
            // box start selected.
            m_systemMessageCheckBox.setSelected( isFlagSelected( 65536 ) );

            m_woEmptyStepCheckBox.setSelected( isFlagSelected( 16 ) );
            m_woRulesCheckBox.setSelected( isFlagSelected( 32 ) );
            m_woMilestonesCheckBox.setSelected( isFlagSelected( 64 ) );
            m_woTraceInstructionCheckBox.setSelected( isFlagSelected( 128 ) );
            m_woCreationCheckBox.setSelected( isFlagSelected( 256 ) );
            m_woReassignToProxyCheckBox.setSelected( isFlagSelected( 8192 ) );
            m_woTerminationCheckBox.setSelected( isFlagSelected( 512 ) );
            m_woExceptionCheckBox.setSelected( isFlagSelected( 1024 ) );
            m_woAdminMessageCheckBox.setSelected( isFlagSelected( 4096 ) );
            m_woBeginOperationCheckBox.setSelected( isFlagSelected( 1048576 ) );
            m_woEndOperationCheckBox.setSelected( isFlagSelected( 4194304 ) );

            m_userMsg1CheckBox.setSelected( isFlagSelected( 1073741824 ) );
            // When the state is negative, such as Integer.MIN_VALUE itself, the masked result
            // equals the mask, so the sign bit is tested like any other flag.
            m_userMsg2CheckBox.setSelected( isFlagSelected( Integer.MIN_VALUE ) );
        }
        catch( Exception ex )
        {
            VWDebug.logException( ex );
        }
    }

    /**
     * Determines if the panel is dirty (user changed selections).
     */
    protected void checkIsDirty()
    {
        // The boxes are checked in the same order that initializeControls sets them. The method
        // returns at the first box that differs, since one mismatch is enough to mark the pane
        // dirty. If every box matches, m_bDirty keeps its previous value.
        try
        {
            if ( isFlagSelected( 65536 ) != m_systemMessageCheckBox.isSelected() )
            {
                m_bDirty = true;
                return;
            }

            if ( isFlagSelected( 16 ) != m_woEmptyStepCheckBox.isSelected() )
            {
                m_bDirty = true;
                return;
            }

            if ( isFlagSelected( 32 ) != m_woRulesCheckBox.isSelected() )
            {
                m_bDirty = true;
                return;
            }

            if ( isFlagSelected( 64 ) != m_woMilestonesCheckBox.isSelected() )
            {
                m_bDirty = true;
                return;
            }

            if ( isFlagSelected( 128 ) != m_woTraceInstructionCheckBox.isSelected() )
            {
                m_bDirty = true;
                return;
            }
			
			if ( isFlagSelected( 256 ) != m_woCreationCheckBox.isSelected() )
			{
				m_bDirty = true;
				return;
			}

			if ( isFlagSelected( 8192 ) != m_woReassignToProxyCheckBox.isSelected() )
			{
				m_bDirty = true;
				return;
			}

			if ( isFlagSelected( 512 ) != m_woTerminationCheckBox.isSelected() )
            {
                m_bDirty = true;
                return;
            }

            if ( isFlagSelected( 1024 ) != m_woExceptionCheckBox.isSelected() )
            {
                m_bDirty = true;
                return;
            }

            if ( isFlagSelected( 4096 ) != m_woAdminMessageCheckBox.isSelected() )
            {
                m_bDirty = true;
                return;
            }

            if ( isFlagSelected( 1048576 ) != m_woBeginOperationCheckBox.isSelected() )
            {
                m_bDirty = true;
                return;
            }

            if ( isFlagSelected( 4194304 ) != m_woEndOperationCheckBox.isSelected() )
            {
                m_bDirty = true;
                return;
            }

            if ( isFlagSelected( 1073741824 ) != m_userMsg1CheckBox.isSelected() )
            {
                m_bDirty = true;
                return;
            }

            if ( isFlagSelected( Integer.MIN_VALUE ) != m_userMsg2CheckBox.isSelected() )
            {
                m_bDirty = true;
                return;
            }
        }
        catch( Exception ex )
        {
            // Reached if a check box field is null, for example after releaseResources. Flags
            // checked before the failure may already have set m_bDirty.
            VWDebug.logException( ex );
        }
    }

    /**
     * Returns true only when every bit of nFlag is set in m_nLogState, and every caller here
     * passes a single-bit mask. For example, state 96 (64 + 32) with flag 32 gives 96 & 32 = 32,
     * which is true. The same state with flag 16 gives 0, which is false. For Integer.MIN_VALUE
     * both sides of the comparison are the same negative int, so the sign bit works too.
     */
    protected boolean isFlagSelected( int nFlag )
    {
        return ( (m_nLogState & nFlag) == nFlag );
    }
}
