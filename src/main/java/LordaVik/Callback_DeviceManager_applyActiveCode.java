/*
 * Abstract typed callback for the applyActiveCode call: its final __completed forwards the
 * AsyncResult to DeviceManagerPrxHelper.__applyActiveCode_completed; subclasses handle
 * ApplyActiveCodeResponse.
 */
package LordaVik;

import Ice.AsyncResult;
import Ice.TwowayCallbackArg1UE;

import IceInternal.TwowayCallback;

public abstract class Callback_DeviceManager_applyActiveCode extends TwowayCallback implements TwowayCallbackArg1UE<ApplyActiveCodeResponse>
{
    public final void __completed(AsyncResult __result)
    {
        DeviceManagerPrxHelper.__applyActiveCode_completed(this, __result);
    }
}
