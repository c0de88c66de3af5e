package LordaVik;

/**
 * Callback template for MessageManager_pushMsg.
 **/
public abstract class Callback_MessageManager_pushMsg extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<PushMsgResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the PushMsgResponse reply.
        MessageManagerPrxHelper.__pushMsg_completed(this, __result);
    }
}
