package LordaVik;

/**
 * Callback template for UserManager_logout.
 **/
public abstract class Callback_UserManager_logout extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<LogoutResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the LogoutResponse reply.
        UserManagerPrxHelper.__logout_completed(this, __result);
    }
}
