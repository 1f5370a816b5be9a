/*
 * Serializable header carrying the client's protocol version, host, locale, tenant and a
 * credential token for each RPC. setToken packs the user name and password into tk, either AES
 * encrypted through VWConvertAES or as nested Base64. getUserName and getPw unpack it lazily
 * through extract. pw and the cached toString text are transient, so a received header recovers
 * the password from tk alone. The static checks compare only the integer versions and throw
 * VWException when they differ.
 */
package filenet.vw.server.rpc;

import filenet.vw.api.VWException;
import filenet.vw.base.StringUtils;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWConvertAES;
import filenet.vw.base.util.Base64;

import java.io.Serializable;
import java.util.Locale;

/**
 * Abstract class holding common PE RPC header data
 */
public abstract class BaseRPCHeader implements Serializable
{
   /**
    * Peers must use the same value, or deserializing a header sent by the other side fails.
    */
   public static final long serialVersionUID = 2L;
   
   /**
    * Serialized with each header and appended by getRPCVersionInfo; the static checks hard-code
    * the same literal rather than reading this field.
    */
   final public String buildVersion = "dap521.003.172"; //$NON-NLS-1$

   public int version;
   public String clientHostIp;
   public String clientHostName;
   public String guid;
   public Locale clientLocale;
   public String tenantId = null;
   
   /**
    * May stay null until extract fills it from tk.
    */
   private String userName = null;
   public String realm;

   /**
    * Set only by setToken; holds either the AES string or the Base64 form, as chosen by encrypted.
    */
   private String tk = null;
   /**
    * Whether the credential token is AES encrypted.
    */
   private boolean encrypted = false;

   /**
    * Not serialized, so after deserialization it is null and getPw rebuilds it from tk.
    */
   transient private String pw=null;

   /**
    * Built on the first toString call and then reused, so later changes to userName, clientHostIp
    * or clientLocale are not reflected.
    */
   transient private String desc = null;
   public String toString()
   {
      if(desc==null)
      {
         desc=userName+":"+clientHostIp+":"+clientLocale;
      }
      return desc;
   }   
   
   public String getTk()
   {
      return tk;
   }
   
   /**
    * Returns without change when tk is null, leaving both getters to return null; otherwise sets
    * both userName and pw, overwriting any earlier user name.
    */
   private void extract()
   {
      if(tk == null) {
         return;
      }
      if (encrypted)
      {
         VWConvertAES dec = new VWConvertAES();
         VWAuthItem item = null;
         try
         {
            item = dec.getDString(tk);
         }
         catch (Exception e)
         {
            // Decryption failures are rethrown unchecked, so callers of getUserName or getPw see a
            // RuntimeException.
            throw new RuntimeException(e);
         }
         if (item == null)
         {
            throw new IllegalArgumentException("Invalid header, unable to decrypt credentials");
         }
         userName = item.getName();
         pw = item.getPassword();
      }
      else
      {         
         // Old base64 creds
         String s = new String(Base64.decode(tk),StringUtils.CHARSET_UTF8);
         // The Base64 alphabet has no ':', so the first colon always separates the two encoded
         // halves.
         int delimIndex = s.indexOf(':');
         if(delimIndex == -1)
            throw new IllegalArgumentException("Invalid header, unable to retrieve credentials");
         
         userName= new String(Base64.decode(s.substring(0, delimIndex)),StringUtils.CHARSET_UTF8);
         pw = new String(Base64.decode(s.substring(delimIndex+1, s.length())),StringUtils.CHARSET_UTF8);

      }
                  
   }
   
   /**
    * Only calls extract when no name is set, so a name given to the constructor takes precedence
    * over the one in tk.
    */
   public synchronized String getUserName()
   {
      if(userName==null)
      {
         extract();
      }
      return userName;      
   }

   public synchronized void setUserName(String username)
   {
      this.userName = username;      
   }

   
   /**
    * extract also overwrites userName with the name from the token.
    */
   public synchronized String getPw()
   {
      if(pw==null)
      {
         extract();
      }
      return pw;      
   }

   /**
    * Builds the credential token, either AES encrypted or as Base64 encoded name and password.
    */
   public void setToken(String _username, String _pw, boolean encrypt )
   {
      // Stored before tk is built so that extract later takes the matching decode path.
      this.encrypted = encrypt;
      
      if (!encrypt)
      {
         // For user "a" and password "b" the inner text is "YQ==:Yg==", which is Base64 encoded
         // again to give tk.
         tk = Base64.encode((Base64.encode(_username.getBytes(StringUtils.CHARSET_UTF8)) + ":"
            + Base64.encode(_pw.getBytes(StringUtils.CHARSET_UTF8))).getBytes(StringUtils.CHARSET_UTF8));
      }
      else
      {
         VWConvertAES enc = new VWConvertAES();
         try
         {
            enc.setUseDefault();
            tk = enc.getEString(_username, _pw);
         }
         catch (Exception e)
         {
         }
      }
   }
      
   public BaseRPCHeader()
   {
   }
   
   public BaseRPCHeader(int _version, String _guid, Locale _clientLocale, String _userName,String _realm)
   {
      version = _version;
      // Host address and name are taken from the local machine when the header is built.
      clientHostIp = HostName.getLocalHostAddress();
      clientHostName = HostName.getLocalHostName();
      guid = _guid;
      clientLocale = _clientLocale;
      userName=_userName;
      realm=_realm;
   }
   
   /**
    * With VERSION 0x5202 this gives "20994:::dap521.003.172", since the int is appended in
    * decimal.
    */
   public String getRPCVersionInfo(){
      StringBuilder sb = new StringBuilder();
      sb.append(version);
      sb.append(IPECommandsRPC.CLIENT_DELIM);
      sb.append(buildVersion);      
      return sb.toString();
   }
/**
 * Check client and server have the same version.
 * Client throws exception if version mismatch. 
 * @param clientVersion
 * @param clientBuild
 * @param serverVersion
 * @param t the serverside exception 
 */   
   static public void CheckClientVersion(int clientVersion, String clientBuild, int serverVersion, Throwable t){
      // Build strings only feed the message; for 0x5202 the message shows "5202" in hex.
      if(clientVersion != serverVersion){
         VWException vwe = new VWException("client.version.mismatched", "Client version ({0} {1}) is not matched with Server ({2} {3}).", 
                            new Object[]{Integer.toHexString(clientVersion), clientBuild==null? "NOBUILD": clientBuild, Integer.toHexString(serverVersion), "dap521.003.172"});               
         if(t != null)
            vwe.setCause(t);
         throw vwe;
      }
   }
   
/**
 * Check client and server have the same version.
 * Server throws exception if version mismatch. 
 * @param serverVersion
 * @param serverBuild
 * @param clientVersion
 * @param t the client side exception 
 */
   static public void CheckServerVersion(int serverVersion, String serverBuild, int clientVersion, Throwable t){
      // Same check with roles swapped: here the local literal is the client build and serverBuild
      // comes from the caller.
      if(clientVersion != serverVersion){
         VWException vwe = new VWException("client.version.mismatched", "Client version ({0} {1}) is not matched with Server ({2} {3}).", 
                            new Object[]{Integer.toHexString(clientVersion), "dap521.003.172", Integer.toHexString(serverVersion), serverBuild==null? "NOBUILD": serverBuild});               
         if(t != null)
            vwe.setCause(t);
         throw vwe;
      }
   }   
}
