package filenet.vw.toolkit.utils.uicontrols.expressionbuilder;

import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWPopupMenu;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.event.IVWExpressionToolbarActionListener;
import filenet.vw.toolkit.utils.event.VWExpressionToolbarActionEvent;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.uicontrols.theme.VWWorkplaceXTTheme;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * This class represents the Expression Toolbar.
 */
public class VWExpressionToolbar extends JPanel implements ActionListener {
	/* ---- Constants ---- */

	public final static int ADMIN = 1, LINKER = 2, FULL = 3, DESIGNER = 4;

	/* ---- Private members ---- */

	private static final String OPERATORS[] = {
		"+",
		"-",
		"*",
		"/",
		VWResource.s_isEqualOp,
		VWResource.s_notEqualOp,
		VWResource.s_isGreaterThanOp,
		VWResource.s_isGreaterThanOrEqualOp,
		VWResource.s_isLessThanOp,
		VWResource.s_isLessThanOrEqualOp,
		VWResource.s_notOp
	};

	/**
	 * Stays null outside FULL mode; setEnabled checks it for null, and only FULL mode installs it.
	 */
	private JButton m_operatorsButton = null;

	/**
	 * Created only in FULL mode by initOperatorsMenu; the Operators button that opens it exists
	 * only in that mode too.
	 */
	private VWPopupMenu m_operatorsMenu = null;

	private JButton m_andButton = null;

	private JButton m_orButton = null;

	private JButton m_openParenButton = null;

	private JButton m_closeParenButton = null;

	/**
	 * Stays null in ADMIN and DESIGNER modes, so setInsertButtonEnable would throw there;
	 * setEnabled checks it for null.
	 */
	private JButton m_insertButton = null;
	
	private JButton m_clearButton = null;

	/**
	 * Set only in FULL mode when m_nType is 32, or 64 with participants shown; null otherwise.
	 */
	private JButton m_browseButton = null;

	private GridBagConstraints m_gbCons = null;

	/**
	 * Picks which controls init builds; any value other than ADMIN, LINKER or DESIGNER builds the
	 * full set.
	 */
	private int m_nMode = FULL;

	private Vector m_listeners = null;

	/**
	 * Decides, in FULL mode only, whether a Browse button is added (32 always, 64 only with
	 * participants shown).
	 */
	private int m_nType = 1;

	/* ---- Methods ---- */

	/**
	 * Constructor.
	 */
	public VWExpressionToolbar(int mode) {
		super();
		m_nMode = mode;
		m_listeners = new Vector();
		// Passing false means no Browse button for type 64; type 32 keeps m_nType at its default
		// of 1, so no Browse button here.
		init(false);
	}

	public VWExpressionToolbar(int mode, int type, boolean bShowParticipants) {
		super();
		m_nMode = mode;
		// Must be set before init, since createFullControls reads it to decide on the Browse
		// button.
		m_nType = type;
		m_listeners = new Vector();
		init(bShowParticipants);
	}

	/* ---- Public methods ---- */

	/**
	 * Method to enable or disable the Insert button
	 */
	public void setInsertButtonEnable(boolean enable) {
		// Throws NullPointerException in modes that never create an Insert button (ADMIN,
		// DESIGNER).
		m_insertButton.setEnabled(enable);
	}
	
	/**
	 * Method to enable or disable the Clear button
	 */
	public void setClearButtonEnable(boolean enable) {
		m_clearButton.setEnabled(enable);
	}

	/**
	 * Method to override setEnabled() so that we can disable our buttons
	 *
	 * @param enable
	 */
    @Override
    public void setEnabled(boolean enable)
    {
    	// Each button is checked for null because the set built depends on mode and type. The
    	// panel's own enabled state is not changed, since super.setEnabled is not called.
    	if( m_operatorsButton != null ) 	m_operatorsButton.setEnabled( enable );
    	if( m_andButton != null )       	m_andButton.setEnabled( enable );
    	if( m_orButton != null )        	m_orButton.setEnabled( enable );
    	if( m_openParenButton != null ) 	m_openParenButton.setEnabled( enable );
    	if( m_closeParenButton != null )	m_closeParenButton.setEnabled( enable );
    	if( m_insertButton != null )    	m_insertButton.setEnabled( enable );
    	if( m_clearButton != null )     	m_clearButton.setEnabled( enable );
    	if( m_browseButton != null )    	m_browseButton.setEnabled( enable );
    }

	/**
	 * Adds the specified listener to receive expression toolbar action events
	 * from this toolbar.
	 */
	public void addExpressionToolbarActionListener(IVWExpressionToolbarActionListener l) {
		// Duplicates are not rejected; a listener added twice is notified twice per action.
		m_listeners.addElement(l);
	}

