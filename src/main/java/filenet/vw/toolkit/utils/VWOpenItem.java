package filenet.vw.toolkit.utils;

import filenet.sim.toolkit.console.resources.VWSIMResource;
import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWStepProcessorInfo;
import filenet.vw.api.VWUserInfo;
import filenet.vw.base.VWDebug;
import filenet.vw.sysutils.OperatingSystem;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Container;
import java.net.URL;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

/**
 * Class for launching/opening: a step processor, a launch step processor,
 * workflow manager, administrator, or, console, and displaying external
 * web pages.
 */
public class VWOpenItem
{
    // Private constants
    private static final int PREFS_CURRENT = 0;
    private static final int PREFS_USER    = 1;  // userinfo
    private static final int PREFS_REGION  = 2;  // region
    private static final int PREFS_SYSTEM  = 3;  // system
    private static final int PREFS_COUNT   = 4;

    // Private variables
    private VWSessionInfo m_sessionInfo = null;
    private Integer m_webAppPrefs [] = null;
    private Hashtable m_settings = null;

    /**
     * Constructor.
     *
     * @param  sessionInfo   the session information to copy.
     */
    public VWOpenItem (VWSessionInfo sessionInfo)
    {
        try
        {
            m_sessionInfo = new VWSessionInfo(sessionInfo);
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
    }   // VWOpenItem()

    /**
     * Open a step processor for the specified work object number.
     * @param queueName the queue name.
     * @param wobNumber the work object number.
     */
    public void openStepProcessor (String queueName, String wobNumber, String stepName, VWStepProcessorInfo spInfo)
    {
        VWOpenItemInfo info = null;
        Object[] args = null;
        String pageURL = null;

        try
        {
            if (null == m_sessionInfo)
                return;
            if (null == queueName)
            {
                JOptionPane.showMessageDialog(m_sessionInfo.getParentFrame(),
                                VWResource.s_missingQueueName, VWResource.s_unableToOpenStepProcessor, JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (null == wobNumber)
            {
                JOptionPane.showMessageDialog(m_sessionInfo.getParentFrame(),
                                VWResource.s_missingWOBNumber, VWResource.s_unableToOpenStepProcessor, JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (null == stepName)
                stepName = "";  // set to empty string to avoid MessageFormat NPE

            if (false == verifyProcessorInfo(spInfo))
            {
                spInfo = fetchDefaultStepProcessor();
                if (spInfo != null)
                {
                    JOptionPane.showMessageDialog(m_sessionInfo.getParentFrame(),
                                VWResource.s_stepProcessorInformationInvalid, VWResource.s_usingDefaultStepProcessor, JOptionPane.WARNING_MESSAGE);
                }
            }
            // update session info
            m_sessionInfo.setRuntimeInfo(queueName, wobNumber);

            // first try in-built default size.  If found non-default SP info, then
            // the size will be corrected from inside.
            m_sessionInfo.setRequestedSize(725, 600);

            if (null != spInfo)
            {
                m_sessionInfo.setRequestedSize(spInfo.getWidth(), spInfo.getHeight());
                String appName = spInfo.getApplicationName();
                // application type 64: launch the named Java class
                if (64 == spInfo.getAppType() && null != appName && appName.length() > 0)
                {
                    if (true == launchApplication(spInfo.getApplicationName(), false, null))  // enable multiple windows
                        return;
                }
                info =getOpenItemInfo(spInfo, 1);
                if (null != info)
                {
                    args = new Object[6];

                    args[0] = info.getBaseURL();
                    args[1] = spInfo.getLocation(info.getWebAppId());
                    switch (info.getWebAppId())
                    {
                        case 2:
                        case 3:
                        case 100:
                            args[2] = URLEncoder.encode(queueName);
                            args[3] = URLEncoder.encode(wobNumber);
                            args[4] = URLEncoder.encode(stepName);
                            break;
                        default:
                            args[2] = VWUrlEncodingUtils.encodeLabel(queueName);
                            args[3] = VWUrlEncodingUtils.encodeLabel(wobNumber);
                            args[4] = VWUrlEncodingUtils.encodeLabel(stepName);
                            break;
                    }
                    args[5] = m_sessionInfo.getSession().getIsolatedRegion();

                    pageURL = MessageFormat.format(info.getSpUrlTemplate(), args);
                    if (displayURL(pageURL))
                        return;
                }
            }
            JOptionPane.showMessageDialog(m_sessionInfo.getParentFrame(),
                                VWResource.s_stepProcessorAndDefaultStepProcessorInformationInvalid, VWResource.s_usingInstalledStepProcessor, JOptionPane.WARNING_MESSAGE);
            launchApplication("filenet.vw.apps.steps.tabbed.VWTabbedStepApplication", false, null);  // enable multiple windows
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
    }   // openStepProcessor()

    /**
     * Open a launch step processor for the specified DocID.
     * @param docID the docID number.
     */
    public void openLaunchStepProcessor (VWStepProcessorInfo spInfo, String docID, String subject,  String attachmentName)
    {
        VWOpenItemInfo info = null;
        Object[] args = null;
        String pageURL = null;

        try
        {
            if (null == m_sessionInfo)
                return;
            if (null == docID)
            {
                JOptionPane.showMessageDialog(m_sessionInfo.getParentFrame(),
                                VWResource.s_missingWorkClassID, VWResource.s_unableToOpenLaunchStepProcessor, JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (null == subject)
                subject = "";      // set to empty string to avoid MessageFormat NPE
            if (null == attachmentName)
                attachmentName = "";  // set to empty string to avoid MessageFormat NPE

            if (false == verifyProcessorInfo(spInfo))
            {
                spInfo = fetchDefaultLaunchStepProcessor();
                if (spInfo != null)
                {
                    JOptionPane.showMessageDialog(m_sessionInfo.getParentFrame(),
                                VWResource.s_launchStepProcessorInformationInvalid, VWResource.s_usingDefaultLaunchStepProcessor, JOptionPane.WARNING_MESSAGE);
                }
            }
            // update session info
            m_sessionInfo.setLaunchInfo(docID, attachmentName, subject);

            // first try in-built SP size.  If found LSP size, then size will be
            // have been corrected from inside.
            m_sessionInfo.setRequestedSize(500, 600);

            if (null != spInfo)
            {
                m_sessionInfo.setRequestedSize(spInfo.getWidth(), spInfo.getHeight());
                String appName = spInfo.getApplicationName();
                // application type 64: launch the named Java class
                if (64 == spInfo.getAppType() && null != appName && appName.length() > 0)
                {
                    if (true == launchApplication(spInfo.getApplicationName(), false, null))  // enable multiple windows
                        return;
                }
                info =getOpenItemInfo(spInfo, 0);
                if (null != info)
                {
                    args = new Object[7];

                    args[0] = info.getBaseURL();
                    args[1] = spInfo.getLocation(info.getWebAppId());

                    switch (info.getWebAppId())
                    {
                        case 2:
                        case 3:
                        case 100:
                            args[2] = URLEncoder.encode(docID);
                            args[3] = URLEncoder.encode(subject);
                            args[4] = URLEncoder.encode(attachmentName);
                            break;
                        default:
                            args[2] = VWUrlEncodingUtils.encodeLabel(docID);
                            args[3] = VWUrlEncodingUtils.encodeLabel(subject);
                            args[4] = VWUrlEncodingUtils.encodeLabel(attachmentName);
                            break;
                    }
                    args[5] = "";
                    args[6] = m_sessionInfo.getSession().getIsolatedRegion();
                    pageURL = MessageFormat.format(info.getLspUrlTemplate(), args);
                    if (displayURL(pageURL))
                        return;
                }
            }
            JOptionPane.showMessageDialog(m_sessionInfo.getParentFrame(),
                        VWResource.s_launchStepProcessorAndDefaultLaunchStepProcessorInformationInvalid, VWResource.s_usingInstalledLaunchStepProcessor, JOptionPane.WARNING_MESSAGE);
            launchApplication("filenet.vw.apps.launchers.tabbed.VWTabbedLaunchStepApplication", false, null);  // enable multiple windows
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
    }   // openLaunchStepProcessor()

    /**
     * Open a status tracker for the specified work object number.
     * @param queueName the queue name.
     * @param wobNumber the work object number.
     */
    public void openStatusTracker (String queueName, String wobNumber)
    {
    	openStatusTracker(queueName, wobNumber, 0);
    }

    /**
     * Open a status tracker for the specified work object number.
     * @param queueName the queue name.
     * @param wobNumber the work object number.
     * @param trackerMode the tracker mode: 0 = Default, 1 = AutoClose, 2 = ShowHistoryLayer
     */
    public void openStatusTracker(String queueName, String wobNumber, int trackerMode)
    {
        try
        {
            if (null == m_sessionInfo)
                return;
            m_sessionInfo.setRuntimeInfo(queueName, wobNumber);
            m_sessionInfo.setTrackerMode(trackerMode);
            launchApplication("filenet.vw.apps.tracker.VWTrackerApplication", false, null);
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
    }   // openStatusTracker()

    /**
     * Open/Focus the workflow manager application.
     */
    public void openPWM()
    {
        try
        {
            if (null == m_sessionInfo)
                return;
            launchApplication("filenet.vw.apps.manager.VWWorkflowManagerApplication", true, null);
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
    }   // openPWM()

    /**
     * Open the workflow process administrator application.
     */
    public void openProcessAdministrator()
    {
        try
        {
            if (null == m_sessionInfo)
                return;
            launchApplication("filenet.vw.apps.admin.VWAdminApplication", true, VWResource.s_pwAdministratorGroup);
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
    }   // openProcessAdministrator()

    /**
     * Open the process simulation console application.
     */
    public void openSimulationConsole()
    {
        try
        {
            if (null == m_sessionInfo)
                return;
            launchApplication("filenet.sim.apps.console.VWSIMConsoleApplication", true, VWSIMResource.s_poConsoleGroup);
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
    }   // openSimulationConsole()

    /**
     * Display an external web page in a new browser window.
     * @param pageURL the URL of the web page
     * @return true if successfully displayed, false otherwise.
     */
    public boolean displayURL (String pageURL)
    {
        String command = null;

        try
        {
            if (null == m_sessionInfo)
                return false;
            JApplet parentApplet = m_sessionInfo.getParentApplet();
            if (parentApplet != null && parentApplet.isActive())
            {
                parentApplet.getAppletContext().showDocument(new URL(pageURL), "_blank");
                return true;
            }
            // percent-encode double quotes and whitespace so that the URL stays
            // a single quoted argument on the command line
            pageURL = pageURL.replaceAll("\"", "%22");
            // replace all occurrences of " " (space) with "%20" (space)
            pageURL = pageURL.replaceAll(" ", "%20");
            pageURL = pageURL.replaceAll("\t", "%09");
            pageURL = pageURL.replaceAll("\r", "%0D");
            pageURL = pageURL.replaceAll("\n", "%0A");
            pageURL = pageURL.replaceAll("\f", "%0C");

            if (OperatingSystem.isWindows())
            {
                    // the empty first argument is the window title; the whole URL is
                    // quoted so that "&" (html parameter separator) and other special
                    // characters are passed to start as part of the URL.
                    command = "cmd /c start \"\"";
                    pageURL = "\"" + pageURL + "\"";
            }
            else
            {
                command = "xdg-open";
            }

            Runtime.getRuntime().exec(command + " " + pageURL);
            return true;
        }
        catch (Exception e)
        {
           VWDebug.logException(e);
        }
        return false;
    }   // displayURL()

    /**
     * Release internal references such as VWApplet, VWWorkflowSystem, etc.
     */
    public void releaseReferences()
    {
        if (null != m_sessionInfo)
        {
            m_sessionInfo.logoff();
            m_sessionInfo = null;
        }
        m_webAppPrefs = null;
        m_settings = null;
    }   // releaseReferences()

    /**
     * Fetch all the default step processors and return the first one that is valid.
     * @return a references to a displayable and valid VWStepProcessorInfo, if found.
     * Otherwise, return null.
     */
    private VWStepProcessorInfo fetchDefaultStepProcessor ()
    {
        VWStepProcessorInfo[] spInfoList = null;
        VWStepProcessorInfo spInfo = null;

        try
        {
            spInfoList = m_sessionInfo.getSession().fetchStepProcessors(VWStepProcessorInfo.PROCESSOR_STEP);
            if (null != spInfoList)
            {
                for (int i = 0; i < spInfoList.length; i += 1)
                {
                    if (true == spInfoList[i].isDefaultType())
                    {
                        if (true == verifyProcessorInfo(spInfoList[i]))
                        {
                            spInfo = spInfoList[i];
                            break;
                        }
                    }
                }
            }
            return spInfo;
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
        return null;
    }   // fetchDefaultStepProcessor()

    /**
     * Fetch all the default launch step processors and return the first one that is valid.
     * @return a references to a displayable and valid VWStepProcessorInfo, if found.
     * Otherwise, return null.
     */
    private VWStepProcessorInfo fetchDefaultLaunchStepProcessor ()
    {
        VWStepProcessorInfo[] spInfoList = null;
        VWStepProcessorInfo spInfo = null;

        try
        {
            spInfoList = m_sessionInfo.getSession().fetchStepProcessors(VWStepProcessorInfo.PROCESSOR_LAUNCH);
            if (null != spInfoList)
            {
                for (int i = 0; i < spInfoList.length; i += 1)
                {
                    if (true == spInfoList[i].isDefaultType())
                    {
                        if (true == verifyProcessorInfo(spInfoList[i]))
                        {
                            spInfo = spInfoList[i];
                            break;
                        }
                    }
                }
            }
            return spInfo;
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
        return null;
    }   // fetchDefaultLaunchStepProcessor()

    /**
     * Verify the content of a step/launch step processor.
     * @param spInfo the step/launch step processor information
     * @return false if the spInfo is invalid; otherwise, true.
     */
    private boolean verifyProcessorInfo (VWStepProcessorInfo spInfo)
    {
        Hashtable ht = null;

        try
        {
            if (null == spInfo)
                return false;
            ht = spInfo.getLocations();
            if (null == ht || ht.isEmpty())
                return false;
            if (spInfo.getWidth() < 1)
                return false;
            if (spInfo.getHeight() < 1)
                return false;
            return true;
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
        return true;
    }   // verifyProcessorInfo()

    /**
     * Launch a child Java application.
     *
     * @param className   the name of the external class
     * @param bSingleton  indicate if this application allows only one instance
     *                    of it to be run.
     * @param groupName   the name of the group in which the user must belong to
     *                    in order to access this child application
     * @return true if able to launch the child class; otherwise, false.
     */
    private boolean launchApplication (String className, boolean bSingleton, String groupName)
    {
        ClassLoader loader = null;
        Class appClass = null;
        Object obj = null;

        try
        {
            if (null == m_sessionInfo)
                return false;
            if (null == className || 0 >= className.length())
                return false;

            Container parentContainer = m_sessionInfo.getParentContainer();

            className = className.trim();  // make sure its trimmed before we do anything else

            // if the child application 1) allows only one instance to run, and, 2) is already
            // running, then bring it to foreground and return.
            if ((true == bSingleton) && (parentContainer instanceof IVWAppLauncher))
            {
                IVWAppLauncher launcher = (IVWAppLauncher) parentContainer;
                if ((true == launcher.hasChildClass(className)) && (true == launcher.bringChildAppToFront(className)))
                    return true;
            }

            loader = getClass().getClassLoader();
            appClass = loader.loadClass(className);

            obj  = appClass.newInstance();

            if (null == obj) 
                return false;
            if (false == (obj instanceof IVWLaunchableApp))
                return false;

            // initialize the class and launch
            if (true == m_sessionInfo.verifyLogon(groupName))
            {
                ((IVWLaunchableApp) obj).init(m_sessionInfo);
                if (parentContainer instanceof IVWAppLauncher)
                {
                    ((IVWAppLauncher) parentContainer).registerApplication((IVWLaunchableApp) obj);
                }
                return true;
            }
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
        return false;
    }   // launchApplication()

    /**
     * Get information about the external web application for the open, step processor, or launch step processor.
     *
     * @param  stepProcInfo  The step or launch step processor information for the target application
     * @param  nType         Type of open operation:  1 for a step processor, 0 for a launch step processor
     * @return References to the web application object.  Returns null on error.
     */
    private VWOpenItemInfo getOpenItemInfo(VWStepProcessorInfo stepProcInfo, int nType)
    {
        VWOpenItemInfo info = null;
        String location = null;

        try
        {
            if (null == m_webAppPrefs || null == m_settings)
                initializeOpenItemInfo();

            // iterate through the prioritized preferences
            for (int i = 0; i < m_webAppPrefs.length; i += 1)
            {
                if (null == m_webAppPrefs[i])
                    continue;

                info = (VWOpenItemInfo) m_settings.get(m_webAppPrefs[i]);
                if (null != info && (true == info.isValid(nType)))
                {
                    location = stepProcInfo.getLocation(info.getWebAppId());
                    if (null != location && location.length() > 0)
                        return info;
                }
            }
            Enumeration keys = m_settings.keys();
            if (null != keys)
            {
                while (true == keys.hasMoreElements())
                {
                    info = (VWOpenItemInfo) m_settings.get(keys.nextElement());
                    if (null == info || false == info.isValid(nType))
                        continue;
                    location = stepProcInfo.getLocation(info.getWebAppId());
                    if ((null != location && location.length() > 0))
                        return info;
                }
            }
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
        return null;
    }   // getOpenItemInfo()

    /**
     * Initialize internal data structure with web application integration preferences.
     */
    private void initializeOpenItemInfo()
    {
        Object object = null;
        VWUserInfo userInfo = null;
        VWOpenItemInfo info = null;
        String baseURL = null;

        try
        {
            // create internal data structures
            if (null == m_webAppPrefs)
                m_webAppPrefs = new Integer [ PREFS_COUNT ];
            if (null == m_settings)
                m_settings = new Hashtable();

            if (false == m_sessionInfo.verifyLogon(null))
                return;

            // first obtain user preferences from userinfo.
            userInfo = m_sessionInfo.getSession().fetchCurrentUserInfo();
            if (null != userInfo)
            {
                object = userInfo.getFieldValue("F_WebApp");
                setWebAppId(PREFS_USER, object);
            }

            // next obtain preferences from the two attribute types
            initializeUsingAttributes(1);
            initializeUsingAttributes(2);

            // finally, set the 'current' integration preference if not opened from ACCE
            if (false == m_sessionInfo.isOpenedFromACCE())
            {
                object = m_sessionInfo.getSession().getDefaultWebApplication();
                info = (VWOpenItemInfo) m_settings.get(object);
                if (null != info)
                {
                    baseURL = VWHelp.getBaseURL(m_sessionInfo.getParentApplet());
                    if (null != baseURL && baseURL.length() > 0)
                        info.setBaseURL(baseURL);
                    setWebAppId(PREFS_CURRENT, object);
                }
            }
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
    }   // initializeOpenItemInfo()

    /**
     * Set web application id to be used in the prioritized list of choices for corresponding open operation.
     *
     * @param  nIndex     index into the prioritized list
     * @param  value      value in the form a string or an integer that specifies a web application id
     */
    private void setWebAppId(int nIndex, Object value)
    {
        int nWebAppId = -1;

        try
        {
            if (null == value)
                return;
            if (value instanceof String)
            {
                String strValue = ((String)value).trim();
                if (strValue.length() > 0)
                {
                    try
                    {
                        nWebAppId = Integer.parseInt(strValue);
                        if (-1 != nWebAppId)
                            m_webAppPrefs[nIndex] = Integer.valueOf(nWebAppId);
                    }
                    catch (NumberFormatException e)
                    {
                    }
                }
            }
            else if (value instanceof Integer)
            {
                m_webAppPrefs[nIndex] = (Integer)value;
            }
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
    }   // setWebAppId()

    /**
     * Fetch and process web application integration preferences stored in attributes.
     *
     * @param  nType   type of attributes (2 for region attributes)
     */
    private void initializeUsingAttributes(int nType)
    {
        VWAttributeInfo info = null;
        String names[] = null;
        String name = null;
        VWOpenItemInfo openItemInfo = null;
        Integer id = null;

        try
        {
            info = m_sessionInfo.getSession().fetchAttributes(nType);
            if (null == info)
                return;
            names = info.getAttributeNames();
            if (null == names)
                return;

            // loop through each attribute and process the ones of interest
            for (int i = 0; i < names.length; i += 1)
            {
                name = names[i];
                if (true == name.startsWith("F_WebApp"))
                {
                    if (2 == nType)
                        setWebAppId(PREFS_REGION, info.getFieldValue(name));
                    else
                        setWebAppId(PREFS_SYSTEM, info.getFieldValue(name));
                    continue;
                }

                openItemInfo = null;
                id = getIdFromKey(name);
                if (null != id)
                {
                    if (false == m_settings.containsKey(id))
                    {
                        openItemInfo = new VWOpenItemInfo(id);
                        m_settings.put(id, openItemInfo);
                    }

                    openItemInfo = (VWOpenItemInfo)m_settings.get(id);
                    if (null != openItemInfo)
                    {
                        if (true == name.startsWith("F_WebServer"))
                            openItemInfo.setBaseURL((String) info.getFieldValue(name));
                        else if (true == name.startsWith("F_LSPTemplate"))
                            openItemInfo.setLspUrlTemplate((String) info.getFieldValue(name));
                        else if (true == name.startsWith("F_SPTemplate"))
                            openItemInfo.setSpUrlTemplate((String) info.getFieldValue(name));
                    }
                }
            }
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
    }   // initializeUsingAttributes()

    /**
     * Get the integer ID from a String of the form: F_XXX.ID.
     */
    private Integer getIdFromKey(String key)
    {
        StringTokenizer st = null;
        String token = null;

        try
        {
            if (key == null || key.length() <= 0)
                return null;
            st = new StringTokenizer(key, ".");
            if (!st.hasMoreTokens())
                return null;
            st.nextToken();  // F_XXX
            if (!st.hasMoreTokens())
                return null;
            token = st.nextToken();  // ID
            return Integer.valueOf(token);
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
        return null;
    }   // getIdFromKey()

}   // class VWOpenItem
