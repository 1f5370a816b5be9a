package filenet.vw.integrator.base;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWException;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.base.JVMSystemConstantsEnum;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWConvertAES;
import filenet.vw.base.logging.Logger;
import filenet.vw.integrator.ComponentDescriptor;
import filenet.vw.integrator.IVWAdaptorControl;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class VWAdaptorControlEx extends UnicastRemoteObject implements IVWAdaptorControl
{
	
	//Simply get the current local time string, no parameters needed
	protected DateFormat df = DateFormat.getDateTimeInstance(java.text.DateFormat.LONG,java.text.DateFormat.LONG);
	protected String getLocaleDateStringNow()
	{
		synchronized (df)
		{
			return df.format(new Date());
		}
	}
	
	class WorkflowDispatcher extends Thread 
	{


		String m_className = "VWAdaptorControlEx.WorkflowDispatcher." + queuename + "." + username;
		boolean done = false;

		//status
		String m_status;
		public String toString()
		{
			return m_status;
		}
		
		protected boolean isRunning()
		{
			return ! done;
		}
		
		protected void stopMe()
		{
			done = true;
			notifyMe(false);

			m_status = VWResources.VWS_ADAPTOR_RUN_STOPPED.toString(m_className,getLocaleDateStringNow());
		}
		
		VWAdaptorControlEx m_parent = null;
		
		public WorkflowDispatcher(VWAdaptorControlEx parent)
		{
		      setName(m_className);
		      m_parent = parent;
			
		}
		
		private VWSession session = null;
		private VWQueue queue = null;
		private VWQueueDefinition qdef = null;

		private int workerIndex = -1;

		private long getNextWorkerTimeoutInMs()
		{
			return JVMSystemConstantsEnum.CM_ADAPTOR_DISPATCHER_NEXTWORKER_TIMEOUT_INSEC.getLongValue() * 1000;
		}

		private long getNextWorkerWaitIntervalInMs()
		{
			return JVMSystemConstantsEnum.CM_ADAPTOR_DISPATCHER_NEXTWORKER_WAIT_INTERVAL_INMS.getLongValue();
		}

		//Return the next free worker
		private IVWAdaptorThread getNextWorker() throws Throwable
		{//Return a free worker thread object to perform the work.
	    	//Returns null only if there are no adaptors; otherwise waits until a worker
	    	//is idle or replaces one that has been busy too long.

	    	String m_method = "getNextWorker";

	    	if (adaptors == null)
	    	{
	    		// Without an adaptor list there is nothing to hand work to; the caller treats null
	    		// as "stop dispatching".
	    		return null;
	    	}

	    	int myCount = 0; 
	    	// The size is read once; the list is only replaced as a whole (set at an index), so
	    	// the count stays valid while this loop runs.
	    	int nAdaptors = adaptors.size();
	    	int stuckIndex = -1;
	    	
	    	// Loops until an idle worker is found or a stuck one is replaced; between full rounds
	    	// it waits on the parent, so it can block as long as every worker stays busy under the
	    	// timeout.
	    	while(true)
	    	{
	    		synchronized(adaptors)
	    		{
	    			// workerIndex persists between calls, so the search resumes after the last
	    			// worker handed out and spreads work round-robin instead of always favouring
	    			// index 0.
	    			workerIndex++; //First time through workerIndex is now 0
		            if (workerIndex >= nAdaptors) // Wrap around
		            {
		            	workerIndex = 0;
		            }

		            IVWAdaptorThread adaptor = (IVWAdaptorThread)adaptors.get(workerIndex);
		            if (adaptor.isRunning() && adaptor.isIdle())
		            {
		            	//Idle worker is found. So, return it.
		            	return adaptor;
		            }
		            
		            long  currentMethodExecutionTime = adaptor.currentMethodExecutionTime();
		            // The timeout is configured in seconds and converted to milliseconds, e.g. 300
		            // s gives 300000 ms; any busy worker at or over it is a replacement candidate.
		            if (currentMethodExecutionTime >= getNextWorkerTimeoutInMs()) //stuck on a busy adaptor
		            {
		            	if (logger.isFinest())
		               		logger.finest(m_className, "getNextWorker", "Adaptor with index: " + workerIndex + " has been running over " + currentMethodExecutionTime + " ms");

		            	// Only the last stuck worker seen in a round is kept; if several are
		            	// stuck, the one latest in scan order is replaced.
		            	stuckIndex = workerIndex;
		            }
		            
		            myCount ++;
	    		}

	    		// myCount reaches nAdaptors only after a full round in which no worker was idle,
	    		// so replacement and waiting happen only after every worker was checked once.
	    		if (myCount == nAdaptors) // All adaptors are working
	    		{
	    			if (stuckIndex >= 0) // replace the stuck
	    			{
	    				IVWAdaptorThread adaptor;
	    				synchronized(adaptors)
	    				{
	    					// The replacement takes the stuck worker's number (slot index + 1)
	    					// and is started before the old one is stopped, so the slot always
	    					// holds a runnable worker.
	    					adaptor = new VWAdaptorEx(queue, component_descriptor, stuckIndex + 1, m_parent);
			    			IVWAdaptorThread stuckAdaptor = (IVWAdaptorThread)adaptors.set(stuckIndex, adaptor);
			    			adaptor.setNameEx(adaptor.toString());
			    			adaptor.startEx();

			    			if (logger.isFinest())
			    			{
				    	  		logger.finest(m_className, "getNextWorker", "Removing adaptor: " + stuckAdaptor + ", STACK TRACE.." + Logger.traceSystem());	   	    		
			    			}
		    	    		
			    			stuckAdaptor.stopEx();
	    				}
	    				
		    			return adaptor;
	    			}

			    	if (logger.isFinest())
		    	    	logger.finest(m_className, "getNextWorker", "Waiting for a free worker...");

		    		synchronized(m_parent)
		    		{
		    			// Waits on the parent for the configured interval in milliseconds; a
		    			// notify on the parent ends the wait early, otherwise the round simply
		    			// restarts after the interval.
		    			m_parent.wait(getNextWorkerWaitIntervalInMs());

		    			// Resetting the count starts a fresh full round; stuckIndex is not reset,
		    			// so a worker found stuck earlier can still be replaced later.
		    			myCount = 0; // Reset the counter. Try again.
		    		}
	    		}
	    	} //while true
	    }

		private boolean hasWorker()
		{		
			if (adaptors == null)
			{
				return false; //No adaptors. So no workers...
			}
			
	    	// The null check above already returned, so this always uses the real size; an empty
	    	// list yields false.
	    	int nAdaptors = (adaptors==null) ? 0 : adaptors.size();
			
			for (int i = 0; i < nAdaptors; i++)
			{
				IVWAdaptorThread adaptor = (IVWAdaptorThread)adaptors.get(i);

				// One running adaptor is enough; the dispatcher ends only when none are running.
				if (adaptor.isRunning()) //at least one adaptor is running.
				{
					return true;
				}
			}
			
			return false;
		}


		private void getSessionAndQueue() throws Throwable 
		{
			// Opens a fresh session with the configured credentials; it is also used after a
			// failure, so every field here is overwritten, never merged.
			this.session = new VWSession(username, realPw, connection_point);
			
			this.queue = this.session.getQueue(queuename);

        	if (logger.isFinest())
        	    logger.finest(m_className, "getSessionAndQueue", "buffer_size=" + buffer_size);

			// The buffer size defaults to the number of concurrent threads unless a system
			// property overrides it.
			this.queue.setBufferSize(buffer_size);

			this.qdef = this.queue.fetchQueueDefinition();
		}

		private void logoffSession()
		{
			if (this.session != null)
			{
				try
				{
					this.session.logoff();
				}
				catch (Exception e)
				{
					logger.throwing(m_className, "logoffSession", e);
				}
				this.session = null;
			}
		}

		private volatile int nTriggers = 0;
		
		/**
		 * Synchronized on the dispatcher so the counter and notifyAll match the wait in run(); a
		 * trigger that arrives while run() is not waiting is counted and used on the next pause.
		 */
		protected synchronized void notifyMe(boolean triggered)
		{
			if (triggered)
			{
				nTriggers ++;
			}

			notifyAll();
		}
		
		public void run()
		{
			String m_method = "run";
			logger.entering(m_className,m_method);
			
			try
			{
				getSessionAndQueue();
				
				// Make sure we have privileges to use connection point and queue
				if( ! session.isMemberOfGroup("SysAdminG") )
				{
					
					// Test for write privilege
					String[] writeusers = qdef.getWriteSecurity();
					// A null or empty write list skips the check, so the queue is treated as
					// having no write restriction.
					if( writeusers != null && writeusers.length > 0 )
					{
						boolean found = false;
						boolean[] isgroup = session.fetchIsGroup(writeusers);
						// Entries are matched by position: isgroup[i] tells whether writeusers[i]
						// is a group, so both arrays must have the same order.
						for( int i=0; i < isgroup.length && !found; i++ )
						{
							if( isgroup[i] ) 
							{
								found = session.isMemberOfGroup(writeusers[i]);
							}
							else
							{
								if( username.equals(writeusers[i]) ) found = true;
							}
						}
						
						if( !found )
						{
							VWException ex = new VWException(
									"VWAdaptorControl.UserLacksWritePrivileges",
									"User {0} does not have write privileges to queue {1}.  Verify users privileges via the System Configuration application.",
									username, qdef.getName());
							
							m_status = ex.getMessage();
							logger.throwing(m_className, m_method, ex);
							logoffSession();
							// Setting done before returning makes isRunning() false, and the
							// reason stays readable through toString().
							done = true;
							return;
						}
					}
					
					// Test for read privilege
					String[] readusers = qdef.getReadSecurity();
					if( readusers != null && readusers.length > 0 )
					{
						boolean found = false; 
						boolean[] isgroup = session.fetchIsGroup(readusers);
						for( int i=0; i < isgroup.length && !found; i++ )
						{
							if( isgroup[i] ) found = session.isMemberOfGroup(readusers[i]);
							else if( username.equals(readusers[i]) ) found = true;
						}
						
						if( !found )
						{
							VWException vwex = new VWException(
									"VWAdaptorControl.UserLacksReadPrivileges",
									"User {0} does not have read privileges to queue {1}.  Verify users privileges via the System Configuration application.",
									username, qdef.getName());
							
							m_status = vwex.getMessage();
							logger.throwing(m_className, m_method, vwex);
							logoffSession();
							done = true;
							return;
						}
					}
				}
				
				int polling_rate = component_descriptor.getPollingRate();
				int initial_polling_rate = polling_rate;//The initial polling rate, never changes.
				
				// The polling rate grows from the descriptor value up to this maximum while the
				// queue stays empty, and drops back as soon as an item is found.
				int max_polling_rate = VWAdaptorEx.get_max_polling_rate(polling_rate);
				int polling_increment = VWAdaptorEx.get_polling_increment();
				
				// Filter query string
				// If web service, look for reply step that is pending
				String filter_string = null;
				if( is_web_services )
					filter_string = new String("(F_OperationId = 39 or F_OperationId = 41) and F_WsStatus = 0");
				
				VWQueueQuery queue_query = null;
				boolean needToRecoverVWSession = false; 
				String needToRecoverVWSessionReason = null;  //Reason to recover VWSession   
				
				// Pause in milliseconds before trying to rebuild a failed session; 15000 is 15
				// seconds. The first property name takes precedence over the second, and a value
				// that does not parse leaves the default.
				int exception_polling_interval = 15000;
				try {
	        	    String s = System.getProperty("filenet.PE.exception.polling.interval.ms");
	     	    	if (s == null)
	        	    	s = System.getProperty("filenet.pe.cm.exception.polling.interval");
	
	        	    if (s != null)
	        	    	exception_polling_interval = Integer.parseInt(s);
				}catch(Exception x){
					//ignoring exception
				}
				
	        	if (logger.isFinest())
	        	{
	        		logger.finest(m_className, m_method, "Exception Polling Interval=" + exception_polling_interval);
	        		
	        	}

				while( !done )
				{
			    	try
			    	{
						if (needToRecoverVWSession)
						{
							//Let's pause before trying to recover VW session
				    		synchronized (this) {
								// Waits on the dispatcher itself, so stopMe() or a trigger can cut
								// the recovery pause short.
								this.wait(exception_polling_interval);
							}

				    		if (logger.isFinest())
				    		{
				    			logger.finest(m_className, m_method, "Attempt to recover VWSession, " + username +", "+connection_point+ " ,reason=" + needToRecoverVWSessionReason);
				    		}

							getSessionAndQueue(); //Get a VWSession and VWQueue objects
							// Cleared only after getSessionAndQueue succeeds; if it throws, the
							// outer catch sets recovery again and the pause repeats.
							needToRecoverVWSession = false;
						}

				    	boolean more_items_to_query = true; //query more items

				    	//If user has either called stop() or there are no running adaptors
				    	//we break from the loop: we are done.
				    	while (more_items_to_query && (! done))
				    	{
				    		//Check adaptors; if none are running we're done
				    		if( ! hasWorker() )
							{
				    			// With no running adaptors, queued items could never be worked, so
				    			// the dispatcher ends instead of polling.
				    			done = true; //No running adaptors
				    			break; //out of the while loop. We are done.
							}
				    		
				    		m_status = VWResources.VWS_WFDISPATCHER_RUN_STARTED.toString(getLocaleDateStringNow());
        	    		
				    		if (logger.isFinest())
				        		logger.finest(m_className, m_method, m_status);

				    		try
				    		{
								// Create queue query
								queue_query = queue.createQuery(null,	// subject 
																null,	// maxRecords
																null,	// fields
																16,	// query options
																filter_string, // filter
																null,	// sort related
																5);	// fetch type
								//Did we succeed on query?
								if (queue_query == null || (!queue_query.hasNext()))
								{
									// An empty result ends this batch and lengthens the next wait,
									// e.g. rate 2000, increment 1000, max 5000 gives 3000, 4000,
									// then 5000 and no higher.
									more_items_to_query = false;

									//Nothing to do: lengthen the polling interval up to the maximum
									polling_rate = Math.min(max_polling_rate, polling_rate + polling_increment);

									//The wait below handles the pause. So break out of the loop.
									break; //Out of while more_items_to_query
								}

				    		}
				    		catch(VWException vwex)
				    		{
				    			String s = VWException.DescribeThrowableAndItsCauseWithStackFrames(vwex, 20);

				    			m_status = VWResources.VWS_WFDISPATCHER_QUERY_EXCEPTION.toString(new Object[] {getLocaleDateStringNow(), s});
				    			logger.severe(m_className, m_method, m_status);

				    			// A message containing this code is treated as an invalid session;
				    			// a new query cannot succeed, so dispatching stops instead of
				    			// recovering.
				    			if (vwex.getLocalizedMessage().indexOf("21000012") >= 0)
				    			{
				    				//Invalid VWSession exception. No need to try to recover queue_query from it.
				    				done = true; //Bail out of everything.
				    			}
				    		}
				    		catch( Exception e) 
				    		{
				    		    needToRecoverVWSessionReason = VWException.DescribeThrowableAndItsCauseWithStackFrames(e,20);
				    		    m_status = VWResources.VWS_WFDISPATCHER_QUERY_EXCEPTION.toString(new Object[] {getLocaleDateStringNow(), needToRecoverVWSessionReason});
				    		    logger.severe(m_className, m_method, m_status);

				    		    //Recover the session and queue in the next iteration.
				    		    needToRecoverVWSession = true;
				    		    // Other failures leave the session suspect; the loop is left so
				    		    // the session is rebuilt after the exception pause.
				    		    break; //break out of while.
				    		}

				    		//We have a query with queue items to process. Handle them now.
		    				// While there are items (query elements) to dispatch...
							// (If the STOP has been issued then we break out of this)
							for( ; queue_query.hasNext() && (!done); )
							{ 	
								// Finding work restores the shortest polling interval for the next
								// empty poll.
								polling_rate = initial_polling_rate; //reset polling rate.

								//Get the next queue element and give it to a worker.
								IVWAdaptorThread worker = getNextWorker();

				    			// getNextWorker can block for a long time; stop() may have been
				    			// called meanwhile, so the item is not started and the loop
				    			// condition ends the batch.
				    			if (done)
				    			{
									m_status = VWResources.VWS_WFDISPATCHER_STOPPED.toString(getLocaleDateStringNow());
									continue;
				    			}

				    			if (worker == null)
				    			{
				    				m_status = VWResources.VWS_WFDISPATCHER_NOWORKER.toString(getLocaleDateStringNow());
				    				logger.severe(m_className, m_method, m_status);
				    				done = true; //Bail out of everything.
				    				break; //Break out of for hasNext
				    			}

								//Start the work unit using the found worker.
								worker.startWork((VWStepElement) queue_query.next());
							}//for hasNext
				    	}//while more_items_to_query
					}
					catch(Throwable t)
					{
		    			m_status = VWResources.VWS_WFDISPATCHER_FAILED.toString(new Object[] {m_status, VWException.DescribeThrowableAndItsCause(t)});
		    			logger.severe(m_className, m_method, m_status);
		    			
		    			// Only VWExceptions other than an invalid session lead to a retry with a
		    			// new session; any other throwable ends the dispatcher.
		    			if (t instanceof VWException)
		    			{
		    				//Did we get invalid session exception?
		    				//We should not even try to recover the session.
		    				VWException vwex = (VWException)t;
		    				if (vwex.getLocalizedMessage().indexOf("21000012") >= 0)
		    				{
		    					//Invalid VWSession.
		    					done = true; //Bail out.
		    					break;
		    				}

		    				needToRecoverVWSessionReason = m_status; //m_status has the reason for recovery
		    				needToRecoverVWSession = true;
		    			}
		    			else
		    			{
		    				done = true;
		    			}
					}//catch Throwable

			    	if (!done)
			    	{
						m_status = VWResources.VWS_ADAPTOR_RUN_WAITING.toString(new Object[] {m_className , new Long(polling_rate), getLocaleDateStringNow()});

						//Use a pending trigger instead of waiting; otherwise wait for the polling interval
				    	synchronized (this) {
				    	
				    		// A pending trigger replaces the whole polling wait, so the queue is
				    		// queried again at once; each trigger is used by one pass.
				    		if (this.nTriggers > 0)
							{
								//use the first one, and wait again
								nTriggers--;
							}
				    		else
				    			this.wait(polling_rate);
				    	}
			    	}
				}//while not done
				
				// Items fetched by the last query but never handed out are aborted so they are not
				// left locked to this session.
				if (queue_query != null)
				{
					while (queue_query.hasNext())
					{	 
						VWStepElement se = (VWStepElement) queue_query.next();
						se.doAbort();
					}
				}

	    		m_status = VWResources.VWS_ADAPTOR_RUN_STOPPED.toString(m_className, getLocaleDateStringNow());
	    		
	    		if (logger.isFinest())
	    			logger.finest(m_className, m_method, m_status);

				if (session != null)
				{
					session.logoff();
				}
			}
			catch(Throwable t)
			{
				String cause = VWException.DescribeThrowableCompletely(t);
				String s = VWResources.VWS_ADAPTOR_RUN_STOPPED_WITH_EX.toString(new Object[] {m_className,cause,m_status});
				m_status = s;

				logger.severe(m_className, m_method, m_status);
				logoffSession();
			}
			
			// Set on every exit path, including exceptions, so isRunning() reports false once
			// run() ends.
			done = true; 
			logger.exiting(m_className,m_method);
		}//Run
		
	}//WorkflowDispatcher thread
  
	public static String _get_FILE_DATE()   { return "3/30/2011"; }
	public static String _get_FILE_AUTHOR() { return "Jane Doe"; }
	public static String _get_FILE_REVISION() {
		return "scm952283/dts952264;"; }

  protected Date lastStartTime = null;
  protected Date lastStopTime = null;
  protected Vector adaptors = null;
  protected VWQueue queue = null;
  protected String username = null;
  protected String realPw = null;
  protected String queuename = null;
  protected String connection_point = null; //Get it from the QUEUE/VWSESSION ONCE
  /**
   * Always at least 1 after reading the descriptor, so start() creates at least one adaptor.
   */
  protected int concurrent_threads = 1; 
  protected String adaptor_class_name;
  protected int buffer_size = 5;
  protected	ComponentDescriptor component_descriptor = null;
  protected WorkflowDispatcher workflow_dispatcher = null;
  protected static Logger logger = Logger.getLogger("filenet.vw.ComponentIntegrator.Dispatcher");
  protected String m_className = "VWAdaptorControlEx:";
  protected boolean is_web_services = false;

	private static final long serialVersionUID = 7449L; //Global Serial Version UID
  
  public VWAdaptorControlEx(VWQueue queue, ComponentDescriptor component_descriptor) throws RemoteException
  {
  	String m_method = "<init>";
  	
    queuename = queue.toString();
    m_className += queuename;
    
  	logger.entering(m_className, "<init>"); 
    if (logger.isFinest())
    	logger.finest(m_className, "<init>",  "queue: " + queue + "comp. desc=" + component_descriptor);

   	try
	{
		this.queue = queue;
		this.component_descriptor = component_descriptor;
		// The connection point is read once here and reused for every session the dispatcher opens
		// or rebuilds.
		this.connection_point = queue.getServiceSession().getConnectionPointName(); //Get it from the QUEUE/VWSESSION ONCE
	}
	catch(Exception e)
	{
		logger.throwing(m_className, "<init>", e);
		throw new RemoteException("VWAdaptorControlEx::" + "<init>", e);
	}
	finally
	{
	  	logger.exiting(m_className,"<init>");
	}
  }
  
  	/**
	 * Derived classes can override this method to implement 
	 * their own resolution of UID/PW when they have private credentials
	 * for the adaptor that once resolved cannot be used by other components. 
	 */
	public VWAuthItem getPrivateCredentials()
	{
		String m_method = "getPrivateCredentials";
		
		VWAuthItem res = null;
		
		try
		{
			String credentialPropertyName = getMyAdaptorCredentialPropertyName(); //Use the virtual instance method
			String encryptedCredentials = null;
			// A null property name means no private setting; a null property value leaves the
			// descriptor credentials in use.
			if (credentialPropertyName != null)
			{
				encryptedCredentials = System.getProperty(credentialPropertyName);
			}
			
			if (encryptedCredentials != null)
			{
				VWConvertAES aes = new VWConvertAES();
				// Any failure reading or converting the setting is swallowed and yields null,
				// falling back to the descriptor credentials.
				res = aes.getDString(encryptedCredentials);
				if (res != null && logger.isFinest())
					logger.finest(m_className,"getPrivateCredentials", "Using private:" + res.getName());
			}
		}
		catch (Throwable t)
		{
			if (logger.isFinest())
				logger.throwing(m_className,"getPrivateCredentials", t);
		}
		
		return res;
	}                                          
  	
  // save parameters from XML descriptor
  protected void getComponentParametersFromDescriptor()
  {
  	String m_method = "getComponentParametersFromDescriptor";
  	
	if( component_descriptor == null )
	{
		return;
	}

	try
	{
		adaptor_class_name = component_descriptor.getAdaptorClass();

		// If this is a web services adaptor, set flag
		is_web_services = (adaptor_class_name.indexOf("filenet.vw.integrator.adaptors.webservices.VWWebServicesAdaptor") != -1);

		// Prefer private credentials for the user name and password
		username = realPw = null;
		VWAuthItem itm = getPrivateCredentials();
		
		if (itm != null)
		{
			//Get the private setup
			username = itm.getName();
			realPw = itm.getPassword();
		}
		
		//If we do not have private setup invoke getJaasUsername/Password
		if (username == null || realPw == null)
		{
			//There is no private setup. Get the uid/pwd from the adaptor descriptor.
			username = component_descriptor.getJaasUsername();
			realPw = component_descriptor.getJaasPassword();
		}
			                
		// set concurrent threads
		concurrent_threads = Math.max(1,component_descriptor.getConcurrentThreads());
		// By default one buffered queue element per worker thread.
		buffer_size = concurrent_threads;
		
   		try {
   			//Default is buffer size = concurrent_threads
			//It can be overridden with the system property "filenet.pe.cm.buffer.size"
        	String s = System.getProperty("filenet.pe.cm.buffer.size");
        	if (s!=null)
        		buffer_size = Integer.parseInt(s);
        	
		} catch (Exception x) {
		}

	}
	catch(Throwable t)
	{
		logger.severe(m_className, m_method, VWException.DescribeThrowableAndItsCause(t));
	}

  }

  // return adaptor vector
  Vector getAdaptors()
  {
    return adaptors;
  }

	private String m_name = null;
	public String getName() throws RemoteException
	{
		if (m_name == null)
		{
			m_name = this.component_descriptor.getName();
		}
			
		return m_name;
	}

	private String m_adaptorCredPropertyName = null;
	
	protected String getMyAdaptorCredentialPropertyName()
	{
		if (m_adaptorCredPropertyName == null)
		{
			try {
				// Cached after the first success; if getName fails, it stays null and the lookup
				// is retried on the next call.
				m_adaptorCredPropertyName = formAdaptorCredentialPropertyName(this.getName());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		return m_adaptorCredPropertyName;
	}
  
	protected static String formAdaptorCredentialPropertyName(String adaptorName)
	{
		 // For example, an adaptor named "Mail" reads the property "filenet.adaptors.Mail.uid".
		 return "filenet.adaptors." + adaptorName + ".uid"; 
	}
	
  // return component descriptor
  public String getComponentDescriptor( ) throws RemoteException
  {
    try
    {
      return component_descriptor.toXML();
    }
    catch(Exception e)
    {//eat the exception
      return null;
    }
  }

  // set component descriptor
  public void setComponentDescriptor( String component_descriptor ) throws RemoteException
  {
	String m_method = "setComponentDescriptor";
	
    logger.entering(m_className, "setComponentDescriptor");
    if (logger.isFinest())
    	logger.finest(m_className, "setComponentDescriptor",component_descriptor);

    try
    {
		// parse XML as we set
		this.component_descriptor = new ComponentDescriptor(component_descriptor);
	  
		// save parameters from descriptor
		getComponentParametersFromDescriptor();
	}
	catch(Exception e)
	{
		logger.throwing(m_className, "setComponentDescriptor", e);
		throw( new RemoteException("VWAdaptorControlEx::" + "setComponentDescriptor", e) );
	}
	finally
	{
		logger.exiting(m_className, "setComponentDescriptor");
	}
  }

  // return time last started
  public Date getLastStartTime() throws RemoteException
  {
    return lastStartTime;
  }

  // return time last stopped
  public Date getLastStopTime() throws RemoteException
  {
    return lastStopTime;
  }

  public long getAverageCallsPerMinute() throws RemoteException
  {
  	String m_method = "getAverageCallsPerMinute";
  	
    long callsPerMinute = 0 ;
    try
    {
      if( adaptors != null )
      {
        Enumeration elements = adaptors.elements();
        while( elements.hasMoreElements() )
        {
          IVWAdaptorThread adaptor = (IVWAdaptorThread)elements.nextElement();
          callsPerMinute += adaptor.getAverageCallsPerMinute();
        }
      }
      return callsPerMinute; 
    }
    catch( Exception e)
    {
      logger.throwing(m_className, "getAverageCallsPerMinute", e);
      throw( new RemoteException("VWAdaptorControlEx::" + "getAverageCallsPerMinute", e) );
    }
    catch (Throwable e)
    {
  	throw e;
    }
  }

  public long getAverageCallTimeMillis() throws RemoteException
  {
  	String m_method = "getAverageCallTimeMillis";
  	
    long result = 0 ;
    try
    {
      long callTimeMillis = 0 ;
      if( (adaptors != null) && (adaptors.size() > 0) )
      {
        Enumeration elements = adaptors.elements();
        while( elements.hasMoreElements() )
        {
          IVWAdaptorThread adaptor = (IVWAdaptorThread)elements.nextElement();
          callTimeMillis += adaptor.getAverageCallTimeMillis();
        }
        // Integer mean of the per-adaptor averages, not weighted by call counts; e.g. 100 and 51
        // give 75.
        result = callTimeMillis / adaptors.size();
      }
    }
    catch( Exception e)
    {
      logger.throwing(m_className, "getAverageCallTimeMillis", e);
      throw( new RemoteException("VWAdaptorControlEx::" + "getAverageCallTimeMillis", e) );
    }
    catch (Throwable e)
    {
  	throw e;
    }
    
    return result;
  }

  public void resetCallTimeStatistics() throws RemoteException
  {
  	String m_method = "resetCallTimeStatistics";
  	
    try
    {
      if( adaptors != null )
      {
        Enumeration elements = adaptors.elements();
        while( elements.hasMoreElements() )
        {
          IVWAdaptorThread adaptor = (IVWAdaptorThread)elements.nextElement();
          adaptor.resetCallTimeStatistics();
        }
      }
    }
    catch(Exception e)
    {
      logger.throwing(m_className, "resetCallTimeStatistics", e);
      throw( new RemoteException("VWAdaptorControlEx::" + "resetCallTimeStatistics", e) );
    }    
    catch (Throwable e)
    {
  	throw e;
    }
  }

  /**
   * Returns whether the dispatcher is running or, without a dispatcher,
   * whether any adaptor is running.
   */
  public boolean adaptorIsStarted() throws RemoteException
  {
  	boolean isStarted = false;
  	
  	// Once a dispatcher exists its state decides alone; adaptors are checked only when none
  	// exists.
  	if (workflow_dispatcher != null)
  	{
  		isStarted = workflow_dispatcher.isRunning();
  	}
  	else
  	{
  		if( adaptors != null )
  		{
  			Enumeration elements = adaptors.elements();
  			while( elements.hasMoreElements() )
  			{
  				IVWAdaptorThread adaptor = (IVWAdaptorThread)elements.nextElement();
	          
  				if( adaptor.isRunning() )
  				{
  					isStarted = true;
  				}
  			}
  		}

  	}	
  	
  	return isStarted;
  }

  public String status() throws RemoteException
  {
    try
    {
      if( adaptors != null )
      {
    		StringBuffer buf = new StringBuffer();
        if (workflow_dispatcher != null)
        	buf.append(workflow_dispatcher.toString()).append("\n");

        Enumeration elements = adaptors.elements();
        while( elements.hasMoreElements() )
        {
         IVWAdaptorThread adaptor = (IVWAdaptorThread)elements.nextElement();
         buf.append(adaptor.toString()).append("\n");
        }
        return buf.toString(); 
      }
    }
    catch(Exception e) {}
    // Also returned when building the status fails, so an error looks the same as having no
    // adaptors.
    return VWResources.S_ADAPTORCONTROL_NOADAPTORS;
  }

  public void triggerEvent() throws RemoteException
  {
    if (workflow_dispatcher != null)
    {
    	// With a dispatcher, a trigger only wakes it or counts toward its next pass; adaptors are
    	// not notified directly.
    	workflow_dispatcher.notifyMe(true); //Notify trigger event
    	return;
    }

    if( (adaptors != null) && (adaptors.size() > 0) )
    {
      Enumeration elements = adaptors.elements();
      while( elements.hasMoreElements() )
      {
        IVWAdaptorThread adaptor = (IVWAdaptorThread)elements.nextElement();
        synchronized( adaptor )
        {
          adaptor.notifyAll();
        }
      }
    }
  }
  
  public void start() throws RemoteException
  {
  	String m_method = "start";
  	
  	logger.entering(m_className, "start");

    // Read the adaptor parameters from the descriptor.
    getComponentParametersFromDescriptor();

    // create adaptors
    try
    {
      // Any earlier dispatcher and adaptors are shut down first so two sets never poll the same
      // queue.
      stop(); // first stop any running adaptors
      
      try
      {
        // Failure here is only logged; starting goes on without it.
        queue.getServiceSession().recoverUser(this.username, new String[] { queuename });
      }
      catch (Exception e)
      {
        logger.throwing(m_className, "start", e);
      }

      adaptors = new Vector();
      IVWAdaptorThread adaptor = null;
      // Adaptor numbers start at 1, while slot indexes in the list start at 0.
      for(int i=1; i<=concurrent_threads; i++ )
      {
    	adaptor = new VWAdaptorEx(queue, component_descriptor, i, this);
        adaptors.add(adaptor);
      }
      
      //Start all adaptor threads now.
	  Enumeration elements = adaptors.elements();
	  while( elements.hasMoreElements() )
	  {
	    adaptor = (IVWAdaptorThread)elements.nextElement();
	    adaptor.setNameEx(adaptor.toString());
	    adaptor.startEx();
	  }
	  
	  //Single dispatcher that hands queue work to the idle adaptors
	  workflow_dispatcher = new WorkflowDispatcher(this);
	  // The dispatcher starts only after every adaptor is started, so its first hasWorker() check
	  // sees them running.
	  workflow_dispatcher.start();
	  
	  // record last start time as now
      lastStartTime = new Date();
    } 
    catch (Exception e) 
    {
      logger.throwing(m_className, "start", e);
      // A failed start is cleaned up so no partly started adaptors remain.
      stop();
      throw( new RemoteException("VWAdaptorControlEx::" + "start", e) );
    }
  	
    logger.exiting(m_className, "start");
  }

  public void stop() throws RemoteException
  {
  	String m_method = "stop";
  	
    logger.entering(m_className, "stop");
    try
    {

    	if (workflow_dispatcher != null)
    	{
    		workflow_dispatcher.stopMe(); //possibly waiting on queue; it will simply exit when notified
    		// Waits at most 5 seconds; if the dispatcher is still busy, the reference is dropped
    		// anyway and it ends on its own once it sees done.
    		workflow_dispatcher.join(5000);
    	}
    	
    	workflow_dispatcher = null;
        
        if( adaptors != null )
        {
          // stop each adaptor in vector
          Enumeration elements = adaptors.elements();
          while( elements.hasMoreElements() )
          {
            IVWAdaptorThread adaptor = (IVWAdaptorThread)elements.nextElement();
            adaptor.stopEx(); //Tell the adaptor to stop
            if (adaptor instanceof Thread)
            {
            	((Thread)adaptor).join(5000);
            }
          }

          // more threads might be stuck in queue wait (not timed) if we don't do this.
          triggerEvent();
          
          synchronized(this)
          {
          	adaptors.removeAllElements();
          	adaptors = null;
          }
        }
       	// record last stop time as now
        lastStopTime = new Date();
    }
    catch (Exception e)
    {
      logger.throwing(m_className, "stop", e);      
      throw( new RemoteException("VWAdaptorControlEx::" + "stop", e) );
    }
    
    logger.exiting(m_className, "stop");
  }

  /** 
   * Stops the adaptors, reloads the component descriptor from the queue
   * definition's F_ComponentDescriptor attribute and starts them again.
   * Does nothing for web services adaptors.
   */
  public void refresh( ) throws RemoteException 
  {
	if (is_web_services)
		return; //WEB SERVICE ADAPTOR IS NOT TIED TO A QUEUE OR A SINGLE WORKFLOW
	
  	String m_method = "refresh";
  	
    logger.entering(m_className, "refresh");
    try
    {
      // stop everything first
      stop();

	 // pull out descriptor stored as property of queue attribute
      component_descriptor = null;
      VWQueueDefinition qdef = null;
      VWAttributeInfo attributes = null;
	   if( queue != null )				// if queue found refresh it
		 qdef = queue.fetchQueueDefinition();
	   if( qdef != null )
		attributes = qdef.getAttributeInfo();
      String s = null;
      if( attributes != null )
      {
      	//Retrieve the definition as string
        s = (String)attributes.getFieldValue("F_ComponentDescriptor");
      }
      if( s != null )
      {
      	//Parse to obtain an object
        component_descriptor = new ComponentDescriptor(s);
      }
	
      if( component_descriptor == null )
      {
        throw (new RemoteException("VWAdaptorControlEx::refresh", 
        										new VWException("VWAdaptorControlEx.CouldNotRefreshDesc","Failed to refresh component descriptor.")));
      }
      
      // start the adaptor
      start(); 
    }
    catch (Exception e)
    {
      logger.throwing(m_className, "refresh", e);
      throw( new RemoteException("VWAdaptorControlEx::" + "refresh", e) );
    }
    
    logger.exiting(m_className, "refresh");
  }

  public VWQueue getQueue()
  {
  	return this.queue;
  }
  
  public String toString()
  {
    return "VWAdaptorControlEx: queue=" + queuename + ", desc=" + component_descriptor;
  }
 
}
