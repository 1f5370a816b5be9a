package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.server.IPECommands;
import filenet.vw.server.RegionMetaData;

import java.io.BufferedReader;
import java.io.Serializable;
import java.util.ArrayList;

import org.xml.sax.SAXParseException;

/**
 * The container class for a list of region AE data field definitions. The list
 * is read from the Process Engine.
 */

public final class VWRegionFieldList extends VWMLABase implements Serializable {

	private static final long serialVersionUID = 7464l;
	private transient VWSession m_serviceSession = null;
	private VWRegionFieldDefinition[] m_regionFieldDefs = new VWRegionFieldDefinition[0];
	private VWArrayHandler m_regionFieldDefsHandler = new VWArrayHandler();
	private boolean m_bHasChanged = false;

	/**
	 * Retrieves the region AE data fields from the Process Engine.
	 * 
	 * @param theSession
	 *            The current session.
	 * @param startName
	 *            The name of the region AE data field from which to start
	 *            reading.
	 * @param bufferSize
	 *            Specifies the maximum number of region AE data fields to bring
	 *            into memory and process.
	 * @param greaterThan
	 *            Specifies whether to fetch fields after
	 *            <code>startName</code> (true) or before it (false).
	 * @throws VWException
	 */
	
	protected VWRegionFieldList(VWSession theSession, String startName, int bufferSize, boolean greaterThan)
			throws VWException {
		this.m_serviceSession = theSession;

		if (this.m_serviceSession == null) {
			throw new VWException("vw.api.VWRegionFieldListConstructNullSession", "fetch  - no valid VWSession.");
		}
		IPECommands cmdSess = (IPECommands) this.m_serviceSession.getCmdSession();
		// With no command session, the list is created empty and no error is raised.
		if (cmdSess != null) {
			if ((bufferSize == -1) || (bufferSize > 0)) {
				String[] tmpNameAry = new String[1];
				if (startName != null) {
					tmpNameAry[0] = startName;
				} else {
					tmpNameAry[0] = "";
				}
				if ((bufferSize == -1) || (bufferSize > 0)) {
					RegionMetaData regData = cmdSess.fetchRegionDefinitions(tmpNameAry, 1, bufferSize,
							greaterThan ? 1 : 0);

					VWRegionFieldDefinition[] theRegionFieldDefinitions = null;
					if (regData != null) {
						theRegionFieldDefinitions = regData.getRegionFieldDefinitions();
					}
					if ((theRegionFieldDefinitions != null) && (theRegionFieldDefinitions.length > 0)) {
						if ((theRegionFieldDefinitions != null) && (theRegionFieldDefinitions.length > 0)) {
							for (int i = 0; i < theRegionFieldDefinitions.length; i++) {
								if (theRegionFieldDefinitions[i] != null) {
									this.m_regionFieldDefs = ((VWRegionFieldDefinition[]) this.m_regionFieldDefsHandler
											.addElementToArray(this.m_regionFieldDefs, theRegionFieldDefinitions[i]));
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Constructs a new region AE fields list.
	 * 
	 * @param theSession
	 *            The current session
	 * @param theRegionFieldDefinitions
	 *            An array of region AE data fields
	 * @throws VWException
	 */
	
	protected VWRegionFieldList(VWSession theSession, VWRegionFieldDefinition[] theRegionFieldDefinitions)
			throws VWException {
		// The session is stored unchecked; a null session fails later in commit or delete, not
		// here.
		this.m_serviceSession = theSession;
		this.m_regionFieldDefs = new VWRegionFieldDefinition[0];
		this.m_regionFieldDefsHandler = new VWArrayHandler();
		this.m_regionFieldDefs = ((VWRegionFieldDefinition[]) this.m_regionFieldDefsHandler
				.getElements(this.m_regionFieldDefs));
		if ((theRegionFieldDefinitions != null) && (theRegionFieldDefinitions.length > 0)) {
			for (int i = 0; i < theRegionFieldDefinitions.length; i++) {
				if (theRegionFieldDefinitions[i] != null) {
					this.m_regionFieldDefs = ((VWRegionFieldDefinition[]) this.m_regionFieldDefsHandler
							.addElementToArray(this.m_regionFieldDefs, theRegionFieldDefinitions[i]));
				}
			}
		}
	}

	/**
	 * Gets an array of all the region AE data fields in the list.
	 * 
	 * @return The array of all the region AE data fields in the list, or null
	 *         if the list is empty.
	 * @throws VWException
	 */
	
	public VWRegionFieldDefinition[] getRegionFieldDefinitions() throws VWException {
		// Returns null rather than an empty array when the list is empty, so callers must check
		// for null.
		if (this.m_regionFieldDefsHandler.getElementCount() > 0) {
			this.m_regionFieldDefs = ((VWRegionFieldDefinition[]) this.m_regionFieldDefsHandler
					.getElements(this.m_regionFieldDefs));
			return this.m_regionFieldDefs;
		}
		return null;
	}

	/**
	 * Gets a region AE data field with the specified name.
	 * 
	 * @param name
	 *            The name of the region AE data field definition to retrieve.
	 * @return The region AE data field with the specified <code>name</code>.
	 * @throws VWException
	 */
	
	public VWRegionFieldDefinition getRegionFieldDefinition(String name) throws VWException {
		if ((name == null) || (name.trim().length() == 0)) {
			throw new VWException("vw.api.VWRegionFieldList.NullName",
					"Cannot get a region field definition with a null or empty name");
		}
		int nIndex = getRegionFieldDefinitionIndex(name);
		if (nIndex == -1) {
			throw new VWException("vw.api.VWRegionFieldListNotFound",
					"Can not find an region field definition with the specified name: \"{0}\".",
					new Object[] { name });
		}
		// The index comes from the array refreshed by getRegionFieldDefinitionIndex, so it lines
		// up with m_regionFieldDefs.
		return this.m_regionFieldDefs[nIndex];
	}

	/**
	 * Deletes the region AE data field with the specified name.
	 * 
	 * @param theNames
	 *            The array of names of the region AE data field definitions to
	 *            delete.
	 * @param theApplicationSpaceName
	 *            The application space name to delete the region fields from
	 * @throws VWException
	 */
	
	public void deleteRegionFieldDefinitions(String[] theNames, String theApplicationSpaceName) throws VWException {
		if (theNames == null) {
			throw new VWException("vw.api.VWRegionFieldList.deleteNullNames",
					"Cannot delete an  region field definition with a null array");
		}
		// Every name is checked before anything is deleted on the server, so one bad name means no
		// server call at all.
		for (int i = 0; i < theNames.length; i++) {
			if ((theNames[i] == null) || (theNames[i].trim().length() == 0)) {
				throw new VWException("vw.api.VWRegionFieldList.deleteNullName",
						"Cannot delete an  region field definition with a null or empty name {0}", new Object[] { Integer.valueOf(i) });
			}
		}
		if (this.m_serviceSession == null) {
			throw new VWException("vw.api.VWRegionFieldListNullSession", "Delete cannot run - no valid VWSession.");
		}
		IPECommands cmdSess = (IPECommands) this.m_serviceSession.getCmdSession();
		// The server delete runs before the local removal. If the server call throws, the local
		// list stays unchanged. Names not found locally are skipped.
		if (cmdSess != null) {
			cmdSess.deleteRegionDefinitions(theNames, 1, theApplicationSpaceName);
		}
		for (int i = 0; i < theNames.length; i++) {
			int nIndex = getRegionFieldDefinitionIndex(theNames[i]);
			if (nIndex != -1) {
				// The index is looked up again for each name, because each removal shifts the
				// later entries.
				this.m_regionFieldDefsHandler.deleteElementFromArray(this.m_regionFieldDefs, nIndex);
			}
		}
		setHasChanged(true);
	}

	/**
	 * Creates a new region AE data field definition and adds it to the list.
	 * 
	 * @param theRegionFieldName
	 *            The name of the new region data field.
	 * @param theValue
	 *            The value of the region data field definition. See the
	 *            VWFieldType class for the valid values.
	 * @return The new region data field definition.
	 * @throws VWException
	 */
	
	public VWRegionFieldDefinition createRegionFieldDefinition(String theRegionFieldName, Object theValue)
			throws VWException {
		// Building the definition with this list already runs setName's duplicate check. This
		// second check adds a different error key and also covers names that match an authored
		// name.
		VWRegionFieldDefinition newRegionFieldDef = new VWRegionFieldDefinition(theRegionFieldName, theValue, this);

		if (getRegionFieldDefinitionIndex(theRegionFieldName) != -1) {
			throw new VWException("vw.api.VWRegionFieldList.RegionFieldNameAlreadyExistedInTheList",
					"A region field with this name \"{0}\" already existed in the list.", new Object[] { theRegionFieldName });
		}
		this.m_regionFieldDefs = ((VWRegionFieldDefinition[]) this.m_regionFieldDefsHandler
				.addElementToArray(this.m_regionFieldDefs, newRegionFieldDef));
		newRegionFieldDef.setHasChanged(true);
		setHasChanged(true);
		return newRegionFieldDef;
	}

	/**
	 * Entries are matched by name: a match replaces the existing entry in place, anything else is
	 * appended; either is attached to this list. A null argument is ignored and does not mark the list as
	 * changed.
	 */
	protected void updateRegionFieldDefinition(VWRegionFieldDefinition theRegionFieldDefinition) throws VWException {
		if (theRegionFieldDefinition == null) {
			return;
		}
		int nIndex = getRegionFieldDefinitionIndex(theRegionFieldDefinition.getName());
		if (nIndex != -1) {
			theRegionFieldDefinition.updateReferences(this);
			this.m_regionFieldDefsHandler.replaceElementInArray(this.m_regionFieldDefs, theRegionFieldDefinition,
					nIndex);
		} else {
			theRegionFieldDefinition.updateReferences(this);
			this.m_regionFieldDefs = ((VWRegionFieldDefinition[]) this.m_regionFieldDefsHandler
					.addElementToArray(this.m_regionFieldDefs, theRegionFieldDefinition));
		}
		setHasChanged(true);
	}

	/**
	 * Gets an array containing the names of all the region AE data fields in the list.
	 * 
	 * @return An array containing the names of all the region AE fields in the list.
	 */
	
	public String[] getRegionFieldNames() {
		String[] tmpNames = null;
		// The returned array has one slot per entry; a null entry leaves its slot null. An empty
		// list gives null.
		if ((this.m_regionFieldDefs != null) && (this.m_regionFieldDefs.length > 0)) {
			tmpNames = new String[this.m_regionFieldDefs.length];
			for (int i = 0; i < this.m_regionFieldDefs.length; i++) {
				if (this.m_regionFieldDefs[i] != null) {
					tmpNames[i] = this.m_regionFieldDefs[i].getName();
				}
			}
		}
		return tmpNames;
	}

	/**
	 * Commit this region AE list changes. This saves the changed field
	 * definitions of this list.
	 * @param theApplicationSpaceName The application space to commit the fields to
	 * @throws VWException
	 */
	
	public void commit(String theApplicationSpaceName) throws VWException {
		if (this.m_serviceSession == null) {
			throw new VWException("vw.api.VWRegionFieldListNullSession", "Commit cannot run - no valid VWSession.");
		}
		// Nothing is sent unless the list flag is set. Only definitions whose own flag is set go
		// to the server, and no flags are cleared afterwards, so a later commit sends them again.
		if (this.m_bHasChanged) {
			this.m_serviceSession.checkSession();
			IPECommands cmdSess = (IPECommands) this.m_serviceSession.getCmdSession();
			if (cmdSess != null) {
				VWRegionFieldDefinition[] regDefs = getRegionFieldDefinitions();
				if ((regDefs != null) && (regDefs.length > 0)) {
					ArrayList<VWRegionFieldDefinition> regList = new ArrayList<VWRegionFieldDefinition>(1);
					for (int i = 0; i < regDefs.length; i++) {
						if (regDefs[i].getHasChanged()) {
							regList.add(regDefs[i]);
						}
					}
					RegionMetaData regData = new RegionMetaData((VWRegionFieldDefinition[]) regList
							.toArray(new VWRegionFieldDefinition[regList.size()]), null, null, null, 1);

					cmdSess.setRegionDefinitions(regData, theApplicationSpaceName);
				}
			}
		}
	}

	/**
	 * Imports region definitions from XML into this list.
	 * 
	 * @param in
	 *            The reader supplying the XML.
	 * @param inputOption
	 *            The import option.
	 * @return The parsing log.
	 * @throws VWException
	 */

	public StringBuilder importFromXML(BufferedReader in ,int inputOption) throws VWException
	{
		// A parse error message includes the line number and system id. Every other exception,
		// including a VWException thrown inside the import, is wrapped as a read error with the
		// original as its cause.
		StringBuilder parsingLog = null;

		try
		{
			parsingLog = VWXMLRegionMetadata.importFromXML(this, in, inputOption);
		}
		catch(SAXParseException err)
		{
			VWString parsingError = new VWString("vw.api.ParsingError", "** Parsing error");
			VWString line = new VWString("vw.api.Line", "line");
			String errString = parsingError + ", " + line + " " + err.getLineNumber() +
					", uri " + err.getSystemId() + "\n" +
					"   " + err.getLocalizedMessage();
			VWException theException;
			theException = new VWException("vw.api.VWRegionFieldListXMLReadParse", "Error parsing the XML: \"{0}\".", errString);
			theException.setCause(err);
			throw theException;
		}
		catch(Exception ex)
		{
			VWException theException;
			theException = new VWException("vw.api.VWRegionFieldListXMLReadError", "Error reading the XML \"{0}\".", ex.getLocalizedMessage());
			theException.setCause(ex);
			throw theException;
		}
		return parsingLog;
	}

	protected boolean getHasChanged() throws VWException {
		return this.m_bHasChanged;
	}

	/**
	 * Unlike the definition's setter, this does not pass the flag down to the definitions.
	 */
	protected void setHasChanged(boolean theNewValue) throws VWException {
		this.m_bHasChanged = theNewValue;
	}

	/**
	 * A name matches either an internal or an authored name, and the first match wins. A null or
	 * blank name throws instead of returning -1.
	 */
	protected int getRegionFieldDefinitionIndex(String name) throws VWException {
		if ((name == null) || (name.trim().length() == 0)) {
			throw new VWException("vw.api.VWRegionFieldDefinition.getRegionFieldDefIndexWithNullName",
					"Cannot get region field definition index using a null or empty name");
		}
		VWRegionFieldDefinition[] regionFieldDefs = getRegionFieldDefinitions();
		int nIndex = -1;
		String tmpdefName = null;
		String tmpdefAuthoredName = null;
		if ((regionFieldDefs != null) && (regionFieldDefs.length > 0)) {
			for (int i = 0; i < regionFieldDefs.length; i++) {
				if (regionFieldDefs[i] != null) {
					tmpdefName = regionFieldDefs[i].getName();

					tmpdefAuthoredName = regionFieldDefs[i].getAuthoredName();
					if (((tmpdefName != null) && (name.equals(tmpdefName)))
							|| ((tmpdefAuthoredName != null) && (name.equals(tmpdefAuthoredName)))) {
						nIndex = i;
						break;
					}
				}
			}
		}
		return nIndex;
	}

	/**
	 * When the list is empty, nothing is written, not even an empty wrapper element.
	 */
	protected void toXML(StringBuilder theBuffer, String baseIndent) throws VWException {
		if (theBuffer == null) {
			throw new VWException("vw.api.VWRegionFieldListNullBuffer", "buffer parameter cannot be null.");
		}
		VWRegionFieldDefinition[] fieldDefs = getRegionFieldDefinitions();
		if ((fieldDefs == null) || (fieldDefs.length == 0)) {
			return;
		}
		if (baseIndent == null) {
			baseIndent = "";
		}
		String INDENT_0 = baseIndent;
		String INDENT_1 = INDENT_0 + "\t";

		theBuffer.append(INDENT_0 + "<" + "RegionFieldDefinitions" + ">\n");
		for (int nIndex = 0; nIndex < fieldDefs.length; nIndex++) {
			fieldDefs[nIndex].toXML(theBuffer, INDENT_1);
		}
		theBuffer.append(INDENT_0 + "</" + "RegionFieldDefinitions" + ">\n");
	}

	/**
	 * After deserialization, restores the transient session here and the list link in every
	 * definition.
	 */
	protected void updateReferences(VWSession vwSession) {
		this.m_serviceSession = vwSession;
		setSession(vwSession);
		VWRegionFieldDefinition[] fieldDefs = getRegionFieldDefinitions();
		if (fieldDefs != null) {
			for (int nIndex = 0; nIndex < fieldDefs.length; nIndex++) {
				fieldDefs[nIndex].updateReferences(this);
			}
		}
	}
}