	/**
	 * Removes the specified listener so it no longer receives expression
	 * toolbar action events from this toolbar.
	 */
	public void removeExpressionToolbarActionListener(IVWExpressionToolbarActionListener l) {
		// Removes only the first matching entry, so a listener added twice stays registered once.
		m_listeners.removeElement(l);
	}

	/**
	 * Notifies all the registered listeners of an expression toolbar action
	 * event with the specified id and data.
	 *
	 * @param eventID
	 *            The id of the event that triggered the notification
	 */
	public void notifyExpressionToolbarActionListeners(int eventID, Object data) {
		int nLen;

		if (m_listeners != null) {
			// The size is read once before the loop, so a listener that removes itself during
			// notification can make elementAt fail or skip the next listener.
			nLen = m_listeners.size();
			if (nLen > 0) {
				// One event object is shared by every listener in this round.
				VWExpressionToolbarActionEvent event = new VWExpressionToolbarActionEvent(this, eventID, data);

				for (int nIndex = 0; nIndex < nLen; nIndex++) {
					IVWExpressionToolbarActionListener l;

					l = (IVWExpressionToolbarActionListener)m_listeners.elementAt(nIndex);
					l.expressionToolbarActionPerformed(event);
				}
			}
		}

	}

	/**
	 * Processes action events of interest from the buttons.
	 */
	public void actionPerformed(ActionEvent event) {
		Object src = event.getSource();

		// The sources are compared by identity; a null button field never matches a real event
		// source.
		if (src == m_operatorsButton)
			performOperatorsButtonAction();
		else if (src == m_andButton)
			performAndButtonAction();
		else if (src == m_orButton)
			performOrButtonAction();
		else if (src == m_openParenButton)
			performOpenParenButtonAction();
		else if (src == m_closeParenButton)
			performCloseParenButtonAction();
		else if (src == m_insertButton)
			performInsertButtonAction();
		else if (src == m_clearButton)
			performClearButtonAction();
		else if (src == m_browseButton)
			performBrowseButtonAction();
		else if (src instanceof JMenuItem)
			performAddOperatorAction( (JMenuItem)src );
	}

	/* ---- Protected/Private methods ---- */

	/**
	 * Initialize the component.
	 * @param bShowParticipants whether a Browse button is offered for participant types
	 */
	private void init(boolean bShowParticipants) {
		setLayout(new GridBagLayout());
		setBackground( VWWorkplaceXTTheme.getBorderBackgroundColor() );

		m_gbCons = new GridBagConstraints();

		// ADMIN and LINKER get no extra spacing; only DESIGNER adds a 4-pixel right inset between
		// the simple buttons.
		switch (m_nMode) {
		case ADMIN:
		case LINKER:
			createSimpleControls(false);
			break;
		case DESIGNER:
			createSimpleControls(true);
			break;
		case FULL:
		default:
			createFullControls(bShowParticipants);
			// Must follow createFullControls so the menu exists before the Operators button can be
			// clicked.
			initOperatorsMenu();
			break;
		}
	}

