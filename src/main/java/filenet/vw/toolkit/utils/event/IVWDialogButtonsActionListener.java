package filenet.vw.toolkit.utils.event;

/**
 * Told when a button of a VWDialogButtons panel is pressed.
 */
public interface IVWDialogButtonsActionListener
{
	void dialogButtonsActionPerformed(VWDialogButtonsActionEvent event);
}
