/*
 * Ice.Holder box for a PushMsgResponse, letting a callee return one through a parameter.
 */
package LordaVik;

import Ice.Holder;

public final class PushMsgResponseHolder extends Holder<PushMsgResponse>
{
    public
    PushMsgResponseHolder()
    {
    }

    public
    PushMsgResponseHolder(PushMsgResponse value)
    {
        super(value);
    }
}
