/*
 * Ice.Holder box for a PushMsgResult, used to return one through a parameter.
 */
package LordaVik;

import Ice.Holder;

public final class PushMsgResultHolder extends Holder<PushMsgResult>
{
    public
    PushMsgResultHolder()
    {
    }

    public
    PushMsgResultHolder(PushMsgResult value)
    {
        super(value);
    }
}
