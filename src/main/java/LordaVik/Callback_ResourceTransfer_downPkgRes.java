package LordaVik;

/**
 * Callback template for ResourceTransfer_downPkgRes.
 **/
public abstract class Callback_ResourceTransfer_downPkgRes extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<DownPkgResResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the DownPkgResResponse
        // reply.
        ResourceTransferPrxHelper.__downPkgRes_completed(this, __result);
    }
}
