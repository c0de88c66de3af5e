package LordaVik;

/**
 * Callback template for LordaVikSession_getState.
 **/
public abstract class Callback_LordaVikSession_getState extends IceInternal.TwowayCallback implements _Callback_LordaVikSession_getState
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so every getState reply is read by the proxy helper before reaching the handlers.
        LordaVikSessionPrxHelper.__getState_completed(this, __result);
    }
}
