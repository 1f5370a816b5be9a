package filenet.vw.soap.peserver;

import filenet.vw.base.StringUtils;
import filenet.vw.base.logging.Logger;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.servlet.ServletContext;

import util.VWBuildInfoHelper;

/**
 * Supports old-style application parameters.
 */
public class AppletConfig {
  private static final String m_className = "AppletConfig";

  private static final Logger iaLogger = Logger.getLogger("filenet.vw.soap.peserver");

  public static final String WIDTH_PARAM = "width";
  public static final String HEIGHT_PARAM = "height";
  public static final String APPLET_NAME_PARAM = "appletName";
  public static final String APPLET_ID_PARAM = "appletId";
  public static final String CODE_PARAM = "code";
  // a directory from where code can be downloaded into the applet
  public static final String CODEBASE_PARAM = "codebase";
  // comma separated jars that may have a trusted "_t.jar" variant
  public static final String TRUSTED_PARAM = "trusted";
  public static final String JRE_PARAM = "jre";
  public static final String TYPE_PARAM = "type";
  // the version of the JRE required
  public static final String VERSION_PARAM = "version";
  public static final String ADD_JRE_CODEBASE = "addJreCodebase";

  /**
   * List of JAR file names comma separated that make up an applet
   */
  private static final String INTERNAL_ARCHIVE_PARAM = "archive";
  /**
   * List of JAR file manifest related versions comma separated
   */
  private static final String INTERNAL_ARCHIVE_VERSION_PARAM = "archiveVersion";

  private static Properties appletConfiguration = new Properties();
  private static Properties appletArchiveVersion = new Properties();
  private static boolean appletConfigurationLoaded = false;
  private static Set<String> ieKeys;
  private static String pe3ptJarVersion = null;
  private static String jaceVersion = "4.5.1";
  private static String javaapiVersion = "4.5.1";

  private static Map<String,TrustedInfo> trustedMap = Collections.synchronizedMap(new HashMap<String,TrustedInfo>());


  /**
   * Records the jars named in the "trusted" key of a configuration. trustedAvailable stays true
   * only if every "<codebase><jar>_t.jar" resource exists; a single missing one disables the swap
   * for all of them.
   */
  private static class TrustedInfo
  {
    List<String> jarList = new ArrayList<String>();
    boolean trustedAvailable = true;

    public TrustedInfo(ServletContext context, String configName, boolean isIE)
    {
      String codebase = getValue(CODEBASE_PARAM, configName, isIE);

      // A relative "./" codebase is turned into a context-rooted path, because
      // ServletContext.getResource needs a leading "/".
      if (codebase == null || codebase.length() == 0)
        codebase = "/peapps/download/";
      else if (codebase.startsWith("./"))
        codebase = StringUtils.replace(codebase, "./", "/", false);

      String trusted = getValue(TRUSTED_PARAM, configName, isIE);
      if (trusted != null)
      {
        StringTokenizer st = new StringTokenizer(trusted, ",");
        while (st.hasMoreTokens())
        {
          String trustedJar = st.nextToken().trim();
          String pathToJar = codebase + trustedJar + "_t.jar";
          URL resource = null;
          // The jar is listed before the lookup, so jarList holds every token even when its
          // trusted variant is missing.
          jarList.add(trustedJar);
          try
          {
            resource = context.getResource(pathToJar);
          }
          catch(MalformedURLException mue)
          {
            resource = null;
          }

          if (resource == null)
          {
            trustedAvailable = false;
          }
        }
      }
    }
  }

  static
  {
    ieKeys = new HashSet<String>();
    ieKeys.add(WIDTH_PARAM);
    ieKeys.add(HEIGHT_PARAM);
    ieKeys.add(APPLET_NAME_PARAM);
    ieKeys.add(APPLET_ID_PARAM);
  }

  /**
   * This method is not synchronized.  It is assumed to be called prior to other references
   * to application content.  This is also called once to initialize configuration.  Additional
   * calls to this method will return without doing any work.
   */
  public static void load(ServletContext servletContext)
  {
    // The flag is checked again inside loadSynched, so concurrent first calls load the properties
    // only once. The jar versions are read outside that lock.
    if (!appletConfigurationLoaded)
    {
      InputStream inStream = null;
      try
      {
        inStream = servletContext.getResourceAsStream("/WEB-INF/appletParameters.properties");
        loadSynched(inStream);

        initializePeJarVersions(servletContext);
      }
      catch(Throwable t)
      {
        // A missing properties file ends up here, which leaves the configuration empty and the
        // loaded flag false, so a later call tries again.
        t.printStackTrace();
      }
      finally
      {
        if (inStream != null)
        {
          try
          {
            inStream.close();
          }
          catch(Exception z)
          {}
        }
      }
    }
  }

  private synchronized static void loadSynched(InputStream in)
    throws Exception
  {
    if (!appletConfigurationLoaded)
    {
      appletConfiguration.load(in);
      in.close();
      appletConfigurationLoaded = true;
    }
  }

