/*
 * Boxes one LoginRequest so a call can hand it back.
 */
package LordaVik;

public final class LoginRequestHolder extends Ice.Holder<LoginRequest>
{
    public LoginRequestHolder()
    {
    }

    public LoginRequestHolder(LoginRequest value)
    {
        super(value);
    }
}
