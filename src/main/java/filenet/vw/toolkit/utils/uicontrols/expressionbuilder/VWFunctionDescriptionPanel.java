package filenet.vw.toolkit.utils.uicontrols.expressionbuilder;

import filenet.vw.toolkit.design.property.resources.VWResource;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Lists the functions of the chosen function group; the function chosen goes into an expression
 * as its call with the argument names to replace ("name(arg, ...)"), a constant as its value.
 */
class VWFunctionDescriptionPanel extends VWDescriptionPanel
{
	private JList m_functionList = null;

	public void init()
	{
		super.init();
		m_functionList = new JList();
		remove(0);
		add(new JScrollPane(m_descriptionArea), BorderLayout.PAGE_START);
		add(new JScrollPane(m_functionList), BorderLayout.CENTER);
		m_descriptionArea.setRows(2);
	}

	public void setExpressionItem(VWExpressionItem item)
	{
		super.setExpressionItem(item);
		String[] texts = new String[0];
		if (item != null)
		{
			String[][] functions = ((VWFunctionGroup) item.getValue()).getFunctions();
			texts = new String[functions.length];
			for (int i = 0; i < functions.length; i++)
				texts[i] = VWFunctionGroup.getExpressionText(functions[i]);
		}
		m_functionList.setListData(texts);
		if (texts.length > 0)
			m_functionList.setSelectedIndex(0);
	}

	public String getStringExpressionValue()
	{
		return (String) m_functionList.getSelectedValue();
	}

	protected String describe(VWExpressionItem item)
	{
		return VWResource.s_functionGroupDescription.toString(item.toString());
	}
}
