/*
 * Abstract typed callback for begin_queryAppAcountbyUserID: its final __completed forwards the
 * AsyncResult to AppUserManagerPrxHelper.__queryAppAcountbyUserID_completed; subclasses handle
 * QueryAppAcountResponse.
 */
package LordaVik;

import Ice.AsyncResult;
import Ice.TwowayCallbackArg1UE;

import IceInternal.TwowayCallback;

public abstract class Callback_AppUserManager_queryAppAcountbyUserID extends TwowayCallback implements TwowayCallbackArg1UE<QueryAppAcountResponse>
{
    public final void __completed(AsyncResult __result)
    {
        AppUserManagerPrxHelper.__queryAppAcountbyUserID_completed(this, __result);
    }
}
