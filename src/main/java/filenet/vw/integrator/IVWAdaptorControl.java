package filenet.vw.integrator;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;

/**
 * The remote control of a component queue's dispatcher, as the component manager binds it in an
 * RMI registry: its name and descriptor, start, stop, refresh from the queue definition, a
 * trigger that makes it look at the queue at once, its status lines and call statistics.
 */
public interface IVWAdaptorControl extends Remote
{
	String getName() throws RemoteException;

	String getComponentDescriptor() throws RemoteException;

	void setComponentDescriptor(String componentDescriptor) throws RemoteException;

	Date getLastStartTime() throws RemoteException;

	Date getLastStopTime() throws RemoteException;

	long getAverageCallsPerMinute() throws RemoteException;

	long getAverageCallTimeMillis() throws RemoteException;

	void resetCallTimeStatistics() throws RemoteException;

	boolean adaptorIsStarted() throws RemoteException;

	String status() throws RemoteException;

	void triggerEvent() throws RemoteException;

	void start() throws RemoteException;

	void stop() throws RemoteException;

	void refresh() throws RemoteException;
}
