package LordaVik;

/**
 * Callback template for DeviceManager_registerDevice.
 **/
public abstract class Callback_DeviceManager_registerDevice extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<RegisterDeviceResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so every registerDevice reply is read by the proxy helper before reaching the
        // handlers.
        DeviceManagerPrxHelper.__registerDevice_completed(this, __result);
    }
}
