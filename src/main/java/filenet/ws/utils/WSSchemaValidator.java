/*
 * Validates an XML instance string against a set of XML Schema strings using Xerces, and collects
 * the errors in a WSSchemaValidatorResult. validate first maps each schema by its targetNamespace.
 * It then preparses every schema into a grammar pool through an XMLGrammarPreparser, whose entity
 * resolver serves schema lookups from that map. Finally it parses the instance with a parser
 * configuration that shares the same symbol table and pool, so schema validation can use the
 * preparsed grammars. The class is itself the Xerces error handler: each validate call creates one
 * instance that records errors into the result and its own flag. By default every call builds
 * private Xerces objects, but after setLocal(false) calls share static ones built lazily by
 * initGlobals and serialized on g_syncObj; main is a command-line driver that reads schemas and
 * instances from files or a WSDL.
 */
package filenet.ws.utils;

import filenet.vw.base.StringUtils;
import filenet.vw.base.VWCommandLineArgsEx;
import filenet.vw.base.VWString;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.WSDefinition;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;

import org.apache.xerces.parsers.IntegratedParserConfiguration;
import org.apache.xerces.parsers.XMLGrammarPreparser;
import org.apache.xerces.util.SymbolTable;
import org.apache.xerces.util.XMLGrammarPoolImpl;
import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.grammars.XMLSchemaDescription;
import org.apache.xerces.xni.parser.XMLEntityResolver;
import org.apache.xerces.xni.parser.XMLErrorHandler;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xni.parser.XMLParseException;
import org.apache.xerces.xni.parser.XMLParserConfiguration;

/**
 * Validates an arbitrary XML instance against an array of XML schemas.
 * <ul>
 * This class needs xerces to run.
 * </ul>
 *
 */
public class WSSchemaValidator implements XMLErrorHandler {
    protected static final Logger logger = Logger.getLogger("filenet.ws.utils");
    /**
     * Class name passed to every logger call alongside the method name.
     */
    protected static final String m_className = "WSSchemaValidator";
    
    /**
     * Result that receives each error and fatal error message; it may be null, in which case the
     * handlers only log and clear IsValid.
     */
    private WSSchemaValidatorResult m_result = null;
    
    public WSSchemaValidator(WSSchemaValidatorResult result) { 
        m_result = result;
    }
    
    /**
     * Cleared by error or fatalError and never set back, so one handler instance reports whether
     * anything failed since it was built; validate checks it right after preparsing the schemas.
     */
    private boolean IsValid = true;
    
    // Custom property IDs
    public static final String SYMBOL_TABLE = "http://apache.org/xml/properties/internal/symbol-table";
    /**
     * Property through which the preparser is told to store the grammars it parses into a given
     * pool.
     */
    public static final String GRAMMAR_POOL =  "http://apache.org/xml/properties/internal/grammar-pool";
    
    // Feature identifiers
    protected static final String NAMESPACES_FEATURE_ID = "http://xml.org/sax/features/namespaces";
    protected static final String VALIDATION_FEATURE_ID = "http://xml.org/sax/features/validation";
    protected static final String SCHEMA_VALIDATION_FEATURE_ID = "http://apache.org/xml/features/validation/schema";
    protected static final String SCHEMA_FULL_CHECKING_FEATURE_ID = "http://apache.org/xml/features/validation/schema-full-checking";
    protected static final String HONOUR_ALL_SCHEMA_LOCATIONS_FEATURE_ID = "http://apache.org/xml/features/honour-all-schemaLocations";
    /**
     * Both external entity features are turned off for instance parsing so such entities are not
     * fetched; SchemaResolver also hands every non-schema resource an empty stream.
     */
    protected static final String EXTERNAL_GENERAL_ENTITIES_FEATURE_ID = "http://xml.org/sax/features/external-general-entities";
    protected static final String EXTERNAL_PARAMETER_ENTITIES_FEATURE_ID = "http://xml.org/sax/features/external-parameter-entities";
   
    
    /**
     * Initial capacity for each SymbolTable created here, both the shared one and the per-call
     * ones.
     */
    public static final int BIG_PRIME = 2039;
    
