package LordaVik;

/**
 * Callback template for ResourceTransfer_createResDownTask.
 **/
public abstract class Callback_ResourceTransfer_createResDownTask extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<CreateResDownTaskResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the
        // CreateResDownTaskResponse reply.
        ResourceTransferPrxHelper.__createResDownTask_completed(this, __result);
    }
}
