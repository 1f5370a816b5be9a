package filenet.vw.base.solution;

import filenet.vw.api.VWException;
import filenet.vw.base.VWString;
import filenet.vw.base.VWXMLWrapper;

import java.io.StringReader;
import java.util.ArrayList;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Reads one solution definition file once, at construction, into a name, prefix, schema version,
 * collection XPDL references and lists of business object, case type and task definitions. All
 * state is filled by the constructor and only read afterwards.
 */
public class SdfFileInfo
{
    //
    // solution definition file XML tag names
    //
    private static final String ELEM_SOLUTION = "solution";
    private static final String ELEM_NAME = "name";
    private static final String ELEM_PREFIX = "prefix";
    private static final String ELEM_SCHEMA_VERSION = "schemaVersion";
    private static final String ELEM_PROCESS_CONFIG = "processConfiguration";
    private static final String ELEM_CONTENT_ID = "content_id";
    private static final String ELEM_GLOBAL_PROCESS_COLL = "globalProcessCollection";
    private static final String ELEM_SOLUTION_TASK_COLL = "processDefinition";
    private static final String ELEM_OBJECT_TYPES = "objectTypes";
    private static final String ELEM_OBJECT_TYPE = "objectType";
    private static final String ELEM_ID = "id";
    private static final String ELEM_DISPLAY_NAME = "displayName";
    private static final String ELEM_OBJECT_PROPERTIES = "objectProperties";
    private static final String ELEM_CASE_TYPES = "caseTypes";
    private static final String ELEM_CASE_TYPE = "caseType";
    private static final String ELEM_CASE_PROPERTIES = "caseProperties";
    private static final String ELEM_PROCESS_DEFINITION = "processDefinition";
    private static final String ELEM_TASKS = "tasks";
    private static final String ELEM_TASK = "task";
    private static final String ELEM_TASK_PROPERTIES = "taskProperties";
    private static final String ELEM_WORKFLOW_NAME = "workflowName";
    private static final String ELEM_PROPERTY_BOOLEAN = "propertyBooleanDefinition";
    private static final String ELEM_PROPERTY_DATETIME = "propertyDateTimeDefinition";
    private static final String ELEM_PROPERTY_DECIMAL = "propertyDecimalDefinition";
    private static final String ELEM_PROPERTY_INTEGER = "propertyIntegerDefinition";
    private static final String ELEM_PROPERTY_STRING = "propertyStringDefinition";
    private static final String ELEM_PROPERTY_ID = "propertyIdDefinition";
    private static final String ELEM_LOCAL_NAME = "localName";
    private static final String ELEM_CARDINALITY = "cardinality";
    private static final String ELEM_EXT_TYPE = "extType";
    private static final String ELEM_REQUIRED_CLASS = "requiredClass";

    public static final String  ACM_GLOBAL_XPDL_SYMBOLIC_NAME = "Solution Workflow Collection";

    /**
     * The display name is resolved through a resource key once, when the class loads. The symbolic
     * name above stays fixed, so lookups should match on the symbolic name rather than this text.
     */
    public static final String  ACM_GLOBAL_XPDL_DISPLAY_NAME      = new VWString("vw.base.VWResource.solutionWorkflowCollection", "Solution Workflow Collection").toString();

    public static final String  ACM_SOLUTION_TASK_XPDL_SYMBOLIC_NAME = "NOCASE";
    public static final String  ACM_SOLUTION_TASK_XPDL_DISPLAY_NAME = new VWString("vw.base.VWResource.solutionTasks", "Solution Tasks").toString();

    private String                        m_sdfFileContents           = null;
    private String                        m_solutionName              = null;
    private String                        m_solutionPrefix            = null;
    private String                        m_schemaVersion             = null;
    private String                        m_processConfigGuid         = null;
    private CEObjectInfo                  m_solutionTaskCollectionObjectInfo = null;
    private CEObjectInfo                  m_globalProcessCollectionObjectInfo = null;


    private ArrayList<CEObjectInfo>       m_businessObjects           = new ArrayList<CEObjectInfo>();            // business object definitions
    private ArrayList<CEObjectInfo>       m_caseObjects               = new ArrayList<CEObjectInfo>();            // case type definitions
    private ArrayList<CEObjectInfo>       m_taskObjects               = new ArrayList<CEObjectInfo>();            // task type definitions


    /**
     * Any exception, including a missing solution root element or a parse error, propagates to the
     * caller, and no instance is produced.
     */
    protected SdfFileInfo(String sdfFileContents, CEObjectInfo baseCaseFolder, CEObjectInfo baseCaseTask ) throws Exception
    {
        InputSource inputSource = new InputSource(new StringReader(sdfFileContents));           // SAX input source

        // -- parse the SDF XML document
        parseSdfFile(inputSource, baseCaseFolder, baseCaseTask);
    }

