package LordaVik;

/**
 * Callback template for DeviceManager_keepAlive.
 **/
public abstract class Callback_DeviceManager_keepAlive extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<KeepAliveResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the KeepAliveResponse
        // reply.
        DeviceManagerPrxHelper.__keepAlive_completed(this, __result);
    }
}