  private static void initializePeJarVersions(ServletContext servletContext)
    throws Exception
  {
    if (pe3ptJarVersion == null)
    {
      pe3ptJarVersion = getVWJarVersion(servletContext, "util.VW3PTBuildStamp","pe3pt.jar");
      jaceVersion     = getJarVersionfromManifest(servletContext, "Jace.jar");
      javaapiVersion  = getJarVersionfromManifest(servletContext, "javaapi.jar");
    }
  }

  /**
   * Get the jar version<p>
   * @param servletContext servlet context object<p>
   * @param className build stamp class to read the version from<p>
   * @param jarFilename jar file name to check its version<p>
   * @return the jar version<p>
   */
  private static String getVWJarVersion(ServletContext servletContext,String className,String jarFilename)
  {
    String version = "4.0.0.0";
    String basePath = servletContext.getRealPath("/");
    if(basePath!=null&&basePath.length()>0)
    {
      String jarFilePath = basePath + File.separator + "peapps" + File.separator +
    						"download" + File.separator + jarFilename;
      VWBuildInfoHelper buildInfoHelper = new VWBuildInfoHelper();
      String tmpVersion = buildInfoHelper.getJarVersion(className,jarFilePath);
      if(tmpVersion!=null&&tmpVersion.length()>0)
      {
        version = tmpVersion;
      }
    }
    return version;
  }

  /**
   * Replaces placeholder tokens with the resolved versions, trims entries and skips empty ones.
   * For example, "VWBuildStamp, ,jaceVersion" becomes "5.2.1,4.5.1" when Jace.jar cannot be read.
   */
  private static String convertJarVersionValues(String configArchiveVersion)
  {
    StringBuilder jarVersionValues = new StringBuilder();
    StringTokenizer versions = new StringTokenizer(configArchiveVersion, ",", false);
    while (versions.hasMoreTokens())
    {
      String versionExpr = versions.nextToken().trim();
      if(!StringUtils.isEmpty(versionExpr))
      {
        if (jarVersionValues.length() > 0)
        {
          jarVersionValues.append(",");
        }
        // replace known placeholders with the actual versions
        if(versionExpr.equals("VWBuildStamp"))
        {
          jarVersionValues.append("5.2.1");
        }
        else if(versionExpr.equals("pe3ptJarVersion"))
        {
          jarVersionValues.append(pe3ptJarVersion);
        }
        else if(versionExpr.equals("jaceVersion"))
        {
          jarVersionValues.append(jaceVersion);
        }
        else if(versionExpr.equals("javaapiVersion"))
        {
          jarVersionValues.append(javaapiVersion);
        }
        else
          jarVersionValues.append(versionExpr);
      } 
    }
    return jarVersionValues.toString();

  }

  /**
   * Returns "0" when there is no real path or when the jar or its manifest cannot be read. A
   * manifest without Specification-Version gives null.
   */
  private static String getJarVersionfromManifest(ServletContext servletContext,String jarFilename)
  throws Exception
  {
    String basePath = servletContext.getRealPath("/");
    String jarVersion = "0";
    if(basePath!=null&&basePath.length()>0)
    {
      try
      {
        String jarFilePath = basePath + File.separator + "peapps" + File.separator +
            				"download" + File.separator + jarFilename;
        File f = new File(jarFilePath);
        JarFile jar = new JarFile(f);
        try
        {
          Manifest manifest = jar.getManifest();
          Attributes mattr = manifest.getMainAttributes();
          jarVersion = mattr.getValue("Specification-Version");
        }
        finally
        {
          jar.close();
        }
      }
      catch(Exception ex)
      {
      }
    }
    return jarVersion;
  }
  
  public static String getJaceVersion()
  {
    return jaceVersion;
  }

  public static String getJre()
  {
    return getValue(JRE_PARAM, null, false);
  }

  public static String getAppletType()
  {
    return getValue(TYPE_PARAM, null, false);
  }

  public static String getJreVersion()
  {
    return getValue(VERSION_PARAM, null, false);
  }

  public static boolean getAddJreCodebase(String configName, boolean isIE)
  {
    boolean addJreCodebase = false;
    // The flag is read only for IE; for other browsers it is always false.
    if (isIE)
    {
      String value = getValue(ADD_JRE_CODEBASE, configName);
      if (value != null)
        addJreCodebase = Boolean.valueOf(value);
    }

    return addJreCodebase;
  }

  public static String getValue(String key, String configName)
  {
    return getValue(key, configName, false);
  }

  /**
   * Provides a list of .zip/.jar files to include in the applet download.  This must be maintained
   * on the server.
   * @param context - to be used to compute the qualified file name and determine the existance of such
   * @param configName - the configuration name
   * @return the comma separated archive list, or null if none is configured
   */
  public static String getArchiveList(ServletContext context, String configName)
  {
    return getArchiveList(context, configName, false);
  }
  
  /**
   * Strips the last "/" segment, so "a/b/c" becomes "a/b", and a name with no "/" becomes null,
   * meaning the root level.
   */
  private static String removeOnePart(String configName)
  {
  	int pos = configName.lastIndexOf("/");
    if (pos >= 0)
      configName = configName.substring(0, pos);
    else
      configName = null;
    
    return configName;
  }

