/*
 * Loads XSD schemas for WSSchemaUtilsEx, either from literal text, a URL, or a file on a Process
 * Engine server. Each static factory builds a fresh helper and passes it to WSSchemaUtilsEx as the
 * loader, so further files are resolved through GetSchema. GetSchema relies on the root context
 * that getSchemaFromServer sets from the main file's directory. Fetched files are written once
 * into one process-wide temp directory, keyed by server path, and reused while the copy still
 * exists. When the SOAP address names a broker endpoint, GetSchema returns broker URLs instead of
 * local file URLs.
 */
package filenet.ws.utils.schema;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.StringUtils;
import filenet.vw.base.VWCommandLineArgsEx;
import filenet.vw.base.logging.Logger;
import filenet.ws.listener.utils.Constants;
import filenet.ws.listener.utils.WSProps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.HashMap;

public class PESchemaHelper implements ISchemaLoader {
	protected static Logger logger = Logger.getLogger("filenet.ws.utils.schema");
	protected static final String m_className = "PESchemaHelper";

	/**
	 * A new helper per call keeps the root context and broker path from one schema out of the
	 * next. The exit log in finally runs even when the fetch throws.
	 */
	public static WSSchemaUtilsEx GetSchemaFromServer(VWSession vwSession, String schemaFileName, String soapAddress,IPEServerHelper peServerHelper) throws VWException {
		String m_method = "GetSchemaFromServer:" + schemaFileName;
		try {
			if(logger.isFinest()){
				logger.entering(m_className, m_method);
			}
			PESchemaHelper h = new PESchemaHelper(vwSession, soapAddress,peServerHelper);
			return h.getSchemaFromServer(schemaFileName);

		}finally{
			if(logger.isFinest()){
				logger.exiting(m_className, m_method);
			}
		}
	}

	/**
	 * The text is parsed as given, but the helper is still passed as loader, so files it
	 * references are fetched through GetSchema.
	 */
	public static WSSchemaUtilsEx GetSchemaFromText(VWSession vwSession, String schemaText, String soapAddress,IPEServerHelper peServerHelp) throws VWException {
		PESchemaHelper h = new PESchemaHelper(vwSession, soapAddress,peServerHelp);
		WSSchemaUtilsEx ws =  h.getSchemaFromText(schemaText);
		ws.setFromServer(false);
		return ws;
	}

	/**
	 * No helper is passed, so neither the file cache nor a server fetch is involved.
	 */
	public static WSSchemaUtilsEx GetSchemaFromURL(VWSession vwSession, URL url,IPEServerHelper peServerHelper) throws VWException {
		return new WSSchemaUtilsEx(url.toString(), null,false,peServerHelper);
	}


	/**
	 * Maps a server-relative path to the file URL of a local copy under a single temp directory.
	 * One static instance is shared by every helper.
	 */
	private static class SchemaFileCache {

		/**
		 * Recurses depth first. Without force, a non-empty directory throws before anything is
		 * deleted. A failed File.delete is only logged, not thrown.
		 */
		protected static void DeleteFileObject(File fObject, boolean force) throws Exception {
			String m_method = "DeleteFileObject";

			String path = fObject.getCanonicalPath();
			if (fObject.isDirectory()) {
				File[] fContents = fObject.listFiles();
				// File.listFiles returns null on an I/O error, which is treated here as an empty
				// directory.
				int nChildren = (fContents == null) ? 0 : fContents.length;
				if (nChildren > 0) {
					if (! force){
						logger.finest(m_className, m_method, path +" directory is not empty.  No deletion was done..");
						throw new Exception(path +" directory not empty. ");
					}
					for (int i = 0; i < nChildren; i++) {
						DeleteFileObject(fContents[i], force);
					}
				}
			}
			boolean ok = fObject.delete();
			if(logger.isFinest()){
				logger.finest(m_className, m_method, path +" removed"+(ok?"":" NOT")+" OK");
			}

		}

		private HashMap FileCache = new HashMap();
		private File TempDir =null;

