package filenet.vw.toolkit.utils.uicontrols.expressionbuilder;

import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWValidationContext;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.VWDebug;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWCompiledRefExpr;
import filenet.vw.base.exprcomp.VWExpr;
import filenet.vw.toolkit.design.property.dialog.VWWorkClassProxy;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.IVWPropertyData;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.dialog.VWDialogButtons;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.event.IVWDialogButtonsActionListener;
import filenet.vw.toolkit.utils.event.IVWExpressionToolbarActionListener;
import filenet.vw.toolkit.utils.event.VWDialogButtonsActionEvent;
import filenet.vw.toolkit.utils.event.VWExpressionToolbarActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Builds an expression: the item picker (fields, functions, responses, region items of the item
 * types asked for), the operator toolbar, and the expression's text, where Insert and the
 * operators put their text at the caret. OK compiles the expression against the workflow's
 * fields (those of its base workflow inherited, the "$" fields from the work class proxy) and
 * keeps the dialog open while it has errors; with the left-value orientation the expression
 * must name something that can be assigned. The result is 0 for OK, 1 for cancel.
 */
public class VWExpressionBuilderDialog extends VWModalDialog implements IVWExpressionToolbarActionListener,
	IVWDialogButtonsActionListener
{
	private IVWPropertyData m_propertyData;
	private VWStepDefinition m_stepDefinition;
	private int m_nItemTypes;
	private int m_nOrientation;
	private VWWorkClassProxy m_workClassProxy = null;
	private VWItemPicker m_itemPicker = null;
	private VWExpressionToolbar m_toolbar = null;
	private JTextArea m_expressionArea = null;

	public VWExpressionBuilderDialog(Container parent, IVWPropertyData propertyData, VWStepDefinition stepDefinition,
		String expression, int nItemTypes)
	{
		this(parent, propertyData, stepDefinition, expression, nItemTypes, VWItemPicker.NORMAL);
	}

	public VWExpressionBuilderDialog(Container parent, IVWPropertyData propertyData, VWStepDefinition stepDefinition,
		String expression, int nItemTypes, int nOrientation)
	{
		super(getParentFrameUsingContainer(parent));
		setTitle(VWResource.s_expressionBuilder);
		m_propertyData = propertyData;
		m_stepDefinition = stepDefinition;
		m_nItemTypes = nItemTypes;
		m_nOrientation = nOrientation;
		m_expressionArea = new JTextArea(expression, 4, 50);
		m_expressionArea.setName("m_expressionArea_VWExpressionBuilderDialog");
		m_expressionArea.setLineWrap(true);
		m_expressionArea.setCaretPosition(m_expressionArea.getDocument().getLength());
	}

	/**
	 * The work class whose fields are the "$" fields; set before init.
	 */
	public void setWorkClassProxy(VWWorkClassProxy workClassProxy)
	{
		m_workClassProxy = workClassProxy;
	}

	/**
	 * Builds the controls and sizes the dialog.
	 */
	public void init()
	{
		getContentPane().setLayout(new BorderLayout());
		m_itemPicker = new VWItemPicker(this, m_propertyData, m_stepDefinition, m_nItemTypes, m_nOrientation);
		m_itemPicker.init(VWItemPicker.NONE, null, m_workClassProxy);
		m_itemPicker.setPreferredSize(new Dimension(560, 220));
		getContentPane().add(m_itemPicker, BorderLayout.PAGE_START);

		VWToolbarBorder expressionBorder = new VWToolbarBorder(VWResource.s_expression);
		JPanel clientPanel = expressionBorder.getClientPanel();
		clientPanel.setLayout(new BorderLayout());
		m_toolbar = new VWExpressionToolbar(VWExpressionToolbar.FULL);
		m_toolbar.addExpressionToolbarActionListener(this);
		clientPanel.add(m_toolbar, BorderLayout.PAGE_START);
		clientPanel.add(new JScrollPane(m_expressionArea), BorderLayout.CENTER);
		getContentPane().add(expressionBorder, BorderLayout.CENTER);

		VWDialogButtons dialogButtons = new VWDialogButtons(35);
		dialogButtons.addDialogButtonsActionListener(this);
		getContentPane().add(dialogButtons, BorderLayout.PAGE_END);
		pack();
	}

	/** 0 when the dialog was closed with OK, 1 otherwise. */
	public int getDialogResult()
	{
		return getExitStatus();
	}

	public String getExpressionString()
	{
		return m_expressionArea.getText();
	}

	public void expressionToolbarActionPerformed(VWExpressionToolbarActionEvent event)
	{
		try
		{
			switch (event.getID())
			{
				case 1:
					insert(m_itemPicker.getCurrentExpressionItem());
					break;
				case 3:
					m_expressionArea.setText("");
					break;
				case 4:
					insert(String.valueOf(event.getData()));
					break;
				default:
					break;
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	public void dialogButtonsActionPerformed(VWDialogButtonsActionEvent event)
	{
		switch (event.getID())
		{
			case 1:
				String[] errors = getErrors();
				if (errors != null)
				{
					VWMessageDialog.showOptionDialog(this, errors, VWResource.s_expressionErrors, 1, 16, null, 450, 300);
					return;
				}
				m_nExitStatus = 0;
				setVisible(false);
				break;
			case 2:
				m_nExitStatus = 1;
				setVisible(false);
				break;
			case 32:
				VWHelp.displayPage(VWHelp.Help_Process_Designer + "bpfdh154.htm");
				break;
		}
	}

	/**
	 * The compiler's errors in the expression, or null when it compiles (or is empty).
	 */
	String[] getErrors()
	{
		String expression = m_expressionArea.getText().trim();
		if (expression.length() == 0)
			return null;
		VWValidationContext context = new VWValidationContext(m_propertyData.getVWSession(), null);
		VWWorkflowDefinition workflow = m_propertyData.getWorkflowDefinition();
		VWWorkflowDefinition baseWorkflow = m_propertyData.getBaseWorkflowDefinition();
		VWWorkflowSignature alternate = (m_workClassProxy == null) ? null : m_workClassProxy.getWorkflowSignature();
		VWCompiledExpr compiled = (m_nOrientation == VWItemPicker.LEFT_VALUE) ? new VWCompiledRefExpr() : new VWCompiledExpr();
		return VWExpr.compileVWExpr(expression, workflow.getWorkflowSignature(context),
			baseWorkflow == null ? null : baseWorkflow.getWorkflowSignature(context), alternate, null, true, compiled);
	}

	private void insert(String text)
	{
		if (text != null)
			m_expressionArea.replaceSelection(text);
		m_expressionArea.requestFocusInWindow();
	}
}
