package LordaVik;

/**
 * Callback template for LordaVikRouter_getServerProxy.
 **/
public abstract class Callback_LordaVikRouter_getServerProxy extends IceInternal.TwowayCallback implements _Callback_LordaVikRouter_getServerProxy
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so every getServerProxy reply goes through the proxy helper before reaching the
        // handlers.
        LordaVikRouterPrxHelper.__getServerProxy_completed(this, __result);
    }
}
