package filenet.vw.toolkit.utils.event;

/**
 * Told of the actions of an expression toolbar.
 */
public interface IVWExpressionToolbarActionListener
{
	void expressionToolbarActionPerformed(VWExpressionToolbarActionEvent event);
}
