/*
 * Swing panel that shows and edits the notification SMTP settings plus the host and port of a
 * rules listener and a component manager, all held by the system administration object taken from
 * the service node. The constructor fetches that object, builds the controls (the listener panels
 * fill themselves from it while being built), then loads the allow-local checkbox and lets
 * enableSmtpControls fill and enable or disable the SMTP fields. Toggling the checkbox runs
 * enableSmtpControls again, which reloads the SMTP fields from the settings. updateSysAdmin writes
 * every field back and reports success as a boolean, and releaseResources detaches the listener
 * and drops the references.
 */
package filenet.vw.toolkit.admin.property.service;

import filenet.vw.api.VWException;
import filenet.vw.api.VWNotificationSettings;
import filenet.vw.api.VWSystemAdministration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.VWConfigVWServiceNode;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWKeyAdapter;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.uicontrols.border.VWTitledBorder;
import filenet.vw.toolkit.utils.uicontrols.textfield.VWNumericTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

class VWRemoteServersPanel extends JPanel implements ActionListener
{
	/**
	 * Placeholder shown in the password field instead of any stored password; updateSysAdmin
	 * treats a field still holding exactly this text as "unchanged" and skips the password setter.
	 */
	private static final String DUMMY_PWD = "******";
	
	/**
	 * parentDialog
	 */
	protected JDialog 				m_parentDialog = null;
	/**
	 * Source of m_sysAdmin; may be null, in which case the panel shows empty controls and never
	 * writes anything.
	 */
	protected VWConfigVWServiceNode m_serviceNode = null;
	/**
	 * Shared by all builders and by updateSysAdmin; null means no load and no save, and
	 * updateSysAdmin then still returns true.
	 */
	protected VWSystemAdministration m_sysAdmin = null;
	protected JCheckBox				m_bAllowLocalSettingsCheckBox = null;
	protected JTextField 			m_smtpHostNameTextField = null;		
	protected VWNumericTextField	m_smtpPortTextField = null;		
	protected JTextField			m_eMailFromIdTextField = null;
	protected JTextField			m_eMailLogonIdTextField = null;
	protected JPasswordField		m_eMailFromPasswordField = null;
	protected JCheckBox				m_encodeFromFieldCheckBox = null;
	protected JTextField			m_rulesListenerHostTextField = null;
	protected VWNumericTextField	m_rulesListenerPortTextField = null;
	protected JTextField			m_componentManagerHostTextField = null;
	protected VWNumericTextField	m_componentManagerPortTextField = null;
	
	/**
	 * Constructor 
	 * @param parentDialog
	 * @param serviceNode
	 */
	public VWRemoteServersPanel( JDialog parentDialog, VWConfigVWServiceNode serviceNode )
	{
		m_parentDialog = parentDialog;
		m_serviceNode = serviceNode;
		   
		try
		{
			// With a null service node m_sysAdmin stays null; a VWException from getSysAdmin is
			// only logged, with the same result.
			if(m_serviceNode!=null)
			   // Get the admin object		   
			  m_sysAdmin = m_serviceNode.getSysAdmin();		       		   
		}
		catch(VWException vwe)
		{
			VWDebug.logException(  vwe );
		} 
		
		// Must run after m_sysAdmin is assigned, because the listener panels read it while
		// building, and before the block below, which touches the checkbox and SMTP fields created
		// here.
		createControls();
		
		// Initialize the UI
		if( m_sysAdmin != null )
		{
			// notifications
		    VWNotificationSettings notificationSettings = m_sysAdmin.getNotificationSettings();
			// If the settings are null the checkbox stays unselected and the SMTP fields keep
			// their defaults: enabled, empty, and the password field showing the placeholder.
			if( notificationSettings != null )
			{		  
				this.m_bAllowLocalSettingsCheckBox.setSelected( notificationSettings.getAllowLocalSMTPSettings() );					
				// Passes the loaded flag so the SMTP fields are filled from the settings and
				// enabled only when local settings are allowed.
				enableSmtpControls( m_bAllowLocalSettingsCheckBox.isSelected() );
			}		   
		}
		
	}
	
