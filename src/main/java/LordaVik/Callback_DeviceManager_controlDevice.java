/*
 * Abstract typed callback for the controlDevice call: its final __completed forwards the
 * AsyncResult to DeviceManagerPrxHelper.__controlDevice_completed; subclasses handle
 * ControlDeviceResponse.
 */
package LordaVik;

import Ice.AsyncResult;
import Ice.TwowayCallbackArg1UE;

import IceInternal.TwowayCallback;

public abstract class Callback_DeviceManager_controlDevice extends TwowayCallback implements TwowayCallbackArg1UE<ControlDeviceResponse>
{
    public final void __completed(AsyncResult __result)
    {
        DeviceManagerPrxHelper.__controlDevice_completed(this, __result);
    }
}