		private void initTempDir() throws Exception{
			if (TempDir != null) return;
			// The temp file is created only to reserve a unique name. It is deleted, and that name
			// with Constants._XSD_ appended becomes the cache directory.
			File fTempDir= File.createTempFile("PESchema",null);
			String sTempDir = fTempDir.getCanonicalPath();
			fTempDir.delete();
			TempDir = new File(sTempDir+Constants._XSD_);
			TempDir.mkdirs();
			// File.deleteOnExit removes a directory only if it is empty by then, so real cleanup
			// is left to EmptyCache.
			TempDir.deleteOnExit();
		}


		protected SchemaFileCache(){};

		/**
		 * The map is cleared first, so lookups miss even if deletion fails. Resetting TempDir
		 * makes the next store create a fresh directory. Deleting the parent succeeds only if it
		 * is empty.
		 */
		public synchronized void EmptyCache(){
			FileCache.clear();
			try {
				if (TempDir != null){
					DeleteFileObject(TempDir, true);
					TempDir.getParentFile().delete();
					TempDir = null;
				}
			} catch (Exception e) {
				logger.throwing(m_className, "EmptyCache", e);
			}
		}
		protected void finalize(){
			EmptyCache();
		}
		/**
		 * Returns the cached URL only while the file is still on disk. Otherwise the stale entry
		 * is dropped so GetSchema fetches the file again.
		 */
		public synchronized java.net.URL existLocally(String path){
			URL f = (URL)FileCache.get(path);
			if ((f!=null)&&(new File(f.getPath()).exists())) return f;
			synchronized(FileCache){
				FileCache.remove(path);
			}
			return null;
		}

		/**
		 * The path must have been stored and still exist. If not, existLocally returns null and
		 * the resulting exception is wrapped in a VWException.
		 */
		public String readLocally(String path) throws VWException {
			try {
				return new String(java.nio.file.Files.readAllBytes(new File(existLocally(path).getPath()).toPath()), StringUtils.CHARSET_UTF8);
			} catch (Exception e) {
				throw new VWException(e);
			}
		}

		/**
		 * Writes the text as UTF-8 at the relative path under TempDir, creating subdirectories and
		 * overwriting any earlier copy.
		 */
		public synchronized java.net.URL storeLocally(String path, String text)throws Exception {
			String m_method = "FileCache.storeLocally".intern();
			OutputStreamWriter out= null;
			try{
				initTempDir();
				java.io.File newFile = new java.io.File(TempDir,path);
				String baseDir = TempDir.getCanonicalPath();
				// Example: with base "<tmp>/d", the path "../x.xsd" resolves to "<tmp>/x.xsd" and
				// is rejected. Appending the separator stops a sibling such as "<tmp>/dx" from
				// passing the prefix test.
				if (!newFile.getCanonicalPath().startsWith(baseDir + File.separator)){
					throw new Exception(path + " resolves outside of " + baseDir);
				}
				newFile.getParentFile().mkdirs();
				out = new OutputStreamWriter(new FileOutputStream(newFile), StringUtils.CHARSET_UTF8);
				out.write(text );

				java.net.URL res = newFile.toURL();
				synchronized(FileCache){
					// This is reached only after the write, so a failed write leaves no map entry.
					FileCache.put(path, (Object)res);
				}
				if(logger.isFinest()) logger.finest(m_className, m_method, path+">>"+res.toString());
				return res;
			}finally{
				// The finally block closes, and so flushes, the writer before the URL reaches the
				// caller, so readers see the complete file. Close errors are ignored.
				try{if (out != null) out.close();}catch(Exception e){}
			}
		}

		/**
		 * Each call makes a new uniquely named file that is not entered in FileCache, so
		 * existLocally never finds it. Only EmptyCache removes it.
		 */
		public synchronized java.net.URL storeTemporarily(String text)throws Exception {
			String m_method = "FileCache.storeTemporarily".intern();
			OutputStreamWriter out= null;
			try{
				initTempDir();
				java.io.File newFile = java.io.File.createTempFile("MAIN","_xsd",TempDir);
				newFile.getParentFile().mkdirs();
				out = new OutputStreamWriter(new FileOutputStream(newFile), StringUtils.CHARSET_UTF8);
				out.write(text );

				java.net.URL res = newFile.toURL();
				if(logger.isFinest()) logger.finest(m_className, m_method, res.toString());
				return res;
			}finally{
				try{if (out != null) out.close();}catch(Exception e){}
			}
		}

	}