	public void actionPerformed( ActionEvent anEvent )
	{
		// Only the allow-local checkbox registers this listener, so any other source is ignored.
		if( anEvent.getSource().equals( m_bAllowLocalSettingsCheckBox ))
		{
			enableSmtpControls( m_bAllowLocalSettingsCheckBox.isSelected() );
		}
		
	}
	
	/**
	 * Copies the controls into the admin object and returns true, including when m_sysAdmin is
	 * null; any exception is logged, shown in an error dialog and yields false, and setters
	 * already called before the failing step stay applied.
	 */
	protected boolean updateSysAdmin()
	{		
		 try
		 {		  
			 if( m_sysAdmin != null )
			 {
				 VWNotificationSettings notificationSettings = m_sysAdmin.getNotificationSettings();
				 boolean bAllowLocalSettings = m_bAllowLocalSettingsCheckBox.isSelected();
				 notificationSettings.setAllowLocalSMTPSettings( bAllowLocalSettings );
				 // When local settings are not allowed the SMTP values are left as they are in the
				 // settings object; only the flag is written.
				 if( bAllowLocalSettings )
				 {
					 notificationSettings.setSMTPHostName( m_smtpHostNameTextField.getText().trim() );
					 // A blank port field becomes 0; text such as " 25 " is trimmed and parsed to
					 // 25, while a value beyond int range makes parseInt throw and the method
					 // return false.
					 int nPort = 0;
					 String smtpPort = m_smtpPortTextField.getText().trim();
					 if( smtpPort.length() > 0 )
						 nPort = (Integer.parseInt( smtpPort ));
					 notificationSettings.setSMTPPort( nPort ); 
					 notificationSettings.setEMailFromId( m_eMailFromIdTextField.getText().trim() );
					 notificationSettings.setEMailLogonId( m_eMailLogonIdTextField.getText().trim() );
					 
					 // the placeholder text means the password was left unchanged
					 String newPWD = m_eMailFromPasswordField.getText().trim();					 
					 // Example: an untouched field reads the placeholder and the password is kept;
					 // a field cleared by the user reads "" and sets an empty password. Trimming
					 // also strips leading and trailing spaces from a typed password.
					 if( ! DUMMY_PWD.equals( newPWD ) )					 
						 notificationSettings.setEMailPassword( newPWD );
					 
					 notificationSettings.setEncodeFromField( m_encodeFromFieldCheckBox.isSelected() );
				 }

				 
				 // Listener host and port are written whatever the checkbox state, since they are
				 // not part of the notification settings.
				 m_sysAdmin.setRulesListenerHostName( m_rulesListenerHostTextField.getText().trim() );
				 int nPort = 0;
				 String rulesPort = m_rulesListenerPortTextField.getText().trim();
				 if( rulesPort.length() > 0 )
					 nPort = (Integer.parseInt( rulesPort ));
				 
				 m_sysAdmin.setRulesListenerPort( nPort );

				 m_sysAdmin.setComponentMgrListenerHostName( m_componentManagerHostTextField.getText().trim() );
				 // Reset so a blank component manager port is written as 0 instead of inheriting
				 // the rules listener port parsed just above.
				 nPort = 0;
				 String cmPort = m_componentManagerPortTextField.getText().trim();
				 if( cmPort.length() > 0 )
					 nPort = (Integer.parseInt( cmPort ));
				 
				 m_sysAdmin.setComponentMgrListenerPort( nPort );
				 
			 }
			 
			 return true;
		 }
		 catch( Exception e )
		 {
			VWDebug.logException( e );
			
			// The exception's localized message is shown modally over the parent dialog.
			VWMessageDialog.showOptionDialog( m_parentDialog, 
											  e.getLocalizedMessage(), 
											  VWResource.ErrorMessage, 
											  1 );
		 }
		 
		return false;		
	}
	
	/**
	 * Removes this panel from the checkbox listeners and clears the references and child
	 * components; after this call updateSysAdmin finds m_sysAdmin null and writes nothing.
	 */
	protected void releaseResources()
	{
		if ( m_bAllowLocalSettingsCheckBox != null )
		{
			m_bAllowLocalSettingsCheckBox.removeActionListener( this );
			m_bAllowLocalSettingsCheckBox = null;
		}
		m_parentDialog = null;
		m_serviceNode = null;
		m_sysAdmin = null;		
	    this.removeAll();
	}	
		
