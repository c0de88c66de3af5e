package LordaVik;

/**
 * Callback template for PackageManager_checkVersion.
 **/
public abstract class Callback_PackageManager_checkVersion extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<PortalVerCheckResp>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the PortalVerCheckResp
        // reply.
        PackageManagerPrxHelper.__checkVersion_completed(this, __result);
    }
}
