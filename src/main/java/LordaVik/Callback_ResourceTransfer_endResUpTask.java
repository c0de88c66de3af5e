package LordaVik;

/**
 * Callback template for ResourceTransfer_endResUpTask.
 **/
public abstract class Callback_ResourceTransfer_endResUpTask extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<EndResUpTaskResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the EndResUpTaskResponse
        // reply.
        ResourceTransferPrxHelper.__endResUpTask_completed(this, __result);
    }
}