	/**
	 * Grid layout: the notification panel sits in column 0 spanning two rows; the rules listener
	 * and component manager panels stack in rows 0 and 1 of column 1, and a filler in row 2 takes
	 * spare height so they stay at the top. An exception is only logged and can leave the panel
	 * partly built.
	 */
	private void createControls() 
	{		
		try
		{
			this.setLayout(new GridBagLayout());
			
			GridBagConstraints gbCons = new GridBagConstraints();
			
			gbCons.gridx 		= 0;
			gbCons.gridy 		= 0;
			gbCons.anchor 		= GridBagConstraints.FIRST_LINE_START;
			gbCons.gridwidth	= 1;
			// Spans rows 0 and 1 so the notification panel sits beside both listener panels.
			gbCons.gridheight	= 2;
			gbCons.fill			= GridBagConstraints.BOTH;
			gbCons.weightx		= 0.5;
			gbCons.weighty		= 1.0;
			gbCons.insets  		= new Insets( 4, 4, 4, 4 );   		   		
			this.add(getNotificationPanel(), gbCons);
			
			gbCons.gridx++;
			gbCons.gridheight	= 1;
			gbCons.fill			= GridBagConstraints.HORIZONTAL;
			// Listener panels get no vertical weight, so they keep their preferred height.
			gbCons.weighty		= 0.0;
			this.add(getRulesListenerPanel(), gbCons);
			
			gbCons.gridy++;
			this.add(getComponentManagerPanel(), gbCons);
			
			gbCons.gridy++;
			gbCons.fill			= GridBagConstraints.BOTH;
			gbCons.weighty		= 1.0;
			
			// Zero-width strut with weighty 1.0 that absorbs leftover height in column 1.
			this.add(Box.createHorizontalStrut(0), gbCons);
			
		}
		catch (Exception e)
		{
			VWDebug.logException(  e );
		}
	}


