package filenet.vw.server.rpc;

import filenet.vw.api.VWException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * The body of an RPC over HTTP, both ways: the request is the serialized Object[] of the
 * parameters (the RPC header first); the response is the serialized result, or the Throwable
 * when the RPC code is 500. The RPC name and code travel in HTTP headers.
 */
public class SerializationUtils
{
	public static final int RPC_OK = 200;
	public static final int RPC_FAILED = 500;

	/**
	 * The classes that parameters are made of: the JDK's values and collections, a step's
	 * location, and the workflow's own classes.
	 */
	private static final ObjectInputFilter PARAMS_FILTER = ObjectInputFilter.Config.createFilter(
			"java.lang.*;java.util.*;java.math.*;java.awt.Point;filenet.**;!*");

	public static void writeParams(String rpcName, Object[] params, OutputStream out) throws IOException
	{
		ObjectOutputStream oos = new ObjectOutputStream(out);
		oos.writeObject(params);
		oos.flush();
	}

	/**
	 * Reads the parameters; a body that is not an Object[] of known classes is an IOException,
	 * as when the client's version does not match.
	 */
	public static Object[] getParams(String rpcName, InputStream in) throws IOException
	{
		try
		{
			ObjectInputStream ois = new ObjectInputStream(in);
			ois.setObjectInputFilter(PARAMS_FILTER);
			return (Object[]) ois.readObject();
		}
		catch (ClassNotFoundException | ClassCastException e)
		{
			throw new IOException("The parameters of RPC " + rpcName + " cannot be read: " + e, e);
		}
	}

	/**
	 * Writes the result, or for code 500 the Throwable. The whole body is serialized before any
	 * of it is written, so a result that cannot be serialized throws before the response starts;
	 * a Throwable that cannot be is sent as a VWException describing it.
	 */
	public static void writeResponse(String rpcName, int rpcCode, Object result, OutputStream out) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try
		{
			writeObject(result, bytes);
		}
		catch (IOException e)
		{
			if (rpcCode != RPC_FAILED)
				throw e;
			bytes.reset();
			writeObject(new VWException("vw.server.rpc.SerializationUtilsError", "RPC {0} failed: {1}", rpcName,
				VWException.DescribeThrowableAndItsCause((Throwable) result)), bytes);
		}
		bytes.writeTo(out);
		out.flush();
	}

	/**
	 * Reads the response of an RPC: the result for code 200; for code 500 the server's exception
	 * is thrown, a VWException as it is and any other wrapped in one.
	 */
	public static Object readResponse(String rpcName, int rpcCode, InputStream in) throws IOException
	{
		Object o;
		try
		{
			o = new ObjectInputStream(in).readObject();
		}
		catch (ClassNotFoundException e)
		{
			throw new IOException("The result of RPC " + rpcName + " cannot be read: " + e, e);
		}
		if (rpcCode == RPC_OK)
			return o;
		if (o instanceof VWException)
			throw (VWException) o;
		if (o instanceof Throwable)
			throw new VWException((Throwable) o);
		throw new VWException("vw.server.rpc.SerializationUtilsBadCode", "RPC {0} answered code {1}.", rpcName, String.valueOf(rpcCode));
	}

	private static void writeObject(Object o, ByteArrayOutputStream bytes) throws IOException
	{
		ObjectOutputStream oos = new ObjectOutputStream(bytes);
		oos.writeObject(o);
		oos.flush();
	}
}
