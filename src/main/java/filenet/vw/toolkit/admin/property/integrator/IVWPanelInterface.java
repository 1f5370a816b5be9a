package filenet.vw.toolkit.admin.property.integrator;

import javax.swing.JComponent;

/**
 * A page of a console property dialog: the dialog asks it for errors (which also writes its
 * values back) before it saves, and releases it when it closes.
 */
public interface IVWPanelInterface
{
	boolean isModified();

	void releaseResources();

	/** Validates the page and writes its values back; throws the first error found. */
	void checkForErrors() throws Exception;

	String getInstructions();

	JComponent getInitialFocusComponent();
}