	// helper methods
	private JPanel getNotificationPanel()
	{
		// Builds one checkbox row, five label and field rows and a final checkbox; each label sits
		// in column 0 with no weight and its field in column 1 with weightx 1.0 and REMAINDER, so
		// only the fields stretch. The SMTP fields are left empty here and filled later by
		// enableSmtpControls.
		JPanel notificationPanel = new JPanel(new GridBagLayout());
		notificationPanel.setBorder(new VWTitledBorder(VWResource.NotificationSettings));
		
		try
		{			
			GridBagConstraints gbCons = new GridBagConstraints();
			
			gbCons.gridx 		= 0;
			gbCons.gridy 		= 0;
			gbCons.anchor 		= GridBagConstraints.FIRST_LINE_START;   		
			gbCons.weightx 		= 0.0;
			gbCons.weighty 		= 0.0;
			gbCons.fill 		= GridBagConstraints.NONE;
			gbCons.gridwidth	= GridBagConstraints.REMAINDER;
			gbCons.gridheight 	= 1;
			gbCons.insets  		= new Insets( 4, 4, 4, 4 );   	
			
			m_bAllowLocalSettingsCheckBox = new JCheckBox( VWResource.AllowLocalSmtpSettings );	
			notificationPanel.add( m_bAllowLocalSettingsCheckBox , gbCons );
			// Accessible name and description are both the visible text; each field below reuses
			// its label's text, so assistive tools announce the label for the field.
			VWAccessibilityHelper.setAccessibility( m_bAllowLocalSettingsCheckBox ,
													this,
													m_bAllowLocalSettingsCheckBox.getText(),
													m_bAllowLocalSettingsCheckBox.getText() );
			m_bAllowLocalSettingsCheckBox.addKeyListener( VWKeyAdapter.s_keyAdapter);		
			// Makes each toggle reach actionPerformed, which re-enables or disables the SMTP
			// fields.
			m_bAllowLocalSettingsCheckBox.addActionListener( this );
			
			gbCons.gridy++;
			gbCons.gridwidth = 1;
			JLabel smtpHostLabel = new JLabel(VWResource.Colon.toString(VWResource.SMTPHost));			
			notificationPanel.add(smtpHostLabel, gbCons);
			VWAccessibilityHelper.setAccessibility( smtpHostLabel ,
													this,
													smtpHostLabel.getText(),
													smtpHostLabel.getText() );
			smtpHostLabel.addKeyListener( VWKeyAdapter.s_keyAdapter);
	
			gbCons.gridx++;
			gbCons.weightx = 1.0;
			gbCons.fill	= GridBagConstraints.HORIZONTAL;
			gbCons.gridwidth	= GridBagConstraints.REMAINDER;
					
			m_smtpHostNameTextField = new JTextField();
			notificationPanel.add(m_smtpHostNameTextField, gbCons);
			VWAccessibilityHelper.setAccessibility( m_smtpHostNameTextField ,
													this,
													smtpHostLabel.getText(),
													smtpHostLabel.getText()  );
			m_smtpHostNameTextField.addKeyListener( VWKeyAdapter.s_keyAdapter);			

			
			// The constraints object is reused, so column, weight, fill and width are reset for
			// every label; without this the label would inherit REMAINDER and weight 1.0 from the
			// previous field.
			gbCons.gridx = 0;
			gbCons.gridy++;
			gbCons.weightx = 0.0;
			gbCons.fill	= GridBagConstraints.NONE;
			gbCons.gridwidth	= 1;
			
			JLabel smtpPortLabel = new JLabel(VWResource.Colon.toString(VWResource.SMTPPort));
			notificationPanel.add(smtpPortLabel, gbCons);
			VWAccessibilityHelper.setAccessibility( smtpPortLabel ,
													this,
													smtpPortLabel.getText(),
													smtpPortLabel.getText() );
			smtpPortLabel.addKeyListener( VWKeyAdapter.s_keyAdapter);
			
			gbCons.gridx++;
			gbCons.weightx = 1.0;
			gbCons.fill	= GridBagConstraints.HORIZONTAL;
			gbCons.gridwidth	= GridBagConstraints.REMAINDER;
						
			m_smtpPortTextField = new VWNumericTextField( 10, 0, false );
			// Sets the preferred width to ten columns; the field still stretches, since fill is
			// HORIZONTAL.
			m_smtpPortTextField.setColumns( 10 );
			notificationPanel.add(m_smtpPortTextField, gbCons);
			VWAccessibilityHelper.setAccessibility( m_smtpPortTextField ,
													this,
													smtpPortLabel.getText(),
													smtpPortLabel.getText()  );
			m_smtpPortTextField.addKeyListener( VWKeyAdapter.s_keyAdapter);			
		
			gbCons.gridx = 0;
			gbCons.gridy++;
			gbCons.weightx = 0.0;
			gbCons.fill	= GridBagConstraints.NONE;			
			gbCons.gridwidth	= 1;				
			JLabel eMailFromIdLabel = new JLabel(VWResource.Colon.toString(VWResource.EmailFromID));
			notificationPanel.add(eMailFromIdLabel, gbCons);
			VWAccessibilityHelper.setAccessibility( eMailFromIdLabel ,
													this,
													eMailFromIdLabel.getText(),
													eMailFromIdLabel.getText() );
			eMailFromIdLabel.addKeyListener( VWKeyAdapter.s_keyAdapter);			
			
			gbCons.gridx++;
			gbCons.weightx = 1.0;
			gbCons.fill	= GridBagConstraints.HORIZONTAL;
			gbCons.gridwidth	= GridBagConstraints.REMAINDER;
						
			m_eMailFromIdTextField = new JTextField();
			notificationPanel.add(m_eMailFromIdTextField, gbCons);
			VWAccessibilityHelper.setAccessibility( m_eMailFromIdTextField ,
													this,
													eMailFromIdLabel.getText(),
													eMailFromIdLabel.getText()  );
			m_eMailFromIdTextField.addKeyListener( VWKeyAdapter.s_keyAdapter);			
			


			gbCons.gridx = 0;
			gbCons.gridy++;
			gbCons.weightx = 0.0;
			gbCons.fill	= GridBagConstraints.NONE;
			gbCons.gridwidth	= 1;
						
			JLabel eMailLogonIdLabel = new JLabel(VWResource.Colon.toString(VWResource.EmailLogonID));
			notificationPanel.add(eMailLogonIdLabel, gbCons);
			VWAccessibilityHelper.setAccessibility( eMailLogonIdLabel ,
													this,
													eMailLogonIdLabel.getText(),
													eMailLogonIdLabel.getText() );
			eMailLogonIdLabel.addKeyListener( VWKeyAdapter.s_keyAdapter);			
			
			gbCons.gridx++;
			gbCons.weightx = 1.0;
			gbCons.fill	= GridBagConstraints.HORIZONTAL;
			gbCons.gridwidth	= GridBagConstraints.REMAINDER;
			
			m_eMailLogonIdTextField = new JTextField();
			notificationPanel.add(m_eMailLogonIdTextField, gbCons);
			VWAccessibilityHelper.setAccessibility( m_eMailLogonIdTextField ,
													this,
													eMailLogonIdLabel.getText(),
													eMailLogonIdLabel.getText()  );
			m_eMailLogonIdTextField.addKeyListener( VWKeyAdapter.s_keyAdapter);	
			
			
			gbCons.gridx = 0;
			gbCons.gridy++;
			gbCons.weightx = 0.0;
			gbCons.fill	= GridBagConstraints.NONE;			
			gbCons.gridwidth	= 1;
			
			JLabel eMailFromPasswordLabel = new JLabel(VWResource.Colon.toString(VWResource.EmailLogonPassword));
			notificationPanel.add(eMailFromPasswordLabel, gbCons);
			VWAccessibilityHelper.setAccessibility( eMailFromPasswordLabel ,
													this,
													eMailFromPasswordLabel.getText(),
													eMailFromPasswordLabel.getText() );
			eMailFromPasswordLabel.addKeyListener( VWKeyAdapter.s_keyAdapter);			
			
			gbCons.gridx++;
			gbCons.weightx = 1.0;
			gbCons.fill	= GridBagConstraints.HORIZONTAL;
			gbCons.gridwidth	= GridBagConstraints.REMAINDER;
			
			// Starts with the placeholder so an untouched field means "keep the current password".
			m_eMailFromPasswordField = new JPasswordField( DUMMY_PWD );
			 
			notificationPanel.add(m_eMailFromPasswordField, gbCons );
			VWAccessibilityHelper.setAccessibility( m_eMailFromPasswordField ,
													this,
													eMailFromPasswordLabel.getText(),
													eMailFromPasswordLabel.getText()  );
			m_eMailFromPasswordField.addKeyListener( VWKeyAdapter.s_keyAdapter);		


			
			// gridwidth is not reset here, so it keeps REMAINDER from the password field and the
			// checkbox spans the whole row.
			gbCons.gridx = 0;
			gbCons.gridy++;
			gbCons.weightx = 0.0;
			gbCons.fill	= GridBagConstraints.NONE;
			
			m_encodeFromFieldCheckBox = new JCheckBox(VWResource.EncodeFromField);					
			notificationPanel.add(m_encodeFromFieldCheckBox, gbCons);
			VWAccessibilityHelper.setAccessibility( m_encodeFromFieldCheckBox ,
													this,
													m_encodeFromFieldCheckBox.getText(),
													m_encodeFromFieldCheckBox.getText() );
			m_encodeFromFieldCheckBox.addKeyListener( VWKeyAdapter.s_keyAdapter);		
			
			// Filler row with zero insets and full weight, keeping the rows above packed at the
			// top-left.
			gbCons.gridy++;
			gbCons.fill	= GridBagConstraints.BOTH;
			gbCons.weighty  = 1.0;
			gbCons.weightx	= 1.0;
			gbCons.insets  = new Insets( 0, 0, 0, 0 );   
			
			notificationPanel.add(Box.createHorizontalStrut(0), gbCons);
		}
		catch (Exception e)
		{
			VWDebug.logException(  e );
		}
		
		return notificationPanel;
	}
	
