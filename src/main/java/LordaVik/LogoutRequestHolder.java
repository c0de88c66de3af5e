/*
 * Boxes one LogoutRequest so a call can hand it back.
 */
package LordaVik;

public final class LogoutRequestHolder extends Ice.Holder<LogoutRequest>
{
    public LogoutRequestHolder()
    {
    }

    public LogoutRequestHolder(LogoutRequest value)
    {
        super(value);
    }
}
