/*
 * Collects the text for one logged operation in a per-instance buffer and writes it to a UTF-8 log
 * file opened in append mode, under a header with the instance's start time and type. Callers
 * chain append, timestamp and eoln to build a message. print then flushes the message, while
 * println also adds the time elapsed since construction and rotates the file once it passes the
 * size limit. The file name is static and shared by every instance; the directory, size limit,
 * type and file switch belong to each instance. The date formatters are kept per thread because a
 * SimpleDateFormat holds mutable state while formatting.
 */
package filenet.ws.utils;

import filenet.vw.base.JVMSystemConstants;
import filenet.vw.base.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class writes WS messages to log files and handles the rotation
 *
 */
public class WSLogger {
	
	public static String _get_FILE_DATE()
	{
		 return("$Date:   05 Aug 2005 11:46:44  $");
	}
	public static String _get_FILE_AUTHOR()
	{
		return("$Author:   qdang  $");
	}	
	public static String _get_FILE_REVISION()
	{
		return("$Revision:   1.6  $");
	}
	
	private static String EOL = System.getProperty("line.separator", "\n");
	private static final String DEFAULT_WS_LOGFILE = "wsinvoke.log";
	
	// The following uses an idiom for thread-neutral state management.
    // This idiom is built around Java's ThreadLocal facility.  The 
    // new instance of SimpleDateFormat is provisioned lazily for each
    // new thread that comes into the system, and is subsequently 
    // thread-private and accessable without locking from deeply within
    // call chains.
        private static final ThreadLocal<java.text.SimpleDateFormat> dateFormatter = new ThreadLocal<java.text.SimpleDateFormat>() {
                public synchronized java.text.SimpleDateFormat initialValue() {
                        return new java.text.SimpleDateFormat("yyyy.MM.dd HH:mm:ss.S");
                }
        };
        private static final ThreadLocal<java.text.SimpleDateFormat> fileDateFormatter = new ThreadLocal<java.text.SimpleDateFormat>() {
            public synchronized java.text.SimpleDateFormat initialValue() {
                    return new java.text.SimpleDateFormat(".yyyy_MM_dd_HH_mm");
            }
        };
        
 /****************************************************************************************************/       
	private String m_dirName = null;
        /**
         * The rotation threshold in bytes, compared with the file length after each println.
         * setFileSize ignores zero and negative values.
         */
        private long   m_fileSize = 5000000;
	private String m_type = null;
	/**
	 * When false, print and println still build and return the text but open no file.
	 */
	private boolean m_traceToFile = true;

	/**
	 * Static, so setFileSuffix on any instance renames the log file for all instances.
	 */
	private static String FILENAME = DEFAULT_WS_LOGFILE;
	
	/**
	 * Set at construction. Every header shows this time rather than the time of writing, and
	 * println measures elapsed time from it.
	 */
	private Date startTime = new Date();
	
	public void setType(String type) {
		this.m_type = type;
	}

	public void setTraceToFile(boolean traceToFile) {
		this.m_traceToFile = traceToFile;
	}
	
	
	public void setDirectory(String dirName) {
		// A null or empty name keeps the previous directory.
		if((StringUtils.isEmpty(dirName)) == false) this.m_dirName = dirName;
	}
	
	public void setFileSize(long size) {
		if(size > 0) this.m_fileSize = size;
	}
	
	public void setFileSuffix(String suffix) {
		// Example: suffix "a" turns wsinvoke.log into wsinvoke-a.log. Each call starts from the
		// default name, so suffixes do not pile up.
		FILENAME = DEFAULT_WS_LOGFILE.replace(".", "-" + suffix + ".");
	}
	
	private static String SYS_TEMPDIR = null;
	
	private static final String getTempDir() {
            // Reads the user.dir property once and caches it, so the default directory is the
            // JVM's working directory.
            if (null == SYS_TEMPDIR) SYS_TEMPDIR = JVMSystemConstants.GetPrivilegedSystemProperty("user.dir");
            return SYS_TEMPDIR;
	}
	
	public WSLogger(String type) {
		this.m_type = type;
		this.m_dirName = WSLogger.getTempDir();
	}

    private StringBuffer buf = new StringBuffer();
    
	private void clear() {
		this.buf.delete(0, this.buf.length());
	}
	
