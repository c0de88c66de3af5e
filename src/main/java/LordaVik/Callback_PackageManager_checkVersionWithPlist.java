package LordaVik;

/**
 * Callback template for PackageManager_checkVersionWithPlist.
 **/
public abstract class Callback_PackageManager_checkVersionWithPlist extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<PortalVerCheckRespWithPlist>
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
        // PortalVerCheckRespWithPlist reply and exceptions.
        PackageManagerPrxHelper.__checkVersionWithPlist_completed(this, __result);
    }
}
