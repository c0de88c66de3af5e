package LordaVik;

/**
 * Callback template for MessageManager_accessProxy.
 **/
public abstract class Callback_MessageManager_accessProxy extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<ProxyResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the ProxyResponse reply.
        MessageManagerPrxHelper.__accessProxy_completed(this, __result);
    }
}