    /**
     * get the name of the solution
     * @return solution name
     */
    public String getSolutionName()
    {
        return m_solutionName;
    }

    /**
     * get the prefix of the solution
     * @return solution prefix
     */
    public String getSolutionPrefix()
    {
        return m_solutionPrefix;
    }

    /**
     * get the schema version of the solution
     * @return schema version of solution
     */
    public String getSchemaVersion()
    {
        return m_schemaVersion;
    }

    /**
     * get the process configuration GUID of the solution
     * @return process configuration GUID
     */
    public String getProcessConfigGuid()
    {
        return m_processConfigGuid;
    }

    /**
     * get the global process collection object information
     * @return global process collection ceobjectinfo
     */
    public CEObjectInfo getGlobalProcessCollectionObjectInfo()
    {
        return m_globalProcessCollectionObjectInfo;
    }

    /**
     * get the solution task collection object information
     * @return solution task collection ceobjectinfo
     */
    public CEObjectInfo getSolutionTaskCollectionObjectInfo()
    {
        return m_solutionTaskCollectionObjectInfo;
    }

    /**
     * returns true if there is more than one XPDL for solution task collection,
     * global process collection or ACM case types
     * @return true if multiple XPDLs to be loaded
     */
    public boolean isContainsMultipleXPDLFiles()
    {
        // add the case type processes to the count
        int nXpdlFileCount = m_caseObjects.size();

        // add 1 for the solution task collection
        if ( m_solutionTaskCollectionObjectInfo != null )
        {
            nXpdlFileCount++;
        }

        // add 1 for the global process collection
        if ( m_globalProcessCollectionObjectInfo != null )
        {
            nXpdlFileCount++;
        }

        return (nXpdlFileCount > 1 );
    }

    /**
     * get the case type objects
     * @return case type ceobjectinfo objects
     */
    public CEObjectInfo[] getCaseObjects()
    {
        // Returns a new array each call, so changing it does not affect the parsed lists.
        return m_caseObjects.toArray(new CEObjectInfo[m_caseObjects.size()] );
    }

    /**
     * Returns the first case type whose symbolic name matches exactly and is case-sensitive. Later
     * duplicates are never returned. A null or empty name returns null without searching.
     */
    public CEObjectInfo getCaseObject(String caseTypeSymbolicName )
    {
        CEObjectInfo caseObject = null;

        if ((m_caseObjects == null) ||
            (caseTypeSymbolicName == null) ||
            (caseTypeSymbolicName.length() <= 0) )
        {
            return caseObject;
        }

        for( int i=0; i < m_caseObjects.size(); i++)
        {
            CEObjectInfo tempObject = (CEObjectInfo)m_caseObjects.get(i);
            if( caseTypeSymbolicName.equals(tempObject.getSymbolicName()) )
            {
                caseObject = tempObject;
                break;
            }
        }

        return caseObject;
    }

    /**
     * get the task objects
     * @return task ceobjectinfo objects
     */
    public CEObjectInfo[] getTaskObjects()
    {
        return m_taskObjects.toArray(new CEObjectInfo[m_taskObjects.size()] );
    }

    /**
     * get the business objects
     * @return business ceobjectinfo objects
     */
    public CEObjectInfo[] getBusinessObjects()
    {
        return m_businessObjects.toArray(new CEObjectInfo[m_businessObjects.size()]);
    }

    /**
     * get a specific business object
     * @param objectTypeSymbolicName symbolic name of ObjectType 
     * @return business ceobjectinfo object found
     */
    public CEObjectInfo getBusinessObject(String objectTypeSymbolicName )
    {
        CEObjectInfo businessObject = null;

        if ((m_businessObjects == null) ||
            (objectTypeSymbolicName == null) ||
            (objectTypeSymbolicName.length() <= 0) )
        {
            return businessObject;
        }

        for( int i=0; i < m_businessObjects.size(); i++)
        {
            CEObjectInfo tempObject = (CEObjectInfo)m_businessObjects.get(i);
            if( objectTypeSymbolicName.equals(tempObject.getSymbolicName()) )
            {
                businessObject = tempObject;
                break;
            }
        }

        return businessObject;
    }

    /**
     * Returns the entire contents of the SDF file
     * @return string containing SDF file contents
     */
    @Override
    public String toString()
    {
        // This is the text the XML wrapper produced from the parsed document, not the string
        // passed to the constructor.
        return m_sdfFileContents;
    }

