package LordaVik;

/**
 * Callback template for UserManager_applyChallengeCode.
 **/
public abstract class Callback_UserManager_applyChallengeCode extends IceInternal.TwowayCallback implements Ice.TwowayCallbackArg1UE<ChallengeResponse>
{
    /**
     * The result indicator.
     *
     * @param __result The asynchronous result object.
     **/
    @Override
    public final void __completed(Ice.AsyncResult __result)
    {
        // Final, so subclasses cannot skip the proxy helper that reads the ChallengeResponse
        // reply.
        UserManagerPrxHelper.__applyChallengeCode_completed(this, __result);
    }
}
