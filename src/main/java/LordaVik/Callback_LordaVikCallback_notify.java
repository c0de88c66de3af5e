package LordaVik;

/**
 * Callback template for LordaVikCallback_notify.
 **/
public abstract class Callback_LordaVikCallback_notify extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1<NotifyAndroidResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // The proxy helper reads NotifyAndroidResponse; this callback has no user-exception
        // handler to receive one.
        LordaVikCallbackPrxHelper.__notify_completed(this, __result);
    }
}