    //--------------------------------
    private void parseSdfFile(InputSource inputSource,
                              CEObjectInfo baseCaseFolder,
                              CEObjectInfo baseCaseTask ) throws Exception
    {
        try
        {
            // -- parse the SDF XML document
            VWXMLWrapper xmlWrapper = new VWXMLWrapper(inputSource, null);
            // Kept before the root check. If that check throws, the object is never constructed
            // anyway.
            m_sdfFileContents = xmlWrapper.toString();

            Node documentNode = xmlWrapper.getRootNode();

            // Only the local name is compared, so any namespace prefix on the root element is
            // accepted.
            if( (documentNode == null) ||
                (ELEM_SOLUTION.compareTo(documentNode.getLocalName()) != 0) )
            {
                throw new VWException("filenet.vw.base.sdfFileInfo.NoSolutionTag", "The Solution Definition File (SDF) could not be parsed. \"sdf:solution\" tag was not found. Ensure the SDF is complete.");
            }

            // get the solution name
            m_solutionName = VWXMLWrapper.getNodeValue(documentNode, ELEM_NAME);

            // get the solution prefix
            m_solutionPrefix = VWXMLWrapper.getNodeValue(documentNode, ELEM_PREFIX);

            // get the solution schema version
            m_schemaVersion = VWXMLWrapper.getNodeValue(documentNode, ELEM_SCHEMA_VERSION);

            // get the processConfiguration CONTENT_ID
            Node processConfigNode = VWXMLWrapper.getNodeNamed(documentNode, ELEM_PROCESS_CONFIG);
            if( processConfigNode != null )
            {
                m_processConfigGuid = VWXMLWrapper.getNodeValue(processConfigNode, ELEM_CONTENT_ID);
            }

            // get the solution task collection CONTENT_ID
            Node solutionTasksCollNode = VWXMLWrapper.getNodeNamed(documentNode, ELEM_SOLUTION_TASK_COLL);
            if( solutionTasksCollNode != null )
            {
                // A collection node without a content id leaves the collection reference null, and
                // it is then not counted by isContainsMultipleXPDLFiles.
                String xpdlGuid = VWXMLWrapper.getNodeValue(solutionTasksCollNode, ELEM_CONTENT_ID);
                if( xpdlGuid != null )
                {
                    // The content id serves as both the object id and the XPDL content id. The
                    // symbolic and display names are the class constants.
                    m_solutionTaskCollectionObjectInfo = new CEObjectInfo( xpdlGuid, ACM_SOLUTION_TASK_XPDL_DISPLAY_NAME, ACM_SOLUTION_TASK_XPDL_SYMBOLIC_NAME, xpdlGuid );
                }
            }

            // get the global process collection CONTENT_ID
            Node globalProcessCollNode = VWXMLWrapper.getNodeNamed(documentNode, ELEM_GLOBAL_PROCESS_COLL);
            if( globalProcessCollNode != null )
            {
                String xpdlGuid = VWXMLWrapper.getNodeValue(globalProcessCollNode, ELEM_CONTENT_ID);
                if( xpdlGuid != null )
                {
                    m_globalProcessCollectionObjectInfo = new CEObjectInfo( xpdlGuid, ACM_GLOBAL_XPDL_DISPLAY_NAME, ACM_GLOBAL_XPDL_SYMBOLIC_NAME, xpdlGuid );
                }
            }

            // get objectTypes
            Node objectTypesNode = VWXMLWrapper.getNodeNamed(documentNode,ELEM_OBJECT_TYPES);

            // iterate and get objectType nodes
            Node[] childNodes = VWXMLWrapper.getNodesNamed(objectTypesNode,ELEM_OBJECT_TYPE);
            if( childNodes != null )
            {
                // for each node, get the business object information
                for (int i = 0; i < childNodes.length; i++)
                {
                    // get object id and make sure there is a value
                    String id = VWXMLWrapper.getNodeValue(childNodes[i],ELEM_ID);
                    // Entries with a missing or empty id are skipped entirely, including their
                    // properties.
                    if( (id != null) && (id.length() > 0) )
                    {
                        // get display name
                        String displayName = VWXMLWrapper.getNodeValue(childNodes[i], ELEM_DISPLAY_NAME);

                        // get symbolic name
                        String symbolicName = VWXMLWrapper.getNodeValue(childNodes[i], ELEM_NAME);

                        // make the object with these basic attributes
                        CEObjectInfo ceObjInfo = new CEObjectInfo( id, displayName, symbolicName );

                        // get the property definitions
                        parseCaseProperties( VWXMLWrapper.getNodeNamed(childNodes[i], ELEM_OBJECT_PROPERTIES), ceObjInfo );

                        // add to our list of business objects
                        m_businessObjects.add( ceObjInfo );
                    }
                }
            }

            // get caseTypes
            Node caseTypesNode = VWXMLWrapper.getNodeNamed(documentNode,ELEM_CASE_TYPES);

            // iterate and get caseType nodes
            childNodes = VWXMLWrapper.getNodesNamed(caseTypesNode,ELEM_CASE_TYPE);
            if( childNodes != null )
            {
                // for each node, get the case type information
                for (int i = 0; i < childNodes.length; i++)
                {
                    // get case id and make sure there is a value
                    String id = VWXMLWrapper.getNodeValue(childNodes[i],ELEM_ID);
                    if( (id != null) && (id.length() > 0) )
                    {
                        // get display name
                        String displayName = VWXMLWrapper.getNodeValue(childNodes[i], ELEM_DISPLAY_NAME);

                        // get symbolic name
                        String symbolicName = VWXMLWrapper.getNodeValue(childNodes[i], ELEM_NAME);

                        // get the XPDL CONTENT_ID
                        String xpdlGuid = null;
                        // A case type without a process definition element keeps a null XPDL
                        // content id.
                        Node processDefNode = VWXMLWrapper.getNodeNamed(childNodes[i], ELEM_PROCESS_DEFINITION);
                        if( processDefNode != null )
                        {
                            xpdlGuid = VWXMLWrapper.getNodeValue(processDefNode, ELEM_CONTENT_ID);
                        }

                        // make the object with these basic attributes
                        CEObjectInfo ceObjInfo = new CEObjectInfo( id, displayName, symbolicName, xpdlGuid);

                        // initialize the property lists from the base definition
                        if( baseCaseFolder != null )
                        {
                            ceObjInfo.bootstrapPropertyLists( baseCaseFolder );
                        }

                        // get the property definitions
                        parseCaseProperties( VWXMLWrapper.getNodeNamed(childNodes[i], ELEM_CASE_PROPERTIES), ceObjInfo );

                        // add to our list of case objects
                        m_caseObjects.add( ceObjInfo );

                        // get the task definitions for this case
                        Node caseTasksNode = VWXMLWrapper.getNodeNamed(childNodes[i], ELEM_TASKS);
                        if( caseTasksNode != null )
                        {
                            Node[] childTaskNodes = VWXMLWrapper.getNodesNamed(caseTasksNode, ELEM_TASK) ;
                            if( childTaskNodes != null )
                            {
                                for( int j=0; j < childTaskNodes.length; j++ )
                                {
                                    // get task id and make sure there is a value
                                    String taskId = VWXMLWrapper.getNodeValue(childTaskNodes[j],ELEM_ID);
                                    // Tasks with a missing or empty id are skipped. Their workflow
                                    // name is then not added to the case either.
                                    if( (taskId != null) && (taskId.length() > 0) )
                                    {
                                        // get display name
                                        String taskDisplayName = VWXMLWrapper.getNodeValue(childTaskNodes[j], ELEM_DISPLAY_NAME);

                                        // get symbolic name
                                        String taskSymbolicName = VWXMLWrapper.getNodeValue(childTaskNodes[j], ELEM_NAME);

                                        // make the object with these basic attributes
                                        CEObjectInfo taskInfo = new CEObjectInfo( taskId, taskDisplayName, taskSymbolicName );

                                        // initialize the property lists from the base definition
                                        if( baseCaseTask != null )
                                        {
                                            taskInfo.bootstrapPropertyLists( baseCaseTask );
                                        }

                                        // get the task property definitions
                                        parseCaseProperties( VWXMLWrapper.getNodeNamed(childTaskNodes[j], ELEM_TASK_PROPERTIES), taskInfo );

                                        // add to our list of task objects
                                        m_taskObjects.add( taskInfo );

                                        // get the workflow names and add them to the case
                                        String workflowName = VWXMLWrapper.getNodeValue(childTaskNodes[j],ELEM_WORKFLOW_NAME);
                                        // Only non-empty workflow names are recorded on the case.
                                        if( (workflowName != null) && (workflowName.length() > 0) )
                                        {
                                            ceObjInfo.addTaskWorkflowName( workflowName );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        catch (SAXParseException saxEx)
        {
            VWString parsingError = new VWString("filenet.vw.base.sdfFileInfo.parsingError", "** Parsing error");
            VWString line = new VWString("filenet.vw.base.sdfFileInfo.line", "line");
            String errString = parsingError + ", " + line + " " + saxEx.getLineNumber() + ", " + "uri " + saxEx.getSystemId() + "\n" + "   " + saxEx.getMessage();
            VWException theException = new VWException("filenet.vw.base.sdfFileInfo.SDFReadParse", "SDF parsing error {0}.", errString);
            theException.setCause(saxEx);
            throw theException;
        }

    }

    /**
     * Adds each typed property definition under the given node to the object. Each element kind
     * maps to the fixed field type code passed alongside it. Kinds are processed in a fixed order:
     * Boolean, DateTime, Decimal, Integer, String, Id. A null node adds nothing.
     */
    private void parseCaseProperties( Node casePropsNode, CEObjectInfo ceObjInfo )
    {
        // get the case property definitions
        if( casePropsNode == null )
        {
            return;
        }

        Node[] childNodes = null;

        // find Boolean definitions
        childNodes = VWXMLWrapper.getNodesNamed(casePropsNode, ELEM_PROPERTY_BOOLEAN) ;
        if( childNodes != null )
        {
            for( int i=0; i < childNodes.length; i++ )
            {
                addCaseProperty( childNodes[i], 4, ceObjInfo );
            }
        }

        // find DateTime definitions
        childNodes = VWXMLWrapper.getNodesNamed(casePropsNode, ELEM_PROPERTY_DATETIME) ;
        if( childNodes != null )
        {
            for( int i=0; i < childNodes.length; i++ )
            {
                addCaseProperty( childNodes[i], 16, ceObjInfo );
            }
        }

        // find Decimal definitions
        childNodes = VWXMLWrapper.getNodesNamed(casePropsNode, ELEM_PROPERTY_DECIMAL) ;
        if( childNodes != null )
        {
            for( int i=0; i < childNodes.length; i++ )
            {
                addCaseProperty( childNodes[i], 8, ceObjInfo );
            }
        }

        // find Integer definitions
        childNodes = VWXMLWrapper.getNodesNamed(casePropsNode, ELEM_PROPERTY_INTEGER) ;
        if( childNodes != null )
        {
            for( int i=0; i < childNodes.length; i++ )
            {
                addCaseProperty( childNodes[i], 1, ceObjInfo );
            }
        }

        // find String definitions
        childNodes = VWXMLWrapper.getNodesNamed(casePropsNode, ELEM_PROPERTY_STRING) ;
        if( childNodes != null )
        {
            for( int i=0; i < childNodes.length; i++ )
            {
                addCaseProperty( childNodes[i], 2, ceObjInfo );
            }
        }

        // find Id definitions
        childNodes = VWXMLWrapper.getNodesNamed(casePropsNode, ELEM_PROPERTY_ID) ;
        if( childNodes != null )
        {
            for( int i=0; i < childNodes.length; i++ )
            {
                addCaseProperty( childNodes[i], 512, ceObjInfo );
            }
        }
    }

    /**
     * Properties with a missing or empty local name are ignored.
     */
    private void addCaseProperty( Node casePropNode, int nFieldType, CEObjectInfo ceObjInfo )
    {
        String localName = VWXMLWrapper.getNodeValue(casePropNode, ELEM_LOCAL_NAME);
        if( (localName == null) || (localName.length() <= 0 ))
        {
            return;
        }

        boolean bIsArray = false;
        String cardinality = VWXMLWrapper.getNodeValue(casePropNode, ELEM_CARDINALITY);
        // A missing or empty cardinality means single. Any other value that is not exactly
        // "single" marks the property as an array.
        if( (cardinality != null) && (cardinality.length() > 0) && (cardinality.compareTo("single") != 0) )
        {
            bIsArray = true;
        }

        CEObjectInfo businessObjectInfo = null;
        // Only the Id kind can carry a business object reference. It needs the extended type
        // "object" and a non-empty required class. An unmatched class name leaves the reference
        // null.
        if( nFieldType == 512 )
        {
            // if the extended type is object,
            // then get the information about the requiredClass business object
            String extendedType = VWXMLWrapper.getNodeValue(casePropNode, ELEM_EXT_TYPE);
            if( (extendedType != null) && (extendedType.length() > 0) )
            {
                if( extendedType.compareTo("object") == 0 )
                {
                    String requiredClass = VWXMLWrapper.getNodeValue(casePropNode, ELEM_REQUIRED_CLASS);
                    if( (requiredClass != null) && (requiredClass.length() > 0) )
                    {
                        businessObjectInfo = getBusinessObject( requiredClass );

                    }

                }
            }
        }

        // now add the property to the case objects properties array
        ceObjInfo.setPropertyType( localName, nFieldType, bIsArray, businessObjectInfo);

    }
}
