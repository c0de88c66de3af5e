/*
 * Abstract typed callback for begin_queryUserAppList: its final __completed forwards the
 * AsyncResult to AppUserManagerPrxHelper.__queryUserAppList_completed; subclasses handle
 * QueryAppListResponse.
 */
package LordaVik;

import Ice.AsyncResult;
import Ice.TwowayCallbackArg1UE;

import IceInternal.TwowayCallback;

public abstract class Callback_AppUserManager_queryUserAppList extends TwowayCallback implements TwowayCallbackArg1UE<QueryAppListResponse>
{
    public final void __completed(AsyncResult __result)
    {
        AppUserManagerPrxHelper.__queryUserAppList_completed(this, __result);
    }
}
