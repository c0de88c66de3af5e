/*
 * Ice holder wrapping one MsgFormat value, used for out parameters.
 */
package LordaVik;

public final class MsgFormatHolder extends Ice.Holder<MsgFormat>
{
    public MsgFormatHolder()
    {
    }

    public MsgFormatHolder(MsgFormat value)
    {
        super(value);
    }
}