	public WSLogger eoln() {
		this.buf.append(WSLogger.EOL);
		return this;
	}
	
	public WSLogger timestamp() {
		this.buf.append(" @").append(WSLogger.dateFormatter.get().format(new Date()));
		return this;
	}
	
	public WSLogger append(Object obj) {
		if (obj != null) {
			if (obj.getClass().isArray() == false) {
				this.buf.append(obj);
			} else {
				// Primitive arrays, such as int[], are read element by element too. Each element
				// goes on its own line.
				if (obj != null) {
					for (int i = 0, nItems = Array.getLength(obj); i < nItems; ++i) {
						// The recursive call handles nested arrays, and null elements are written
						// as the text null.
						this.append(Array.get(obj, i)).eoln();
					}
				}
			}
		} else {
			this.buf.append("null");
		}
		return this;
	}
	
	public String getFileName() {
		return this.m_dirName + File.separatorChar + WSLogger.FILENAME;
	}
	
	private FileOutputStream getFile() throws FileNotFoundException {
		// Each write opens and closes the file again, appending to what is already there.
		return new FileOutputStream(new File(this.m_dirName, WSLogger.FILENAME), true);
	}
	
	public String print(String text) {

		PrintStream outFile = null;
		String outText = null;
		try {
			if(text != null) {
				this.buf.append(text);
			}
			// With an empty buffer and null text, nothing is written and null is returned.
			if(this.buf.length() > 0) {
			
				outText = WSLogger.dateFormatter.get().format(this.startTime) + "\t" + this.m_type + WSLogger.EOL 
					+ this.buf.toString();
				// The buffer is cleared before the file is written, so a failed write loses the
				// message. Any exception is swallowed, and outText is still returned if it was
				// built.
				this.clear();
				
				if(this.m_traceToFile) {
					outFile = new PrintStream(new BufferedOutputStream(this.getFile()), true, "UTF-8");
					outFile.println(outText);
				}
				
			}

		}
		catch (Exception e) {
		}
		finally {
			if(outFile != null) {
				outFile.close();
			}
			outFile = null;
		}

		return outText;
	}
	
	public String println(String text) {

		PrintStream outFile = null;
		String outText = null;
		try {
			if(text != null) {
				this.buf.append(text);
			} else {
				// Null text logs "<type> finished". Unlike print, println always writes: type
				// Invoke after 120 ms gives "Invoke finished TOOK 120ms".
				this.buf.append(this.m_type).append(" finished");
			}
			this.buf.append(" TOOK ").append(new Date().getTime() - this.startTime.getTime()).append("ms");
			
			outText = WSLogger.dateFormatter.get().format(this.startTime) + "\t" + this.m_type + WSLogger.EOL 
				+ this.buf.toString() + WSLogger.EOL;
			this.clear();
			
			if(this.m_traceToFile) {
				outFile = new PrintStream(new BufferedOutputStream(this.getFile()), true, "UTF-8");
				outFile.println(outText);
				// The stream is closed before the length check so that the buffered bytes count
				// toward the size.
				outFile.close();
				outFile = null;
				
				File f = new File(this.m_dirName, WSLogger.FILENAME);
				if(f.length() > this.m_fileSize) {					
					// Rotate: rename the full log to a timestamped name with a counter suffix
					String baseFile = f.getCanonicalPath();
					String newFileName = baseFile + WSLogger.fileDateFormatter.get().format(this.startTime);

					File newF = null;
					int count = 0;
					// The loop tries the names ".0", ".1" and so on until it finds one that does
					// not exist yet.
					do {
						// Names take the form <canonical path>.yyyy_MM_dd_HH_mm.N, built from the
						// start time; N keeps apart rotations that share the same minute.
						newFileName = baseFile + WSLogger.fileDateFormatter.get().format(this.startTime) + "." + String.valueOf(count++);
						newF = new File(newFileName);
					} while(newF.exists());

					if(newF != null) {
						// If the rename fails, the file keeps growing and rotation is tried again
						// on the next println.
						f.renameTo(newF);
					}
				}
			}
			
		}
		catch (IOException e) {
		}
		finally {
			if(outFile != null) {
				outFile.close();
			}
			outFile = null;
		}

		return outText;
	}

};
