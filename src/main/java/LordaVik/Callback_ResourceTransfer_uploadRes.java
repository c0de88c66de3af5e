package LordaVik;

/**
 * Callback template for ResourceTransfer_uploadRes.
 **/
public abstract class Callback_ResourceTransfer_uploadRes extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<UpResResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the UpResResponse reply.
        ResourceTransferPrxHelper.__uploadRes_completed(this, __result);
    }
}
