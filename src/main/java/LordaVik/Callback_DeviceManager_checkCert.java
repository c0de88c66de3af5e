/*
 * Abstract typed callback for the checkCert call: its final __completed forwards the AsyncResult
 * to DeviceManagerPrxHelper.__checkCert_completed; subclasses handle CheckCertResponse.
 */
package LordaVik;

import Ice.AsyncResult;
import Ice.TwowayCallbackArg1UE;

import IceInternal.TwowayCallback;

public abstract class Callback_DeviceManager_checkCert extends TwowayCallback implements TwowayCallbackArg1UE<CheckCertResponse>
{
    public final void __completed(AsyncResult __result)
    {
        DeviceManagerPrxHelper.__checkCert_completed(this, __result);
    }
}
