package LordaVik;

/**
 * Callback template for UserManager_uifLogin.
 **/
public abstract class Callback_UserManager_uifLogin extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<UIFLoginResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the UIFLoginResponse reply.
        UserManagerPrxHelper.__uifLogin_completed(this, __result);
    }
}