    /**
     * Reports the flag rather than m_result, so it works even when no result object was supplied.
     */
    public boolean IsValid(){
        return IsValid;
    }
    
    public WSSchemaValidatorResult getResult()
    {
        return m_result;
    }

    /**
     * Warnings are only logged; they leave IsValid and the result untouched, so a warning never
     * makes validation fail.
     */
    public void warning(String domain, String key, XMLParseException exception)
    throws XNIException {
        String s = new VWString("filenet.ws.utils.WSSchemaValidator.warning", 
                "[Warning] {0}: line {1}, column {2}, {3}").toString(new Object[] {exception.getLiteralSystemId(), Integer.toString(exception.getLineNumber()), Integer.toString(exception.getColumnNumber()), exception.getLocalizedMessage()});
        logger.warning(m_className, "warning", s);
    }
    
    public void error(String domain, String key, XMLParseException exception)
    throws XNIException {
        String s = new VWString("filenet.ws.utils.WSSchemaValidator.error", 
                "[Error] {0}: line {1}, column {2}, {3}").toString(new Object[] {exception.getLiteralSystemId(), Integer.toString(exception.getLineNumber()), Integer.toString(exception.getColumnNumber()), exception.getLocalizedMessage()});
        logger.warning(m_className, "error", s);
        if(m_result!=null)
        {
            m_result.setValid(false);
            m_result.addError(s);
        }
        IsValid = false;
    }
    
    /**
     * Records the message as error does and then rethrows, which aborts the current preparse or
     * parse; validate catches it and, because it is an XNIException, does not add a second message
     * for it.
     */
    public void fatalError(String domain, String key, XMLParseException exception)
    throws XNIException {
        String s = new VWString("filenet.ws.utils.WSSchemaValidator.fatalError", 
                "[Unrecoverable Error] {0}: line {1}, column {2}, {3}").toString(new Object[] {exception.getLiteralSystemId(), Integer.toString(exception.getLineNumber()), Integer.toString(exception.getColumnNumber()), exception.getLocalizedMessage()});
        logger.warning(m_className, "fatalError", s);
        if(m_result!=null)
        {
            m_result.setValid(false);
            m_result.addError(s);
        }
        IsValid = false;
        throw exception;
    }
    
    /**
     * Shared Xerces objects used when useLocal is false; initGlobals builds them once, and
     * g_syncObj guards them along with the init flag.
     */
    private static XMLParserConfiguration global_parserConfiguration = null;
    private static SymbolTable global_sym = null;
    private static XMLGrammarPoolImpl global_grammarPool = null;
    private static XMLGrammarPreparser global_preparser = null;
    private static Boolean global_variables_init = false;
    private static final Object g_syncObj = new Object();
    
    /**
     * Builds the shared pool, symbol table, parser configuration and preparser under the lock;
     * later calls see the flag set and do nothing until resetGlobals clears it. The configuration
     * and the preparser share one symbol table and one pool, which lets the instance parse find
     * the grammars the preparser stored.
     */
    protected static void initGlobals() {
        synchronized (g_syncObj) {
	        if (!global_variables_init) {
	            global_grammarPool = new XMLGrammarPoolImpl();
	            global_sym = new SymbolTable(BIG_PRIME);
	            global_parserConfiguration = new IntegratedParserConfiguration(global_sym, global_grammarPool);
	            global_preparser = new XMLGrammarPreparser(global_sym);   
	            // Only W3C XML Schema grammars are registered for preparsing; passing null selects
	            // the default loader for that grammar type.
	            global_preparser.registerPreparser(XMLConstants.W3C_XML_SCHEMA_NS_URI, null);
	            global_preparser.setProperty(GRAMMAR_POOL, global_grammarPool);
	            global_preparser.setFeature(NAMESPACES_FEATURE_ID, true);
	            global_preparser.setFeature(VALIDATION_FEATURE_ID, true);
	            global_preparser.setFeature(SCHEMA_VALIDATION_FEATURE_ID, true);
	            global_preparser.setFeature(SCHEMA_FULL_CHECKING_FEATURE_ID, true);
	            global_preparser.setFeature(HONOUR_ALL_SCHEMA_LOCATIONS_FEATURE_ID, true);
	            global_variables_init = true;
	        }
        }
    }
    
