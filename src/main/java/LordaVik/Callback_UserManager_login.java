package LordaVik;

/**
 * Callback template for UserManager_login.
 **/
public abstract class Callback_UserManager_login extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<LoginResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the LoginResponse reply.
        UserManagerPrxHelper.__login_completed(this, __result);
    }
}
