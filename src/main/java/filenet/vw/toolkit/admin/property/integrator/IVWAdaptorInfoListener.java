package filenet.vw.toolkit.admin.property.integrator;

/**
 * Told when the component descriptor of a VWAdaptorInfo is replaced.
 */
public interface IVWAdaptorInfoListener
{
	void adaptorInfoChanged();
}