	/**
	 * Lays out AND, OR, "(", ")", an Insert button in LINKER mode only, then Clear, left to right
	 * in row 0.
	 */
	private void createSimpleControls(boolean bAddExtraSpacing) {
		m_gbCons.gridx = 0;
		m_gbCons.gridy = 0;
		m_gbCons.fill = GridBagConstraints.NONE;
		m_gbCons.weightx = 0.0;
		m_gbCons.weighty = 0.0;
		m_gbCons.anchor = GridBagConstraints.LINE_START;
		m_gbCons.gridheight = 1;
		m_gbCons.gridwidth = 1;
		if( bAddExtraSpacing ) m_gbCons.insets = new Insets(0, 0, 0, 4 );
		else                   m_gbCons.insets = new Insets(0, 0, 0, 0 );

		// AND button
		m_andButton = new JButton(VWResource.s_and);
		VWAccessibilityHelper.setAccessibility(m_andButton, this, VWResource.s_and, VWResource.s_and);
		m_andButton.addActionListener(this);
		add(m_andButton, m_gbCons);
		m_gbCons.gridx++;

		// OR Button
		m_orButton = new JButton(VWResource.s_or);
		VWAccessibilityHelper.setAccessibility(m_orButton, this, VWResource.s_or, VWResource.s_or);
		m_orButton.addActionListener(this);
		add(m_orButton, m_gbCons);
		m_gbCons.gridx++;

		// Open Parenthesis button
		m_openParenButton = new JButton("(");
		VWAccessibilityHelper.setAccessibility(m_openParenButton, this, "(", "(");
		m_openParenButton.addActionListener(this);
		add(m_openParenButton, m_gbCons);
		m_gbCons.gridx++;

		// Close Parenthesis button
        m_gbCons.weightx = 1.0;
        m_closeParenButton = new JButton(")");
        VWAccessibilityHelper.setAccessibility(m_closeParenButton, this, ")", ")");
        m_closeParenButton.addActionListener(this);
        add(m_closeParenButton, m_gbCons);
        m_gbCons.gridx++;
        m_gbCons.weightx = 0.0;
        m_gbCons.anchor = GridBagConstraints.LINE_END;

		// Insert button
        if( m_nMode == LINKER ) {
            m_insertButton = new JButton(VWResource.s_insert);
            VWAccessibilityHelper.setAccessibility(m_insertButton, this, VWResource.s_insert, VWResource.s_insert);
            m_insertButton.addActionListener(this);
            add(m_insertButton, m_gbCons);
        }
        // Advanced even when no Insert button is added, so Clear always lands in the same column.
        m_gbCons.gridx++;
        
		// Clear button
		m_gbCons.insets = new Insets(0, 0, 0, 0);
		m_clearButton = new JButton(VWResource.s_clear);
		VWAccessibilityHelper.setAccessibility(m_clearButton, this, VWResource.s_clear, VWResource.s_clear);
		m_clearButton.addActionListener(this);
		add(m_clearButton, m_gbCons);
	}

	/**
	 * Create full controls, including the Operators menu.
	 * @param bShowParticipants whether a Browse button is offered for participant types
	 */
	private void createFullControls( boolean bShowParticipants ) {
		// Row 0, left to right: Operators, AND, OR, "(", ")", Insert, an optional Browse, Clear.
		m_gbCons.anchor = GridBagConstraints.LINE_START;
		m_gbCons.fill = GridBagConstraints.NONE;
		m_gbCons.gridx = 0;
		m_gbCons.gridy = 0;
		m_gbCons.weightx = 0.0;
		m_gbCons.weighty = 0.0;
		m_gbCons.gridheight = 1;
		m_gbCons.gridwidth = 1;
		m_gbCons.insets = new Insets(0, 0, 0, 0);

		// Operators button
		m_operatorsButton = new JButton(VWResource.s_operators);
		VWAccessibilityHelper.setAccessibility(m_operatorsButton, this, VWResource.s_operators, VWResource.s_operators);
		m_operatorsButton.addActionListener(this);
		add(m_operatorsButton, m_gbCons);
		m_gbCons.gridx++;

		// AND Button
		m_gbCons.insets = new Insets(0, 0, 0, 0);
		m_andButton = new JButton(VWResource.s_and);
		VWAccessibilityHelper.setAccessibility(m_andButton, this, VWResource.s_and, VWResource.s_and);
		m_andButton.addActionListener(this);
		add(m_andButton, m_gbCons);
		m_gbCons.gridx++;

		// OR button
		m_orButton = new JButton(VWResource.s_or);
		VWAccessibilityHelper.setAccessibility(m_orButton, this, VWResource.s_or, VWResource.s_or);
		m_orButton.addActionListener(this);
		add(m_orButton, m_gbCons);
		m_gbCons.gridx++;

		// Open Parenthesis button
		m_openParenButton = new JButton("(");
		VWAccessibilityHelper.setAccessibility(m_openParenButton, this, "(", "(");
		m_openParenButton.addActionListener(this);
		add(m_openParenButton, m_gbCons);
		m_gbCons.gridx++;

		// Close Parenthesis button
		m_gbCons.weightx = 1.0;
		m_closeParenButton = new JButton(")");
		VWAccessibilityHelper.setAccessibility(m_closeParenButton, this, ")", ")");
		m_closeParenButton.addActionListener(this);
		add(m_closeParenButton, m_gbCons);
		m_gbCons.anchor = GridBagConstraints.LINE_END;
		m_gbCons.gridx++;
		m_gbCons.weightx = 0.0;

		// Insert button
		m_insertButton = new JButton(VWResource.s_insert);
		VWAccessibilityHelper.setAccessibility(m_insertButton, this, VWResource.s_insert, VWResource.s_insert);
		m_insertButton.addActionListener(this);
		add(m_insertButton, m_gbCons);

		// Browse button
		if( m_nType == 32 || (m_nType == 64 && bShowParticipants) ) {
			// The column only moves on when Browse is added; Clear then takes the next column
			// after it.
			m_gbCons.gridx++;
			m_gbCons.weightx = 0.0;
			m_browseButton = new JButton(VWResource.s_browse);
			VWAccessibilityHelper.setAccessibility(m_browseButton, this, VWResource.s_browse, VWResource.s_browse);
			m_browseButton.addActionListener(this);
			add(m_browseButton, m_gbCons);
		}

		// Clear button
		m_gbCons.gridx++;
		m_gbCons.insets = new Insets(0, 0, 0, 0);
		m_clearButton = new JButton(VWResource.s_clear);
		VWAccessibilityHelper.setAccessibility(m_clearButton, this, VWResource.s_clear, VWResource.s_clear);
		m_clearButton.addActionListener(this);
		add(m_clearButton, m_gbCons);
	}

