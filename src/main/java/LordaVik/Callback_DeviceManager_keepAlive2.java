package LordaVik;

/**
 * Callback template for DeviceManager_keepAlive2.
 **/
public abstract class Callback_DeviceManager_keepAlive2 extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<KeepAliveResponse2>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the KeepAliveResponse2
        // reply.
        DeviceManagerPrxHelper.__keepAlive2_completed(this, __result);
    }
}
