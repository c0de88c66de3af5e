/*
 * Abstract typed callback for the healthCheck call: its final __completed forwards the AsyncResult
 * to DeviceManagerPrxHelper.__healthCheck_completed; subclasses handle HealthCheckResponse.
 */
package LordaVik;

import Ice.AsyncResult;
import Ice.TwowayCallbackArg1UE;

import IceInternal.TwowayCallback;

public abstract class Callback_DeviceManager_healthCheck extends TwowayCallback implements TwowayCallbackArg1UE<HealthCheckResponse>
{
    public final void __completed(AsyncResult __result)
    {
        DeviceManagerPrxHelper.__healthCheck_completed(this, __result);
    }
}