	/**
	 * Shared across all helpers and threads. Its synchronized methods and ClearCache lock this
	 * same object.
	 */
	protected  static SchemaFileCache G_SCHEMAFILECACHE = new SchemaFileCache();
	public static void ClearCache(){
		synchronized(G_SCHEMAFILECACHE){
			G_SCHEMAFILECACHE.EmptyCache();
		}
	}

	private VWSession m_vwSession = null;
	private String m_schema = null;
	boolean fromServer = false;
	/**
	 * Holds the directory part of the main schema path, without a trailing slash. It is "" when
	 * the name has no slash.
	 */
	private String m_rootContext = "";
	private String m_curSchemaText = null;
	/**
	 * When non-null, GetSchema returns URLs under this prefix instead of local file URLs.
	 */
	private String P8BPMWSBrokerServerXSDPath = null;
	private IPEServerHelper  serverHelper =null;
	
	
	protected PESchemaHelper(VWSession vwSession, String soapAddress,IPEServerHelper serverHelper) {
		if(logger.isFinest()){
			logger.finest(m_className, "ctor", soapAddress);
		}
		this.serverHelper =serverHelper;
		m_vwSession = vwSession;
		if ((soapAddress!=null)&& 
				WSProps.endPointIsPE(soapAddress)){
			int j = soapAddress.indexOf("/wscp");
			if (j>0){
				int x = soapAddress.indexOf("/",j+5);
				P8BPMWSBrokerServerXSDPath = soapAddress.substring(0,x < 0 ? soapAddress.length() : x)+Constants._XSD_;
			}else{

				// "P8BPMWSBroker" is tested before "WSBroker" because the latter is contained in
				// it. If neither matches, the prefix stays null and local file URLs are returned.
				int i = soapAddress.indexOf("P8BPMWSBroker");

				if (i > 0){
					P8BPMWSBrokerServerXSDPath = soapAddress.substring(0,i+"P8BPMWSBroker".length())+Constants._XSD_;
				}else{
					i = soapAddress.indexOf("WSBroker");
					if (i > 0){
						P8BPMWSBrokerServerXSDPath = soapAddress.substring(0,i+"WSBroker".length())+Constants._XSD_;
					}
				}
			}
			if(logger.isFinest()){
				logger.finest(m_className, "ctor", P8BPMWSBrokerServerXSDPath);
			}

		}
	}

	protected WSSchemaUtilsEx getSchemaFromServer(String serverFileName) throws VWException{
		// Backslashes become slashes. A fresh instance starts with m_schema null, so a blank name
		// always reaches the throw.
		if(serverFileName != null && serverFileName.trim().length() > 0){
			m_schema = serverFileName.replace('\\', '/');
		}

		// If the user didn't specify a server file, then throw.
		if(m_schema != null){
			fromServer = true;
			// Example: "dir/sub/main.xsd" gives root context "dir/sub" and m_schema "main.xsd".
			int lastSlash = m_schema.lastIndexOf('/');
			if(lastSlash != -1){
				m_rootContext = m_schema.substring(0, lastSlash);
				m_schema = m_schema.substring(lastSlash + 1);
			}

			// Example: "dir//main.xsd" leaves "dir/" after the split, which is trimmed here to
			// "dir".
			if(m_rootContext.endsWith("/")){
				m_rootContext = m_rootContext.substring(0, m_rootContext.lastIndexOf('/'));
			}

			m_rootContext = m_rootContext.trim();

			// If the user wants us to load a custom schema from the server, then
			// grab the initial schema string we'll load.
			URL initialSchemaURL = this.GetSchema(null, m_schema);

			// The text is read from the local copy that GetSchema just fetched or found in the cache.
			return new WSSchemaUtilsEx(G_SCHEMAFILECACHE.readLocally(m_rootContext + "/" + m_schema), initialSchemaURL.toString(), this,false,serverHelper);
		}
		else{
			throw new VWException("filenet.ws.utils.schema.PESchemaHelper.NoServerSchemaFileSpecified", "No server schema file was specified.");
		}
	}

	protected WSSchemaUtilsEx getSchemaFromText(String schemaText) throws VWException {
		return new WSSchemaUtilsEx(schemaText, null, this,false,serverHelper);
	}

