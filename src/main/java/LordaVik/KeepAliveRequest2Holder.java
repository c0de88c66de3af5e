/*
 * Boxes one KeepAliveRequest2 so a call can hand it back through the holder.
 */
package LordaVik;

public final class KeepAliveRequest2Holder extends Ice.Holder<KeepAliveRequest2>
{
    public KeepAliveRequest2Holder()
    {
    }

    public KeepAliveRequest2Holder(KeepAliveRequest2 value)
    {
        super(value);
    }
}
