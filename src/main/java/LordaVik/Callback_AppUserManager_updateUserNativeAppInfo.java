/*
 * Abstract typed callback for begin_updateUserNativeAppInfo: its final __completed forwards the
 * AsyncResult to AppUserManagerPrxHelper.__updateUserNativeAppInfo_completed; subclasses handle
 * UpdateNativeAppInfoResponse.
 */
package LordaVik;

import Ice.AsyncResult;
import Ice.TwowayCallbackArg1UE;

import IceInternal.TwowayCallback;

public abstract class Callback_AppUserManager_updateUserNativeAppInfo extends TwowayCallback implements TwowayCallbackArg1UE<UpdateNativeAppInfoResponse>
{
    public final void __completed(AsyncResult __result)
    {
        AppUserManagerPrxHelper.__updateUserNativeAppInfo_completed(this, __result);
    }
}
