package filenet.vw.toolkit.utils.uicontrols.expressionbuilder;

/**
 * A card of the item picker that describes the item chosen in the list and gives the text that
 * puts it into an expression.
 */
public interface IVWDescriptionPanel
{
	void setExpressionItem(VWExpressionItem item);

	String getStringExpressionValue();
}