	/**
	 * Method to create the menu that is associated with the Operators button. This menu
	 * contains the arithmetic, comparison and not operators, i.e., +, =, >, >=, etc.
	 */
	private void initOperatorsMenu() {
		m_operatorsMenu = new VWPopupMenu();
		// OPERATORS is a static final array initialised in place, so this check never fails.
		if (OPERATORS != null) {
			for (int i = 0; i < OPERATORS.length; i++) {
				// The item text is the shown label; performAddOperatorAction maps it back to
				// expression syntax by comparing that text.
				JMenuItem menuItem = new JMenuItem(OPERATORS[i]);
				menuItem.addActionListener(this);
				m_operatorsMenu.add(menuItem);
			}
		}
	}

	private void performAddOperatorAction(JMenuItem menuItem) {
		// The arithmetic symbols +, -, * and / match none of the comparisons below and pass
		// through unchanged.
		String operatorString = menuItem.getText();

		// Not gets surrounding spaces so it does not run into the text next to it; the comparison
		// operators are sent bare.
		if (VWStringUtils.compare(operatorString, VWResource.s_notOp) == 0)
			operatorString = " not ";
		else if (VWStringUtils.compare(operatorString, VWResource.s_isEqualOp) == 0)
			operatorString = "=";
		else if (VWStringUtils.compare(operatorString, VWResource.s_notEqualOp) == 0)
			operatorString = "<>";
		else if (VWStringUtils.compare(operatorString, VWResource.s_isGreaterThanOp) == 0)
			operatorString = ">";
		else if (VWStringUtils.compare(operatorString, VWResource.s_isGreaterThanOrEqualOp) == 0)
			operatorString = ">=";
		else if (VWStringUtils.compare(operatorString, VWResource.s_isLessThanOp) == 0)
			operatorString = "<";
		else if (VWStringUtils.compare(operatorString, VWResource.s_isLessThanOrEqualOp) == 0)
			operatorString = "<=";

		// Event id 4 carries text to insert; every operator, AND, OR and parenthesis button uses
		// it.
		notifyExpressionToolbarActionListeners(4, operatorString);
	}

	/**
	 * Method to handle the Operators button's action. This method causes the menu
	 * to show.
	 */
	private void performOperatorsButtonAction() {
		// Opens the menu just below the button: x 0, y equal to the button's height.
		m_operatorsMenu.show(m_operatorsButton, 0, m_operatorsButton.getHeight());
	}

	/**
	 * Method to handle the AND button's action. This method passes the string " and "
	 * to the caller.
	 */
	private void performAndButtonAction() {
		notifyExpressionToolbarActionListeners(4, " and ");
	}

	/**
	 * Method to handle the OR button's action. This method passes the string " or "
	 * to the caller.
	 */
	private void performOrButtonAction() {
		notifyExpressionToolbarActionListeners(4, " or ");
	}

	/**
	 * Method to handle the Opening Parenthesis button's action. This method passes
	 * the string "(" to the caller.
	 */
	private void performOpenParenButtonAction() {
		notifyExpressionToolbarActionListeners(4, "(");
	}

	/**
	 * Method to handle the Closing Parenthesis button's action. This method passes
	 * the string ")" to the caller.
	 */
	private void performCloseParenButtonAction() {
		notifyExpressionToolbarActionListeners(4, ")");
	}

	/**
	 * Method to handle the Insert button's action
	 */
	private void performInsertButtonAction() {
		// Ids here: 1 is Insert, 3 is Clear, 5 is Browse, all with null data; 4 carries text.
		notifyExpressionToolbarActionListeners(1, null);
	}

	/**
	 * Method to handle the Clear button's action
	 */
	private void performClearButtonAction() {
		notifyExpressionToolbarActionListeners(3, null);
	}

	/**
	 * Method to handle the Browse button's action
	 */
	private void performBrowseButtonAction() {
		notifyExpressionToolbarActionListeners(5, null);
	}
}
