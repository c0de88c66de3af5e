package LordaVik;

/**
 * Callback template for LordaVikCallback_push.
 **/
public abstract class Callback_LordaVikCallback_push extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1<PushMsgResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // The proxy helper reads PushMsgResponse; this callback has no user-exception handler to
        // receive one.
        LordaVikCallbackPrxHelper.__push_completed(this, __result);
    }
}
