package filenet.vw.integrator.base;

import filenet.vw.api.VWException;
import filenet.vw.api.VWModeType;
import filenet.vw.api.VWParameter;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWStepElement;
import filenet.vw.base.JVMSystemConstantsEnum;
import filenet.vw.base.logging.Logger;
import filenet.vw.integrator.ComponentDescriptor;

import java.text.DateFormat;
import java.util.Date;

/**
 * A worker of a component queue's dispatcher (VWAdaptorControlEx): a thread that waits for the
 * locked step element the dispatcher hands it (startWork), runs on it the component adapter that
 * the descriptor's adaptor_class names, writes the adapter's outputs back to the step's parameters
 * and dispatches the step. When the component fails, the step goes to the descriptor's exception
 * submap, or is unlocked (aborted) when there is none or that fails. It keeps the number and the
 * time of its calls, and wakes the dispatcher, which waits on the VWAdaptorControlEx for an idle
 * worker, each time it is done.
 */
public class VWAdaptorEx extends Thread implements IVWAdaptorThread
{
	private static final Logger logger = Logger.getLogger("filenet.vw.ComponentIntegrator.Adaptor");
	/** An empty queue lengthens the polling interval up to this many times the descriptor's. */
	private static final int MAX_POLLING_FACTOR = 10;
	private static final int ALL_FIELD_TYPES = 0xffff;

	private final ComponentDescriptor m_descriptor;
	private final VWAdaptorControlEx m_parent;
	private final String m_className;
	private final DateFormat m_dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
	private volatile boolean m_running = false;
	private volatile VWStepElement m_work = null;
	private volatile long m_workStart = 0;
	private volatile String m_status = null;
	private IVWAdaptor m_adaptor = null;
	private long m_calls = 0;
	private long m_callMillis = 0;
	private long m_statisticsStart = System.currentTimeMillis();

	/**
	 * @param number the worker's number among the dispatcher's workers, from 1
	 */
	public VWAdaptorEx(VWQueue queue, ComponentDescriptor descriptor, int number, VWAdaptorControlEx parent)
	{
		m_descriptor = descriptor;
		m_parent = parent;
		m_className = "VWAdaptorEx." + queue + "." + number;
		setDaemon(true);
	}

	/** The longest polling interval that the interval given backs off to. */
	public static int get_max_polling_rate(int pollingRate)
	{
		return (int) Math.min(Integer.MAX_VALUE, (long) pollingRate * MAX_POLLING_FACTOR);
	}

	/** The milliseconds added to the polling interval after a poll that finds no work. */
	public static int get_polling_increment()
	{
		return (int) JVMSystemConstantsEnum.CM_ADAPTOR_POLLING_INCREMENT_INMS.getLongValue();
	}

	public void run()
	{
		m_status = VWResources.VWS_ADAPTOR_IDLE.toString(m_className, now());
		while (true)
		{
			VWStepElement work;
			synchronized (this)
			{
				while (m_running && m_work == null)
				{
					try
					{
						wait();
					}
					catch (InterruptedException e)
					{
						m_running = false;
					}
				}
				if (m_work == null)
					break;
				work = m_work;
			}
			process(work);
			synchronized (this)
			{
				m_work = null;
				m_workStart = 0;
			}
			synchronized (m_parent)
			{
				m_parent.notifyAll();
			}
		}
		m_status = VWResources.VWS_ADAPTOR_RUN_STOPPED.toString(m_className, now());
	}

	private void process(VWStepElement work)
	{
		long start = System.currentTimeMillis();
		String operation = null;
		String wob = null;
		try
		{
			operation = work.getOperationName();
			wob = work.getWorkObjectNumber();
			m_status = VWResources.VWS_ADAPTOR_WORKING.toString(new Object[] { m_className, operation, wob, now() });
			VWParameter[] parameters = work.getParameters(ALL_FIELD_TYPES, VWStepElement.FIELD_USER_DEFINED);
			Object[] values = adaptor().execute(work, parameters);
			for (int i = 0; values != null && i < parameters.length && i < values.length; i++)
				if (parameters[i].getMode() != VWModeType.MODE_TYPE_IN)
					parameters[i].setValue(values[i]);
			work.doDispatch();
			m_status = VWResources.VWS_ADAPTOR_IDLE.toString(m_className, now());
		}
		catch (Throwable t)
		{
			String why = VWException.DescribeThrowableAndItsCause(VWException.getRealCause(t));
			m_status = VWResources.VWS_ADAPTOR_WORK_FAILED.toString(new Object[] { m_className, operation, wob, now(), why });
			logger.severe(m_className, "process", m_status);
			String map = m_descriptor.getExceptionSubmap();
			try
			{
				if (map != null && map.trim().length() > 0)
					work.doException(map.trim(), why);
				else
					work.doAbort();
			}
			catch (Throwable t2)
			{
				logger.throwing(m_className, "process", t2);
				try
				{
					work.doAbort();
				}
				catch (Throwable t3)
				{
					logger.throwing(m_className, "process", t3);
				}
			}
		}
		finally
		{
			synchronized (this)
			{
				m_calls++;
				m_callMillis += System.currentTimeMillis() - start;
			}
		}
	}

	/** The adapter that the descriptor names, made at the first work. */
	private IVWAdaptor adaptor() throws Exception
	{
		if (m_adaptor == null)
			m_adaptor = (IVWAdaptor) Class.forName(m_descriptor.getAdaptorClass()).getConstructor(ComponentDescriptor.class).newInstance(m_descriptor);
		return m_adaptor;
	}

	private String now()
	{
		return m_dateFormat.format(new Date());
	}

	public boolean isRunning()
	{
		return m_running;
	}

	public boolean isIdle()
	{
		return m_work == null;
	}

	public long currentMethodExecutionTime()
	{
		long start = m_workStart;
		return (start == 0 ? 0 : System.currentTimeMillis() - start);
	}

	public void setNameEx(String name)
	{
		setName(name);
	}

	public void startEx()
	{
		m_running = true;
		start();
	}

	public synchronized void stopEx()
	{
		m_running = false;
		notifyAll();
	}

	public synchronized void startWork(VWStepElement stepElement)
	{
		m_workStart = System.currentTimeMillis();
		m_work = stepElement;
		notifyAll();
	}

	public synchronized long getAverageCallsPerMinute()
	{
		return m_calls * 60000 / Math.max(1, System.currentTimeMillis() - m_statisticsStart);
	}

	public synchronized long getAverageCallTimeMillis()
	{
		return (m_calls == 0 ? 0 : m_callMillis / m_calls);
	}

	public synchronized void resetCallTimeStatistics()
	{
		m_calls = 0;
		m_callMillis = 0;
		m_statisticsStart = System.currentTimeMillis();
	}

	/** The worker's status line (its name before it starts). */
	public String toString()
	{
		String status = m_status;
		return (status == null ? m_className : status);
	}
}