	private JPanel getRulesListenerPanel()
	{
		// Two rows, host and port, filled from m_sysAdmin during construction; the variable name
		// differs from the panel's title.
		JPanel securityPanel = new JPanel(new GridBagLayout());
		securityPanel.setBorder(new VWTitledBorder(VWResource.RulesListener));
		
		try
		{
			GridBagConstraints gbCons = new GridBagConstraints();
			
			gbCons.gridx 		= 0;
			gbCons.gridy 		= 0;
			gbCons.anchor 		= GridBagConstraints.FIRST_LINE_START;
			gbCons.gridwidth	= 1;
			gbCons.gridheight 	= 1;
			gbCons.fill 		= GridBagConstraints.NONE;
			gbCons.weightx 		= 0.0;
			gbCons.weighty 		= 0.0;
			gbCons.insets  		= new Insets( 4, 4, 4, 4 );   				
			
			JLabel hostNameLabel = new JLabel( VWResource.s_label.toString(VWResource.Host));			
			securityPanel.add(hostNameLabel, gbCons);
			VWAccessibilityHelper.setAccessibility( hostNameLabel ,
													this,
													hostNameLabel.getText(),
													hostNameLabel.getText() );
			hostNameLabel.addKeyListener( VWKeyAdapter.s_keyAdapter);	
			
			gbCons.gridx++;
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			gbCons.fill			= GridBagConstraints.HORIZONTAL;
			gbCons.weightx		= 1.0;
			m_rulesListenerHostTextField = new JTextField();
			securityPanel.add(m_rulesListenerHostTextField, gbCons);
			VWAccessibilityHelper.setAccessibility( m_rulesListenerHostTextField ,
													this,
													hostNameLabel.getText(),
													hostNameLabel.getText()  );
			m_rulesListenerHostTextField.addKeyListener( VWKeyAdapter.s_keyAdapter);			
			
			// Host is filled only when an admin object exists; otherwise the field stays empty and
			// a save would write an empty host.
			if( m_sysAdmin != null )
				m_rulesListenerHostTextField.setText( m_sysAdmin.getRulesListenerHostName() );
			
			gbCons.gridx = 0;
			gbCons.gridy++;
			gbCons.gridwidth = 1;
			gbCons.fill			= GridBagConstraints.NONE;
			gbCons.weightx		= 0.0;
			
			JLabel portNumberLabel = new JLabel( VWResource.s_label.toString(VWResource.Port));
			securityPanel.add(portNumberLabel, gbCons);
			VWAccessibilityHelper.setAccessibility( portNumberLabel ,
													this,
													portNumberLabel.getText(),
													portNumberLabel.getText() );
			portNumberLabel.addKeyListener( VWKeyAdapter.s_keyAdapter);	
			
			// Only gridwidth changes, so the port field keeps fill NONE and weight 0 from its
			// label and stays at preferred width, unlike the host field.
			gbCons.gridx++;
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			
			m_rulesListenerPortTextField = new VWNumericTextField( 10, 0, false );
			securityPanel.add(m_rulesListenerPortTextField, gbCons);
			VWAccessibilityHelper.setAccessibility( m_rulesListenerPortTextField ,
													this,
													portNumberLabel.getText(),
													portNumberLabel.getText()  );
			m_rulesListenerPortTextField.addKeyListener( VWKeyAdapter.s_keyAdapter);	
			
			if( m_sysAdmin != null )
				m_rulesListenerPortTextField.setText( Integer.toString( m_sysAdmin.getRulesListenerPort() ) );
			
		}
		catch (Exception e)
		{
			VWDebug.logException(  e );
		}
		
		return securityPanel;
	}
	
