/*
 * Mutable box holding one OfflineSendFlag, usable as an out parameter.
 */
package LordaVik;

public final class OfflineSendFlagHolder extends Ice.Holder<OfflineSendFlag>
{
    public
    OfflineSendFlagHolder()
    {
    }

    public
    OfflineSendFlagHolder(OfflineSendFlag value)
    {
        super(value);
    }
}
