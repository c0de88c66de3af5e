package LordaVik;

/**
 * Callback template for LordaVikSession_setCallback.
 **/
public abstract class Callback_LordaVikSession_setCallback extends IceInternal.TwowayCallback implements Ice.TwowayCallbackVoidUE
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
        LordaVikSessionPrxHelper.__setCallback_completed(this, __result);
    }
}
