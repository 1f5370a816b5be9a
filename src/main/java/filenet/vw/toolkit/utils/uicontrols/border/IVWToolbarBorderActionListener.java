package filenet.vw.toolkit.utils.uicontrols.border;

/**
 * Told when a button in a VWToolbarBorder's title bar is pressed.
 */
public interface IVWToolbarBorderActionListener
{
	void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event);
}
