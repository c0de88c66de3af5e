/*
 * Ice holder wrapping one OfflineMsgRequest, used for out parameters.
 */
package LordaVik;

public final class OfflineMsgRequestHolder extends Ice.Holder<OfflineMsgRequest>
{
    public OfflineMsgRequestHolder()
    {
    }

    public OfflineMsgRequestHolder(OfflineMsgRequest value)
    {
        super(value);
    }
}
