/*
 * Shows a GUID field's description above the property names of its content-engine object's class.
 * setExpressionItem fills both, and getStringExpressionValue joins the field label with the chosen
 * property.
 */
package filenet.vw.toolkit.utils.uicontrols.expressionbuilder;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.base.solution.CEObjectInfo;
import filenet.vw.toolkit.design.property.resources.VWResource;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Describes a GUID field (a content-engine object) and lists the properties of its object's
 * class; with a property chosen, the item goes into an expression as "field.property".
 */
class VWGuidFieldDescriptionPanel extends VWDescriptionPanel
{
	private JList m_propertyList = null;

	/**
	 * Must run before setExpressionItem, which uses both controls.
	 */
	public void init()
	{
		super.init();
		m_propertyList = new JList();
		add(new JScrollPane(m_propertyList), BorderLayout.PAGE_END);
	}

	public void setExpressionItem(VWExpressionItem item)
	{
		super.setExpressionItem(item);
		CEObjectInfo info = (item == null) ? null : ((VWFieldDefinition) item.getValue()).getCEObjectInfo();
		// New list data drops any earlier selection, so the field's bare name is inserted until a
		// property is chosen; a field without object info gets an empty list.
		m_propertyList.setListData(info == null ? new String[0] : info.getPropertyNames());
	}

	public String getStringExpressionValue()
	{
		String value = super.getStringExpressionValue();
		Object property = m_propertyList.getSelectedValue();
		// For example, field Doc with property Title chosen gives Doc.Title; with no item the
		// result is null.
		return (value == null || property == null) ? value : value + "." + property;
	}

	protected String describe(VWExpressionItem item)
	{
		VWFieldDefinition field = (VWFieldDefinition) item.getValue();
		CEObjectInfo info = field.getCEObjectInfo();
		return VWResource.s_guidDescription.toString(item.toString(), typeName(field.getFieldType(), field.isArray()),
			info == null ? "" : info.getSymbolicName());
	}
}
