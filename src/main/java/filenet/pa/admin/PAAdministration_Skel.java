/*
 * Server-side RMI skeleton for the administration interface. It turns an incoming RemoteCall into
 * a call on the server object and writes back the result. dispatch maps the call to an index,
 * either from the operation number or, when that is negative, from a per-method hash. It then
 * reads the arguments through a stream that admits only the expected argument classes, releases
 * the input stream, invokes the matching method, and opens the result stream. The order of the
 * operations array must stay aligned with the case numbers in dispatch and with the hash-to-index
 * table.
 */
package filenet.pa.admin;

import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Properties;

public final class PAAdministration_Skel implements Skeleton {
	/**
	 * Entry i describes the method handled by case i in dispatch, e.g. index 5 is "void ping()",
	 * so reordering entries without renumbering the cases breaks the mapping.
	 */
	private static final Operation[] operations = new Operation[] {
		new Operation("void configOLAPUDF(java.lang.String, java.util.Properties)"),
		new Operation("void createUDF(java.lang.String, java.util.Properties, java.lang.String)"),
		new Operation("boolean deleteDataStore(java.lang.String, java.util.Properties)"),
		new Operation("void deleteUDF(java.lang.String, java.util.Properties, java.lang.String)"),
		new Operation("boolean initiliazeDataStore(java.lang.String, java.util.Properties)"),
		new Operation("void ping()"),
		new Operation("java.lang.String ping(java.lang.String, java.util.Properties)"),
		new Operation("void processCubes(java.lang.String, java.util.Properties)"),
		new Operation("void processDimensionsUpdate(java.lang.String, java.util.Properties)"),
		new Operation("void processWIPCubes(java.lang.String, java.util.Properties)"),
		new Operation("void shutDown()"),
		new Operation("void synchAdjustedMeasures(java.lang.String, java.util.Properties)")
	};
	
	/**
	 * Checked only on the operation-number path of dispatch, which compares against the same
	 * literal value.
	 */
	private static final long interfaceHash = 980896535088644611L;
	
	/**
	 * Returns a copy so callers cannot reorder or replace entries in the shared static array; the
	 * Operation objects themselves are shared.
	 */
	public Operation[] getOperations() {
		try {
		    return (Operation[])operations.clone();
		}
		catch (Throwable e) { throw rethrow(e); }
	}
	
	/**
	 * Adds a deserialization filter before any argument is read. Only String, Properties and
	 * Hashtable are accepted, and these are the only types the remote methods take. Hashtable is
	 * needed because Properties serializes through it, and so is the Map.Entry[] array it checks.
	 */
	private static java.io.ObjectInput argumentInput(RemoteCall call) throws java.io.IOException {
		// When the stream is not an ObjectInputStream, it is returned without any filter.
		java.io.ObjectInput in = call.getInputStream();
		if (in instanceof ObjectInputStream) {
			ObjectInputStream ois = (ObjectInputStream) in;
			// The filter already on the stream is kept and consulted first, so a rejection it
			// makes still stands.
			final ObjectInputFilter current = ois.getObjectInputFilter();
			ois.setObjectInputFilter(info -> {
				if (current != null && current.checkInput(info) == ObjectInputFilter.Status.REJECTED)
					return ObjectInputFilter.Status.REJECTED;
				Class<?> cls = info.serialClass();
				// A null class means the callback is a limit check (depth, references, byte count)
				// rather than a class check, so the decision is left to other filters.
				if (cls == null)
					return ObjectInputFilter.Status.UNDECIDED;
				// For example, a String argument is ALLOWED, while an Integer is REJECTED;
				// readObject then throws InvalidClassException, an IOException, which the caller
				// turns into an UnmarshalException.
				return (cls == String.class || cls == Properties.class || cls == java.util.Hashtable.class || cls == java.util.Map.Entry[].class)
					? ObjectInputFilter.Status.ALLOWED : ObjectInputFilter.Status.REJECTED;
			});
		}
		return in;
	}
	
