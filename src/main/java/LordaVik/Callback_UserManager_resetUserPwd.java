package LordaVik;

/**
 * Callback template for UserManager_resetUserPwd.
 **/
public abstract class Callback_UserManager_resetUserPwd extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<ResetUserPwdResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the ResetUserPwdResponse
        // reply.
        UserManagerPrxHelper.__resetUserPwd_completed(this, __result);
    }
}
