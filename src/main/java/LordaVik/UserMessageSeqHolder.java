package LordaVik;

/**
 * Holder for a sequence of user messages.
 **/
public final class UserMessageSeqHolder extends Ice.Holder<UserMsg[]>
{
    /**
     * Out-parameter slot for a UserMsg array, set by the callee.
     */
    public
    UserMessageSeqHolder()
    {
    }

    public
    UserMessageSeqHolder(UserMsg[] value)
    {
        super(value);
    }
}