  public static String getArchiveList(ServletContext context, String configName, boolean isIE)
  {
    final String m_method = "getArchiveList";
    String archiveList = getValue(INTERNAL_ARCHIVE_PARAM, configName, isIE);

    if (archiveList != null)
    {
      if (context == null)
      {
      	if (iaLogger.isFinest())
        {
          Exception e = new Exception("Getting archive list, with a null ServletContext value.  JRE 1.6.0_17+ unsupported.");
          iaLogger.throwing("AppletConfig", "getArchiveList", e);
        }
      }
      else
      {
        // The cache key is configName only, so the first call's isIE decides the cached
        // TrustedInfo for both browsers. The get and put are not atomic, and two threads may each
        // build one.
        TrustedInfo ti = trustedMap.get(configName);
        if (ti == null)
        {
          ti = new TrustedInfo(context, configName, isIE);
          trustedMap.put(configName, ti);
        }
        else if (iaLogger.isFinest()) //by using the finest check, get a sense of how many requests are being made to load the configuration
        {
          iaLogger.finest("AppletConfig", "getArchiveList", "Using cached TrustedInfo for configName " + configName);
        }
          
        if (ti != null && ti.trustedAvailable)
        {
          for (Iterator<String> i = ti.jarList.iterator(); i.hasNext(); )
          {
            String trustedJar = i.next();
            // Each listed jar "x.jar" in the archive list is replaced by "x_t.jar" when every
            // trusted variant was found.
            archiveList = StringUtils.replace(archiveList, trustedJar + ".jar", trustedJar + "_t.jar", true);
          }
        }
      }
    }

    if (iaLogger.isFinest())
        iaLogger.finest("AppletConfig", "getArchiveList", "Returning archive list for configName " + configName + "," + archiveList);
    return archiveList;
  }

  public static String getArchiveVersionList(String configName)
  {
    final String m_method = "getArchiveVersionList:"+configName;
    // Results are cached per configName only after a non-null value is found, so missing keys are
    // looked up again on every call. A null configName would throw from Properties.get.
    String value = (String) appletArchiveVersion.get(configName);
    if (value == null)
    {
      String rawValue = getValue(INTERNAL_ARCHIVE_VERSION_PARAM, configName);
      if (iaLogger.isFinest())
      {
        iaLogger.finest("AppletConfig", m_method, rawValue);
      }
      if (rawValue == null)
      {
        return rawValue;
      }

      value = convertJarVersionValues(rawValue);
      appletArchiveVersion.put(configName,value);
      if (iaLogger.isFinest())
      {
        iaLogger.finest("AppletConfig", m_method , "Converted archiveVersion list, val=" + value);
      }

    }
    return value;
  }

  /**
   * Looks up the value of a key for a configuration.  If the value is not found on the specific
   * configuration, then the parent configurations are checked.
   * @param key
   * @param configName - the configuration name
   * @param isIE - true if configuring IE.
   * @return the value, or null if not found
   */
  public static String getValue(String key, String configName, boolean isIE)
  {
    String value = getValue(key, configName, configName, isIE, false);
    if (iaLogger.isFinest())
    {
      iaLogger.finest("AppletConfig", "getValue", configName + "." + key + "=" + value);
    }
    return value;
  }

  /**
   * Internal recursive implementation of getValue.  Implements some inheritence on the hierarchy
   * so that if a value is not found on the specific context, then check the parent.
   * @param key
   * @param originalConfigName - the original configName from the initial call to getValue
   * @param configName - the current configuration name
   * @param isIE
   * @param recurse - set true when this is a recursive call.
   * @return the value, or null if not found
   */
  public static String getValue(String key, String originalConfigName, String configName, boolean isIE, boolean recurse)
  {
    String value = null;
    StringBuffer qualifiedKey = new StringBuffer();

    // only cause specific keys on IE to be obtained for IE.
    if (isIE && ieKeys.contains(key))
    {
      if (configName != null)
      {
        qualifiedKey.append(configName).append("/");
      }
      qualifiedKey.append("ie/").append(key);
      value = appletConfiguration.getProperty(qualifiedKey.toString());
    }

    if (value == null)
    {
      qualifiedKey.setLength(0);
      if (configName != null)
      {
        qualifiedKey.append(configName).append("/");
      }
      qualifiedKey.append(key);
      value = appletConfiguration.getProperty(qualifiedKey.toString());
    }

    if (recurse)
    {
    	if (value != null)
      {
        if (iaLogger.isFinest())
        {
          iaLogger.finest("AppletConfig", "getValue", originalConfigName + "." + key + ".. found value in " + configName + " = " + value);
        }
      }
    }

    // The search walks up one segment per call and stops after the root lookup, where configName
    // is null.
    if (configName != null && value == null)
    {
      value = getValue(key, originalConfigName, removeOnePart(configName), isIE, true);
    }

    return value;
  }

}
