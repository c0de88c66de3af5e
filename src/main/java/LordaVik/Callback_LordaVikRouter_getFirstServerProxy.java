package LordaVik;

/**
 * Callback template for LordaVikRouter_getFirstServerProxy.
 **/
public abstract class Callback_LordaVikRouter_getFirstServerProxy extends IceInternal.TwowayCallback implements _Callback_LordaVikRouter_getFirstServerProxy
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so every getFirstServerProxy reply goes through the proxy helper before reaching
        // the handlers.
        LordaVikRouterPrxHelper.__getFirstServerProxy_completed(this, __result);
    }
}