	/**
	 * Turns fileName into a server-relative path, looks it up in the shared cache, and on a miss
	 * fetches the file and stores it. A name starting with Constants._XSD_, such as one
	 * NormalizePath returns, is taken as already relative.
	 */
	public URL GetSchema(String contextURL, String fileName) throws VWException {
		String m_method = "GetSchema:"+fileName;
		try{
			if(logger.isFinest()){
				logger.entering(m_className, m_method, new Object[]{contextURL, fileName});
			}
			String path = null;
			if(fileName.startsWith(Constants._XSD_))
			{
				path=fileName.substring(Constants._XSD_.length());
			}
			else
			{
				String origFileName = fileName;
				if(fileName.startsWith("./")){
					fileName = fileName.substring(2);
				}

				boolean wantParentDir = fileName.startsWith("../");
				if(wantParentDir){
					// Example: root "dir/sub" and "../common.xsd" give fileName "/common.xsd" and
					// path "dir/common.xsd". Only one leading "../" is stepped up per call.
					fileName = fileName.substring(2);

					int lastSlash = m_rootContext.lastIndexOf('/');
					if(lastSlash == -1){
						if(m_rootContext.length() > 0){
							path = fileName;
						}
						else{
							// An empty root context is the top level, so there is no parent to
							// step to.
							throw new VWException("filenet.ws.utils.schema.PESchemaHelper.GetSchema.InvalidFileName", "{0} is invalid.  Already at the root level.", origFileName);
						}
					}
					else{
						path = m_rootContext.substring(0, lastSlash) + fileName;
					}
				}
				else{
					// Example: "types.xsd" under root "dir/sub" gives "dir/sub/types.xsd".
					path = m_rootContext + "/" + fileName;
				}
			}

			URL res =G_SCHEMAFILECACHE.existLocally(path);
			if (res==null){
				if(logger.isFinest()) logger.finest(m_className, m_method, "fetching.."+path);
				if (serverHelper != null){
					// The helper is preferred and gets the session's connection point when there
					// is a session. Without a helper, a non-null session is required.
					m_curSchemaText = serverHelper.getFile(m_vwSession==null? null:m_vwSession.getConnectionPointName(), null , path, 1);
				}else{
					m_curSchemaText = m_vwSession.fetchFileFromServer(path,1);
				}
				// Stored under the same path, so the next request for it hits the cache.
				res = G_SCHEMAFILECACHE.storeLocally(path, this.m_curSchemaText);
			}
			// The local copy stays cached so readLocally still works, but the caller gets the
			// broker URL. Example: prefix P and "dir/a.xsd" give P + "dir/a.xsd".
			if (P8BPMWSBrokerServerXSDPath!= null){
				String s = P8BPMWSBrokerServerXSDPath+path;
				res = new URL(s);
			}

			if(logger.isFinest()){
				logger.exiting(m_className, m_method, res);
			}
			return res;
		}catch(VWException vwex){
			throw vwex;
		}catch(Exception e){
			VWException vwex = new VWException("filenet.ws.utils.schema.PESchemaHelper.GetSchemaFailure", "Failed to get schema for {0}. ex={1}", fileName, e.getLocalizedMessage());
			vwex.setCause(e);
			throw vwex;
		}
	}

	public String NormalizePath(String contextURL, String path) {
		String m_method = "NormalizePath";
		if(logger.isFinest()){
			logger.entering(m_className, "NormalizePath", new Object[]{contextURL, path});
		}
		// If the context URL contains Constants._XSD_, the result is that URL from the marker
		// onward and path is ignored. contextURL must not be null.
		int i = contextURL.indexOf(Constants._XSD_);
		if (i != -1){
			return contextURL.substring(i);
		}
		if(logger.isFinest()){
			logger.exiting(m_className, "NormalizePath", path);
		}
		return path;
	}

	public URL StoreSchema(String schema) throws VWException {
		try {
			// The text goes to a new temp file that is not registered in the cache, so every call
			// writes a separate copy.
			return G_SCHEMAFILECACHE.storeTemporarily(schema);
		} catch (Exception e) {
			VWException vwex = new VWException("filenet.ws.utils.schema.PESchemaHelper.FailedToStoreSchema", "Failed to store temporary schema. Ex={0}", e.getLocalizedMessage());
			vwex.setCause(e);
			throw vwex;
		}
	}


