package filenet.vw.toolkit.utils;

import filenet.vw.api.VWException;
import filenet.vw.base.VWDebug;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.utils.dialog.VWBackGroundPanel;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Registers itself as the OK button's action listener, so actionPerformed receives that button's
 * clicks.
 */
public class VWAboutHelper extends JDialog implements ActionListener
{
	
	private Frame m_parentFrame = null; // Parent frame of this dialog.

	private String m_productName = null;
	
	/**
	 * Set by setFont, or lazily by getThirdPartyCopyrightPanel when still null. Once set, it is
	 * reused for the notice text.
	 */
	private Font m_copyrightFont = null;
	
	private JButton m_OKButton = null;

	/**
	 * Stays null until getThirdPartyCopyrightPanel builds a notice area, which happens only when
	 * the notice text is non-empty.
	 */
	private JTextArea m_noticeTextArea = null;

	/**
	 * Passing true to the superclass makes the dialog modal. Any exception from setup is logged
	 * and swallowed, so the constructor always returns, even with a partly built dialog.
	 */
	public VWAboutHelper( Frame parentFrame, String productName, ImageIcon icon, VWSessionInfo sessionInfo  )
	{
		super( parentFrame, true );
				
		try 
		{
			m_parentFrame = parentFrame;	
			
			m_productName = productName;
			
			// Swing throws IllegalComponentStateException if this is called after the dialog
			// becomes displayable, so it has to precede init and display.
			setUndecorated( true );		

			init( sessionInfo );
				
			// Runs after init so the default locale's orientation, for example right-to-left,
			// reaches every child component built there.
			applyComponentOrientation ( ComponentOrientation.getOrientation(Locale.getDefault()) );
		} 
		catch (Exception ex) 
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Because the dialog is modal, setVisible(true) blocks the caller until OK or windowClosing
	 * hides it again.
	 */
	public void display( ) 
	{
		setVisible( true );
	}
	
	/**
	 * A null font is ignored. A non-null font is stored so that a notice area created later picks
	 * it up, and it is applied at once if the notice area already exists.
	 */
	@Override
	public void setFont( Font newFont )
	{
		if(newFont != null)
		{
			m_copyrightFont = newFont;
			super.setFont( newFont );
			if ( m_noticeTextArea != null )
			{ m_noticeTextArea.setFont( newFont ); }
		}
	}

	/**
	 * Hides the dialog, with the same effect as pressing OK.
	 */
	public void windowClosing( WindowEvent event )
	{
		setVisible( false );
	}

	public void actionPerformed( ActionEvent event )
	{
		// Checks the source by identity, so only the button built in init closes the dialog.
		if ( event.getSource() == m_OKButton )
		{ setVisible( false ); }
	}

	private void init( VWSessionInfo sessionInfo )
	{

		// The preferred size of this background panel decides the dialog size below.
		VWBackGroundPanel bkgPanel = new VWBackGroundPanel( new BorderLayout(), "aboutBoxBackground.gif" );

		super.getContentPane().setLayout( new BorderLayout() );
		super.getContentPane().add( bkgPanel, BorderLayout.CENTER );

		Dimension dim = bkgPanel.getPreferredSize();
		if ( dim == null )
		{ dim = new Dimension( 650, 460); }
		setSize( dim );
		setVisible( false );
		// Placed after setSize because positioning relative to the parent uses the dialog's
		// current size.
		setLocationRelativeTo( m_parentFrame );
		
		JPanel mainPanel = getMainPanel( sessionInfo );
		if ( mainPanel != null )
		{
			// Non-opaque panels let the background image painted by bkgPanel show through. The
			// button panel below does the same.
			mainPanel.setOpaque( false );
			bkgPanel.add( mainPanel, BorderLayout.CENTER );
		}
			
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		buttonPanel.setOpaque( false );
		
		m_OKButton = new JButton( VWResource.s_ok );		
		m_OKButton.setSelected( true );
		m_OKButton.addActionListener( this );
		buttonPanel.add( m_OKButton );

		VWAccessibilityHelper.setAccessibility( m_OKButton, this, VWResource.s_ok, VWResource.s_ok );
		m_OKButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
		// As the default button, OK also fires on Enter, whichever component has focus.
		getRootPane().setDefaultButton(m_OKButton);
        
		bkgPanel.add( buttonPanel, BorderLayout.PAGE_END );
	}
		
	private JPanel getMainPanel( VWSessionInfo sessionInfo )
	{
	   JLabel fullProductNameLabel = null;
	   Font smallLabelFont = null;
	   JLabel localizedDateTimeLabel = null;
	   JLabel isolatedRegionInfoLabel = null;
		try
		{
			// Takes the factory's localized string with index 10 and formats it with the product
			// name and build version.
			fullProductNameLabel = new JLabel( VWIDMBaseFactory.instance().getVWString( 10 ).toString(
					 m_productName, VWBuildStamp.buildVersion ) );
			VWAccessibilityHelper.setAccessibility( fullProductNameLabel, this, fullProductNameLabel.getText(), fullProductNameLabel.getText() );
			fullProductNameLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);
			
			smallLabelFont = fullProductNameLabel.getFont();
			// Derives a plain font one point smaller than the label's own font, for example 12
			// becomes 11. The time and region rows share it.
			smallLabelFont = new Font( smallLabelFont.getName(), Font.PLAIN, smallLabelFont.getSize() - 1 );
			localizedDateTimeLabel = new JLabel( getLocalizedBuildTime() ); 	
			localizedDateTimeLabel.setFont( smallLabelFont );
			VWAccessibilityHelper.setAccessibility( localizedDateTimeLabel, this, localizedDateTimeLabel.getText(), localizedDateTimeLabel.getText() );
			localizedDateTimeLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);
			
	        // The region row is built only when both the session info and its session are present.
	        // Otherwise isolatedRegionInfoLabel stays null and the row is skipped.
	        if ( sessionInfo != null ) {
	            if ( sessionInfo.getSession() != null ) {
			
    			String connectionPoint = sessionInfo.getSession().getConnectionPointName();
	    		// A null or empty connection point yields only the region text. Otherwise it is
	    		// appended in parentheses, so region 3 with point CP1 reads as the region label,
	    		// 3, then (CP1).
	    		if ( connectionPoint == null || connectionPoint.length() == 0 )
		        	isolatedRegionInfoLabel = new JLabel( VWResource.s_isolatedRegion + " " + sessionInfo.getSession().
                	    getIsolatedRegion() ); 
                else
                    isolatedRegionInfoLabel = new JLabel( VWResource.s_isolatedRegion + " " + sessionInfo.getSession().
                	    getIsolatedRegion() + "  (" + connectionPoint + ")" ); 
                isolatedRegionInfoLabel.setFont( smallLabelFont );
                VWAccessibilityHelper.setAccessibility( isolatedRegionInfoLabel, this, isolatedRegionInfoLabel.getText(), isolatedRegionInfoLabel.getText() );
                isolatedRegionInfoLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);
	            }
		    }
		}
	    catch (Exception ex) 
		{
			VWDebug.logException(ex);
		}
     
	    // Rows are stacked in a single column by advancing gridy. Every row uses weightx 1.0 and
	    // fills horizontally.
	    JPanel mainPanel = new JPanel( new GridBagLayout() );
	    mainPanel.setBorder( BorderFactory.createEmptyBorder( 10, 20, 10, 20 ) );
	    mainPanel.setOpaque( false );
	    
		GridBagConstraints gbCons = new GridBagConstraints();
		gbCons.gridx = 0;
		gbCons.gridy = 0;
		gbCons.anchor = GridBagConstraints.LINE_START;
		gbCons.weightx = 1.0;
		gbCons.weighty = 0.0;
		gbCons.fill = GridBagConstraints.HORIZONTAL;
		gbCons.gridheight = 1;
		gbCons.gridwidth = 1;
		gbCons.insets = new Insets( 1, 20, 1, 1 );
		
		// A 200-pixel strut in row 0 keeps the text rows at least that far below the top of the
		// panel.
		mainPanel.add( Box.createVerticalStrut(200), gbCons );
		gbCons.gridy++;
		gbCons.insets = new Insets( 1, 20, 1, 1 );
		mainPanel.add( fullProductNameLabel, gbCons );
		gbCons.gridy++;
		mainPanel.add( localizedDateTimeLabel, gbCons );
		gbCons.gridy++;
		if ( isolatedRegionInfoLabel != null )
			mainPanel.add( isolatedRegionInfoLabel, gbCons );
		// gridy advances even when the region row was skipped. GridBagLayout gives an empty row
		// zero height, so no gap appears.
		gbCons.gridy++;
		// This is the only row with weighty above zero, so the notice panel receives all spare
		// vertical space and fills it.
		gbCons.weighty = 0.3;
		gbCons.fill = GridBagConstraints.BOTH;
		gbCons.insets = new Insets( 10, 20, 1, 1 );
		JPanel thirdPartyCopyrightPanel = getThirdPartyCopyrightPanel();
		if ( thirdPartyCopyrightPanel != null )
		{
			thirdPartyCopyrightPanel.setOpaque( false );
			mainPanel.add( thirdPartyCopyrightPanel, gbCons );
		}
		return mainPanel;
	}
	
	/**
	 * Parses buildDate with the mask and formats it back with the same mask, which checks the date
	 * and returns it in that pattern after the upper-cased build line and a dash. If parsing
	 * fails, the result is null and the label shows no text.
	 */
	private String getLocalizedBuildTime( )
	{
		try
		{
			String buildDateMask = VWBuildStamp.buildDateMask;
			String buildLine = VWBuildStamp.buildLine;
			String buildDate = VWBuildStamp.buildDate;
			SimpleDateFormat dateFormatter = new SimpleDateFormat( buildDateMask );
			Date buildDateTime = dateFormatter.parse( buildDate );
			return buildLine.toUpperCase()+" - "+dateFormatter.format( buildDateTime );
		}
		catch( Exception ex )
		{
			VWDebug.logException(ex);
			return null;
		}
	}
		
	/**
	 * Returns null when the notice string is missing or empty, and getMainPanel then leaves that
	 * row out. Otherwise it records the text area in m_noticeTextArea so a later setFont can
	 * restyle it.
	 */
	private JPanel getThirdPartyCopyrightPanel( )
	{
		String thirdPartyCopyright = null;
		try { thirdPartyCopyright = VWIDMBaseFactory.instance().getVWString( 15 ).toString(); }
		catch( Exception ex )
		{
			VWDebug.logException(ex);
		}
		if ( thirdPartyCopyright == null || thirdPartyCopyright.length() == 0 )
		{ return null; }
		JPanel noticePanel = new JPanel( new BorderLayout() );		
		JTextArea noticeTextArea = new JTextArea( thirdPartyCopyright );
		m_noticeTextArea = noticeTextArea;
		noticeTextArea.setEditable( false );
		noticeTextArea.setLineWrap( true );
		noticeTextArea.setWrapStyleWord( true );
	
		VWAccessibilityHelper.setAccessibility( noticeTextArea, this, thirdPartyCopyright, thirdPartyCopyright );
		noticeTextArea.addKeyListener(VWKeyAdapter.s_keyAdapter);
        
		try
		{
			// The ten-point default font is created only when setFont has not stored one already.
			if(m_copyrightFont == null)
			{
				String fontName = VWResource.s_timesNewRomanFont;
		        int fontSize = Integer.valueOf("10").intValue();
		        m_copyrightFont = createFont(fontName, fontSize);
			}
			noticeTextArea.setFont(m_copyrightFont);
		}
		catch( VWException vwex) {
			// The copyright font is optional; keep the default font.
		}
		JScrollPane scrollPane = new JScrollPane( noticeTextArea );
		scrollPane.setBorder( null );
		noticePanel.add( scrollPane, BorderLayout.CENTER );
				
		return noticePanel;
	}
	/**
	 * An empty name or a non-positive size returns null. A null name throws inside the try, and
	 * that failure is rethrown as a VWException that carries the name and size.
	 */
	private Font createFont(String name, int size) throws VWException
	{
		try
		{
			if(name.length() <= 0 || size <= 0)
			{
				return null;
			}
			
			Font newFont = new Font(name, Font.PLAIN, size);
		
			if(newFont == null)
			{
				return null;
			}
			return newFont;
		}
        catch(Exception ex)
        {
			throw new VWException("VWAboutHelper.invalidFont", "An error occurred creating the font: {0}, {1}", name, new Integer(size).toString() );
        }
    }
}
