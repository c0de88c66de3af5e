/*
 * Ice.Holder box for a PushMsgRequest, so a callee can return one through a parameter.
 */
package LordaVik;

import Ice.Holder;

public final class PushMsgRequestHolder extends Holder<PushMsgRequest>
{
    public
    PushMsgRequestHolder()
    {
    }

    public
    PushMsgRequestHolder(PushMsgRequest value)
    {
        super(value);
    }
}
