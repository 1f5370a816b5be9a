package filenet.vw.integrator.base;

import filenet.vw.api.VWStepElement;

/**
 * A worker of a component queue's dispatcher: started and stopped by it, handed one locked step
 * element at a time while idle, keeping its call statistics.
 */
public interface IVWAdaptorThread
{
	boolean isRunning();

	boolean isIdle();

	/** The milliseconds the work in hand has taken so far; 0 when idle. */
	long currentMethodExecutionTime();

	void setNameEx(String name);

	void startEx();

	/** Ends the worker once the work in hand is done. */
	void stopEx();

	void startWork(VWStepElement stepElement);

	long getAverageCallsPerMinute();

	long getAverageCallTimeMillis();

	void resetCallTimeStatistics();
}
