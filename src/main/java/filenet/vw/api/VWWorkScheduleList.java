package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.server.IPECommands;
import filenet.vw.server.RegionMetaData;

import java.io.BufferedReader;
import java.io.Serializable;
import java.util.ArrayList;

import org.xml.sax.SAXParseException;

/**
 * The VWWorkScheduleList class represents a list of work schedule
 * definitions.
 *
 * The getWorkScheduleDefinitions method returns an array containing a
 * VWWorkScheduleDefinition object for every work schedule definition
 * in the list, or null if the list is empty.
 *
 * The deleteWorkScheduleDefinitions and commit methods require a VWSession
 * and call its checkSession() method.
 */
public final class VWWorkScheduleList  extends VWMLABase
implements Serializable {

	private static final long serialVersionUID = 7464L;

	// object is not serializable
	private transient VWSession m_serviceSession = null;

	private VWWorkScheduleDefinition[] m_WorkScheduleDefs;
    private VWArrayHandler m_WorkScheduleDefsHandler;

    /**
     * keep flag if the list is changed or not
     */
    private boolean m_bHasChanged;

    /**
     * Construct an VWWorkScheduleList object.
     * @param theSession Background VWSession object.
     * @param startName name to start fetching work schedule definitions from
     * @param count is the number of work schedule definitions the caller wants returned,
     * or -1; nothing is fetched for other values of 0 or below.
     * @param greaterThan indicates that only definitions whose key are greater than the key
     * identified by startName are to be returned if true or are to be at the key specified by startName if
     * false
     */
    protected VWWorkScheduleList(VWSession theSession, String startName,
    		int count, boolean greaterThan) throws VWException {
    	m_WorkScheduleDefs = new VWWorkScheduleDefinition[0];
		m_WorkScheduleDefsHandler = new VWArrayHandler();
        m_bHasChanged = false;
        // The session is kept for later use by delete and commit. A null session is rejected
        // before any fetch is attempted.
        m_serviceSession = theSession; //keep reference of VWSession for later reuse

        if (m_serviceSession == null) {
        	throw new VWException("vw.api.VWWorkScheduleListConstructNullSession",
			"fetch  - no valid VWSession.");
        }
        IPECommands cmdSess = m_serviceSession.getCmdSession();
        if (cmdSess != null) {
        	String[] tmpNameAry = new String[1];
        	if (startName != null) {
        		tmpNameAry[0] = startName;
        	} else {
        		tmpNameAry[0] = "";
        	}
        	// A count of -1 or any positive count fetches from the server. Zero and other
        	// negatives leave the list empty without a server call. A null startName is sent as an
        	// empty string.
        	if (count == -1 || count > 0) {
        			// range type 2 selects work schedule definitions
        			RegionMetaData regData = cmdSess.fetchRegionDefinitions(
        							  tmpNameAry, 2, 
        							  count, (greaterThan ? 1 : 0));

                	VWWorkScheduleDefinition[]theWorkScheduleDefinitions = null;
                	
                	if (regData != null) {
                		theWorkScheduleDefinitions = regData.getWorkScheduleDefinitions();
                	}

        			// When regData is null, or it returns no definitions, the list stays empty.
        			if ((theWorkScheduleDefinitions != null) &&
        				(theWorkScheduleDefinitions.length > 0)) {
                		int i=0;
        				for (i=0; i<theWorkScheduleDefinitions.length; i++) {
        					if (theWorkScheduleDefinitions[i] != null) {
        						// addElementToArray returns the array to keep, so its result is
        						// assigned back on every call. Null entries from the server are
        						// dropped, so the list never holds nulls here.
        						m_WorkScheduleDefs =
        							(VWWorkScheduleDefinition[])m_WorkScheduleDefsHandler.addElementToArray(
        																m_WorkScheduleDefs,
        																theWorkScheduleDefinitions[i]);
        					}
        				}
        			}
        	}
        }
	}

    /**
     * Construct an VWWorkScheduleList object.
     * @param theSession Background VWSession object.
     * @param theWorkScheduleDefinitions array of VWWorkScheduleDefinition
     * to fill the list with.
     */
    protected VWWorkScheduleList(VWSession theSession,
    		VWWorkScheduleDefinition[] theWorkScheduleDefinitions)
		throws VWException
	{
		m_serviceSession = theSession;
		m_WorkScheduleDefs = new VWWorkScheduleDefinition[0];
		m_WorkScheduleDefsHandler = new VWArrayHandler();
		// This seeds the field from the fresh handler, which is still empty at this point. Unlike
		// the fetching constructor, a null session is accepted here, and commit or delete will
		// throw later if it is still null.
		m_WorkScheduleDefs =
			(VWWorkScheduleDefinition[])m_WorkScheduleDefsHandler.getElements(
					m_WorkScheduleDefs);

		if ((theWorkScheduleDefinitions != null) &&
			(theWorkScheduleDefinitions.length > 0)) {
			int i=0;
			for (i=0; i<theWorkScheduleDefinitions.length; i++) {
				// Null entries in the supplied array are skipped.
				if (theWorkScheduleDefinitions[i] != null) {
					m_WorkScheduleDefs =
						(VWWorkScheduleDefinition[])m_WorkScheduleDefsHandler.addElementToArray(
															m_WorkScheduleDefs,
															theWorkScheduleDefinitions[i]);
				}
			}
		}
	}

    /**
     * Get an array of VWWorkScheduleDefinitions.
     * @return the definitions, or null if the list is empty
     */
    public VWWorkScheduleDefinition[] getWorkScheduleDefinitions() throws VWException {
    	// The handler's element count decides emptiness, not the field's length. An empty list
    	// returns null rather than a zero-length array, so callers must test for null.
    	if (m_WorkScheduleDefsHandler.getElementCount() > 0) {
			m_WorkScheduleDefs =
				(VWWorkScheduleDefinition[])m_WorkScheduleDefsHandler.getElements(m_WorkScheduleDefs);
			return m_WorkScheduleDefs;
		}
		return null;
	}

    /**
     * Get an VWWorkScheduleDefinition with a specified name.
     *
     * @param name is the name of the work schedule definition to return
     * @return the matching work schedule definition
     */
    public VWWorkScheduleDefinition getWorkScheduleDefinition(String name) throws VWException {
		VWWorkScheduleDefinition doc = null;

		if (name == null || name.trim().length() == 0) {
			throw new
		    VWException("vw.api.VWWorkScheduleList.NullName",
            "Can not get a Work Schedule Definition with a null or empty name");

		}

		//
		// Get the index of the specified work schedule definition placed into the array and throw
		// an exception if it wasn't found
		//
		int nIndex = getWorkScheduleDefinitionIndex(name);

		if (nIndex == -1) {
			throw new
            VWException("vw.api.VWWorkScheduleListNotFound",
            "Can not find an Work Schedule Definition with a the specified name: \"{0}\".", name);
		}

		doc = m_WorkScheduleDefs[nIndex];
    
		return doc;
	}

    /**
     * Delete an array of WorkScheduleDefinitions
     * @param theNames is an array of the names of the work schedule definitions to be deleted
     * @param theApplicationSpaceName the application space name from which the work schedule will be deleted from
     */
    public void deleteWorkScheduleDefinitions(String[] theNames, String theApplicationSpaceName) throws VWException {

        //
        // Check parameters
        //
        if (theNames == null) {
            throw new
            VWException("vw.api.VWWorkScheduleList.deleteNullNames",
                    "Cannot delete an  work schedule definition with a null array");
        }
        // Every name is checked before the session is touched. One null or blank entry rejects the
        // whole call, and the error reports that entry's index.
        for(int i = 0; i < theNames.length; i++)
        {
            if (theNames[i] == null || theNames[i].trim().length() == 0) {
                throw new VWException("vw.api.VWWorkScheduleList.deleteNullName",
                    "Cannot delete an  work schedule definition with a null or empty name {0}",i);
            }
        }

        if (m_serviceSession == null) {
            throw new VWException("vw.api.VWWorkScheduleListNullSession",
            "Delete cannot run - no valid VWSession.");
        }
        m_serviceSession.checkSession(); // throws exception if inactive session
        IPECommands cmdSess = m_serviceSession.getCmdSession();
        //call server delete if connected
        if (cmdSess != null) {
          // The server delete runs before any local removal. If it throws, the list and the
          // changed flag stay as they were.
          cmdSess.deleteRegionDefinitions(theNames, 2, theApplicationSpaceName);
        }

        // remove the definition
        for (int i=0; i<theNames.length; i++) {
        		int nIndex = getWorkScheduleDefinitionIndex(theNames[i]);
        		// found?
                if (nIndex != -1) {
                	m_WorkScheduleDefsHandler.deleteElementFromArray(m_WorkScheduleDefs, nIndex);
                }
        }

        setHasChanged(true);
    }

    /**
     * Create a new VWWorkScheduleDefinition
     * @return the method returns a VWWorkScheduleDefinition object.
     */
    public VWWorkScheduleDefinition createWorkScheduleDefinition(String aWorkScheduleName)
            throws VWException
    {
        if(aWorkScheduleName == null || aWorkScheduleName.trim().length() == 0)
        {
            throw new
            VWException("vw.api.VWWorkScheduleList.createNullName",
            "Cannot create a work schedule definition with a null or empty name");
        }
        // new name already taken?
        if (getWorkScheduleDefinitionIndex(aWorkScheduleName) != -1) {
        	throw new
        	VWException("vw.api.VWWorkScheduleList.WorkScheduleDefAlreadyExists",
            "An work schedule definition with that name already exists.");
        }

		VWWorkScheduleDefinition newWorkScheduleDef =
			new VWWorkScheduleDefinition(aWorkScheduleName, this, null);
		m_WorkScheduleDefs =
			(VWWorkScheduleDefinition[])m_WorkScheduleDefsHandler.addElementToArray(
					m_WorkScheduleDefs, newWorkScheduleDef);
		// mark both as changed so that commit sends the new definition
		newWorkScheduleDef.setHasChanged(true);
		setHasChanged(true);
		return newWorkScheduleDef;
    }

    /**
     * Replaces the definition with the same name, or adds it if
     * it is not in the list yet.
     * @param theWorkScheduleDefinition
     * @throws VWException
     */
    protected void updateWorkScheduleDefinition(
    		VWWorkScheduleDefinition theWorkScheduleDefinition)
    throws VWException {

        if (theWorkScheduleDefinition == null)
            return;
 

        // Matching uses the incoming definition's name against both the names and the authored
        // names in the list.
        int nIndex = getWorkScheduleDefinitionIndex(theWorkScheduleDefinition.getName());

        //
        // If it exists, replace the existing object with the new one
        //
        if (nIndex != -1) {
			// When the name already exists, the incoming object takes the place of the old one at
			// the same index, pointed at this list.
			theWorkScheduleDefinition.updateReferences(this);
			m_WorkScheduleDefsHandler.replaceElementInArray(
					m_WorkScheduleDefs, theWorkScheduleDefinition, nIndex);
        } else {
        	// A newly added definition is pointed at this list before it is appended.
        	theWorkScheduleDefinition.updateReferences(this);
        	m_WorkScheduleDefs =
				(VWWorkScheduleDefinition[])m_WorkScheduleDefsHandler.addElementToArray(
						m_WorkScheduleDefs, theWorkScheduleDefinition);
        }

        // added or changed.
        setHasChanged(true);
    }

    
    /**
     * Gets work schedule names
     * @return the names, or null if there are no definitions
     */
    public String[] getWorkScheduleNames()
    {
    	String[] tmpNames = null;
        //
        // Collect the names of the definitions
        //
        if (m_WorkScheduleDefs != null && m_WorkScheduleDefs.length>0) {
        	// The result has one slot per array entry. A null entry leaves a null name at the same
        	// index.
        	tmpNames = new String[m_WorkScheduleDefs.length];
            for (int i = 0; i < m_WorkScheduleDefs.length; i++) {
            	if (m_WorkScheduleDefs[i] != null) {
            		tmpNames[i] = m_WorkScheduleDefs[i].getName();
            	}
            }
          }
        return tmpNames;
    }

    /**
     * Save changes to the work schedule definitions.
     * @throws VWException thrown on any PE Server exception.
     */
    public void commit(String theApplicationSpaceName)
        throws VWException {
         
        // if there is no session throw an exception.
        if (m_serviceSession == null) {
            throw new VWException("vw.api.VWWorkScheduleListNullSession",
            "Commit cannot run - no valid VWSession.");
        }

        // do we have anything to commit?  if not, skip
        if (m_bHasChanged == true) {

        if (m_serviceSession == null) {
            throw new VWException("vw.api.VWWorkScheduleListNullSession",
            "commit cannot run - no valid VWSession.");
        }
        m_serviceSession.checkSession(); // throws exception if inactive session

        IPECommands cmdSess = m_serviceSession.getCmdSession();

        //call server commit if connected
        if (cmdSess != null) {
            VWWorkScheduleDefinition[] wsDefs =  getWorkScheduleDefinitions();
			if (wsDefs != null && wsDefs.length > 0) {
				ArrayList<VWWorkScheduleDefinition> wsList = new ArrayList<VWWorkScheduleDefinition>(1);
				for (int j=0; j<wsDefs.length; j++) {
					// Only definitions marked as changed are validated and sent. A validation
					// failure throws before anything reaches the server. If none are changed, an
					// empty array is still sent.
					if (wsDefs[j].getHasChanged()) {
						wsDefs[j].validateDataBeforeCommit();
						wsList.add(wsDefs[j]);
					}
				}
			
				// The work schedule array goes in the second slot of RegionMetaData and the range
				// type is 2, matching the type used for fetch and delete.
				RegionMetaData regData = new RegionMetaData(null, 
						 wsList.toArray(new VWWorkScheduleDefinition[wsList.size()]),
						 null,
						 null,
						 2);

				cmdSess.setRegionDefinitions(regData, theApplicationSpaceName);
			}
            
        }
		}
	}

    /**
     * Import work schedule definitions from XML
     * Import work schedule definitions from an input stream of XML objects.
     * @param in is the input stream of XML objects
     * @param inputOption is the XML import option, legal values are:
     *  <br>&nbsp;&nbsp;CREATE_ONLY
     *  <br>&nbsp;&nbsp;UPDATE_ONLY
     *  <br>&nbsp;&nbsp;CREATE_OR_UPDATE
     * @return a StringBuilder parsing log
     * @throws VWException
     */
    public StringBuilder importFromXML(BufferedReader in,
            int inputOption)
           throws VWException
    {
        StringBuilder parsingLog = null;
        try {
        	parsingLog = VWXMLRegionMetadata.importFromXML(this, in, inputOption);
        }
        catch(SAXParseException err) {
            VWString parsingError = new VWString("vw.api.ParsingError",
            "** Parsing error");
            VWString line = new VWString("vw.api.Line", "line");
            
            // The localized parse message is folded into a single string together with the failing
            // line number and system id. The SAX exception is kept as the cause.
            String errString = parsingError + ", " + line + " " +
                               err.getLineNumber() + ", uri " + err.getSystemId() + "\n" +
                               "   " + err.getLocalizedMessage();
            VWException theException = new VWException("vw.api.VWWorkScheduleListXMLReadParse",
            		"Error parsing the XML: \"{0}\".", errString);
            theException.setCause(err);
            throw theException;
        }
        catch(Exception ex)
        {
            VWException theException = new VWException("vw.api.VWWorkScheduleListXMLReadError",
            		"Error reading the XML \"{0}\".", ex.getLocalizedMessage());
            theException.setCause(ex);
            throw theException;
        }

        return parsingLog;
    }

    /////  protected methods  //////
    
   protected boolean getHasChanged()
    throws VWException
    {
        return m_bHasChanged;
    }

    protected void setHasChanged(boolean theNewValue)
    throws VWException
    {
        m_bHasChanged = theNewValue;
    }

    protected int getWorkScheduleDefinitionIndex(String name) throws VWException {
		int nIndex = -1;
		String tmpdefName = null;
		String tmpdefAuthoredName = null;

		if (name == null || name.trim().length() == 0) {
			throw new
			VWException("vw.api.VWWorkScheduleDefinition.getWorkScheduleDefIndexWithNullName",
            "Cannot get work schedule definition index using a null or empty name");

		}

		// Lookups go through getWorkScheduleDefinitions(), which re-reads the array from the
		// handler. When the list is empty it returns null and the method gives -1.
		VWWorkScheduleDefinition[] WorkScheduleDefs = getWorkScheduleDefinitions();

		if (WorkScheduleDefs != null && WorkScheduleDefs.length > 0) {
			for (int i=0; i<WorkScheduleDefs.length; i++)
			{
				if (WorkScheduleDefs[i] != null) {
					tmpdefName = WorkScheduleDefs[i].getName();
					tmpdefAuthoredName = WorkScheduleDefs[i].getAuthoredName();

                    //If we find the doc in the in-memory/cached list, then return the first doc
                    if((tmpdefName != null && name.equals(tmpdefName))||
                      (tmpdefAuthoredName != null && name.equals(tmpdefAuthoredName))) {
                    	nIndex = i;
                    	break;
                    }
				} 	
			} 
		} 

		//
		// Return the index which, in cases where it wasn't found, is negative
		//
		return nIndex;
	}

    //  XMLable interface protected methods
   protected void toXML(StringBuilder theBuffer, String baseIndent)
    throws VWException
    {
        if (theBuffer == null) {
            throw new VWException(
                    "vw.api.VWWorkScheduleListNullBuffer",
                    "buffer parameter cannot be null.");
        }

        VWWorkScheduleDefinition[] workScheduleDefs =  getWorkScheduleDefinitions();

        // An empty list writes nothing, not even the enclosing WorkScheduleDefinitions element.
        if (workScheduleDefs == null || workScheduleDefs.length == 0) {
            // nothing to do.
            return;
        }

        if (baseIndent == null) {
            baseIndent = "";
        }

        final String INDENT_0 = baseIndent;
        // Each child definition is indented one tab deeper than the enclosing element.
        final String INDENT_1 = INDENT_0 + "\t";

        theBuffer.append( INDENT_0 + "<" +
                "WorkScheduleDefinitions" + ">\n" );

        for( int nIndex = 0; nIndex < workScheduleDefs.length; nIndex++ )
        {
            workScheduleDefs[nIndex].toXML(theBuffer, INDENT_1);
        }
        theBuffer.append(INDENT_0 + "</"
                + "WorkScheduleDefinitions" + ">\n");
    }

   /**
    * This rebinds the session field, which is transient and so is not restored by deserialization,
    * and then points every definition back at this list.
    */
   protected void updateReferences(VWSession vwSession) {
        m_serviceSession = vwSession;
        setSession(vwSession);

        VWWorkScheduleDefinition[] workScheduleDefs = getWorkScheduleDefinitions();
        
        if (workScheduleDefs != null ) {
            for (int nIndex = 0; nIndex < workScheduleDefs.length; nIndex++) {
                workScheduleDefs[nIndex].updateReferences(this);
            }
        }
    }

}
