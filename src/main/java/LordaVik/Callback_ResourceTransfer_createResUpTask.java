package LordaVik;

/**
 * Callback template for ResourceTransfer_createResUpTask.
 **/
public abstract class Callback_ResourceTransfer_createResUpTask extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<CreateResUpTaskResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the CreateResUpTaskResponse
        // reply.
        ResourceTransferPrxHelper.__createResUpTask_completed(this, __result);
    }
}