	/**
	 * Exceptions thrown by the server method are not caught here and propagate out of dispatch
	 * unchanged; only I/O and class-loading failures while reading or writing are wrapped.
	 */
	public void dispatch(Remote remote, RemoteCall call, int op, long hash)
	    throws Exception
	{
		// A non-negative op is used directly as the case index, so an out-of-range number such as
		// 12 reaches the default case.
		int op_index = op;
		// A negative op means the client identifies the method by a hash instead of a number; each
		// known hash selects one fixed index.
		if (op_index < 0) {
		    if (hash == 2339579848964545009L) {
			op_index = 0;
		    } else if (hash == 7707996013248881682L) {
			op_index = 1;
		    } else if (hash == -7439174210416285436L) {
			op_index = 2;
		    } else if (hash == -1906073316302641066L) {
			op_index = 3;
		    } else if (hash == -7291444555391256205L) {
			op_index = 4;
		    } else if (hash == 5866401369815527589L) {
			op_index = 5;
		    } else if (hash == 4151052519833584015L) {
			op_index = 6;
		    } else if (hash == 1305978041313594119L) {
			op_index = 7;
		    } else if (hash == -6755696677858271375L) {
			op_index = 8;
		    } else if (hash == 5024920056663796351L) {
			op_index = 9;
		    } else if (hash == 8641904352811051448L) {
			op_index = 10;
		    } else if (hash == 1823164929283625084L) {
			op_index = 11;
		    } else {
			// Any hash that is not in the table is refused before arguments are read or the server
			// is touched.
			throw new UnmarshalException("invalid method hash");
		    }
		} else {
		    // On the numbered path, the client's hash identifies the whole interface and must
		    // equal interfaceHash; otherwise client and skeleton disagree on method numbering.
		    if (hash != 980896535088644611L)
			throw new SkeletonMismatchException("interface hash mismatch");
		}

		// A remote object that is not a PAAdministration makes this cast throw ClassCastException
		// before any argument is read.
		PAAdministration server = (PAAdministration) remote;
		switch (op_index) {
		case 0: // configOLAPUDF(String, Properties)
		{
			String $param_Object_1;
			Properties $param_Config2;
			try {
			    // Arguments are read in the order the client wrote them, here user name then
			    // Properties; a different order would fail the casts.
			    java.io.ObjectInput in = argumentInput(call);
			    $param_Object_1 = (String) in.readObject();
			    $param_Config2 = (Properties) in.readObject();
			} catch (java.io.IOException e) {
			    throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
			    throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
			    // Releasing in finally frees the input stream even when reading fails, and always
			    // before the server method runs.
			    call.releaseInputStream();
			}
			// Opening the result stream only after this returns means a thrown PAException or
			// RemoteException never produces a normal reply.
			server.configOLAPUDF($param_Object_1, $param_Config2);
			try {
			    // Passing true marks a normal return; for a void method nothing is written after
			    // the header.
			    call.getResultStream(true);
			} catch (java.io.IOException e) {
			    throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 1: // createUDF(String, Properties, String)
		{
			String $param_Object_1;
			Properties $param_Config2;
			String $param_Object_3;
			try {
			    java.io.ObjectInput in = argumentInput(call);
			    $param_Object_1 = (String) in.readObject();
			    $param_Config2 = (Properties) in.readObject();
			    // The document class is the third value on the stream, read only after the
			    // Properties has been deserialized.
			    $param_Object_3 = (String) in.readObject();
			} catch (java.io.IOException e) {
			    throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
			    throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
			    call.releaseInputStream();
			}
			server.createUDF($param_Object_1, $param_Config2, $param_Object_3);
			try {
			    call.getResultStream(true);
			} catch (java.io.IOException e) {
			    throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 2: // deleteDataStore(String, Properties)
		{
			String $param_Object_1;
			Properties $param_People2;
			try {
			    java.io.ObjectInput in = argumentInput(call);
			    $param_Object_1 = (String) in.readObject();
			    $param_People2 = (Properties) in.readObject();
			} catch (java.io.IOException e) {
			    throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
			    throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
			    call.releaseInputStream();
			}
			// The result is computed before the result stream is opened, so a failure here leaves
			// no partial reply.
			boolean $result = server.deleteDataStore($param_Object_1, $param_People2);
			try {
			    java.io.ObjectOutput out = call.getResultStream(true);
			    // Written as a primitive boolean with no object header, matching a client that
			    // reads it with readBoolean.
			    out.writeBoolean($result);
			} catch (java.io.IOException e) {
			    throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 3: // deleteUDF(String, Properties, String)
		{
			String $param_Object_1;
			Properties $param_Config2;
			String $param_Object_3;
			try {
			    java.io.ObjectInput in = argumentInput(call);
			    $param_Object_1 = (String) in.readObject();
			    $param_Config2 = (Properties) in.readObject();
			    $param_Object_3 = (String) in.readObject();
			} catch (java.io.IOException e) {
			    throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
			    throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
			    call.releaseInputStream();
			}
			// Like createUDF, this reads three arguments, and the two strings are separated by the
			// Properties.
			server.deleteUDF($param_Object_1, $param_Config2, $param_Object_3);
			try {
			    call.getResultStream(true);
			} catch (java.io.IOException e) {
			    throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 4: // initiliazeDataStore(String, Properties)
		{
			String $param_Object_1;
			Properties $param_People2;
			try {
			    java.io.ObjectInput in = argumentInput(call);
			    $param_Object_1 = (String) in.readObject();
			    $param_People2 = (Properties) in.readObject();
			} catch (java.io.IOException e) {
			    throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
			    throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
			    call.releaseInputStream();
			}
			boolean $result = server.initiliazeDataStore($param_Object_1, $param_People2);
			try {
			    java.io.ObjectOutput out = call.getResultStream(true);
			    // Same primitive encoding as deleteDataStore's result.
			    out.writeBoolean($result);
			} catch (java.io.IOException e) {
			    throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 5: // ping()
		{
			// There are no arguments, so the stream is released at once and the filtered input is
			// never created.
			call.releaseInputStream();
			server.ping();
			try {
			    call.getResultStream(true);
			} catch (java.io.IOException e) {
			    throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 6: // ping(String, Properties)
		{
			String $param_Object_1;
			Properties $param_Config2;
			try {
			    java.io.ObjectInput in = argumentInput(call);
			    $param_Object_1 = (String) in.readObject();
			    $param_Config2 = (Properties) in.readObject();
			} catch (java.io.IOException e) {
			    throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
			    throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
			    call.releaseInputStream();
			}
			String $result = server.ping($param_Object_1, $param_Config2);
			try {
			    java.io.ObjectOutput out = call.getResultStream(true);
			    // The returned String goes through writeObject, so a null result is sent as a null
			    // reference.
			    out.writeObject($result);
			} catch (java.io.IOException e) {
			    throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 7: // processCubes(String, Properties)
		{
			String $param_Object_1;
			Properties $param_Config2;
			try {
			    java.io.ObjectInput in = argumentInput(call);
			    $param_Object_1 = (String) in.readObject();
			    $param_Config2 = (Properties) in.readObject();
			} catch (java.io.IOException e) {
			    throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
			    throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
			    call.releaseInputStream();
			}
			server.processCubes($param_Object_1, $param_Config2);
			try {
			    call.getResultStream(true);
			} catch (java.io.IOException e) {
			    throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 8: // processDimensionsUpdate(String, Properties)
		{
			String $param_Object_1;
			Properties $param_People2;
			try {
			    java.io.ObjectInput in = argumentInput(call);
			    $param_Object_1 = (String) in.readObject();
			    $param_People2 = (Properties) in.readObject();
			} catch (java.io.IOException e) {
			    throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
			    throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
			    call.releaseInputStream();
			}
			server.processDimensionsUpdate($param_Object_1, $param_People2);
			try {
			    call.getResultStream(true);
			} catch (java.io.IOException e) {
			    throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 9: // processWIPCubes(String, Properties)
		{
			String $param_Object_1;
			Properties $param_Config2;
			try {
			    java.io.ObjectInput in = argumentInput(call);
			    $param_Object_1 = (String) in.readObject();
			    $param_Config2 = (Properties) in.readObject();
			} catch (java.io.IOException e) {
			    throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
			    throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
			    call.releaseInputStream();
			}
			server.processWIPCubes($param_Object_1, $param_Config2);
			try {
			    call.getResultStream(true);
			} catch (java.io.IOException e) {
			    throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 10: // shutDown()
		{
			// Released before the server is asked to stop, so the call holds no input resources
			// while shutDown runs.
			call.releaseInputStream();
			server.shutDown();
			try {
			    // The reply is sent only if shutDown returns normally.
			    call.getResultStream(true);
			} catch (java.io.IOException e) {
			    throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 11: // synchAdjustedMeasures(String, Properties)
		{
			String $param_Object_1;
			Properties $param_Config2;
			try {
			    java.io.ObjectInput in = argumentInput(call);
			    $param_Object_1 = (String) in.readObject();
			    $param_Config2 = (Properties) in.readObject();
			} catch (java.io.IOException e) {
			    throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
			    throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
			    call.releaseInputStream();
			}
			// Same read, release, invoke, reply sequence as the other two-argument void cases.
			server.synchAdjustedMeasures($param_Object_1, $param_Config2);
			try {
			    call.getResultStream(true);
			} catch (java.io.IOException e) {
			    throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		default:
		    // Reached only on the numbered path, because every accepted hash maps to a handled
		    // index.
		    throw new UnmarshalException("invalid method number");
		}

	}
	
    /**
     * Throws the given throwable without it having to be declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t)
	throws T
    {
	// The unchecked cast is erased, so any Throwable, checked or not, is thrown as is; the method
	// never returns, and its return type only lets callers write throw rethrow(e).
	throw (T) t;
    }
	
}
