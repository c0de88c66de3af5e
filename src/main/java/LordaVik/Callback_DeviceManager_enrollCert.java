/*
 * Abstract typed callback for the enrollCert call: its final __completed forwards the AsyncResult
 * to DeviceManagerPrxHelper.__enrollCert_completed; subclasses handle EnrollCertResponse.
 */
package LordaVik;

import Ice.AsyncResult;
import Ice.TwowayCallbackArg1UE;

import IceInternal.TwowayCallback;

public abstract class Callback_DeviceManager_enrollCert extends TwowayCallback implements TwowayCallbackArg1UE<EnrollCertResponse>
{
    public final void __completed(AsyncResult __result)
    {
        DeviceManagerPrxHelper.__enrollCert_completed(this, __result);
    }
}
