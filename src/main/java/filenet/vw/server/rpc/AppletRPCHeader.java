package filenet.vw.server.rpc;

import java.util.Locale;

/**
 * RPC header carrying a connection point and tenant id in addition to the common header data.
 */
public final class AppletRPCHeader extends BaseRPCHeader
{
   public static final long serialVersionUID = 1L;
   public String connectionPoint;
   public boolean participateInTx=false;

   public AppletRPCHeader(String _guid, Locale _clientLocale, String _connectionPoint, String _userName,String _realm,String _tenantId)
   {      
      super(IPECommandsRPC.VERSION,_guid, _clientLocale, _userName,_realm);
      connectionPoint = _connectionPoint;
      tenantId = _tenantId;
   }

   transient private String desc = null;   
   public String toString()
   {
      if(desc==null)
      {
         desc="AppletHeader:"+super.toString()+":"+connectionPoint+":"+tenantId;
      }
      return desc;
   }

}
