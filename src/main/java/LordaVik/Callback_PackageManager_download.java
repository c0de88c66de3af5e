package LordaVik;

/**
 * Callback template for PackageManager_download.
 **/
public abstract class Callback_PackageManager_download extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<PortalDownloadResp>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the PortalDownloadResp
        // reply.
        PackageManagerPrxHelper.__download_completed(this, __result);
    }
}
