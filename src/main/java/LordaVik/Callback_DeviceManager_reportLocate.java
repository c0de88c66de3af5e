package LordaVik;

/**
 * Callback template for DeviceManager_reportLocate.
 **/
public abstract class Callback_DeviceManager_reportLocate extends IceInternal.TwowayCallback implements Ice.TwowayCallbackVoidUE
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // The reply carries no value; only completion or an exception reaches this callback's
        // handlers.
        DeviceManagerPrxHelper.__reportLocate_completed(this, __result);
    }
}
