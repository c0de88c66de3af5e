/*
 * Ice holder for a ResetUserPwdResponse, used to pass the value out by reference.
 */
package LordaVik;

public final class ResetUserPwdResponseHolder extends Ice.Holder<ResetUserPwdResponse>
{
    public ResetUserPwdResponseHolder()
    {
    }

    public ResetUserPwdResponseHolder(ResetUserPwdResponse value)
    {
        super(value);
    }
}
