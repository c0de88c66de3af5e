/*
 * Ice.Holder box for a whole PushMsgResult array, letting a callee return the array through a
 * parameter.
 */
package LordaVik;

import Ice.Holder;

public final class PushMsgResultSeqHolder extends Holder<PushMsgResult[]>
{
    public
    PushMsgResultSeqHolder()
    {
    }

    public
    PushMsgResultSeqHolder(PushMsgResult[] value)
    {
        super(value);
    }
}
