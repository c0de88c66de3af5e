/*
 * Mutable box for an ActiveCodeSendMode, used to return one through an out parameter.
 */
package LordaVik;

public final class ActiveCodeSendModeHolder extends Ice.Holder<ActiveCodeSendMode>
{
    public ActiveCodeSendModeHolder()
    {
    }

    public ActiveCodeSendModeHolder(ActiveCodeSendMode value)
    {
        super(value);
    }
}
