/*
 * Converts isolated-region metadata lists to and from XML. Export asks the list to write its own
 * section inside a RegionMetadata root with a fixed header. Import parses a reader with DOM,
 * checks the root element, picks the one section that matches the list's runtime type, and
 * rebuilds definitions from its child elements. Each import helper appends lines to a shared
 * progress StringBuilder and passes each parsed definition to the list's update method; with the
 * merge option it first skips names the list already holds. A bare xliff document is also accepted
 * and imported as a single translation definition.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.XMLHelper;
import filenet.vw.base.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Every member is static, so the class is used without instances; the only state shared between
 * calls is the logger field.
 */
public final class VWXMLRegionMetadata
{
    /*
     * Import options.
     */
    public static final int IMPORT_REPLACE = 1;
    /**
     * With IMPORT_MERGE, each import helper asks the list for a definition with the same name (or
     * locale, for XLIFF) and skips the parsed one if it is found; a lookup that throws counts as
     * not found. With IMPORT_REPLACE every parsed definition goes to the list's update method.
     * getLocalizedOptionString rejects any other value.
     */
    public static final int IMPORT_MERGE = 2;
    
    /**
     * Used only for finest-level entry and exit tracing, and each call is guarded by isFinest so
     * no message is built when that level is off.
     */
    private static Logger m_logger = Logger.getLogger("filenet.vw.api");
  

/*************************************************************
 * Creates the XML string for the region metadata exports. ** 
 *************************************************************/
    public static String makeXMLBlock( Object regionMetadataList) throws VWException {
        // Checked before any XML is built, so a null argument produces no partial output.
        if( regionMetadataList == null ){
            throw new VWException("vw.api.VWXMLRegionMetadataNullList", "The object passed in the regionMetadataList parameter can not be null.");
        }

        // The buffer already holds the XML declaration and the opening RegionMetadata tag, so the
        // list's toXML output lands inside the root, indented one tab.
        StringBuilder buffer = getXMLBlockBuffer();
        
        // The runtime type selects the writer: one of four list types writes its own section, and
        // any other object is rejected.
        if( regionMetadataList instanceof VWRegionFieldList ){
            ((VWRegionFieldList) regionMetadataList).toXML(buffer, "\t");
        }
        else if( regionMetadataList instanceof VWSLAList ){
            ((VWSLAList) regionMetadataList).toXML(buffer, "\t");
        }
        else if( regionMetadataList instanceof VWWorkScheduleList ){
            ((VWWorkScheduleList) regionMetadataList).toXML(buffer, "\t");
        }
        else if( regionMetadataList instanceof VWXLIFFList ){
            ((VWXLIFFList) regionMetadataList).toXML(buffer, "\t");
        }
        else{
            // The header built above is discarded here; the caller gets only the exception.
            throw new VWException( "vw.api.VWXMLRegionMetadataUnsupportedType", "The regionMetadataList parameter is an unsupported type.");
        }      

        // Closes the root element opened in getXMLBlockBuffer, so the result is a complete
        // document: declaration, RegionMetadata start tag, the list's section, end tag.
        buffer.append("</RegionMetadata>\n");
        
        return buffer.toString();
    }
    
/******************************************************************************
 * Imports region metadata definitions from an XML buffer into the given list. ** 
 ******************************************************************************/
    protected static StringBuilder importFromXML( Object regionMetadataList, BufferedReader inputXML, int inputOption)
            throws IOException, SAXException, VWException, NumberFormatException 
    {
        // Check for invalid parameters.
        if( regionMetadataList == null ){
            // Parameters are validated before the import option, so a null list is reported even
            // when the option is also invalid.
            throw new VWException( "vw.api.VWXMLRegionMetadataNullList", "The regionMetadataList parameter can not be null.");
        }
        
        if( inputXML == null ){
            throw new VWException( "vw.api.VWXMLRegionMetadataNullBufferedReader", "The inputXML parameter can not be null.");
        }
        
        // The option is turned into its display text just below, outside the try block, so an
        // invalid option throws its own VWException directly and is not wrapped as a read error.
        String mergeOptionStr = null;
        boolean bIsNativeFile;

        // Set the import option string.
        mergeOptionStr = getLocalizedOptionString( inputOption);

        // The StringBuilder to capture the progress and error messages.
        StringBuilder progressLog = new StringBuilder();
        // Reused for each progress message; the log it feeds is returned to the caller and gets
        // one line per definition added or skipped, plus the warnings.
        VWString progLogMsg = null;

        // Wrap everything in a try-catch, so that in the case of an error we can throw
        // an VWException containing the error. 
        try {
            if (m_logger.isFinest() ) {
                m_logger.finest("*** Entering parseInputFromXML ***");
            }
            
            // Log the action.
            progLogMsg = new VWString( "vw.api.VWXMLRegionMetadata.ImportOption", "Import option: {0}\n\n", mergeOptionStr);
            // The first log entry records the chosen option, for example "Import option: Merge"
            // followed by a blank line.
            progressLog.append( progLogMsg.toString());
            
            // Parse the region metadata XML using DOM.
            InputSource inSrc = new InputSource( inputXML);
            // The parse uses the shared resolver and error handler. Malformed XML surfaces as a
            // SAXParseException, which the caller reports with its line.
            Document doc = XMLHelper.parseDocumentViaDOM( inSrc, new VWResolver(), new VWXMLErrorHandler(), false);
            
            // Grab the top-level node.  If this was generated by our API,
            // it will be a RegionMetadata tag.  If it is an XLIFF file, it will
            // be an xliff tag.
            bIsNativeFile = false;
            // The document is fully parsed at this point; a malformed document has already thrown
            // from the parse above.
            Element docElement = doc.getDocumentElement();
            // Only two root names are accepted: RegionMetadata (written by makeXMLBlock) or xliff;
            // anything else ends the import before the list is touched.
            if (!docElement.getNodeName().equals("RegionMetadata"))
            {
                if (!docElement.getNodeName().equals("xliff"))
                {
                    throw new VWException( "vw.api.VWXMLRegionMetadataInvalidXMLDocument", "Invalid region metadata XML document");
                }
                // The flag is set only for an xliff root. In that case the whole root goes to
                // importXLIFFDefinitions after a cast to VWXLIFFList; if the caller passed another
                // list type, the cast fails and the generic catch below reports it as a read
                // error.
                bIsNativeFile = true;  // An XLIFF file
            }      
            
            if (!bIsNativeFile)
            {
                // Check the API version.
                String apiVersion = docElement.getAttribute( "ApiVersion");
                // DOM returns an empty string for a missing attribute, so the length test catches
                // an absent ApiVersion. Only its presence is checked, not its value.
                if( apiVersion == null || apiVersion.length() <= 0 ){
                    throw new VWException( "vw.api.VWXMLRegionMetadataInvalidXMLVersion", "Invalid XML document API version \"{0}\".", apiVersion );
                }

                // Import the node corresponding to the RegionMetadata type being imported.
                if( regionMetadataList instanceof VWRegionFieldList ){
                    // getElementsByTagName searches the whole subtree, so a second
                    // RegionFieldDefinitions element anywhere in the document triggers the error
                    // below.
                    NodeList nodeList = docElement.getElementsByTagName( "RegionFieldDefinitions");
                    // When the section is absent, nothing is imported and no error is raised: the
                    // log then holds only the option line and the finish line.
                    if( nodeList != null && nodeList.getLength() > 0 ) {
                        if( nodeList.getLength() > 1 ) {
                            throw new VWException( "vw.api.VWXMLRegionMetadataMultipleRegionFieldArrayElem", 
                                                "Multiple RegionFieldDefinitions elements detected in the XML document.");
                        }

                        Element regionFieldsElement = (Element) nodeList.item(0);
                        // The list is updated definition by definition inside the helper, so if a
                        // later element fails, the earlier ones have already been applied.
                        importRegionFieldDefinitions((VWRegionFieldList) regionMetadataList, regionFieldsElement, inputOption, progressLog);
                    }
                }
                else if( regionMetadataList instanceof VWSLAList ){
                    // Same single-section rule as for region fields: zero SLADefinitions elements
                    // imports nothing, and two or more is an error.
                    NodeList nodeList = docElement.getElementsByTagName( "SLADefinitions");
                    if( nodeList != null && nodeList.getLength() > 0 ) {
                        if( nodeList.getLength() > 1 ) {
                            throw new VWException( "vw.api.VWXMLRegionMetadataMultipleSLADefArrayElem", 
                                                "Multiple SLADefinitions elements detected in the XML document.");
                        }

                        Element slaDefsElement = (Element) nodeList.item(0);
                        importSLADefinitions((VWSLAList) regionMetadataList, slaDefsElement, inputOption, progressLog);
                    }
                }
                else if( regionMetadataList instanceof VWWorkScheduleList ){
                    // Same single-section rule, applied to WorkScheduleDefinitions.
                    NodeList nodeList = docElement.getElementsByTagName( "WorkScheduleDefinitions");
                    if( nodeList != null && nodeList.getLength() > 0 ) {
                        if( nodeList.getLength() > 1 ) {
                            throw new VWException( "vw.api.VWXMLRegionMetadataMultipleWorkScheduleDefArrayElem", 
                                    "Multiple WorkScheduleDefinitions elements detected in the XML document.");
                        }

                        Element workSchedulesElement = (Element) nodeList.item(0);
                        importWorkScheduleDefinitions((VWWorkScheduleList) regionMetadataList, workSchedulesElement, inputOption, progressLog);
                    }
                }
                else if( regionMetadataList instanceof VWXLIFFList ){
                    // Same single-section rule, applied to XLIFFDefinitions; the helper then
                    // imports every xliff element found under that section.
                    NodeList nodeList = docElement.getElementsByTagName( "XLIFFDefinitions");
                    if( nodeList != null && nodeList.getLength() > 0 ) {
                        if( nodeList.getLength() > 1 ) {
                            throw new VWException( "vw.api.VWXMLRegionMetadataMultipleXLIFFDefArrayElem", 
                                    "Multiple XLIFFDefinitions elements detected in the XML document.");
                        }

                        Element xliffDefsElement = (Element) nodeList.item(0);
                        importXLIFFDefinitions((VWXLIFFList) regionMetadataList, xliffDefsElement, inputOption, progressLog);
                    }
                }
                else{
                    // Reached only for an unsupported list type in a RegionMetadata document; this
                    // VWException passes through the first catch unchanged.
                    throw new VWException( "vw.api.VWXMLRegionMetadataUnsupportedType", "The regionMetadataList parameter is an unsupported type.");
                }      
            }
            else
            {
                // A plain xliff file is imported as a single xliff definition
                importXLIFFDefinitions((VWXLIFFList) regionMetadataList, docElement, inputOption, progressLog);                
            }
            
        }
        catch( VWException ex ){
            // Rethrow exception.
            throw ex;
        }
        catch( SAXException ex ){
            // Rethrown as is, so that the list reports a parse error with its line.
            throw ex;
        }
        catch( Throwable t ){
            // Any other exception becomes a read error here, including NumberFormatException
            // from value parsing and cast failures. The message carries the original message,
            // and the original exception is kept as the cause.
            VWException vwex = new VWException( "vw.api.VWXMLRegionMetadataReadError", 
                            "The isolated region metadata information could not be read. " +
                            "The error occurred while attempting to read: {0}. \n" +
                            "Ensure valid XML is specified for the input buffer.", t.getMessage() );
            // The cause keeps the original exception, for example the NumberFormatException from
            // an Integer.valueOf on a non-numeric Val, so the caller can still see its stack.
            vwex.setCause( t );
            // This catch also covers runtime exceptions thrown by the list update methods and DOM
            // casts; only VWException and SAXException escape unwrapped.
            throw vwex;
        }
        
        // When complete, set the return string.
        progLogMsg = new VWString( "vw.api.VWXMLRegionMetadata.readRegionMetadataFromStringEnd", "Finished parsing the Isolated region metadata information.\n");
        progressLog.append( progLogMsg.toString());

        if (m_logger.isFinest() ) {
            m_logger.finest("*** Exiting parseImportFromXML ***");
        }
        
        // Returns the accumulated log, not a count; per-section counts appear inside it as
        // "Imported ..." lines.
        return progressLog;
    }

/************************************************************
 * Creates the buffer to store XML block for region metadata. **
 *************************************************************/
    private static StringBuilder getXMLBlockBuffer()
    {
        // Shared by makeXMLBlock, which adds the section and the closing RegionMetadata tag that
        // this header leaves open.
        StringBuilder buffer = new StringBuilder();
 
        // Write the document header.
        buffer.append( "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        
        // Write the attributes schema followed by the element tag.
        buffer.append( "<RegionMetadata");
        // Default namespace for the exported document. The import side compares only element names
        // and does not check this namespace.
        buffer.append( " xmlns=\"http://filenet.com/vw/api/region_metadata/1.0\" ");
        // Import requires a non-empty ApiVersion attribute, so the header must keep it for
        // exported files to import again.
        buffer.append( "ApiVersion=\"4.0\">\n");
        
        return buffer;
    }

/****************************************************
 * Returns the localized merge option display names. **
 ****************************************************/
    private static String getLocalizedOptionString(int inputOption)throws VWException
    {
        String mergeOptionStr = null;
        
            // Both import paths call this first, so it is also where the option is validated: any
            // value other than 1 or 2 throws.
            switch(inputOption){
            case IMPORT_REPLACE:
                 mergeOptionStr = new VWString( "vw.api.VWXMLRegionMetadataImportReplace", "Override").toString();
                 break;
                 
            case IMPORT_MERGE:
                mergeOptionStr = new VWString( "vw.api.VWXMLRegionMetadataImportMerge", "Merge").toString();
                 break;

            default:
                // Thrown before the progress log exists, so an invalid option leaves no log.
                throw new VWException("vw.api.VWXMLRegionMetadataInvalidImportOption", "Invalid import option. Must specify IMPORT_MERGE or IMPORT_REPLACE.");
        }
        
        return mergeOptionStr;
    }  

/**********************************************************
 * Imports the region field definitions from an XML node. **
 **********************************************************/
    private static void importRegionFieldDefinitions( VWRegionFieldList regionFieldList, 
                                                        Element regionFieldsElement, int inputOption, StringBuilder progressLog)
    {
        NodeList childNodes;
        VWString progLogMsg;

        if (m_logger.isFinest() ) {
            m_logger.finest("importRegionFieldDefinitions() -- enter ");
        }

        progLogMsg = new VWString( "vw.api.VWXMLRegionMetadata.importRegionFieldDefinitions", "Importing region field definitions\n");
        progressLog.append( progLogMsg.toString());

        // Counts only definitions passed to update; definitions skipped in merge mode are not
        // counted. For example, three elements with one name already present gives two
        // "Adding/updating" lines, one "Skipping" line and a final count of 2.
        int nImportCount = 0;

        // Parse through all of the RegionFieldDefinition nodes.
        childNodes = regionFieldsElement.getElementsByTagName( "RegionFieldDefinition");
        
        if( childNodes != null ){
            for( int i=0; i<childNodes.getLength(); i++ ){
                // Parsing happens before the merge check, so a bad element throws even when merge
                // mode would have skipped it.
                VWRegionFieldDefinition fieldDef = parseRegionFieldNode( (Element) childNodes.item(i));
                
                if( inputOption == VWXMLRegionMetadata.IMPORT_MERGE ){
                    VWRegionFieldDefinition tmpRegionFieldDef = null;
                    try {
                        // Looked up by the authored name that parseRegionFieldNode took from the
                        // Name attribute. A VWException here is swallowed and treated as "not
                        // present", so the definition is imported.
                        tmpRegionFieldDef = regionFieldList.getRegionFieldDefinition( fieldDef.getAuthoredName());
                    }
                    catch( VWException ex ){
                    }

                    if( tmpRegionFieldDef != null ) {
                        progLogMsg = new VWString( "vw.api.VWXMLRegionMetadata.skippingRegionFieldDefinition", 
                                                        "Skipping region field: \"{0}\".\n", fieldDef.getAuthoredName());
                        progressLog.append( progLogMsg.toString());
                        continue;
                    }
                }

                progLogMsg = new VWString( "vw.api.VWXMLRegionMetadata.updatingRegionFieldDefinition", 
                                                "Adding/updating region field: \"{0}\".\n", fieldDef.getAuthoredName());
                progressLog.append( progLogMsg.toString());

                // In replace mode this runs for every element, so a repeated name in the file is
                // updated twice and counted twice.
                regionFieldList.updateRegionFieldDefinition( fieldDef);
                nImportCount++;
            }
        }

        progLogMsg = new VWString( "vw.api.VWXMLRegionMetadata.importRegionFieldDefinitionsEnd", 
                                        "\nImported \"{0}\" region field definitions.\n", Integer.valueOf( nImportCount));
        progressLog.append( progLogMsg.toString());

        if (m_logger.isFinest() ) {
            m_logger.finest("importRegionFieldDefinitions() -- exit");
        }
    }

/*****************************************************
 * Parses a region field definition from an XML node. **
 *****************************************************/
    private static VWRegionFieldDefinition parseRegionFieldNode( Element theElement )
    {        
        // Parse the attributes of the RegionFieldDefinition element.
        String fieldName = theElement.getAttribute( "Name");
        String description = theElement.getAttribute( "Description");
        String typeString = theElement.getAttribute( "Type");
        // The Type attribute is turned into a field type code once; both switches below branch on
        // that code.
        int nFieldType = VWFieldType.stringToType(typeString);
        boolean bIsArray = VWXMLHandler.stringToBoolean( theElement.getAttribute( "IsArray"));

        Object fieldValue = null;
        ArrayList valuesList = new ArrayList();

        // This collects every Value descendant in document order; each one becomes one list entry.
        NodeList valChildNodes = theElement.getElementsByTagName( "Value");

        if( valChildNodes.getLength() > 0 ){  
            for( int i=0; i<valChildNodes.getLength(); i++ ) {
                Element ele = (Element)valChildNodes.item(i);
                String valueStr = ele.getAttribute( "Val");
                Object value = null;
                // Converts each Val string according to the field type. For a non-numeric string,
                // the int and float cases throw NumberFormatException, which importFromXML reports
                // as a read error.
                switch( nFieldType ) 
                {
                case VWFieldType.FIELD_TYPE_INT:
                    value = Integer.valueOf( valueStr);
                    break;

                case VWFieldType.FIELD_TYPE_STRING:
                    if( valueStr != null ){
                        value = valueStr;
                    }
                    else{
                        value = "";
                    }
                    break;

                case VWFieldType.FIELD_TYPE_BOOLEAN:
                    // Boolean.valueOf gives true only for "true" in any letter case, so any other
                    // text, including an empty Val, becomes false.
                    value = Boolean.valueOf( valueStr);
                    break;

                case VWFieldType.FIELD_TYPE_FLOAT:
                    value = Double.valueOf( valueStr);
                    break;

                case VWFieldType.FIELD_TYPE_TIME:
                    // Time values are read as UTC strings and stored as Date objects, which
                    // matches the Date[] used for time arrays below.
                    value = VWXMLUtil.convertUTCStringToDate( valueStr);
                    break;

                default:
                    // Reached only when at least one Value exists; with no values, an unknown type
                    // is caught further down.
                    throw new VWException( "vw.api.VWXMLRegionMetadataBadFieldType", "The field type is invalid: {0}", typeString);
                }
                
                valuesList.add( value);
            }
        }

        // Create the field value object based on the field type and array flag.
        if( !bIsArray ){
            // If this is a non-array region field, there should be exactly 1 value.
            if( valuesList.size() != 1 ){
                // Zero values also fail this check. Example: a non-array field with no Value
                // children reports "found 0", and one with two values reports "found 2".
                throw new VWException( "vw.api.VWXMLRegionMetadataFieldMultipleValues", 
                                            "Non-array region field should only have one value, found {0}", String.valueOf( valuesList.size()));
            }
            
            // The single converted object, for example Integer 5 for Type int with Val="5",
            // becomes the field value.
            fieldValue = valuesList.get(0);
        }
        else{
            // Arrays are typed by field type so the definition receives, for example, an Integer[]
            // instead of an Object[]. A field with no Value children becomes an empty array.
            switch( nFieldType ) 
            {
            case VWFieldType.FIELD_TYPE_INT:
                fieldValue = valuesList.toArray(new Integer[valuesList.size()]);
                break;

            case VWFieldType.FIELD_TYPE_STRING:
                fieldValue = valuesList.toArray(new String[valuesList.size()]);
                break;

            case VWFieldType.FIELD_TYPE_BOOLEAN:
                fieldValue = valuesList.toArray(new Boolean[valuesList.size()]);
                break;

            case VWFieldType.FIELD_TYPE_FLOAT:
                fieldValue = valuesList.toArray(new Double[valuesList.size()]);
                break;

            case VWFieldType.FIELD_TYPE_TIME:
                fieldValue = valuesList.toArray(new Date[valuesList.size()]);
                break;

            default:
                // This branch also catches an unknown type on an array field with no values, which
                // the loop above never reached.
                throw new VWException( "vw.api.VWXMLRegionMetadataBadFieldType", "The field type is invalid: {0}", typeString);
            }
        }
        
        // Create an object to hold this field definition.
        VWRegionFieldDefinition newFieldDef = new VWRegionFieldDefinition( fieldName, fieldValue, null );
        // The description is set after construction, so a missing Description attribute gives the
        // empty string that DOM returns.
        newFieldDef.setDescription( description );
    
        return newFieldDef;
    }

/***************************************************
 * Imports the SLA definitions from an XML element. **
 ***************************************************/
    private static void importSLADefinitions( VWSLAList slaList, Element slaDefsElement, int inputOption, StringBuilder progressLog)
    {
        NodeList childNodes;
        VWString progLogMsg;
        String name;
        String description;

        if (m_logger.isFinest() ) {
            m_logger.finest("importSLADefinitions() -- enter ");
        }

        progLogMsg = new VWString( "vw.api.VWXMLRegionMetadata.importSLADefinitions", "Importing SLA definitions\n");
        progressLog.append( progLogMsg.toString());

        int nImportCount = 0;

        // Parse through all of the SLADefinition nodes.
        childNodes = slaDefsElement.getElementsByTagName("SLADefinition");
        
        if( childNodes != null ){
            for( int i=0; i<childNodes.getLength(); i++ ){
                // Each SLADefinition is taken from anywhere under the section, because
                // getElementsByTagName searches all descendants.
                Element slaDefElement = (Element)childNodes.item(i);

                name = slaDefElement.getAttribute( "Name");
                description = slaDefElement.getAttribute( "Description");

                // The merge check uses the Name attribute as read. A VWException from the lookup
                // is swallowed, so the definition is treated as new.
                if( inputOption == VWXMLRegionMetadata.IMPORT_MERGE ){
                    VWSLADefinition tmpSLADef = null;
                    try {
                        tmpSLADef = slaList.getSLADefinition( name);
                    }
                    catch( VWException ex ){
                    }

                    if( tmpSLADef != null ) {
                        progLogMsg = new VWString( "vw.api.VWXMLRegionMetadata.skippingSLADefinition", 
                                                        "Skipping SLA definition: \"{0}\".\n", name);
                        progressLog.append( progLogMsg.toString());
                        continue;
                    }
                }

                // Created per definition, so entries never carry over from one SLA to the next.
                ArrayList entryList = new ArrayList();
                NodeList entryNodes;

                // Only the first SLAEntryDefinitions element is used. Its SLAEntryDefinition
                // descendants are parsed in document order; an SLA without this element gets an
                // empty entry array.
                entryNodes = slaDefElement.getElementsByTagName( "SLAEntryDefinitions");
        
                if( entryNodes != null && entryNodes.getLength() > 0 ){
                    // There should be only one.
                    entryNodes = ((Element)entryNodes.item(0)).getElementsByTagName( "SLAEntryDefinition");

                    if( entryNodes != null ){
                        for( int idx=0; idx<entryNodes.getLength(); idx++ ){
                            entryList.add( parseSLAEntryDefinition( (Element)entryNodes.item(idx)));
                        }
                    }
                }

                progLogMsg = new VWString( "vw.api.VWXMLRegionMetadata.updatingSLADefinition", 
                                                "Adding/updating SLA definition: \"{0}\".\n", name);
                progressLog.append( progLogMsg.toString());

                // The typed array is what the VWSLADefinition constructor takes; it is empty when
                // no entries were found.
                VWSLAEntryDefinition[] theSLAEntryDefs = (VWSLAEntryDefinition[] )entryList.toArray( new VWSLAEntryDefinition[entryList.size()]);
                VWSLADefinition newSLADef = new VWSLADefinition(name, theSLAEntryDefs, slaList);
                newSLADef.setDescription( description);

                // Receives a freshly built definition in both modes; in merge mode it is reached
                // only for names the lookup did not find.
                slaList.updateSLADefinition( newSLADef);
                nImportCount++;
            }
        }

        progLogMsg = new VWString( "vw.api.VWXMLRegionMetadata.importSLADefinitionsEnd", 
                                        "\nImported \"{0}\" SLA definitions.\n", Integer.valueOf( nImportCount));
        progressLog.append( progLogMsg.toString());

        if (m_logger.isFinest() ) {
            m_logger.finest("importSLADefinitions() -- exit");
        }
    }

/*********************************************************
 * Parses an SLA entry definition from an XML element. **
 *********************************************************/
    private static VWSLAEntryDefinition parseSLAEntryDefinition( Element theElement )
    {        
 
        // Parse the attributes of the SLAEntryDefinition element.
        String description = theElement.getAttribute("Description");
        
        // Deadline, reminder and fixed time are passed a default of 0 for the integer conversion.
        int deadline = VWXMLHandler.stringToInteger(theElement.getAttribute("Deadline"), 0);
        
        int reminder = VWXMLHandler.stringToInteger(theElement.getAttribute("Reminder"), 0);
        
        int fixedTime = VWXMLHandler.stringToInteger(theElement.getAttribute("FixedTime"), 0);
        
        boolean bUseCutOff = VWXMLHandler.stringToBoolean(theElement.getAttribute("UseCutOff"));
        
        // Map the DayAdjustment attribute to its numeric value.
        int nDayAdjustment = 0;
        // Maps the DayAdjustment text by exact, case-sensitive match: EndOfBusinessDay to 1,
        // EndOfDay to 2, FixedTime to 3, AdjustedTime to 4. Any other text, including the empty
        // string for a missing attribute, leaves 0.
        String attrValue = theElement.getAttribute("DayAdjustment");
        if (attrValue != null) {
            if (attrValue.contentEquals("EndOfBusinessDay")) {
                nDayAdjustment = 1;
            } else if (attrValue.contentEquals("EndOfDay")) {
                nDayAdjustment = 2;
            } else if (attrValue.contentEquals("FixedTime")) {
                nDayAdjustment = 3;
            } else if (attrValue.contentEquals("AdjustedTime")) {
                nDayAdjustment = 4;
            }
        }
        
        // Boolean flags go through VWXMLHandler.stringToBoolean, the same helper used for
        // UseCutOff and IsArray.
        boolean bDayCalculation = VWXMLHandler.stringToBoolean(theElement.getAttribute("DayCalculation"));
        
        boolean bUseWorkSchedule = VWXMLHandler.stringToBoolean(theElement.getAttribute("UseWorkSchedule"));
        
        // Create an object to hold this element definition.
        VWSLAEntryDefinition newElementDef = new VWSLAEntryDefinition(null, deadline, reminder, fixedTime,
        											bUseCutOff, nDayAdjustment, bDayCalculation, bUseWorkSchedule, description);
    
        // The first constructor argument is null, so the entry is built without a reference back
        // to its SLA definition.
        return newElementDef;
    }

/************************************************************************
 * Imports the work schedule definitions from an XML elemenr. **
 ************************************************************************/
    private static void importWorkScheduleDefinitions( VWWorkScheduleList workScheduleList, Element workSchedulesElement, 
                                                            int inputOption, StringBuilder progressLog)
    {
        NodeList childNodes;
        VWString progLogMsg;
        String name;
        String description;

        if (m_logger.isFinest() ) {
            m_logger.finest("importWorkScheduleDefinitions() -- enter ");
        }

        progLogMsg = new VWString( "vw.api.VWXMLRegionMetadata.importWorkScheduleDefinitions", "Importing Work Schedule definitions\n");
        progressLog.append( progLogMsg.toString());

        int nImportCount = 0;

        // Parse through all of the WorkScheduleDefinition nodes.
        childNodes = workSchedulesElement.getElementsByTagName("WorkScheduleDefinition");
        
        if( childNodes != null ){
            for( int i=0; i<childNodes.getLength(); i++ ){
                Element workScheduleDefElement = (Element)childNodes.item(i);

                // Name and description are read before the merge check, because the name is needed
                // for both the lookup and the log lines.
                name = workScheduleDefElement.getAttribute( "Name");
                description = workScheduleDefElement.getAttribute( "Description");

                // A skipped schedule is not parsed further, so malformed work days inside it raise
                // no error in merge mode.
                if( inputOption == VWXMLRegionMetadata.IMPORT_MERGE ){
                    VWWorkScheduleDefinition tmpWorkScheduleDef = null;
                    try {
                        tmpWorkScheduleDef = workScheduleList.getWorkScheduleDefinition( name);
                    }
                    catch( VWException ex ){
                    }

                    if( tmpWorkScheduleDef != null ) {
                        progLogMsg = new VWString( "vw.api.VWXMLRegionMetadata.skippingWorkScheduleDefinition", 
                                                        "Skipping Work Schedule definition: \"{0}\".\n", name);
                        progressLog.append( progLogMsg.toString());
                        continue;
                    }
                }

                // Parse the WorkScheduleDefinition node.
                String timeZoneName = workScheduleDefElement.getAttribute( "TimeZoneName");

                // Parse the work day definitions.
                ArrayList workDayList = new ArrayList();
                NodeList workDayNodes;

                // Only the first WorkDayDefinitions element is used; each WorkDayDefinition under
                // it is parsed by parseWorkDayDefinition in document order.
                workDayNodes = workScheduleDefElement.getElementsByTagName( "WorkDayDefinitions");
        
                if( workDayNodes != null && workDayNodes.getLength() > 0 ){
                    // There should be only one.
                    workDayNodes = ((Element)workDayNodes.item(0)).getElementsByTagName( "WorkDayDefinition");

                    if( workDayNodes != null ){
                        for( int idx=0; idx<workDayNodes.getLength(); idx++ ){
                            workDayList.add( parseWorkDayDefinition( (Element)workDayNodes.item(idx)));
                        }
                    }
                }

                // Converted to a typed array for the constructor; a schedule without work days
                // gets a zero-length array, not null.
                VWWorkDayDefinition[] theWorkDayDefs = (VWWorkDayDefinition[] )workDayList.toArray( new VWWorkDayDefinition[workDayList.size()]);

                // Parse the special day definitions (if any).
                ArrayList specialDayList = new ArrayList();
                NodeList specialDayNodes;

                // Special days are optional: with no SpecialDays element the schedule gets an
                // empty VWSpecialDayDefinition array.
                specialDayNodes = workScheduleDefElement.getElementsByTagName( "SpecialDays");
        
                if( specialDayNodes != null && specialDayNodes.getLength() > 0 ){
                    // There should be only one.
                    specialDayNodes = ((Element)specialDayNodes.item(0)).getElementsByTagName( "SpecialDayDefinition");

                    if( specialDayNodes != null ){
                        for( int idx=0; idx<specialDayNodes.getLength(); idx++ ){
                            specialDayList.add( parseSpecialDayDefinition( (Element)specialDayNodes.item(idx)));
                        }
                    }
                }

                VWSpecialDayDefinition[] theSpecialDayDefs = (VWSpecialDayDefinition[] )specialDayList.toArray( new VWSpecialDayDefinition[specialDayList.size()]);

                progLogMsg = new VWString( "vw.api.VWXMLRegionMetadata.updatingWorkScheduleDefinition", 
                                                "Adding/updating Work Schedule definition: \"{0}\".\n", name);
                progressLog.append( progLogMsg.toString());

                // The time zone name is passed through as read; an absent TimeZoneName attribute
                // arrives as the empty string.
                VWWorkScheduleDefinition newWorkScheduleDef = new VWWorkScheduleDefinition(name, timeZoneName, theWorkDayDefs, theSpecialDayDefs, workScheduleList, description);
                // The imported schedule is flagged as changed before it is handed to the list.
                newWorkScheduleDef.setHasChanged(true);

                // Called once per imported schedule, after both the work-day and special-day
                // arrays are complete.
                workScheduleList.updateWorkScheduleDefinition( newWorkScheduleDef);
                nImportCount++;

            }
        }

        progLogMsg = new VWString( "vw.api.VWXMLRegionMetadata.importWorkScheduleDefinitionsEnd", 
                                        "\nImported \"{0}\" Work Schedule definitions.\n", Integer.valueOf( nImportCount));
        progressLog.append( progLogMsg.toString());

        if (m_logger.isFinest() ) {
            m_logger.finest("importWorkScheduleDefinitions() -- exit");
        }
    }

/*********************************************************
 * Parses a work day definition from an XML element. **
 *********************************************************/
    private static VWWorkDayDefinition parseWorkDayDefinition( Element theElement )
    {        
        // Parse the attributes of the VWWorkDayDefinition element.
        int dayIndex = VWXMLHandler.stringToInteger(theElement.getAttribute("DayIndex"), -1);
        // DayIndex and CutOffTime are passed -1 as the default, unlike the 0 used for the time and
        // date attributes.
        int cutOffTime = VWXMLHandler.stringToInteger(theElement.getAttribute("CutOffTime"), -1);

        // Parse the time interval definitions (if any).
        ArrayList timeIntervalList = new ArrayList();
        NodeList timeIntervalNodes;
        
        // Only the first TimeIntervalDefinitions element is read. Its intervals are collected in
        // document order, and a day without one gets an empty interval array.
        timeIntervalNodes = theElement.getElementsByTagName( "TimeIntervalDefinitions");
        
        if( timeIntervalNodes != null && timeIntervalNodes.getLength() > 0 ){
            // There should be only one.
            timeIntervalNodes = ((Element)timeIntervalNodes.item(0)).getElementsByTagName( "TimeIntervalDefinition");

            if( timeIntervalNodes != null ){
                for( int idx=0; idx<timeIntervalNodes.getLength(); idx++ ){
                    timeIntervalList.add( parseTimeIntervalDefinition( (Element)timeIntervalNodes.item(idx)));
                }
            }
        }

        VWTimeIntervalDefinition[] theTimeIntervalDefs = (VWTimeIntervalDefinition[] )timeIntervalList.toArray( new VWTimeIntervalDefinition[timeIntervalList.size()]);

        // Create an object to hold this work day definition.
        VWWorkDayDefinition newWorkDayDef = new VWWorkDayDefinition(null, dayIndex, cutOffTime, theTimeIntervalDefs);
    
        // Built with a null first argument, like the other nested definitions here.
        return newWorkDayDef;
    }

/*********************************************************************
 * Parses a time interval definition from an XML element. **
 *********************************************************************/
    private static VWTimeIntervalDefinition parseTimeIntervalDefinition( Element theElement )
    {        
        // Parse the attributes of the VWTimeIntervalDefinition element.
        int startTime = VWXMLHandler.stringToInteger(theElement.getAttribute("StartTime"), 0);
        // Start and end are read independently with a default of 0 each; no order between them is
        // checked here.
        int endTime = VWXMLHandler.stringToInteger(theElement.getAttribute("EndTime"), 0);

        // Create an object to hold this time interval definition.
        VWTimeIntervalDefinition newTimeIntervalDef = new VWTimeIntervalDefinition(startTime, endTime);
    
        return newTimeIntervalDef;
    }

/*********************************************************
 * Parses a special day definition from an XML element. **
 *********************************************************/
    private static VWSpecialDayDefinition parseSpecialDayDefinition( Element theElement )
    {        
        // Parse the attributes of the VWSpecialDayDefinition element.
        String name = theElement.getAttribute( "Name");
        // Month, day and year are each passed a default of 0, and the cutoff a default of -1, the
        // same default used for work days.
        int month = VWXMLHandler.stringToInteger(theElement.getAttribute("Month"), 0);
        int day = VWXMLHandler.stringToInteger(theElement.getAttribute("Day"), 0);
        int year = VWXMLHandler.stringToInteger(theElement.getAttribute("Year"), 0);
        int cutOffTime = VWXMLHandler.stringToInteger(theElement.getAttribute("CutOffTime"), -1);

        // Parse the time interval definitions (if any).
        ArrayList timeIntervalList = new ArrayList();
        NodeList timeIntervalNodes;
        
        // Same interval parsing as parseWorkDayDefinition: only the first TimeIntervalDefinitions
        // element is read, and its intervals go into an array that may be empty.
        timeIntervalNodes = theElement.getElementsByTagName( "TimeIntervalDefinitions");
        
        if( timeIntervalNodes != null && timeIntervalNodes.getLength() > 0 ){
            // There should be only one.
            timeIntervalNodes = ((Element)timeIntervalNodes.item(0)).getElementsByTagName( "TimeIntervalDefinition");

            if( timeIntervalNodes != null ){
                for( int idx=0; idx<timeIntervalNodes.getLength(); idx++ ){
                    timeIntervalList.add( parseTimeIntervalDefinition( (Element)timeIntervalNodes.item(idx)));
                }
            }
        }

        VWTimeIntervalDefinition[] theTimeIntervalDefs = (VWTimeIntervalDefinition[] )timeIntervalList.toArray( new VWTimeIntervalDefinition[timeIntervalList.size()]);

        // Create an object to hold this special day definition.
        VWSpecialDayDefinition newSpecialDayDef = new VWSpecialDayDefinition(null, name, month, day, year, cutOffTime, theTimeIntervalDefs);
    
        // The special day's Name attribute is passed as the second argument; the first argument is
        // null.
        return newSpecialDayDef;
    }  

/************************************************************************
 * Imports the XLIFF definitions from an XML elemenr. **
 ************************************************************************/
        private static void importXLIFFDefinitions( VWXLIFFList xliffList, Element xliffDefsElement, 
									int inputOption, StringBuilder progressLog) throws VWException
		{
			// Receives either a whole xliff root or an XLIFFDefinitions element that holds xliff
			// elements.
			NodeList childNodes;
			VWString progLogMsg;

			if (m_logger.isFinest() ) {
				m_logger.finest("importXLIFFDefinitions() -- enter ");
			}

			progLogMsg = new VWString( "vw.api.VWXMLRegionMetadata.importXLIFFDefinitions", "Importing XLIFF definitions\n");
			progressLog.append( progLogMsg.toString());

			// Counts only definitions actually passed to update; importXLIFFDefinition returns
			// false for skipped ones.
			int nImportCount = 0;

            // See if this is just a single xliff element, in which case we only want to import that one
			if (xliffDefsElement.getNodeName().equals("xliff"))
			{
			    // The bare-xliff path imports exactly one definition, so the final count is 0 or
			    // 1.
			    if (importXLIFFDefinition(xliffList, xliffDefsElement, inputOption, progressLog))
			        nImportCount++; // it did import one entry
			}
			else 
			{
               // Parse through all of the xliff definitions in the file.
               childNodes = xliffDefsElement.getElementsByTagName("xliff");
        
               // Every xliff element below the section is found by a descendant search and
               // imported separately, each with its own merge check.
               if( childNodes != null ){
                  for( int i=0; i<childNodes.getLength(); i++ ){
                     if (importXLIFFDefinition(xliffList, (Element)childNodes.item(i), inputOption, progressLog))
                         nImportCount++;
                  }
               }
			}

			progLogMsg = new VWString( "vw.api.VWXMLRegionMetadata.importXLIFFDefinitionsEnd", 
											"\nImported \"{0}\" XLIFF definitions.\n", Integer.valueOf( nImportCount));
			progressLog.append( progLogMsg.toString());

			if (m_logger.isFinest() ) {
				m_logger.finest("importXLIFFDefinitions() -- exit");
			}
		}
        
    /**
     * Parses one xliff element, builds a definition keyed by its target locale, and applies it to
     * the list unless merge mode finds that locale already present. Returns true only when the
     * list was updated.
     */
    private static boolean importXLIFFDefinition(VWXLIFFList xliffList, Element xliffNode, int inputOption, StringBuilder progressLog)
    throws VWException
    {
        // Filled by parseXLIFFElement: the first map, source to target, becomes the definition's
        // content; the second, target to source, is used only to detect duplicate targets.
        Hashtable authoredKeyList = new Hashtable();
        Hashtable localizedKeyList = new Hashtable();
        ArrayList<String> warningList = new ArrayList<String>();
        VWString progLogMsg;
        
        // The warnings collected during parsing are not errors; they go into the progress log
        // below and the import continues.
        String localeName = parseXLIFFElement(xliffNode, authoredKeyList, localizedKeyList, warningList);
        progLogMsg = new VWString( "vw.api.VWXMLRegionMetadata.parsedXLIFFDefinition", "Parsed XLIFF definition: \"{0}\".\n", localeName);
        progressLog.append( progLogMsg.toString());
        
        // Built before the merge check, because the check needs the locale that the definition
        // derives from the name.
        VWXLIFFDefinition xliffDef = new VWXLIFFDefinition(localeName, authoredKeyList);
        
        // Warnings appear after the "Parsed" line and before the skip or add line, one per line.
        if( warningList.isEmpty() == false ){
           for( int w=0; w<warningList.size(); w++ ){
              progressLog.append( ((String)warningList.get(w)) + "\n");
           }
        }
        
        if( inputOption == VWXMLRegionMetadata.IMPORT_MERGE ){
           VWXLIFFDefinition tmpXliffDef = null;
           try {
              // Looks up by the definition's locale. An exception from the lookup is swallowed, so
              // the definition is treated as new.
              tmpXliffDef = xliffList.getXliffDefinition( xliffDef.getLocale(), true);
           }
           catch( VWException ex ){
           }

           if( tmpXliffDef != null ) {
               progLogMsg = new VWString( "vw.api.VWXMLRegionMetadata.skippingXLIFFDefinition", 
                                               "Skipping XLIFF definition: \"{0}\".\n", xliffDef.getLocaleName());
               progressLog.append( progLogMsg.toString());
              // Parsing and warnings have already been logged, so a skipped locale still shows its
              // warnings.
              return false;  // we did not import anything
           }
        }

        progLogMsg = new VWString( "vw.api.VWXMLRegionMetadata.updatingXLIFFDefinition", 
                                        "Adding/updating XLIFF definition: \"{0}\".\n", xliffDef.getLocaleName());
        progressLog.append( progLogMsg.toString());

        // In replace mode this is reached for every parsed xliff element.
        xliffList.updateXliffDefinition( xliffDef);
        
        return true; // we did import something
    }
    
    /**
     * Fills the two maps and the warning list passed in by the caller and returns the file
     * element's target-language attribute. It throws when the xliff, file or body element is
     * missing.
     */
    protected static String parseXLIFFElement(Element xliffElement, Hashtable authoredKeyList, Hashtable localizedKeyList, ArrayList<String> warningList)
    throws VWException
    {
        NodeList childNodes;

        // Parse the xliff node.
        if( xliffElement == null || "xliff".compareTo(xliffElement.getNodeName()) != 0 ){
           // Checked first, so a call with a non-xliff element fails before any map is touched.
           throw new VWException( "filenet.vw.api.VWXMLRegionMetadata.NoXliffElement", "''xliff'' element not found.");
        }

        // Child node should be file.
        childNodes = xliffElement.getElementsByTagName("file");
        // Only the first file element is used; any further file elements and their units are
        // ignored.
        if( childNodes == null || childNodes.getLength() == 0 ) {
           throw new VWException( "filenet.vw.api.VWXMLRegionMetadata.NoFileElement", "''file'' element not found.");
        }

        // The target-language of this element is the value returned, and it later becomes the
        // definition's locale name.
        Element fileElement = (Element)childNodes.item(0);

        // The file element carries the target locale.
        String targetLocale = fileElement.getAttribute("target-language");
        if( targetLocale == null ) {
           throw new VWException( "filenet.vw.api.VWXMLRegionMetadata.NoTargetLanguageAttr", "''target-language'' attribute not found.");
        }

        // Child node of file element should be body.
        childNodes = fileElement.getElementsByTagName("body");
        // As with file, only the first body element under the chosen file is read.
        if( childNodes == null || childNodes.getLength() == 0 ){
           throw new VWException( "filenet.vw.api.VWXMLRegionMetadata.NoBodyElement", "''body'' element not found.");
        }

        // Child node of the body element should be trans-unit.
        Element bodyElement = (Element)childNodes.item( 0);
        // Collects every trans-unit descendant of the body, processed in document order.
        childNodes = bodyElement.getElementsByTagName("trans-unit");

        if( childNodes != null ){
           for( int i=0; i<childNodes.getLength(); i++ ){
              // Each trans-unit node holds a source key and its target value.
              Element tuElement = (Element)childNodes.item(i);

              // A unit with an empty or missing source is not stored and only produces an "Invalid
              // key" warning.
              String key = VWXMLWrapper.getNodeValue( tuElement, "source");
              if( key != null && key.length() > 0 ){
                 String value = VWXMLWrapper.getNodeValue( tuElement, "target");

                 // Example: units A to X and then B to X give the map {A:X, B:X}, but the reverse
                 // map keeps only {X:A}, and B adds a duplicate-target warning. A later unit with
                 // the same source replaces the earlier target without a warning.
                 if( value != null && value.length() > 0 ){
                     authoredKeyList.put(key, value);
                    if (localizedKeyList.containsKey(value))
                    {
                        VWString message = new VWString("filenet.vw.api.VWXMLRegionMetadata.DuplicateTargetValue", "Duplicate target value in the XLIFF file: source value=\"{0}\" target value=\"{1}\"");
                        warningList.add( message.toString(key, value));
                    }
                    else
                        localizedKeyList.put(value, key);
                 }
                 else{
                     // When the target is empty, the source is stored as its own translation (C
                     // maps to C) and a warning names the key.
                     VWString message = new VWString("filenet.vw.api.VWXMLRegionMetadata.InvalidValue", "Invalid value in the XLIFF file for key: \"{0}\"");
                    warningList.add( message.toString(key));
                    authoredKeyList.put(key, key);
                 }
              }
              else{
                 // For a missing source the key is null, and that null is what goes into the
                 // warning message.
                 VWString message = new VWString("filenet.vw.api.VWXMLRegionMetadata.InvalidKey", "Invalid key in the XLIFF file: \"{0}\"");
                 warningList.add( message.toString(key));
              }
           }

           // Warn about target values that match another source value.
              Enumeration values = authoredKeyList.elements();
              // Warns when a target is also some other unit's source and that unit translates to
              // something else. Example: {A:B, B:C} warns for "B", because key B maps to C. {C:C}
              // does not warn, because key C maps back to C.
              while (values.hasMoreElements())
              {
                  String value = (String)values.nextElement();
               if( authoredKeyList.containsKey(value) && value.compareTo((String)authoredKeyList.get(value)) != 0 ){
                  VWString message = new VWString("filenet.vw.api.VWXMLRegionMetadata.TargetMatchesSource", "Target value matches another source value in the XLIFF file: target value=\"{0}\"");
                  warningList.add( message.toString(value));
               }
              }
        }
        // Returned even when no trans-unit was usable, so an empty file still yields a locale and
        // an empty map.
        return targetLocale;
    }
}
