/*
 * Exception type for this package that adds no behaviour of its own: every constructor passes its
 * arguments unchanged to VWException. It either wraps a cause, or takes a message key, a default
 * message and zero or more format arguments. It is Serializable with a fixed serialVersionUID, and
 * three static accessors return keyword placeholder literals as written.
 */
package filenet.pa.util;

import filenet.vw.api.VWException;

import java.io.Serializable;

public class PAException extends VWException implements Serializable
{

	/**
	 * Kept fixed so that serialized instances stay readable as long as the class shape stays
	 * compatible.
	 */
	static final long serialVersionUID = 466L;
	
	/**
	 * Wraps an existing throwable as the cause, with no key or message of its own.
	 */
	public PAException(Throwable t)
   {   super(t);   }

   /**
    * @param key Key to message to be displayed
    * @param message Message to be displayed
    */
   public PAException(String key, String message)
   {   super(key, message);   }

   /**
    * @param key Key to message to be displayed
    * @param message Message to be displayed
    * @param arg Argument used to format message string
    */
   public PAException(String key, String message, Object arg)
   {   super(key, message, arg);   }

   /**
    * @param key Key to message to be displayed
    * @param message Message to be displayed
    * @param arg0 Argument 0 used to format message string
    * @param arg1 Argument 1 used to format message string
    */
   public PAException(String key, String message, Object arg0, Object arg1)
   {   super(key, message, arg0, arg1);   }

   /**
    * @param key Key to message to be displayed
    * @param message Message to be displayed
    * @param arg0 Argument 0 used to format message string
    * @param arg1 Argument 1 used to format message string
    * @param arg2 Argument 2 used to format message string
    */
   public PAException(String key, String message, Object arg0, Object arg1, Object arg2)
   {	super(key, message, arg0, arg1, arg2);  }

   /**
    * @param key Key to message to be displayed
    * @param message Message to be displayed
    * @param args Arguments used to format message string
    */
   public PAException(String key, String message, Object[] args)
   {   super(key, message, args);   }

	/**
	 * Returns the keyword literal exactly as written; the author and revision accessors below do
	 * the same with their own literals.
	 */
	public static String _get_FILE_DATE()
	{
		return("$Date$");
	}

	public static String _get_FILE_AUTHOR()
	{
		return("$Author$");
	}

	public static String _get_FILE_REVISION()
	{
		return("$Revision$");
	}
	
}