    /**
     * Drops all shared objects, including every grammar cached in the shared pool, so the next
     * shared-mode validate call rebuilds them from scratch.
     */
    protected static void resetGlobals() {
        synchronized (g_syncObj) {
	        global_parserConfiguration = null;
	        global_sym = null;
	        global_grammarPool = null;
	        global_preparser = null;
	        global_variables_init = false;
	    }
    }
    
    /**
     * True by default, which gives every validate call its own Xerces objects and pool; false
     * switches to the shared globals, where grammars preparsed by earlier calls remain in the
     * pool.
     */
    protected static boolean useLocal = true;
    public static void setLocal(boolean val) {
        useLocal = val;
    }
    
    
    /**
     * Holds one schema's id, target namespace and text, plus a UTF-8 byte stream over that text
     * that SchemaResolver hands to Xerces when that namespace is looked up.
     */
    static class SchemaInfo
    {
      protected String schemaId;
      protected String schemaTNS;
      protected String schema;
      protected InputStream schemaIS;
      protected SchemaInfo(String schemaId, String schemaTNS, String schema)
      {
        this.schemaId=schemaId;
        this.schemaTNS=schemaTNS;
        this.schema = schema;
        if (schema!=null)
        {
            try {
                // If the encoding call throws, the stack trace is printed and schemaIS stays null,
                // so the resolver supplies no stream for this schema.
                schemaIS = new ByteArrayInputStream(schema.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
      }  
    }
    
    /**
     * Logs each mapped schema at finest level; validate calls it only when finest logging is on,
     * because it writes out the full schema text.
     */
    private static void printSchemas(Map<String, SchemaInfo> map)
    {
        if (map!=null)
        {
            for(SchemaInfo s : map.values())
            {
                logger.finest(m_className, "schema [", s.schemaId+"]: "+ s.schemaTNS+ ","+ s.schema);
            }
        }
    }

    /**
     * Keys each schema by the targetNamespace attribute of its root element, read through
     * VWXMLWrapper. When two schemas share a namespace, only the later one stays in the map. A
     * schema that fails to read is skipped silently here, but validate still preparses it from the
     * array. Returns null only when schemas is null.
     */
    private static Map<String, SchemaInfo> getSchemaInfo(String[] schemas, String[] schemaIds)
    {
      if (schemas==null)
          return null;
      
      int nSchemas = schemas==null ? 0:schemas.length;
      Map<String, SchemaInfo> res = new HashMap<String, SchemaInfo>(nSchemas);
      for(int i=0;i<nSchemas; i++)
      {
       try {
                   VWXMLWrapper vwxmlWrapper = new VWXMLWrapper(schemas[i]);
                    String targetNS = vwxmlWrapper.getNodeAttribute(vwxmlWrapper.getRootNode(), "targetNamespace");
                    // An index past the end of schemaIds throws inside the try, so that schema is
                    // dropped in the same way as an unreadable one.
                    res.put(targetNS, new SchemaInfo(schemaIds[i], targetNS, schemas[i]));
               } catch (Exception e) {
                   // schemas that cannot be read are left out of the map
               }
          
      }
      return res;
    }
    
    /**
     * Entity resolver shared by the preparser and the instance parser; it answers schema lookups
     * by namespace from the map instead of reading them from their locations.
     */
    static class SchemaResolver implements XMLEntityResolver
    {
        Map<String, SchemaInfo> map;
        protected SchemaResolver(Map<String, SchemaInfo> map)
        {
            this.map = map;
        }
        
        public XMLInputSource resolveEntity(XMLResourceIdentifier resId) throws XNIException, IOException {
            // At finest level the identifiers are printed to standard output, not to the logger.
            if (logger.isFinest())
            {
                System.out.printf("XMLResourceIdentifier.getBaseSystemId = %s\n", resId.getBaseSystemId());
                System.out.printf(".getExpandedSystemId=%s\n", resId.getExpandedSystemId());
                System.out.printf(".getLiteralSystemId=%s\n", resId.getLiteralSystemId());
                System.out.printf(".getNamespace=%s\n", resId.getNamespace());
                System.out.printf(".getPublicId=%s\n", resId.getPublicId());
            }
            XMLInputSource res = new XMLInputSource(resId);
            // Anything that is not a schema lookup, such as a DTD or an external entity, gets an
            // empty stream, so nothing is read from its location.
            if (!(resId instanceof XMLSchemaDescription))
            {
                // DTDs and external entities are not loaded
                res.setByteStream(new ByteArrayInputStream(new byte[0]));
                return res;
            }
            // Schema lookups match on namespace only; with no match, or with a null schemaIS, the
            // source goes back carrying only the copied identifiers and no stream.
            SchemaInfo schema = map.get(resId.getNamespace());
            if (schema!=null)
            {
                res.setByteStream(schema.schemaIS);  
            }
            return res;
        }
    }
    
    
 /**
  * Validates an arbitrary XML instance against an array of XML schemas.
  * @param schemaIds - An array defining schema id for the corresponding schemas in schemas[].
  *                   If null, the schema id is just the schema index in the array.
  * 
  * @param instanceId - Just an id defining the instance used for internal cataloging
  * @param schemas - An array containing schemas. A schema is the XML contents of an arbitrary grammar.
  * @param instance - A String (XML) representing an arbitrary XML instance
  */
 public static WSSchemaValidatorResult validate(String[] schemaIds, String instanceId, String[] schemas, String instance) {
     final String m_method = "validate";
     logger.entering(m_className, m_method);
     try {
         // The result is created first so that every early exit below returns it with its errors
         // attached.
         WSSchemaValidatorResult res = new WSSchemaValidatorResult(schemaIds, instanceId);
         
         // A null schema array fails at once; an empty array passes this check, preparses nothing,
         // and then parses the instance with no preparsed grammars.
         if (schemas ==null)
         {
             res.setValid(false);
             String errorString = new VWString("filenet.ws.utils.WSSchemaValidator.NullSchema", 
             "Null schema.").toString();
             res.addError(errorString);
             return res;
         }
         int i, nSchemas = schemas.length;
          if (schemaIds==null)
          {
              // since no schema ids specified, construct them using schema indices
              schemaIds = new String[nSchemas];
              for(i=0; i< nSchemas; i++) schemaIds[i] = Integer.toString(i);
          }
         
         Map<String, SchemaInfo> map = getSchemaInfo(schemas, schemaIds);
         
         if (logger.isFinest()){
             printSchemas(map);
         }
         
         WSSchemaValidator errorHandler = new WSSchemaValidator(res);
         
         XMLParserConfiguration local_parserConfiguration = null;
         SymbolTable local_sym = null;
         XMLGrammarPoolImpl local_grammarPool = null;
         XMLGrammarPreparser local_preparser = null;
         XMLParserConfiguration parserConfiguration=null;
         XMLGrammarPreparser preparser =null;
         Object lock = null;
         
         // The per-call objects are set up exactly as in initGlobals, so both modes preparse and
         // validate with the same features.
         if (useLocal) {
             local_grammarPool = new XMLGrammarPoolImpl();
             local_sym = new SymbolTable(BIG_PRIME);
             local_parserConfiguration = new IntegratedParserConfiguration(local_sym, local_grammarPool);
             local_preparser = new XMLGrammarPreparser(local_sym);
             
             local_preparser.registerPreparser(XMLConstants.W3C_XML_SCHEMA_NS_URI, null);
             local_preparser.setProperty(GRAMMAR_POOL, local_grammarPool);
             local_preparser.setFeature(NAMESPACES_FEATURE_ID, true);
             local_preparser.setFeature(VALIDATION_FEATURE_ID, true);
             local_preparser.setFeature(SCHEMA_VALIDATION_FEATURE_ID, true);
             local_preparser.setFeature(SCHEMA_FULL_CHECKING_FEATURE_ID, true);
             local_preparser.setFeature(HONOUR_ALL_SCHEMA_LOCATIONS_FEATURE_ID, true);

        
             parserConfiguration = local_parserConfiguration;
             preparser = local_preparser;
             // The per-call preparser serves as its own lock; no other thread can reach it, so
             // only the shared mode actually serializes callers.
             lock = local_preparser;
         } else {
             initGlobals();
             parserConfiguration = global_parserConfiguration;
             preparser = global_preparser;
             // Shared mode locks g_syncObj, the same object that initGlobals and resetGlobals
             // lock.
             lock = g_syncObj;
         }
       
         SchemaResolver schemaResolver = new SchemaResolver(map);
         // Parse the schema files.
         synchronized(lock) {
         // The handler and resolver are installed on every call, because the shared preparser
         // otherwise keeps whatever the previous caller set.
         preparser.setErrorHandler(errorHandler);
         preparser.setEntityResolver(schemaResolver);
         // Schemas are preparsed in array order; the first one that throws ends validate with the
         // errors gathered so far, and the later schemas are not parsed.
         for(i=0; i< nSchemas; i++) {
                 try {
                     String schemaId = schemaIds[i];
                         preparser.preparseGrammar(XMLConstants.W3C_XML_SCHEMA_NS_URI, 
                                 streamToXIS("SCHEMA://"+schemaId, new ByteArrayInputStream(schemas[i].getBytes("UTF-8")), "UTF-8"));
                     } catch (Exception e_schemaproc) {
                         logger.throwing(m_className, m_method, e_schemaproc);
                         res.setValid(false);
                         // XNI exceptions come from fatalError, which has already recorded the
                         // message, so only other exceptions add one here.
                         if (!(e_schemaproc instanceof XNIException))
                         {
                             String errorString = new VWString("filenet.ws.utils.WSSchemaValidator.GrammarParsingException", 
                             "Grammar Parsing exception: {0}").toString(e_schemaproc.getMessage());
                             res.addError(errorString);
                         }
                         return res;
                     } 
         } 
         }

         // Recoverable schema errors do not throw, so this flag is what stops the instance from
         // being parsed against broken grammars.
         if (!errorHandler.IsValid()) {
             logger.warning(m_className, m_method,  "Schemas has errors..");
             return res; // return with validation errors
         }

         // A null or whitespace-only instance means only the schemas are checked, and validate
         // returns without parsing anything.
         if (instance ==null || instance.trim().length()==0)
             return res; // nothing to validate
         
         // parse instance contents
         if (logger.isLoggable(Level.FINEST))
             logger.finest(m_className, m_method, "Instance="+instance);
         
        // One lock covers both the feature setup and the parse, so in shared mode no other call
        // can change the configuration between the two.
        synchronized (lock) {
            try {
                // Features are set on every call rather than once, so the shared configuration is
                // put into the same state each time.
                parserConfiguration.setFeature(NAMESPACES_FEATURE_ID, true);
                parserConfiguration.setFeature(VALIDATION_FEATURE_ID, true);
                parserConfiguration.setFeature(SCHEMA_VALIDATION_FEATURE_ID, true);
                parserConfiguration.setFeature(SCHEMA_FULL_CHECKING_FEATURE_ID, true);
                parserConfiguration.setFeature(HONOUR_ALL_SCHEMA_LOCATIONS_FEATURE_ID, true);
                parserConfiguration.setFeature(EXTERNAL_GENERAL_ENTITIES_FEATURE_ID, false);
                parserConfiguration.setFeature(EXTERNAL_PARAMETER_ENTITIES_FEATURE_ID, false);
            } catch (Exception e_std) {
                logger.throwing(m_className, m_method, e_std);
                res.setValid(false);
                String errorString = new VWString("filenet.ws.utils.WSSchemaValidator.ParserFeaturesFailure", 
                "Failed to set parser features: {0}").toString(e_std.getMessage());
                res.addError(errorString);
                return res;
            }
            try {
                parserConfiguration.setErrorHandler(errorHandler);
                // The resolver used for preparsing is reused, so any schema the instance parser
                // asks for is served from the same namespace map.
                parserConfiguration.setEntityResolver(schemaResolver);
                // The instance is encoded to UTF-8 bytes and declared as UTF-8, the same way the
                // schemas were fed in.
                parserConfiguration.parse(streamToXIS("XMLINSTANCE://"+instanceId, new ByteArrayInputStream(instance.getBytes("UTF-8")), "UTF-8"));
            } catch (Exception e_parse) {
                logger.throwing(m_className, m_method, e_parse);
                res.setValid(false);
                // As during preparsing, only exceptions not raised through fatalError add a
                // message here.
                if (!(e_parse instanceof XNIException))
                {
                    String errorString = new VWString("filenet.ws.utils.WSSchemaValidator.ParserFailure", 
                    "Parser Failure: {0}").toString(e_parse.getMessage());
                    res.addError(errorString);
                }
                return res; 
            }
            return res;
            }
    } finally {
         // Runs on every return path, including the early returns inside the synchronized blocks.
         logger.exiting( m_className, m_method);  
     }
           
    } 
 
 /**
  * Uses the pseudo id as the public, system and base system id, so error messages identify the
  * source by it; the id never has to name a real location because the bytes are supplied directly.
  */
 private static XMLInputSource streamToXIS(String systemId, InputStream byteStream, String encoding)
 {
     return new XMLInputSource(systemId, systemId, systemId, byteStream, encoding);
 }
 
    /**
     * Sample schema that declares GetBNQuote with one optional sISBN string element, allowed at
     * most once.
     */
    private static String[] testSchema1() throws Exception
    {
        StringBuffer buf = new StringBuffer();
        buf.append("<xsd:schema elementFormDefault=\"qualified\"");
        buf.append(" targetNamespace=\"http://www.filenet.com/process/p8-3x/2004/WF1/BNSchema\"");
        buf.append(" xmlns:tns=\"http://www.filenet.com/process/p8-3x/2004/WF1/BNSchema\" ");
        buf.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
        buf.append("    <xsd:element name=\"GetBNQuote\">");
        buf.append("        <xsd:complexType>");
        buf.append("            <xsd:sequence>");
        buf.append("                <xsd:element maxOccurs=\"1\" minOccurs=\"0\" name=\"sISBN\" type=\"xsd:string\"/>" );
        buf.append("            </xsd:sequence>");
        buf.append("        </xsd:complexType>");
        buf.append("    </xsd:element>");
        buf.append("</xsd:schema>");
        return new String[] { buf.toString() };
    }
    
    /**
     * Sample schema taken from the reply header constant in WSConstants.
     */
    private static String[] testSchema2() throws Exception
    {
        return new String[] {WSConstants.getDefaultWSConstants().P8BPM_SCHEMA_REPLYHEADER};
    }
    
    
    /**
     * Sample instance with two sISBN elements, one more than testSchema1 allows, so validating the
     * pair should produce a schema error.
     */
    private static String testInstance1() throws Exception
    {
        StringBuffer buf = new StringBuffer();
        buf.append("<GetBNQuote xmlns=\"http://www.filenet.com/process/p8-3x/2004/WF1/BNSchema\">");
        buf.append("    <sISBN>string</sISBN>");
        buf.append("    <sISBN>string2</sISBN>");
        buf.append("</GetBNQuote>");
        return buf.toString();
    }

    
    /**
     * Sample reply header whose MessageID and ReplyTo children are placed in the addressing
     * namespace through their own default xmlns.
     */
    private static String testInstance2() throws Exception
    {
      StringBuffer buf = new StringBuffer();
      buf.append("<ReplyHeader xmlns=\"").append(WSConstants.getDefaultWSConstants().P8BPM_NS_GENERIC).append("\">\n")
      .append("    <MessageID xmlns=\"").append("http://schemas.xmlsoap.org/ws/2003/03/addressing").append("\">\n")
      .append("        anyURI")
      .append("    </MessageID>")
      .append("    <ReplyTo xmlns=\"").append("http://schemas.xmlsoap.org/ws/2003/03/addressing").append("\">\n")
      .append("        <Address>")
      .append("            anyURI")
      .append("        </Address>")
      .append("        <ReferenceProperties><replySOAPHeader>abc</replySOAPHeader>")
      .append("        </ReferenceProperties>")
      .append("        <PortType>")
      .append("            QName")
      .append("        </PortType>")
      .append("        <ServiceName>")
      .append("            QName")
      .append("        </ServiceName>")
      .append("    </ReplyTo>")
      .append("</ReplyHeader>");
      return buf.toString();
    }
  
    /**
     * Prints the result through its toString.
     */
    private static void reportRes(WSSchemaValidatorResult res)
    {
       System.out.println(res); 
    }
   
    
 /**
  * Tests the WS SchemaValidator. 
  * @param args
  */    
 public static void main(String[] args) {
     
   try {
     // check on 3 cases
     // 1. WSDL + operation name + instance(optional)
     // 2. N instances along with N Schemas
     // 3. One instance along with one schema
       
    WSSchemaValidatorResult res=null;
    // With no arguments the program only prints DONE and exits with status 0.
    if (args.length==0)
    {   System.out.println("DONE.");
        System.exit(0);
    }
    else
    {
        System.out.println("Got to work..");
    }
    VWCommandLineArgsEx c = new VWCommandLineArgsEx(args);
    // printUsage exits the JVM, so /h ends the program here.
    if (c.isPresent("h"))
        printUsage();
    String inputFile= c.getParameter("inputfile");
    // Options read from the named input file replace the command-line options for everything
    // below.
    if(inputFile !=null)
    {
        c= new VWCommandLineArgsEx(inputFile, false);
    }
    
    String wsdl = c.getParameter("wsdl");
    long startTime = System.currentTimeMillis();
    // WSDL mode: the schema ids are the target namespaces reported by WSDefinition and the
    // instance id is /op or Instance; /in is optional, and without it only the schemas are
    // checked.
    if (wsdl!=null)
    {
        String inputMsg = null;
        String inputMsgFile = c.getParameter("in");
        if (inputMsgFile !=null )
          inputMsg = new String(readFile(inputMsgFile), StringUtils.CHARSET_UTF8);
        
        // validate stuff in WSDL
        
        c.list(System.out);
        WSDefinition def = new WSDefinition(wsdl);
        String[] schemaTNSs = def.getSchemasTNS();
        System.out.println("SCHEMA TargetNamespaces=");
        System.out.println(Logger.asString(schemaTNSs));
        String[] schemas = def.getSchemas();
        
        System.out.println("SCHEMAS=");
        System.out.println(Logger.asString(schemas));
        
        res = validate(schemaTNSs, c.getParameter("op", "Instance"), schemas, inputMsg);
        reportRes(res);
        System.out.println("Took: "+(System.currentTimeMillis()-startTime)+" ms");
        System.exit(0);
    }
    
    // Case 2 & 3 
    String[] instanceFiles = getParameters(c, "i", "XML instance");
    String[] schemaFiles = getParameters(c, "s", "XML Schema");
    String[] instanceFileContents = getContentsFromFiles(instanceFiles, "XML instance");
    String[] schemaFileContents = getContentsFromFiles(schemaFiles, "XML schema");
    int i,nInstances = instanceFileContents.length;
    
    for(i=0;i<nInstances;i++)
    {
        res = validate(schemaFiles, instanceFiles[i], schemaFileContents, instanceFileContents[i] );
        reportRes(res);
    }
    System.out.println("Took: "+(System.currentTimeMillis()-startTime)+" ms");
   
    }catch(Exception e)
    {
        // Any failure, including a missing option thrown by getParameters, prints the stack trace
        // and then the usage text, which exits.
        e.printStackTrace();
        printUsage();
    }
    System.exit(0);
   }
 
 
 

 /**
  * Example: type s with /ns 2 reads /s1 and /s2 into a two-element array, while no /ns (count 0)
  * reads /s alone; any missing option throws an exception that names it.
  */
 private static String[] getParameters(VWCommandLineArgsEx c, String type, String typeDesc) throws Exception
 {
  String[] schemaFiles=null;
  int nSchemas = c.getIntParameter("n"+type, 0);
  if (nSchemas==0)
  {
      String s = c.getParameter(type);
      if(s==null)
      {
          throw new Exception("Missing "+typeDesc);
      }
      schemaFiles = new String[1];
      schemaFiles[0]=s;
  }
  else
  {
      schemaFiles = new String[nSchemas];
      for(int i=1;i<=nSchemas; i++)
      {
          String paramName = type+Integer.toString(i);
          String s = c.getParameter(paramName);
          schemaFiles[i-1]=s;
          if(s==null)
          {
              throw new Exception("Missing "+paramName+" for "+typeDesc);
          }
      }
  }
  return schemaFiles;
 }
 
 
 /**
  * Reads each file whole and decodes it as UTF-8; a null or empty list throws an exception that
  * names the kind of file.
  */
 private static String[] getContentsFromFiles(String[] files, String typeDesc) throws Exception
 {
   if (files == null || files.length == 0)
        throw new Exception("No "+typeDesc);
   int i,nItems = files.length;
   String[] res = new String[nItems];
   for(i=0;i<nItems;i++)
   {
       res[i] = new String(readFile(files[i]), StringUtils.CHARSET_UTF8);
   }

   return res;
 }
 
 
 /**
  * Returns an empty array for an empty file.
  */
 private static byte[] readFile(String fileName) throws Exception
 {
     // Sizes the buffer from File.length cast to int and fills it with one read call; the stream
     // is closed in finally whether or not reading throws.
     File fileInfo = null;
     BufferedInputStream inStream = null;
     byte[] contents = new byte[0];
     try
     {
       fileInfo = new File(fileName);
       inStream = new BufferedInputStream(new FileInputStream(fileName));
       int len = (int) fileInfo.length();
       if (len > 0)
       {
         contents = new byte[len];
         inStream.read(contents, 0, len);
       }
     }
     catch (Exception e)
     {
       // Rethrown unchanged, so callers see the original exception type.
       throw e;
          
     }
     finally 
     {
         if (inStream!=null)
             inStream.close();
         inStream = null;
     }

     
     return contents;
   }

 
 /**
  * Prints the three supported invocation forms and ends the JVM with status 0.
  */
 private static void printUsage()
 {
     System.out.println("Usage\n\t(1):    /wsdl WSDLFileNameorURL [/op operationName] [/in inputMsgFile]");
     System.out.println("\n\n\t(2):    /ni #ofXMLinstance /i1 XML_instance_filename1 ... /iN XML_instance_filenameN /ns #ofschemas /s1 schemafile1  ... /sN schemafileN.");
     System.out.println("\n\t(3):    /i XML_instance_fileName /s schema_filename");
     System.out.println("   or:  /inputfile=parameterinputfile");
     System.exit(0);     
 }
 
 
}