	/**
	 * <p>Method: main</p>
	 * Command-line parameters:
	 * <ul>
	 * <li>ceURI - optional.&nbsp Bootstrap CE URI for the PE session.
	 * <li>nItems - optional.&nbsp Number of schema items to do.  Default is 1.
	 * <li>schemaFileNameN - required.&nbsp Name on server of the schema file.  Can also include the path.
	 *            if you want an actual URL (http://xxxx/xxxx.xsd) to be processed, then also specify:
	 *            soapAddress=http://xxx.xx/xx.  If your schema is using all relative paths to be accessible,
	 *            then the number N follows nItems.Ex: if nItems =3 then the parameters should be 
	 *            schemaFileName1,schemaFileName2, and schemaFileName3, in this example.
	 * <li>cp     - optional.&nbsp Connection point name for connection to PE.
	 * <li>username - optional.&nbsp User name for the PE logon.
	 * <li>password - optional.&nbsp Password for the PE logon. 
	 * <li>soapAddress - Specify if you need to process a fully qualified URL,
	 *            such as http://xxx/yyy.xsd.  Otherwise, we'll build the URL
	 *            to use via cleverness.
	 *            
	 * </ul>
	 * 	
	 */
public static void main(String[] args) {
	

    VWSession ses = null;
	
	try {
		VWCommandLineArgsEx c = new VWCommandLineArgsEx(args);
		String ceURI = c.getParameter("ceURI","http://ce.example:9080/wsi/FNCEWS40DIME/" );	
		String cp = c.getParameter("cp","connpt_600");
		String username = c.getParameter("username","PEAdmin");
		String password = c.getParameter("password","<password>");
					
		String soapAddress = c.getParameter("soapAddress");
		
		ses = new VWSession();
		ses.setBootstrapCEURI(ceURI);
		ses.logon(username, password, cp);
		
		// Reads schemaFileName1 through schemaFileName{nItems}. Missing ones are skipped.
		int nItems = c.getIntParameter("nItems",1);
		for (int i=1; i<=nItems; i++){
			final String item = c.getParameter("schemaFileName"+i);
			if (item == null) continue;
			System.out.println("----------- GETTING and VALIDATING "+item+" ---------");
			WSSchemaUtilsEx ws=null;
			try{

				// An item that parses as a URL is loaded directly. Otherwise the URL constructor
				// throws and the item is treated as a server path.
				try{
					URL url = new URL(item);
					ws =  GetSchemaFromURL(ses, url,null);		
				}catch(Exception e){
					ws =  GetSchemaFromServer(ses, item, soapAddress,null);	
				}
						
				// With a SOAP address the main schema is printed. Without one the schema set is
				// validated.
				if (soapAddress != null) {
					String mainSchema = ws.getMainSchema();
					System.out.println("MAIN SCHEMA");
					System.out.println(mainSchema);
				}
				else{
					System.out.println("*** VALIDATING Schema:\n" + ws.validate().toString());
				}
				String[] elements = ws.getSchemaElements();
				int nElements = (elements == null) ? 0 : elements.length;
				System.out.println("--- getSchemaElements returned " + nElements);
				// For each element, a template is printed, then one expression template per
				// schema.
				for(int n = 0; n < nElements; n++){
					System.out.println("\nElement [" + n + "]\t" + elements[n]);
					String schemaName = "TEST" + n;

					System.out.println("\ngetXMLTemplate=[" + ws.getXMLTemplate(schemaName, elements[n]) + "]");
					String []schemas = ws.getSchemas();
					int nSchemas = (schemas == null)? 0 : schemas.length;

					for(int s = 0; s < nSchemas; s++){
						System.out.println("getExpressionTemplate=[" + ws.getExpressionTemplate(schemaName, schemas[s], elements[n]) + "]");
					}
				}
			}catch(Exception e){e.printStackTrace();}
		}
		
		System.out.println("Press a Key..");
		// Blocks until input, so the temp copies stay on disk until a key is pressed.
		System.in.read();			
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	// Placed after the try/catch, so the cache is cleared even when logon or loading failed.
	ClearCache();
	
	
}
}
