/*
 * Holds a MessageManager reference, and patch checks that an incoming Ice.Object really is one
 * before storing it.
 */
package LordaVik;

public final class MessageManagerHolder extends Ice.ObjectHolderBase<MessageManager>
{
    public MessageManagerHolder()
    {
    }

    public MessageManagerHolder(MessageManager value)
    {
        this.value = value;
    }

    /**
     * A null is accepted and clears the value; any other object that is not a MessageManager goes
     * to IceInternal.Ex.throwUOE with the id from type().
     */
    public void patch(Ice.Object v)
    {
        if(v == null || v instanceof MessageManager)
        {
            value = (MessageManager)v;
        }
        else
        {
            IceInternal.Ex.throwUOE(type(), v);
        }
    }

    public String type()
    {
        return _MessageManagerDisp.ice_staticId();
    }
}
