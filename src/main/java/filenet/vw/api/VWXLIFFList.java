package filenet.vw.api;

import filenet.vw.base.VWLocale;
import filenet.vw.base.VWString;
import filenet.vw.base.VWXLIFFHandler;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.server.IPECommands;
import filenet.vw.server.RegionMetaData;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public final class VWXLIFFList extends VWMLABase {

	private static final long serialVersionUID = 119305L;

	// XLIFF handler class - value is not available until the first call to getDefaultFileName().
	private VWXLIFFHandler m_xliffHandler = null;

	// XLIFF definition array.
	private VWXLIFFDefinition[] m_xliffDefs = new VWXLIFFDefinition[0];
	private VWArrayHandler m_xliffDefsHandler = new VWArrayHandler();
	
    // Has the VWXLIFFList changed?
    private boolean m_bHasChanged = false;



	// Constructor - fetches the definitions from the server when bufferSize is -1 or positive.
	protected VWXLIFFList(VWSession theSession, Locale startLocale, int bufferSize, boolean greaterThan) throws VWException
	{
		super();
		setSession(theSession);
		checkSession();

		IPECommands cmdSess = theSession.getCmdSession();

		// A bufferSize of 0 or below -1 skips the fetch and leaves the list empty. -1 and positive
		// values are passed through to the server as the buffer size.
		if (cmdSess != null && (bufferSize==-1 || bufferSize>0))
		{
			String[] tmpNameAry = new String[1];

			// A null start locale sends an empty name, so the fetch starts from the first
			// definition instead of from a given locale.
			if (startLocale != null)
				tmpNameAry[0] = getLocaleNameString(startLocale);
			else
				tmpNameAry[0] = "";

			// Shortcut bufferSize <= 0
			if (bufferSize==-1 || bufferSize>0)
			{
				// greaterThan is sent as 1 or 0 to choose whether the fetch begins after the start
				// name or at it.
				RegionMetaData regData = cmdSess.fetchRegionDefinitions(tmpNameAry, 16, bufferSize, ((greaterThan==true) ? 1 : 0));
				VWXLIFFDefinition[] theXliffDefinitions = null;
				if (regData != null) {
					theXliffDefinitions = regData.getXLIFFDefinitions();
				}

				if (theXliffDefinitions != null && theXliffDefinitions.length > 0)
				{
					for (int i=0; i<theXliffDefinitions.length; ++i) {
						// Null entries in the server reply are skipped, so the list never holds
						// nulls from this path.
						if (theXliffDefinitions[i] != null)
						{
							// Each definition is pointed back at this list before it is stored.
							theXliffDefinitions[i].updateReferences(this);

							m_xliffDefs = (VWXLIFFDefinition[]) m_xliffDefsHandler.addElementToArray(m_xliffDefs, theXliffDefinitions[i]);
						}
					}
				}
			}
		}
	}
	
	// Constructor - builds the list from the given definitions.
	protected VWXLIFFList(VWSession theSession, VWXLIFFDefinition[] theXliffDefinitions) throws VWException
	{
		super();		
		setSession(theSession);
		checkSession();

		// Starts from an empty array so the handler's elements match m_xliffDefs before any are
		// added.
		m_xliffDefs = new VWXLIFFDefinition[0];
		m_xliffDefsHandler = new VWArrayHandler();
		m_xliffDefs = (VWXLIFFDefinition[])m_xliffDefsHandler.getElements(m_xliffDefs);
		
		if (theXliffDefinitions != null && theXliffDefinitions.length > 0) {
			for (int i=0; i<theXliffDefinitions.length; ++i) {
				if (theXliffDefinitions[i] != null) {
					m_xliffDefs = (VWXLIFFDefinition[]) m_xliffDefsHandler.addElementToArray(m_xliffDefs, theXliffDefinitions[i]);
				}
			}
		}
	}

	
	// Public methods


	
	// Return a copy of the XLIFF definition list as an array.
	public VWXLIFFDefinition[] getXliffDefinitions() throws VWException
	{
		// Callers get a new array, so reordering or replacing its slots does not touch the list;
		// the definitions themselves are shared.
		VWXLIFFDefinition[] xliffDefsCopy = null;
		
		// With no elements this returns null, not an empty array; callers check for null.
		if (m_xliffDefsHandler.getElementCount() > 0)
		{
			// Reloads m_xliffDefs from the handler, which holds the current elements after adds,
			// replaces and deletes made through it.
			m_xliffDefs = (VWXLIFFDefinition[])m_xliffDefsHandler.getElements(m_xliffDefs);
			
			if (m_xliffDefs != null && m_xliffDefs.length > 0)
			{
				xliffDefsCopy = new VWXLIFFDefinition[m_xliffDefs.length];
				System.arraycopy(m_xliffDefs, 0, xliffDefsCopy, 0, xliffDefsCopy.length);
			}
		}

		return xliffDefsCopy;
	}

	
	// Return a reference to the XLIFF definition whose locale name matches the parameter.
	// If the parameter2 flag is true, try to fetch it from the server.
	// Throws a VWException if not found.
	public VWXLIFFDefinition getXliffDefinition(Locale theLocale, boolean bFetchFromServer) throws VWException
	{
		String desiredLocaleName = getLocaleNameString(theLocale);

		// Lookup ignores case, so a name differing only in case from a stored one finds that
		// stored entry.
		int nIndex = getXliffDefinitionIndex(desiredLocaleName);
		if (nIndex != -1)
		{
			return m_xliffDefs[nIndex];
		}
		
		if (bFetchFromServer)
		{
			checkSession();
			IPECommands cmdSess = getSession().getCmdSession();

			if (cmdSess != null)
			{
				String[] tmpNameAry = new String[1];
				tmpNameAry[0] = desiredLocaleName;
				// Asks for exactly one definition, starting at the given name and not past it
				// (last argument 0). The reply is accepted only if its first entry has the exact
				// requested name.
				RegionMetaData regData = cmdSess.fetchRegionDefinitions(tmpNameAry, 16, 1, 0);
				VWXLIFFDefinition[] theXliffDefinitions = null;
				if (regData != null) {
					theXliffDefinitions = regData.getXLIFFDefinitions();
				}

				// The server may return a neighbouring locale, so an entry whose name differs is
				// dropped and the method falls through to the not-found exception.
				if (theXliffDefinitions != null && theXliffDefinitions.length > 0 && theXliffDefinitions[0] != null &&
					theXliffDefinitions[0].getLocaleName().equals(desiredLocaleName))
				{
					theXliffDefinitions[0].updateReferences(this);

					m_xliffDefs = (VWXLIFFDefinition[]) m_xliffDefsHandler.addElementToArray(m_xliffDefs, theXliffDefinitions[0]);

                    return theXliffDefinitions[0];
				}
			}
		}

		// Reached when the name is not in the list and either no fetch was asked for, there is no
		// command session, or the server had no exact match.
		throw new VWException("vw.api.VWXLIFFListNotFound", "Can not find an XLIFF definition with the specified name: \"{0}\".", theLocale);
	}
	

	// Remove the XLIFF definitions whose locale names match the elements of the parameter array.
	public void deleteXliffDefinitions(String[] theLocaleNames, String theApplicationSpaceName) throws VWException
	{		
		if (theLocaleNames == null)
			throw new VWException("vw.api.VWXLIFFList.deleteNullNames", "Cannot delete an XLIFF definition with a null array");
			
		// Validate the names before sending them to the server.
		for (int i=0; i<theLocaleNames.length; ++i) {
			if (theLocaleNames[i] == null || theLocaleNames[i].trim().length() == 0)
				throw new VWException("vw.api.VWXLIFFList.deleteNullName", "Cannot delete an  XLIFF definition with a null or empty name (index {0})", Integer.valueOf(i));

		}
		
		checkSession();
		IPECommands cmdSess = getSession().getCmdSession();
		
		if (cmdSess != null)
		{			
			// Delete the definitions on the server first.
			cmdSess.deleteRegionDefinitions(theLocaleNames, 16, theApplicationSpaceName);
		}			

		// Now delete them from the in-memory list.
		for (int i=theLocaleNames.length-1; i>=0; --i)
		{
			int nIndex = getXliffDefinitionIndex(theLocaleNames[i]);
			if (nIndex != -1)
			{
				// The return value is not assigned back to m_xliffDefs; removal is seen through
				// the handler, since getXliffDefinitions reloads m_xliffDefs from it before any
				// later lookup.
				m_xliffDefsHandler.deleteElementFromArray(m_xliffDefs,nIndex);
			}
		}

        setHasChanged(true);
	}


	// Create a new XLIFF definition and add it to the list.
	public VWXLIFFDefinition createXliffDefinition(Locale theLocale) throws VWException
	{
		String localeName = getLocaleNameString(theLocale);
		// The definition is built before the duplicate check, so a duplicate locale throws and the
		// new object is dropped.
		VWXLIFFDefinition newXLIFFDef = new VWXLIFFDefinition(localeName, null);
		
		// Does it already exist in the list?
		if (getXliffDefinitionIndex(localeName) != -1)
		{
			throw new VWException("vw.api.VWXLIFFList.XLIFFLocaleAlreadyExistsInTheList", "An XLIFF definition with the locale \"{0}\" already exists in the list.", localeName);
		}

		// Add the new XLIFF definition to the list.
		m_xliffDefs = (VWXLIFFDefinition[]) m_xliffDefsHandler.addElementToArray(m_xliffDefs, newXLIFFDef);

		newXLIFFDef.updateReferences(this);
        // Marks the new definition, and through it the list, so the next commit sends it.
        newXLIFFDef.setHasChanged(true);
		return newXLIFFDef;
	}


	// Update an existing or add a new XLIFF definition in the list.
	protected void updateXliffDefinition(VWXLIFFDefinition theXliffDefinition) throws VWException
	{
		if (theXliffDefinition == null)
			return;
		
		// Check for a duplicate
		int nIndex = getXliffDefinitionIndex(theXliffDefinition.getLocaleName());
		if (nIndex != -1)
		{
			m_xliffDefsHandler.replaceElementInArray(m_xliffDefs, theXliffDefinition, nIndex);
		}
		else
		{
			// Add it to the list
			m_xliffDefs = (VWXLIFFDefinition[]) m_xliffDefsHandler.addElementToArray(m_xliffDefs, theXliffDefinition);
		}
		
		theXliffDefinition.updateReferences(this);
        theXliffDefinition.setHasChanged(true);
	}
	
	
	// Get names of the XLIFF definitions in definition array.
	public String[] getXliffLocaleNames()
	{
		String[] tmpNames = null;
		VWXLIFFDefinition[] xliffDefsCopy = getXliffDefinitions();

		if (xliffDefsCopy != null && xliffDefsCopy.length > 0)
		{
			tmpNames = new String[xliffDefsCopy.length];
			for (int i=0; i<xliffDefsCopy.length; ++i) {
				if (xliffDefsCopy[i] != null) {
					tmpNames[i] = xliffDefsCopy[i].getLocaleName();
				}
			}
		}

		return tmpNames;
}


	// Commit the XLIFF definition(s) in the array
	public void commit(String theApplicationSpaceName) throws VWException
	{
		// Only the list flag gates the commit; a definition's change sets it.
		if (m_bHasChanged)
        {
			checkSession();
	    	IPECommands cmdSess = getSession().getCmdSession();
			
	    	if (cmdSess != null)
	    	{
				VWXLIFFDefinition[] regDefs = getXliffDefinitions();
				
	    		if (regDefs != null && regDefs.length > 0)
	    		{
	    			// Need to check on them to see if they have changed!
	    	        ArrayList<VWXLIFFDefinition> xliffArrayList = new ArrayList<VWXLIFFDefinition>(1);

	    	        for (int i=0; i<regDefs.length; ++i) {
	    	            // Entries from getXliffDefinitions are not null-checked here; a null would
	    	            // throw at this line.
	    	            if (regDefs[i].getHasChanged())
	    	            {
	    	            	xliffArrayList.add(regDefs[i]);
	    	            }
	    	        }

					// Only update changed elements.
					if (xliffArrayList.size() > 0) {
						// Only changed definitions go to the server, tagged with region type 16,
						// the type used for XLIFF in every call in this class.
						RegionMetaData regData = new RegionMetaData(null, null, null, xliffArrayList.toArray(new VWXLIFFDefinition[xliffArrayList.size()]), 16);
						cmdSess.setRegionDefinitions(regData, theApplicationSpaceName);
		
						// Reset the has changed attributes on all elements.
	    	            for (int i=0; i<regDefs.length; ++i) {
	    	            	regDefs[i].setHasChanged(false);
						}
					}
	    		}
	    	}
        }

	}


	public StringBuilder importFromXML(BufferedReader in, int inputOption) throws VWException
	{
		StringBuilder parsingLog = null;

		try {
			// Static class to encapsulate XML parsing.
			parsingLog = VWXMLRegionMetadata.importFromXML(this, in, inputOption);
			
		} catch(SAXParseException err) {
			VWString parsingError = new VWString("vw.api.ParsingError", "** Parsing error");
			VWString line = new VWString("vw.api.Line", "line");
			String errString = parsingError + ", " + line + " " + err.getLineNumber() + ", uri " + err.getSystemId() + "\n" + "   " + err.getLocalizedMessage();

			VWException theException = new VWException("vw.api.VWXLIFFListXMLReadParse", "Error parsing the XML: \"{0}\".", errString);
			theException.setCause(err);
			throw(theException);
		} catch (Exception ex) {
			VWException theException = new VWException("vw.api.VWXLIFFListXMLReadError", "Error reading the XML \"{0}\".", ex.getLocalizedMessage());
			theException.setCause(ex);
			throw(theException);
		}

		return(parsingLog);
	}


	// Return the default file name for the target locale, as provided by the XLIFF handler.
	// bIncludeCountry controls whether the country is included in the name.
	public String getDefaultFileName(Locale targetLocale, boolean bIncludeCountry) throws VWException
	{
		checkSession();
		
		// The handler is built once, from the session's isolated region and object store, and then
		// reused; a later session change does not rebuild it.
		if (m_xliffHandler == null)
			m_xliffHandler = new VWXLIFFHandler(getSession().getIsolatedRegion(), getSession().getObjectStoreSymbolicName());
		return m_xliffHandler.getDefaultFileName(targetLocale, bIncludeCountry);
	}

	
	/**
	 * Checks a file without changing any list. Returns null when it parses without warnings,
	 * otherwise the warnings in order. Every failure, including the structure checks below, is
	 * rethrown wrapped as XLIFFReadFromFileError.
	 */
	public static String[] verifyXliffFile( String filePath ) throws VWException
	{
		InputStream inStream = null;

		try {
			inStream = new FileInputStream( filePath );		 	
	
			//Construct buffered reader
			InputStreamReader isr = new InputStreamReader( inStream, "UTF8" );
			BufferedReader bufferedReader = new BufferedReader( isr );
	
			// Make DOM document from buffered reader
	        InputSource inputSource = new InputSource(bufferedReader);
	        VWXMLWrapper xmlWrapper = new VWXMLWrapper( inputSource, null );
	        
	        if( null == xmlWrapper )
	            return null;
	
	        // Read the DOM
	        Node documentNode = xmlWrapper.getRootNode();
	        
            ArrayList<String> warningList = new ArrayList<String>();
            
	        // If it is the expected array element, just read the XLIFF definitions.
	        if (documentNode.getNodeName().equals("RegionMetadata")) {
	        	String apiVersion = VWXMLWrapper.getNodeAttribute(documentNode, "ApiVersion");
	        	
	        	if (apiVersion != null && apiVersion.length() > 0)
	        	{
	        		Node[] xliffDefNodes = VWXMLWrapper.getNodesNamed(documentNode, "XLIFFDefinitions");
	        		
	        		if (xliffDefNodes != null && xliffDefNodes.length != 0)
	        		{
                        if( xliffDefNodes.length > 1 )
                        {
                            throw new VWException( "vw.api.VWXLIFFListMultipleXLIFFDefArrayElem", 
                                                 "Multiple \"XLIFFDefinitions\" elements detected in the XML document." );
                        }
	        		    
                        Node[] childNodes = VWXMLWrapper.getNodesNamed(xliffDefNodes[0], "xliff");
	        			
	        			if (childNodes != null && childNodes.length != 0)
	        			{
	        				for (int i=0; i<childNodes.length; ++i)
	        				{
                                // Fresh key tables per xliff element, so duplicate keys are
                                // checked only within one definition. Warnings from all of them
                                // collect in one list.
                                Hashtable authoredKeyList = new Hashtable();      // Arrange keys so we have a accurate reference to warnings
                                Hashtable localizedKeyList = new Hashtable();
	        					VWXMLRegionMetadata.parseXLIFFElement((Element)childNodes[i], authoredKeyList, localizedKeyList, warningList);
	        				}
	        			}
	        			else
	        			{
	        				throw(new VWException("vw.api.VWXLIFFListMissingXLIFFDefElem", "No \"xliff\" elements can be found in the XML document."));
	        			}
	        		}
	        		else
	        		{
	        			throw(new VWException("vw.api.VWXLIFFListMissingXLIFFDefArrayElem", "No \"XLIFFDefinitions\" element can be found in the XML document."));
	        		}
	        	}
	        	else
	        	{
	        		throw(new VWException("vw.api.VWXLIFFListInvalidXMLVersion", "Invalid XML document API version \"{0}\".", apiVersion));
	        	}
	        }
	        else
	        {
	        	// If it is a single XLIFF definition, just read it.
	            Hashtable authoredKeyList = new Hashtable();      // Arrange keys so we have a accurate reference to warnings
	            Hashtable localizedKeyList = new Hashtable();
	            VWXMLRegionMetadata.parseXLIFFElement((Element)documentNode, authoredKeyList, localizedKeyList, warningList);
	        }
            
            if( warningList.isEmpty() )
            {
                return null;
            }
            
            return warningList.toArray( new String[warningList.size()] );                        
		} catch (Exception ex) {
			VWException theException = new VWException("filenet.vw.api.VWXLIFFList.XLIFFReadFromFileError", "Exception reading XLIFF file: {0}.", ex.getLocalizedMessage());
			theException.setCause(ex);
			throw(theException);
	    } finally {
            // Closing the stream also covers the reader wrapped around it; a close failure is
            // ignored so it cannot hide the real exception.
            if( inStream != null )
            {
                try {
                    inStream.close();
                } catch( Exception ex ) {
                    // Ignore close exceptions.
                }
            }
        }        
	}
	

	// Package methods
	
    
    // Return if the VWXLIFFList has changed
	protected boolean getHasChanged() throws VWException {
		return m_bHasChanged;
    }

    // Set if the VWXLIFFList has changed
	protected void setHasChanged(boolean theNewValue) throws VWException {
		m_bHasChanged = theNewValue;
	}
	


	// Get the XLIFF definition array index of the specified name.
	protected int getXliffDefinitionIndex(String localeName) throws VWException
	{
		// A null or blank name throws here instead of returning -1.
		if (localeName == null || localeName.trim().length() == 0)
			throw new VWException("vw.api.VWXLIFFDefinition.getXLIFFDefIndexWithNullName", "Cannot get XLIFF definition index using a null or empty locale name");

		VWXLIFFDefinition[] xliffDefs = getXliffDefinitions();
		int nIndex = -1;

		if (xliffDefs != null)
		{
			for (int i=0; i<xliffDefs.length; ++i)
			{
				if (xliffDefs[i] != null)
				{
					// The first match wins, so at most one index is returned even if two entries
					// differ only in case.
					if (localeName.equalsIgnoreCase( xliffDefs[i].getLocaleName() ) )
					{
						nIndex = i;
						break;
					}
				}
			}
		}

		return nIndex;
	}


	// Write XML
	protected void toXML(StringBuilder theBuffer, String baseIndent) throws VWException
	{
		if (theBuffer == null)
			throw new VWException("vw.api.VWXLIFFListNullBuffer", "buffer parameter cannot be null.");

		// An empty list writes nothing, not even an empty XLIFFDefinitions element.
		VWXLIFFDefinition[] fieldDefs = getXliffDefinitions();

		if (fieldDefs == null || fieldDefs.length == 0)
			return;


		// Use the server locale; if it can't be determined, use English as a last resort.
		Locale serverLocale = getSession().fetchServerLocale();

		if (serverLocale == null)
			serverLocale = Locale.ENGLISH;


		if (baseIndent == null)
			baseIndent = "";
		
		String INDENT_0 = baseIndent;
		String INDENT_1 = INDENT_0 + "\t";

		// Write the document

		// XLIFF definition array element
		theBuffer.append(INDENT_0 + "<" + "XLIFFDefinitions" + ">\n");

		// Field definitions
		for (int nIndex = 0; nIndex < fieldDefs.length; ++nIndex)
			fieldDefs[nIndex].toXML(serverLocale, theBuffer, INDENT_1);

		theBuffer.append(INDENT_0 + "</" + "XLIFFDefinitions" + ">\n");
	}

	
	// Fix up some internal pointers.
	protected void updateReferences(VWSession vwSession)
	{
		setSession(vwSession);
		checkSession();

		VWXLIFFDefinition[] fieldDefs = getXliffDefinitions();
		
		if (fieldDefs != null)
			for (int nIndex = 0; nIndex < fieldDefs.length; ++nIndex)
				fieldDefs[nIndex].updateReferences(this);
	}

	protected void checkSession() throws VWException {

		if (getSession() == null)
			throw new VWException("vw.api.VWXLIFFListNullSession", "The VWSession reference is null.");

		// Both a missing session and a session that fails its own check throw.
		getSession().checkSession();
	}


	// Helper method that converts a Locale into a string representation, and also checks for exceptions
	protected  String getLocaleNameString(Locale theLocale) throws VWException
	{
		if( theLocale == null )
		{
			throw new VWException( "vw.api.VWXLIFFListNullLocale",
				"The locale value can not be null." );
		}

		if( theLocale.toString().isEmpty() )
		{
			throw new VWException( "vw.api.VWXLIFFListEmptyLocale",
				"The locale value can not be empty." );
		}

		// The name is round-tripped through VWLocale.parseLocale so that stored and looked-up
		// names share one form; an unparsable locale throws.
		Locale testLocale = VWLocale.parseLocale( theLocale.toString() );

		if( testLocale == null )
		{
			throw new VWException( "vw.api.VWXLIFFListInvalidLocale",
				"The locale \"{0}\" is invalid.",
				theLocale.toString() );
		}

		return( testLocale.toString() );
	}
}
