/*
 * Abstract typed callback for begin_updateUserAppInfo: its final __completed forwards the
 * AsyncResult to AppUserManagerPrxHelper.__updateUserAppInfo_completed; subclasses handle
 * UpdateAppInfoResponse.
 */
package LordaVik;

import Ice.AsyncResult;
import Ice.TwowayCallbackArg1UE;

import IceInternal.TwowayCallback;

public abstract class Callback_AppUserManager_updateUserAppInfo extends TwowayCallback implements TwowayCallbackArg1UE<UpdateAppInfoResponse>
{
    public final void __completed(AsyncResult __result)
    {
        AppUserManagerPrxHelper.__updateUserAppInfo_completed(this, __result);
    }
}
