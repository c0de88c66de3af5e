/*
 * Abstract typed callback for begin_queryAbilityList: its final __completed hands the AsyncResult
 * to AppUserManagerPrxHelper.__queryAbilityList_completed; subclasses handle AbilityInfo[]
 * results.
 */
package LordaVik;

import Ice.AsyncResult;
import Ice.TwowayCallbackArg1UE;

import IceInternal.TwowayCallback;

public abstract class Callback_AppUserManager_queryAbilityList extends TwowayCallback implements TwowayCallbackArg1UE<AbilityInfo[]>
{
    public final void __completed(AsyncResult __result)
    {
        AppUserManagerPrxHelper.__queryAbilityList_completed(this, __result);
    }
}
