package LordaVik;

/**
 * Callback template for UserManager_querySysConfig.
 **/
public abstract class Callback_UserManager_querySysConfig extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<QuerySysConfigResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the QuerySysConfigResponse
        // reply.
        UserManagerPrxHelper.__querySysConfig_completed(this, __result);
    }
}
