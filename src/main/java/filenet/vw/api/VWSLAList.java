/*
 * Keeps the SLA definitions of one session in an array managed through a VWArrayHandler. The
 * definitions are fetched from the server through the session's command interface, or supplied by
 * the caller. Callers look up, create, replace or delete definitions by name, and these changes
 * set a list-level dirty flag. commit then validates and sends only the definitions that carry
 * their own change flag. The same region type code 4 is passed to fetch, delete and commit. The
 * class also imports and exports XML and reattaches the transient session after deserialization.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.server.IPECommands;
import filenet.vw.server.RegionMetaData;

import java.io.BufferedReader;
import java.io.Serializable;
import java.util.ArrayList;

import org.xml.sax.SAXParseException;

public final class VWSLAList extends VWMLABase implements Serializable {
    private static final long serialVersionUID = 7464L;
    /**
     * Transient and null after deserialization or after the array constructor; commit and
     * deleteSLADefinitions throw while it is null, until updateReferences supplies one.
     */
    private transient VWSession m_serviceSession;
    /**
     * Each addition goes through m_slaDefsHandler and replaces this reference with the returned
     * array, so the two must always be changed together.
     */
    private VWSLADefinition m_slaDefs[];
    private VWArrayHandler m_slaDefsHandler;
    /**
     * commit returns at once while this is false; create, update and delete set it. Unlike the
     * entry class, setHasChanged here does not pass the flag to any owner.
     */
    private boolean m_bHasChanged;

    /**
     * A null session throws; a null startName is sent as "". Only count -1 or a positive count
     * triggers a fetch, so 0 or other negatives give an empty list, and greaterThan is sent as 1
     * or 0.
     */
    protected VWSLAList(VWSession theSession, String startName, int count, boolean greaterThan) throws VWException {
        m_serviceSession = null;
        m_slaDefs = new VWSLADefinition[0];
        m_slaDefsHandler = new VWArrayHandler();
        m_bHasChanged = false;
        m_serviceSession = theSession;
        m_slaDefs = new VWSLADefinition[0];
        m_slaDefsHandler = new VWArrayHandler();
        if (m_serviceSession == null) throw new VWException("vw.api.VWSLAListConstructNullSession", "fetch  - no valid VWSession.");
        IPECommands cmdSess = m_serviceSession.getCmdSession();
        if (cmdSess != null) {
            String tmpNameAry[] = new String[1];
            if (startName != null) tmpNameAry[0] = startName; else tmpNameAry[0] = "";
            if (count == -1 || count > 0) {
                RegionMetaData regData = cmdSess.fetchRegionDefinitions(tmpNameAry, 4, count, greaterThan ? 1 : 0);
                VWSLADefinition theSLADefinitions[] = null;
                if (regData != null) theSLADefinitions = regData.getSLADefinitions();
                // Null slots in the server result are skipped, so the list holds only real
                // definitions.
                if (theSLADefinitions != null && theSLADefinitions.length > 0) for (int i = 0; i < theSLADefinitions.length; i++) if (theSLADefinitions[i] != null) m_slaDefs = (VWSLADefinition[])m_slaDefsHandler.addElementToArray(m_slaDefs, theSLADefinitions[i]);

            }
        }
    }

    /**
     * Builds the list from caller data without a session, copying only the non-null entries.
     */
    protected VWSLAList(VWSLADefinition theSLADefinitions[]) {
        m_serviceSession = null;
        m_slaDefs = new VWSLADefinition[0];
        m_slaDefsHandler = new VWArrayHandler();
        m_bHasChanged = false;
        m_slaDefs = new VWSLADefinition[0];
        m_slaDefsHandler = new VWArrayHandler();
        if (theSLADefinitions != null && theSLADefinitions.length > 0) for (int i = 0; i < theSLADefinitions.length; i++) if (theSLADefinitions[i] != null) m_slaDefs = (VWSLADefinition[])m_slaDefsHandler.addElementToArray(m_slaDefs, theSLADefinitions[i]);

    }

    /**
     * Returns null rather than an empty array when the list is empty, and refreshes m_slaDefs from
     * the handler before returning it.
     */
    public VWSLADefinition[] getSLADefinitions() throws VWException {
        if (m_slaDefsHandler.getElementCount() > 0) {
            m_slaDefs = (VWSLADefinition[])m_slaDefsHandler.getElements(m_slaDefs);
            return m_slaDefs;
        }
        return null;
    }

    /**
     * The index comes from getSLADefinitionIndex, which matches either the name or the authored
     * name and refreshes m_slaDefs first, so indexing the field here is in step with the lookup.
     */
    public VWSLADefinition getSLADefinition(String name) throws VWException {
        if (name == null || name.trim().length() == 0) throw new VWException("vw.api.VWSLAList.NullName", "Can not get a SLA Definition with a null or empty name");
        int nIndex = getSLADefinitionIndex(name);
        if (nIndex == -1) throw new VWException("vw.api.VWSLAListNotFound", "Can not find an SLA Definition with a the specified name: \"{0}\".", name);
        else return m_slaDefs[nIndex];
    }

    public void deleteSLADefinitions(String theNames[], String theApplicationSpaceName) throws VWException {
        if (theNames == null) throw new VWException("vw.api.VWSLAList.deleteNullNames", "Cannot delete an  SLA Definition with a null array");
        // Every name is checked before the session or the server is touched, so one blank name
        // fails the whole call without deleting anything.
        for (int i = 0; i < theNames.length; i++) if (theNames[i] == null || theNames[i].trim().length() == 0) throw new VWException("vw.api.VWSLAList.deleteNullName", "Cannot delete an  SLA Definition with a null or empty name");

        if (m_serviceSession == null) throw new VWException("vw.api.VWSLAListNullSession", "Delete cannot run - no valid VWSession.");
        m_serviceSession.checkSession();
        IPECommands cmdSess = m_serviceSession.getCmdSession();
        // The server delete runs before any local removal; names that are not held locally are
        // silently skipped in the loop below.
        if (cmdSess != null) cmdSess.deleteRegionDefinitions(theNames, 4, theApplicationSpaceName);
        for (int i = 0; i < theNames.length; i++) {
            int nIndex = getSLADefinitionIndex(theNames[i]);
            if (nIndex != -1) m_slaDefsHandler.deleteElementFromArray(m_slaDefs, nIndex);
        }

        setHasChanged(true);
    }

    public VWSLADefinition createSLADefinition(String aSLAName) throws VWException {
        if (aSLAName == null || aSLAName.trim().length() == 0) throw new VWException("vw.api.VWSLAList.createNullName", "Cannot create a SLA Definition with a null or empty name");
        // The duplicate check also matches authored names, so a new name equal to an existing
        // authored name is rejected.
        if (getSLADefinitionIndex(aSLAName) != -1) throw new VWException("vw.api.VWSLAList.SLADefAlreadyExists", "An SLA definition with that name \"{0}\" already exists.", aSLAName);
        VWSLADefinition newSLADef = new VWSLADefinition(aSLAName, this);
        m_slaDefs = (VWSLADefinition[])m_slaDefsHandler.addElementToArray(m_slaDefs, newSLADef);
        // The new definition is flagged changed itself, because commit sends only definitions
        // whose own flag is set and not just the list flag.
        newSLADef.setHasChanged(true);
        setHasChanged(true);
        return newSLADef;
    }

    /**
     * Upserts by name: a definition with a matching name or authored name is replaced at its
     * index, and any other is appended. In both cases it is first pointed back at this list; null
     * is ignored.
     */
    protected void updateSLADefinition(VWSLADefinition theSLADefinition) throws VWException {
        if (theSLADefinition == null) return;
        int nIndex = getSLADefinitionIndex(theSLADefinition.getName());
        if (nIndex != -1) {
            theSLADefinition.updateReferences(this);
            m_slaDefsHandler.replaceElementInArray(m_slaDefs, theSLADefinition, nIndex);
        } else {
            theSLADefinition.updateReferences(this);
            m_slaDefs = (VWSLADefinition[])m_slaDefsHandler.addElementToArray(m_slaDefs, theSLADefinition);
        }
        setHasChanged(true);
    }

    /**
     * Reads m_slaDefs directly: the result has one slot per array element, a null entry leaves a
     * null slot, and an empty list gives null.
     */
    public String[] getSLANames() {
        String tmpNames[] = null;
        if (m_slaDefs != null && m_slaDefs.length > 0) {
            tmpNames = new String[m_slaDefs.length];
            for (int i = 0; i < m_slaDefs.length; i++) if (m_slaDefs[i] != null) tmpNames[i] = m_slaDefs[i].getName();

        }
        return tmpNames;
    }

    /**
     * Validation runs on each changed definition before anything is sent, so one invalid
     * definition aborts the whole commit. Valid ones go to the server together in a single
     * RegionMetaData call.
     */
    public void commit(String theApplicationSpaceName) throws VWException {
        if (m_serviceSession == null) throw new VWException("vw.api.VWSLAListNullSession", "Commit cannot run - no valid VWSession.");
        if (!m_bHasChanged) return;
        m_serviceSession.checkSession();
        IPECommands cmdSess = m_serviceSession.getCmdSession();
        if (cmdSess == null) return;
        VWSLADefinition slaDefs[] = getSLADefinitions();
        if (slaDefs != null && slaDefs.length > 0) {
            ArrayList<VWSLADefinition> slaList = null;
            for (int i = 0; i < slaDefs.length; i++) if (slaDefs[i].getHasChanged() && slaDefs[i] != null) {
                slaDefs[i].validateDataBeforeCommit();
                if (slaList == null) slaList = new ArrayList<>(1);
                slaList.add(slaDefs[i]);
            }

            if (slaList != null && slaList.size() > 0) {
                // Only the SLA slot of RegionMetaData is filled, and the other slots are passed as
                // null.
                RegionMetaData regData = new RegionMetaData(null, null, slaList.toArray(new VWSLADefinition[slaList.size()]), null, 4);
                cmdSess.setRegionDefinitions(regData, theApplicationSpaceName);
            }
        }
    }

    /**
     * Delegates parsing to VWXMLRegionMetadata, which fills this list. A SAX error is wrapped with
     * its line number and system id. Any other exception, including a VWException raised during
     * the import, is wrapped again as a read error, with the original attached as the cause.
     */
    public StringBuilder importFromXML(BufferedReader in, int inputOption) throws VWException {
        StringBuilder parsingLog = null;
        try {
            parsingLog = VWXMLRegionMetadata.importFromXML(this, in, inputOption);
        }
        catch (SAXParseException err) {
            VWString parsingError = new VWString("vw.api.ParsingError", "** Parsing error");
            VWString line = new VWString("vw.api.Line", "line");
            String errString = parsingError + ", " + line + " " + err.getLineNumber() + ", uri " + err.getSystemId() + "\n" + "   " + err.getLocalizedMessage();
            VWException theException = new VWException("vw.api.VWSLAListXMLReadParse", "Error parsing the XML: \"{0}\".", errString);
            theException.setCause(err);
            throw theException;
        }
        catch (Exception ex) {
            VWException theException = new VWException("vw.api.VWSLAListXMLReadError", "Error reading the XML \"{0}\".", ex.getLocalizedMessage());
            theException.setCause(ex);
            throw theException;
        }
        return parsingLog;
    }

    protected boolean getHasChanged() throws VWException {
        return m_bHasChanged;
    }

    protected void setHasChanged(boolean theNewValue) throws VWException {
        m_bHasChanged = theNewValue;
    }

    /**
     * Matching is exact and case-sensitive, and the name is not trimmed for comparison, so " A"
     * does not find "A". The first definition whose name or authored name equals the argument
     * wins, and -1 means no match.
     */
    protected int getSLADefinitionIndex(String name) throws VWException {
        if (name == null || name.trim().length() == 0) throw new VWException("vw.api.VWSLADefinition.getSLADefIndexWithNullName", "Cannot get SLA definition index using a null or empty name");
        VWSLADefinition slaDefs[] = getSLADefinitions();
        int nIndex = -1;
        String tmpdefName = null;
        String tmpdefAuthoredName = null;
        if (slaDefs != null && slaDefs.length > 0) {
            for (int i = 0; i < slaDefs.length; i++) if (slaDefs[i] != null) {
                tmpdefName = slaDefs[i].getName();
                tmpdefAuthoredName = slaDefs[i].getAuthoredName();
                if (tmpdefName != null && name.equals(tmpdefName) || tmpdefAuthoredName != null && name.equals(tmpdefAuthoredName)) {
                    nIndex = i;
                    return nIndex;
                }
            }

        }
        return nIndex;
    }

    protected void toXML(StringBuilder theBuffer, String baseIndent) throws VWException {
        if (theBuffer == null) throw new VWException("vw.api.VWSLAListNullBuffer", "buffer parameter cannot be null.");
        VWSLADefinition slaDefs[] = getSLADefinitions();
        // An empty list writes nothing, not even an empty SLADefinitions element.
        if (slaDefs == null || slaDefs.length == 0) return;
        if (baseIndent == null) baseIndent = "";
        String INDENT_0 = baseIndent;
        String INDENT_1 = INDENT_0 + "\t";
        theBuffer.append(INDENT_0 + "<" + "SLADefinitions" + ">\n");
        // Each definition is written one tab deeper than the wrapper element.
        for (int nIndex = 0; nIndex < slaDefs.length; nIndex++) slaDefs[nIndex].toXML(theBuffer, INDENT_1);

        theBuffer.append(INDENT_0 + "</" + "SLADefinitions" + ">\n");
    }

    /**
     * Restores the transient session on the list and its base class, then has each definition
     * point back to this list so their references line up after deserialization.
     */
    protected void updateReferences(VWSession vwSession) {
        m_serviceSession = vwSession;
        setSession(vwSession);
        VWSLADefinition slaDefs[] = getSLADefinitions();
        if (slaDefs != null) for (int nIndex = 0; nIndex < slaDefs.length; nIndex++) slaDefs[nIndex].updateReferences(this);

    }
}
