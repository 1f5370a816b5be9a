/*
 * Holds region definitions of four kinds (fields, work schedules, SLAs and XLIFF) with an int type
 * flag, and is Serializable so it can be passed whole. Both constructors store the arrays as
 * passed, with no copy or check, and the getters return those same arrays. The second constructor
 * also records a done flag per kind, which the first leaves false.
 */
package filenet.vw.server;

import filenet.vw.api.VWException;
import filenet.vw.api.VWRegionFieldDefinition;
import filenet.vw.api.VWSLADefinition;
import filenet.vw.api.VWWorkScheduleDefinition;
import filenet.vw.api.VWXLIFFDefinition;

import java.io.Serializable;

public final class RegionMetaData implements Serializable 
{
	/**
	 * Fixed so serialized instances stay readable; changing it makes deserializing data written
	 * under the old value fail.
	 */
	private static final long serialVersionUID = 119305L;
	/**
	 * REGION_ values are separate bits (1, 2, 4, 16), so they combine with OR: REGION_FIELD |
	 * REGION_SLA is 5.
	 */
	public static final int NO_REGION_DATA_OPTION = 0;
	public static final int REGION_FIELD = 1;
	public static final int REGION_WORKSCHEDULE = 2;
	public static final int REGION_SLA = 4;
	public static final int REGION_XLIFF_DEFINITION = 16;
	protected int m_typeFlag = 0;

	
	protected VWRegionFieldDefinition[] m_regionFieldDefinitions = null;
	/**
	 * The done flags are package-private with no getters here, so only code in this package reads
	 * them.
	 */
	boolean m_regionFieldDone = false;
	public static final int DEFAULT_BUFFER = 500;
	
	protected VWWorkScheduleDefinition[] m_regionWorkScheduleDefinitions =null;
	boolean m_workScheduleDone=false;
	
	protected VWSLADefinition[] m_regionSLADefinitions = null;
    boolean m_slaDone = false;
    
    protected VWXLIFFDefinition[] m_regionXLIFFDefinitions = null;
    boolean m_xliffDone = false;

    /**
     * Leaves all four done flags false; any array argument may be null and is kept as is.
     */
    public RegionMetaData(VWRegionFieldDefinition[] rFieldDefs, VWWorkScheduleDefinition[] rWorkScheduleDefs, VWSLADefinition[] rSLADefs, VWXLIFFDefinition[] rXliffDefs, int rTypeFlag) throws VWException
    {
	        m_regionFieldDefinitions=rFieldDefs;
	        m_regionWorkScheduleDefinitions= rWorkScheduleDefs;
	        m_regionSLADefinitions=rSLADefs;
	        m_regionXLIFFDefinitions = rXliffDefs;
	        m_typeFlag=rTypeFlag;
	}    
	
	/**
	 * Sets every field, pairing each array with its own done flag.
	 */
	public RegionMetaData(VWRegionFieldDefinition[] rFieldDefs, VWWorkScheduleDefinition[] rWorkScheduleDefs, VWSLADefinition[] rSLADefs, VWXLIFFDefinition[] rXliffDefs, boolean regionFieldDone,boolean wsDone, boolean slaDone, boolean xliffDone, int rTypeFlag	) throws VWException
    {
        m_typeFlag=rTypeFlag;
        
        m_regionFieldDefinitions=rFieldDefs;
        m_regionFieldDone=regionFieldDone;
        
        m_regionWorkScheduleDefinitions= rWorkScheduleDefs;
        m_workScheduleDone=wsDone;
    
        m_regionSLADefinitions=rSLADefs;
        m_slaDone=slaDone;
        
        m_regionXLIFFDefinitions = rXliffDefs;
        m_xliffDone = xliffDone;
    }
	
    public int getTypeFlag() {
        return m_typeFlag;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by the caller show through in
     * this object.
     */
    public VWRegionFieldDefinition[] getRegionFieldDefinitions() {
        return m_regionFieldDefinitions;
    }

    public VWWorkScheduleDefinition[] getWorkScheduleDefinitions() {
        return m_regionWorkScheduleDefinitions;
    }

    public VWSLADefinition[] getSLADefinitions() {
        return m_regionSLADefinitions;
    }

    public VWXLIFFDefinition[] getXLIFFDefinitions()
	{
		return m_regionXLIFFDefinitions;
	} 

}
