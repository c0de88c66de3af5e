package LordaVik;

/**
 * Callback template for UserManager_modifyPassword.
 **/
public abstract class Callback_UserManager_modifyPassword extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<ModifyPwdResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the ModifyPwdResponse
        // reply.
        UserManagerPrxHelper.__modifyPassword_completed(this, __result);
    }
}