	// helper methods
	private JPanel getComponentManagerPanel()
	{
		// Same layout as the rules listener panel, with its own host and port fields and the
		// component manager values from m_sysAdmin.
		JPanel securityPanel = new JPanel(new GridBagLayout());
		securityPanel.setBorder(new VWTitledBorder(VWResource.ComponentManager));
		
		try
		{
			GridBagConstraints gbCons = new GridBagConstraints();
			
			gbCons.gridx 		= 0;
			gbCons.gridy 		= 0;
			gbCons.anchor 		= GridBagConstraints.FIRST_LINE_START;
			gbCons.gridwidth	= 1;
			gbCons.gridheight 	= 1;
			gbCons.fill 		= GridBagConstraints.NONE;
			gbCons.weightx 		= 0.0;
			gbCons.weighty 		= 0.0;
			gbCons.insets  		= new Insets( 4, 4, 4, 4 );   				
			
			JLabel hostNameLabel = new JLabel( VWResource.s_label.toString(VWResource.Host));			
			securityPanel.add(hostNameLabel, gbCons);
			VWAccessibilityHelper.setAccessibility( hostNameLabel ,
													this,
													hostNameLabel.getText(),
													hostNameLabel.getText() );
			hostNameLabel.addKeyListener( VWKeyAdapter.s_keyAdapter);	
			
			gbCons.gridx++;
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			gbCons.fill			= GridBagConstraints.HORIZONTAL;
			gbCons.weightx		= 1.0;
			m_componentManagerHostTextField = new JTextField();
			securityPanel.add(m_componentManagerHostTextField, gbCons);
			VWAccessibilityHelper.setAccessibility( m_componentManagerHostTextField ,
													this,
													hostNameLabel.getText(),
													hostNameLabel.getText()  );
			m_componentManagerHostTextField.addKeyListener( VWKeyAdapter.s_keyAdapter);			
			
			if( m_sysAdmin != null )
				m_componentManagerHostTextField.setText( m_sysAdmin.getComponentMgrListenerHostName() );
			
			gbCons.gridx = 0;
			gbCons.gridy++;
			gbCons.gridwidth = 1;
			gbCons.fill			= GridBagConstraints.NONE;
			gbCons.weightx		= 0.0;
			
			JLabel portNumberLabel = new JLabel( VWResource.s_label.toString(VWResource.Port));
			securityPanel.add(portNumberLabel, gbCons);
			VWAccessibilityHelper.setAccessibility( portNumberLabel ,
													this,
													portNumberLabel.getText(),
													portNumberLabel.getText() );
			portNumberLabel.addKeyListener( VWKeyAdapter.s_keyAdapter);	
			
			gbCons.gridx++;
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			
			m_componentManagerPortTextField = new VWNumericTextField( 10, 0, false );
			securityPanel.add(m_componentManagerPortTextField, gbCons);
			VWAccessibilityHelper.setAccessibility( m_componentManagerPortTextField ,
													this,
													portNumberLabel.getText(),
													portNumberLabel.getText()  );
			m_componentManagerPortTextField.addKeyListener( VWKeyAdapter.s_keyAdapter);	
			// Filled after the listener is attached; a missing admin object leaves the field
			// empty, which saves as port 0.
			if( m_sysAdmin != null )
				m_componentManagerPortTextField.setText( Integer.toString( m_sysAdmin.getComponentMgrListenerPort() ) );
		}
		catch (Exception e)
		{
			VWDebug.logException(  e );
		}
		
		return securityPanel;
	}
	
