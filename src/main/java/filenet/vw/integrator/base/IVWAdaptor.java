package filenet.vw.integrator.base;

import filenet.vw.api.VWParameter;
import filenet.vw.api.VWStepElement;

/**
 * A component adapter, the class a component descriptor's adaptor_class names (with a public
 * constructor taking the ComponentDescriptor): a worker (VWAdaptorEx) hands it each locked step
 * element to carry out the step's operation.
 */
public interface IVWAdaptor
{
	/**
	 * Carries out the step's operation with the values of its parameters; gives the parameters'
	 * values after it (those of the parameters that are not input-only are written back).
	 */
	Object[] execute(VWStepElement stepElement, VWParameter[] parameters) throws Exception;
}
