package filenet.vw.api;

import javax.mail.Session;

/**
*  VWNotificationHelper class
*  
*  The VWNotificationHelper class is used for mail settings and the sending
*  of mail notifications.
*/
public class VWNotificationHelper
{
    /**
     * This may stay null when the constructor is given null. Every method below checks for that
     * and returns null or false instead of throwing.
     */
    private VWNotificationSettings m_notificationSettings = null;

    /**
    * Constructor
    * 
    * Creates a helper for the given notification settings.
    */    
    public VWNotificationHelper(VWNotificationSettings notificationSettings)
    {
        m_notificationSettings = notificationSettings;
    }
	
    /**
	* Create an SMTP session. Add mail properties like host name, logon Ids etc.
	* with the session.
	* @return mail session instance.
	**/
    public Session createMailSession(boolean bAddDebug) throws VWException 
    {
    	// The result stays null when there are no settings. Callers must check for null before
    	// using the session.
    	Session mailSession = null;
    	
        if(m_notificationSettings != null) {
        	// The settings object's result is cast to a javax.mail Session. If it returns another
        	// type, a ClassCastException is thrown here.
        	mailSession = (Session)m_notificationSettings.createMailSession(bAddDebug);
        }
        return mailSession;
    }
    
    /**
	* Method that checks whether SSL is used for SMTP.
	* @return true if SSL is used for SMTP.
	**/
    public boolean isUsingSSL() throws VWException
    {
    	// With no settings this reports false, the same result as settings that do not use SSL.
    	boolean bIsUsingSSL = false;
    	if (m_notificationSettings != null)
    	{
			bIsUsingSSL = m_notificationSettings.getUseSSL();
    	}
    	return bIsUsingSSL;
    }
    
	/**
	* Get accessor for SMTP server name.
	* @return SMTP server name.
	**/
    public String getSMTPHostName() throws VWException
    {
    	// With no settings this returns null, not an empty string.
    	String hostName = null;
    	if(m_notificationSettings != null) {
    		hostName = m_notificationSettings.getSMTPHostName();
    	}
		return hostName;
    }
    
	/**
	* Get accessor for logon id used to authenticate current user
	* when connecting to the SMTP server.
	* @return email logon id.
	**/
    public String getEMailLogonId() throws VWException
    {
    	String logonId = null;
    	if(m_notificationSettings != null) {
    		logonId = m_notificationSettings.getEMailLogonId();
    	}
		return logonId;
    }
    
	/**
	* Get accessor for password used to authenticate current user
	* along with logon id.
	* @return email password.
	**/
    public String getEMailPwd() throws VWException
    {
    	// With no settings this returns null. The value comes from getEMailPassword, so that
    	// method name is what to search for when tracing it.
    	String pwd = null;
    	if(m_notificationSettings != null) {
    		pwd = m_notificationSettings.getEMailPassword();
    	}
		return pwd;
    }
}
