package LordaVik;

/**
 * Callback template for UserManager_queryUserStatus.
 **/
public abstract class Callback_UserManager_queryUserStatus extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<QueryUserStatusResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the QueryUserStatusResponse
        // reply.
        UserManagerPrxHelper.__queryUserStatus_completed(this, __result);
    }
}
