package LordaVik;

/**
 * Callback template for ResourceTransfer_endResDownTask.
 **/
public abstract class Callback_ResourceTransfer_endResDownTask extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<EndResDownTaskResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the EndResDownTaskResponse
        // reply.
        ResourceTransferPrxHelper.__endResDownTask_completed(this, __result);
    }
}
