package filenet.vw.toolkit.utils.uicontrols.expressionbuilder;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.toolkit.design.property.resources.VWResource;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The common part of the item picker's description cards: a read-only text that describes the
 * chosen item. By default the item goes into an expression as its label.
 */
abstract class VWDescriptionPanel extends JPanel implements IVWDescriptionPanel
{
	protected JTextArea m_descriptionArea = null;
	protected VWExpressionItem m_item = null;

	public void init()
	{
		setLayout(new BorderLayout());
		m_descriptionArea = new JTextArea(6, 30);
		m_descriptionArea.setEditable(false);
		m_descriptionArea.setLineWrap(true);
		m_descriptionArea.setWrapStyleWord(true);
		add(new JScrollPane(m_descriptionArea), BorderLayout.CENTER);
	}

	/** Forgets the item shown. */
	public void clean()
	{
		setExpressionItem(null);
	}

	public void setExpressionItem(VWExpressionItem item)
	{
		m_item = item;
		m_descriptionArea.setText(item == null ? "" : describe(item));
		m_descriptionArea.setCaretPosition(0);
	}

	public String getStringExpressionValue()
	{
		return (m_item == null) ? null : m_item.toString();
	}

	/** The text that describes the item. */
	protected abstract String describe(VWExpressionItem item);

	/** A field's name, type, initial value and description. */
	protected static String describeField(String label, VWFieldDefinition field)
	{
		return VWResource.s_fieldDescription.toString(new Object[] { label, typeName(field.getFieldType(), field.isArray()),
			nonNull(field.getStringValue()), nonNull(field.getDescription()) });
	}

	protected static String nonNull(String text)
	{
		return (text == null) ? "" : text;
	}

	/** The type's name, with "[ ]" for an array. */
	protected static String typeName(int nType, boolean bIsArray)
	{
		return VWFieldType.getLocalizedString(nType) + (bIsArray ? "[ ]" : "");
	}

	/** A string literal of the expression language: in double quotes, which double inside. */
	protected static String quote(String text)
	{
		return "\"" + text.replace("\"", "\"\"") + "\"";
	}
}
