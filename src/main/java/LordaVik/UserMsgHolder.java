package LordaVik;

/**
 * Holder for an LordaVik::UserMsg value.
 **/
public final class UserMsgHolder extends Ice.Holder<UserMsg>
{
    /**
     * Out-parameter slot for one UserMsg, set by the callee.
     */
    public
    UserMsgHolder()
    {
    }

    public
    UserMsgHolder(UserMsg value)
    {
        super(value);
    }
}
