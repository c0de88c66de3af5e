package LordaVik;

/**
 * Callback template for MessageManager_getOfflineMsg.
 **/
public abstract class Callback_MessageManager_getOfflineMsg extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<OfflineMsgResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the OfflineMsgResponse
        // reply.
        MessageManagerPrxHelper.__getOfflineMsg_completed(this, __result);
    }
}