	/**
	 * Reloads every SMTP control from the notification settings and enables or disables them
	 * together, so toggling the checkbox replaces any unsaved edits with the stored values. It
	 * also sets the allow-local flag on the settings object immediately, before updateSysAdmin
	 * runs. With a null m_sysAdmin nothing changes.
	 */
	private void enableSmtpControls( boolean bEnable )
	{
		if( m_sysAdmin != null )
		{
			// notifications
		    VWNotificationSettings notificationSettings = m_sysAdmin.getNotificationSettings();
		   	 notificationSettings.setAllowLocalSMTPSettings( bEnable );
		   	 m_smtpHostNameTextField.setText( notificationSettings.getSMTPHostName() );
		   	 m_smtpHostNameTextField.setEnabled( bEnable );
		   	 // A stored port of 0 appears as "0" rather than blank; saving "0" writes 0 again.
		   	 m_smtpPortTextField.setText( Integer.toString( notificationSettings.getSMTPPort() ) );
		   	 m_smtpPortTextField.setEnabled( bEnable );			   	 
		   	 m_eMailFromIdTextField.setText( notificationSettings.getEMailFromId() );
		   	 m_eMailFromIdTextField.setEnabled( bEnable );
		   	 m_eMailLogonIdTextField.setText( notificationSettings.getEMailLogonId() );
		   	 m_eMailLogonIdTextField.setEnabled( bEnable );
		   	 // Always reset to the placeholder, so the stored password is never shown, and an
		   	 // unchanged field is skipped on save.
		   	 m_eMailFromPasswordField.setText( DUMMY_PWD );
		   	 m_eMailFromPasswordField.setEnabled( bEnable );			   	 
		   	 
		   	 m_encodeFromFieldCheckBox.setSelected( notificationSettings.getEncodeFromField() );
		   	 m_encodeFromFieldCheckBox.setEnabled( bEnable );
		}
	}
}
