/*
 * Abstract typed callback for the activeDevice call: its final __completed forwards the
 * AsyncResult to DeviceManagerPrxHelper.__activeDevice_completed; subclasses handle
 * ActiveDeviceResponse.
 */
package LordaVik;

import Ice.AsyncResult;
import Ice.TwowayCallbackArg1UE;

import IceInternal.TwowayCallback;

public abstract class Callback_DeviceManager_activeDevice extends TwowayCallback implements TwowayCallbackArg1UE<ActiveDeviceResponse>
{
    public final void __completed(AsyncResult __result)
    {
        DeviceManagerPrxHelper.__activeDevice_completed(this, __result);
    }
}
