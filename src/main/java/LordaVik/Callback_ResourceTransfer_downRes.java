package LordaVik;

/**
 * Callback template for ResourceTransfer_downRes.
 **/
public abstract class Callback_ResourceTransfer_downRes extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<DownResResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the DownResResponse reply.
        ResourceTransferPrxHelper.__downRes_completed(this, __result);
    }
}
