/*
 * Ice Holder wrapping one ApplyActiveCodeResponse so it can be returned through an out-parameter.
 */
package LordaVik;

import Ice.Holder;

public final class ApplyActiveCodeResponseHolder extends Holder<ApplyActiveCodeResponse>
{
    public ApplyActiveCodeResponseHolder()
    {
    }

    public ApplyActiveCodeResponseHolder(ApplyActiveCodeResponse value)
    {
        super(value);
    }
}
