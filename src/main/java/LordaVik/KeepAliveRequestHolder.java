/*
 * Boxes one KeepAliveRequest so a call can hand it back through the holder.
 */
package LordaVik;

public final class KeepAliveRequestHolder extends Ice.Holder<KeepAliveRequest>
{
    public KeepAliveRequestHolder()
    {
    }

    public KeepAliveRequestHolder(KeepAliveRequest value)
    {
        super(value);
    }
}
