/*
 * Ice Holder wrapping one ApplyActiveCodeRequest so it can be returned through an out-parameter.
 */
package LordaVik;

import Ice.Holder;

public final class ApplyActiveCodeRequestHolder extends Holder<ApplyActiveCodeRequest>
{
    public ApplyActiveCodeRequestHolder()
    {
    }

    public ApplyActiveCodeRequestHolder(ApplyActiveCodeRequest value)
    {
        super(value);
    }
}
