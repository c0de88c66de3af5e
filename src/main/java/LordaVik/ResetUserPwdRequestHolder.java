/*
 * Ice holder for a ResetUserPwdRequest, used to pass the value out by reference.
 */
package LordaVik;

public final class ResetUserPwdRequestHolder extends Ice.Holder<ResetUserPwdRequest>
{
    public ResetUserPwdRequestHolder()
    {
    }

    public ResetUserPwdRequestHolder(ResetUserPwdRequest value)
    {
        super(value);
    }
}
