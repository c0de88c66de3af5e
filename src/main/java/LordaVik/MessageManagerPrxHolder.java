/*
 * Mutable box that lets an out parameter return a MessageManagerPrx.
 */
package LordaVik;

public final class MessageManagerPrxHolder
{
    public MessageManagerPrxHolder()
    {
    }

    public MessageManagerPrxHolder(MessageManagerPrx value)
    {
        this.value = value;
    }

    public MessageManagerPrx value;
}
