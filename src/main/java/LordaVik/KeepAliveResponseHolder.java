/*
 * Boxes one KeepAliveResponse so a call can hand it back through the holder.
 */
package LordaVik;

public final class KeepAliveResponseHolder extends Ice.Holder<KeepAliveResponse>
{
    public KeepAliveResponseHolder()
    {
    }

    public KeepAliveResponseHolder(KeepAliveResponse value)
    {
        super(value);
    }
}
