package filenet.vw.soap.peserver;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.pe.ceutils.ConnectionPoints;
import filenet.vw.api.VWException;
import filenet.vw.base.StringUtils;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.VWBootstrapURL;
import filenet.vw.server.rpc.BasePostURL;
import filenet.vw.server.rpc.JAASContext;
import filenet.vw.server.rpc.LocalRPCName;

import javax.security.auth.Subject;
import javax.servlet.http.HttpServletRequest;

 /**
  * Class which represents the application's session information. 
  */
 class VWPEAppsSessionInfo
 {
     /** class logger */
     private final static Logger logger = Logger.getLogger("filenet.vw.soap.server");
     /** class name for logging */
     private final static String m_className = "VWSOAPSessionInfo";
     /** bootstrap URIs of the connection points */
     private String[] m_fullCPs = null;

    /** user name */
     private String user = null;
     /** password */
     private String password = null;
     /** JAAS subject */
     private Subject subj = null;
     /** content engine URI */
     private String ceURI = null;
     
     public VWPEAppsSessionInfo()
         {} 
     
     /**
      * Generic constructor for creating and populating this class.
      * 
      * @param user user name for authentication
      * @param pw password for authentication
      * @param subj JAAS subject
      * @param ceURI content engine URI
      * @throws VWException
      */
     private VWPEAppsSessionInfo(String user, String pw, 
                                     Subject subj, String ceURI) throws VWException
     {
         this.user = user;
         this.password = pw;
         this.subj = subj;
         this.ceURI = ceURI;
         ConnectionPoint[] cps = null;
         if (subj != null)
             cps = ConnectionPoints.GetConnectionPoints(ceURI, subj);
         else if (!StringUtils.isEmpty(user) && !StringUtils.isEmpty(pw))
             cps = ConnectionPoints.GetConnectionPoints(ceURI, user, pw);
         int nCps = cps == null ? 0 : cps.length;
         m_fullCPs = new String[nCps];
         for (int i=0 ; i<nCps ; i++) {
             try {
                 m_fullCPs[i] = VWBootstrapURL.GetBootstrapURI(ceURI, cps[i].Name);
             }
             catch (Exception e) {
                 throw new VWException(e);
             }
         }
     }
 
     /**
      * Get the user name. 
      * 
      * @return user name
      */
     protected String getUser()
     {
         if (subj != null)
             return JAASContext.extractUserNameFromSubject(subj);
         return user;
     }
 
     /**
      * Get the password for this session.
      * 
      * @return password
      */
     protected String getPassword()
     {
         return password;
     }
 
     /**
      * Get the content engine URI.
      * 
      * @return content engine URI
      */
     protected String getCEURI()
     {
         return ceURI;
     }
     
     /**
      * Get the subject.
      * 
      * @return JAAS subject
      */
     protected Subject getSubject()
     {
         return subj;
     }
 
     /**
      * Get the connections points for this session.
      * 
      * @return connection points
      */
     protected String[] getConnectionPoints()
     {
         return m_fullCPs;
     }
 
     /**
      * Get the JAAS subject stored in the request's HTTP session.
      * 
      * @param request HTTP request from caller
      * @return the JAAS subject, or null
      */
      protected static Subject getRequestSubject(HttpServletRequest request)
      {
          return (Subject)request.getSession().getAttribute(
              "jaassubject");
      }
     
     /**
      * Create an instance of this class for processing requests.
      * 
      * @param request HTTP request from caller
      * @return an instance of this class
      * @throws VWException
      */
     protected static VWPEAppsSessionInfo getSessionInfo(HttpServletRequest request) throws VWException
     {   
         final String m_method = "getSessionInfo";
         
         try {
             String user = null; 
             String pw = null; 
             Subject subj = getRequestSubject(request);
             if (subj == null) {
                 user = request.getParameter("user");
                 pw = request.getParameter("pw");
                 if (StringUtils.isEmpty(user) || StringUtils.isEmpty(pw)) {
                     user = (String)request.getSession().getAttribute(
                         "user");
                     pw = (String)request.getSession().getAttribute(
                         "pw");
                 }
             } 
             if (subj == null && (StringUtils.isEmpty(user) || StringUtils.isEmpty(pw))) {
                 throw new VWException("pe.VWPEAppsServlet.noAuthentication",
                     "Authentication is required.");
             }
             String tenantId = BasePostURL.d64Value(request.getHeader("X-FNP8PE-TID")); 
             if (logger.isFinest())
                 logger.finest(m_className, m_method, "tenantId=" + tenantId);
             return new VWPEAppsSessionInfo(user, pw, subj, 
                 VWBootstrapURL.getURIWithTenant(LocalRPCName.LOCAL_CEURI, tenantId));
         }
         catch (Throwable t) {
             t = VWException.getRealCause(t);
             logger.throwing(m_className, m_method, t);
             if (t instanceof VWException)
                 throw (VWException)t;
             throw new VWException(t);
         }
     }

 }
