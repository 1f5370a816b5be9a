/*
 * Builds the parameter object for the asynchronous cache-all-users-and-groups job from a
 * connection point, with no further options.
 */
package filenet.vw.server.tools;

public class AsyncRPCCacheAllUsersGroupsParam extends AsyncRPCParameterBase {
   private static final long serialVersionUID = 0x1c0L;

   public AsyncRPCCacheAllUsersGroupsParam(String connPtr) {
      super(AsyncRPCConst.RPC_Async_CacheAllUsersGroupsLabel, AsyncRPCConst.RPC_Async_CacheAllUsersGroups_cmdId, connPtr,
            null);
   }
}
