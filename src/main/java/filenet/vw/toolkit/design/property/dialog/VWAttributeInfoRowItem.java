/*
 * Holds one attribute row's name, type code, array flag and value. It supplies a default value for
 * each known type code. setType replaces the value with that default, while the constructors and
 * setValue store whatever value they are given.
 */
package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.api.VWFieldType;
import filenet.vw.base.VWDebug;

/**
 * VWAttributeInfoRowItem class
 */
class VWAttributeInfoRowItem
{
    protected static final String TRUE = "true";
    
    private String m_name = null;
    /**
     * A new item starts with type 4, not an array. m_value below is initialised after these two
     * fields, so it gets the type 4 default.
     */
    private int m_nType = 4;
    private boolean m_bIsArray = false;
    private Object m_value = getDefaultValue(m_nType, m_bIsArray);

    /**
     * VWAttributeInfoRowItem
     */
    public VWAttributeInfoRowItem()
    {
    }

    /**
     * VWAttributeInfoRowItem constructor
     */
    public VWAttributeInfoRowItem(String name, int nType, boolean bIsArray, Object value)
    {
        m_name = name;
        m_nType = nType;
        m_bIsArray = bIsArray;
        // The value is stored as given and is not checked against the type or array flag.
        m_value = value;
    }

    /**
     * getName
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * setName
     */
    public void setName(String name)
    {
        m_name = name;
    }

    /**
     * getType
     */
    public int getType()
    {
        return m_nType;
    }
    
    /**
     * getTypeString
     */
    public String getTypeString()
    {
        // Builds the string shown in the type column: the localized type name, plus ARRAY for
        // arrays. The model's combo box and updateAttributeValue use the same format. Returns null
        // if the lookup throws.
        try
        {
            String typeStr = VWFieldType.getLocalizedString(m_nType);
        
            if (m_bIsArray == true)
                typeStr = typeStr + VWAttributeInfoTableModel.ARRAY;
        
            return typeStr;
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
        
        return null;
    }

    /**
     * setType
     */
    public void setType(int nType, boolean bIsArray)
    {
        m_nType = nType;
        m_bIsArray = bIsArray;
        // Changing the type discards the old value, so the value always matches the new type and
        // array flag.
        m_value = getDefaultValue(m_nType, m_bIsArray);
    }
    
    /**
     * isArray
     */
    public boolean isArray()
    {
        return m_bIsArray;
    }

    /**
     * getValue
     */
    public Object getValue()
    {
        return m_value;
    }

    /**
     * setValue
     */
    public void setValue(Object value)
    {
        m_value = value;
    }

    /**
     * toString
     */
    public String toString()
    {
        return m_name;
    }
    
    /**
     * getDefaultValue
     */
    private Object getDefaultValue(int nType, boolean bIsArray)
    {
        try
        {
            // Arrays get a single element holding the scalar default, so a new array field starts
            // with one entry.
            if (bIsArray == true)
            {
                switch (nType)
                {
                    // Integer
                    case 1:
                    {
                        Integer[] array = new Integer[1];
                        array[0] = 0;
                        return array;
                    }

                    // String
                    case 2:
                    {
                        String[] array = new String[1];
                        array[0] = "";
                        return array;
                    }

                    // Boolean
                    case 4:
                    {
                        Boolean[] array = new Boolean[1];
                        array[0] = Boolean.TRUE;
                        return array;
                    }

                    // Double
                    case 8:
                    {
                        Double[] array = new Double[1];
                        array[0] = 0.0;
                        return array;
                    }
                    
                    default:
                        break;
                }
            }
            else
            {
            	switch (nType)
				{
					// Integer
					case 1:
						return 0;
	    
					// String
					case 2:
						return "";
	    
					// Boolean
					case 4:
						return Boolean.TRUE;
	    
					// Double
					case 8:
						return 0.0;
					
					default:
	    				break;
				}
            }
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
        
        // Reached for any type code other than 1, 2, 4 and 8, or after an exception, leaving the
        // value null.
        return null;
    }
}
