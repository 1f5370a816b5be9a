package filenet.vw.integrator;

import javax.swing.JDialog;

/**
 * A configuration module of a component queue's adapter, loaded by class name (it has a public
 * no-argument constructor): its name, the adapter class it configures, and the dialog that edits
 * the adapter's part of the component descriptor.
 */
public interface IVWComponentConfiguration
{
	String getName();

	String getAdaptorClass();

	/**
	 * Lets the user configure the adapter, starting from the current descriptor XML (null when
	 * there is none); returns the new descriptor XML, or null when nothing changed.
	 */
	String getComponentDescriptor(JDialog parent, String currentXml, ClassLoader loader) throws Exception;
}
