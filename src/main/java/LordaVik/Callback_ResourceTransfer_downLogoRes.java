package LordaVik;

/**
 * Callback template for ResourceTransfer_downLogoRes.
 **/
public abstract class Callback_ResourceTransfer_downLogoRes extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<DownLogoResResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the DownLogoResResponse
        // reply.
        ResourceTransferPrxHelper.__downLogoRes_completed(this, __result);
    }
}
