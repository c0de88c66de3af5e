/*
 * Ice holder wrapping one OfflineMsgResponse, used for out parameters.
 */
package LordaVik;

public final class OfflineMsgResponseHolder extends Ice.Holder<OfflineMsgResponse>
{
    public OfflineMsgResponseHolder()
    {
    }

    public OfflineMsgResponseHolder(OfflineMsgResponse value)
    {
        super(value);
    }
}
