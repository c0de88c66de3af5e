/*
 * Boxes one LogoutResponse so a call can hand it back through the holder.
 */
package LordaVik;

public final class LogoutResponseHolder extends Ice.Holder<LogoutResponse>
{
    public LogoutResponseHolder()
    {
    }

    public LogoutResponseHolder(LogoutResponse value)
    {
        super(value);
    }
}
