/*
 * Boxes one KeepAliveResponse2 so a call can hand it back through the holder.
 */
package LordaVik;

public final class KeepAliveResponse2Holder extends Ice.Holder<KeepAliveResponse2>
{
    public KeepAliveResponse2Holder()
    {
    }

    public KeepAliveResponse2Holder(KeepAliveResponse2 value)
    {
        super(value);
    }
}
