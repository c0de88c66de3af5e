/*
 * Ice holder wrapping one MsgMode value, used for out parameters.
 */
package LordaVik;

public final class MsgModeHolder extends Ice.Holder<MsgMode>
{
    public MsgModeHolder()
    {
    }

    public MsgModeHolder(MsgMode value)
    {
        super(value);
    }
}
