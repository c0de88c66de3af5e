package LordaVik;

/**
 * Callback template for UserManager_queryUserInfo.
 **/
public abstract class Callback_UserManager_queryUserInfo extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<QueryUserInfoResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the QueryUserInfoResponse
        // reply.
        UserManagerPrxHelper.__queryUserInfo_completed(this, __result);
    }
}
