/*
 * Holds one named set of string settings for a server instance and tracks whether it has been
 * edited since construction or the last setHasChanged call. A null instance name marks the default
 * instance: getInstanceName shows the translated default label, while toXML writes the fixed
 * DEFAULT_INSTANCE_NAME. Keys must be non-empty, but values may be null, and a null value counts
 * as cleared: isEmpty ignores it, getSettingNames can skip it, and removeAll nulls values instead
 * of dropping keys, so toXML still writes those keys.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * An instance that can hold many Process Engine key-value set.
 */

public final class VWServerInstanceSettings
    implements Serializable
{
  private static final long serialVersionUID = 7443L;

  // Display to user default instance name
  protected final static VWString TRANSLATED_DEFAULT_INSTANCE_NAME =
    new VWString("vw.api.VWServerInstanceSettingsDefault",
                 "<default>");

  // Internal use to save to file default instance name.
  public final static String DEFAULT_INSTANCE_NAME = "<default>";


  protected String m_instanceName = "";
  protected HashMap<String, String> m_settingMap = null;
  protected boolean m_bHasChanged = false;


  protected VWServerInstanceSettings (String theInstanceName, HashMap<String, String> settingMap)
    throws VWException
  {
    // A null name is kept as is and makes this the default instance, as isDefault and
    // getInstanceName show.
    m_instanceName = theInstanceName;

    if ( settingMap == null ) {
      m_settingMap = new HashMap<String, String>();
    }
    else {
      // The map is copied, so later puts into the caller's map do not show up here, and setValue
      // does not write back to it.
      m_settingMap = new HashMap<String, String>(settingMap);
    }
    // A freshly built object starts unchanged even when it is given existing settings.
    m_bHasChanged = false;
  }
  public String getInstanceName()
    throws VWException
  {
    if ( m_instanceName == null ) {
	  return TRANSLATED_DEFAULT_INSTANCE_NAME.toString();
    }
    return m_instanceName;
  }


  public String getValue (String theKey)
    throws VWException
  {
    // Empty keys are rejected as well as null ones, so "" can never be a stored key.
    if ( theKey == null || theKey.length() == 0 ) {
      throw new VWException("vw.api.VWServerInstanceSettingsNullKey", "The key can not be null or empty.");
    }
    if ( m_settingMap != null ) {
      return m_settingMap.get(theKey);
    }
    return null;
  }

  public void setValue (String theKey, String theValue)
    throws VWException
  {
    if ( theKey == null || theKey.length() == 0 ) {
      throw new VWException("vw.api.VWServerInstanceSettingsNullKey", "The key can not be null or empty.");
    }

    if ( m_settingMap != null ) {
      m_settingMap.put(theKey, theValue);
    }

    // The flag is set even when the new value equals the old one.
    m_bHasChanged = true;
  }

  public String[] getSettingNames ( boolean bIncludeNullValues)
    throws VWException
  {
    String[] keyNames = null;

    if ( m_settingMap != null && !m_settingMap.isEmpty() ) {
      ArrayList<String> nameList = new ArrayList<String>();
      Iterator<String> keyIterator = m_settingMap.keySet().iterator();
      String keyName;
      while ( keyIterator.hasNext() ) {
        keyName = keyIterator.next();
        if ( bIncludeNullValues || m_settingMap.get(keyName) != null ) {
          nameList.add(keyName);
        }
      }

      // When no name qualifies, null is returned rather than an empty array; for example, {a=null}
      // with bIncludeNullValues false gives null.
      if ( nameList.size() > 0 ) {
        keyNames = nameList.toArray(new String[0]) ;
      }
    }

    return keyNames;
  }

  public boolean isDefault()
    throws VWException
  {
    return ( m_instanceName == null );
  }

  public boolean isEmpty ()
    throws VWException
  {
    if ( m_settingMap != null && !m_settingMap.isEmpty() ) {
      Iterator<String> valueIterator = m_settingMap.values().iterator();
      while ( valueIterator.hasNext() ) {
        if ( valueIterator.next() != null ) {
          return false;
        }
      }
    }
    return true;
  }

  public boolean hasChanged() throws VWException
  {
    return m_bHasChanged;
  }

  public void removeAll() throws VWException
  {
    if ( m_settingMap != null && !m_settingMap.isEmpty() ) {
      Iterator<String> keyIterator = m_settingMap.keySet().iterator();
      while ( keyIterator.hasNext() ) {
        // Putting to an existing key is not a structural change, so this loop runs without a
        // ConcurrentModificationException, and every key stays with a null value.
        m_settingMap.put(keyIterator.next(), null);
      }

      // Clearing an empty map leaves the changed flag untouched.
      m_bHasChanged = true;
    }
  }


  public String toString()
  {
    return getInstanceName();
  }

  protected void setHasChanged(boolean theNewValue) throws VWException
  {
    m_bHasChanged = theNewValue;
  }

  protected void toXML(StringBuffer theBuffer,
                       String baseIndent) throws VWException
  {
    if (theBuffer == null) {
      throw new VWException("vw.api.VWServerInstanceSettingsNullBuffer",
                            "buffer parameter cannot be null.");
    }

    if (baseIndent == null) {
      baseIndent = "";
    }

    final String INDENT_0 = baseIndent;
    final String INDENT_1 = INDENT_0 + "\t";
    final String INDENT_2 = INDENT_1 + "\t";

    theBuffer.append(INDENT_0 + "<" + "ServerInstanceSettings");

    // The default instance is written with the untranslated literal, so the saved file does not
    // depend on the display language.
    String instanceName = (m_instanceName != null) ? m_instanceName : DEFAULT_INSTANCE_NAME;
    theBuffer.append(" " + "Name" + "=\"" + VWXMLHandler.toXMLString(instanceName) + "\">\n");
    if ( m_settingMap != null && m_settingMap.size() > 0 ) {
      String nextKey;
      String nextValue;
      Iterator<String> keyIterator = m_settingMap.keySet().iterator();
      while ( keyIterator.hasNext() ) {
        nextKey = keyIterator.next();
        nextValue = m_settingMap.get(nextKey);
        // Each setting becomes its own element with Name and Value attributes, in HashMap
        // iteration order rather than insertion order.
        theBuffer.append(INDENT_1 + "<" + "ServerInstanceSetting" + "\n");
        theBuffer.append(INDENT_2 + "Name" + "=\"" + VWXMLHandler.toXMLString(nextKey) + "\"\n");
        theBuffer.append(INDENT_2 + "Value" + "=\"" + VWXMLHandler.toXMLString(nextValue) + "\"/>\n");
      }
    }
    theBuffer.append(INDENT_0 + "</" + "ServerInstanceSettings" + ">\n");
  }

}
