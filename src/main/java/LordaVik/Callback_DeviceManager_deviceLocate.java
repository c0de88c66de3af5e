/*
 * Abstract typed callback for the deviceLocate call: its final __completed forwards the
 * AsyncResult to DeviceManagerPrxHelper.__deviceLocate_completed; subclasses handle
 * DeviceLocateResponse.
 */
package LordaVik;

import Ice.AsyncResult;
import Ice.TwowayCallbackArg1UE;

import IceInternal.TwowayCallback;

public abstract class Callback_DeviceManager_deviceLocate extends TwowayCallback implements TwowayCallbackArg1UE<DeviceLocateResponse>
{
    public final void __completed(AsyncResult __result)
    {
        DeviceManagerPrxHelper.__deviceLocate_completed(this, __result);
    }
}
