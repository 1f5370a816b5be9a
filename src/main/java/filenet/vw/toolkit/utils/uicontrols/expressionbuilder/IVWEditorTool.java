package filenet.vw.toolkit.utils.uicontrols.expressionbuilder;

import filenet.vw.api.VWException;

/**
 * A tool of the expression builder that gives the text of the item chosen in it.
 */
public interface IVWEditorTool
{
	String getCurrentExpressionItem() throws VWException;

	void setEnableControls(boolean enable);
}
