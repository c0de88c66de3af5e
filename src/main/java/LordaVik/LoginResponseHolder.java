/*
 * Boxes one LoginResponse so a call can hand it back.
 */
package LordaVik;

public final class LoginResponseHolder extends Ice.Holder<LoginResponse>
{
    public LoginResponseHolder()
    {
    }

    public LoginResponseHolder(LoginResponse value)
    {
        super(value);
    }
}
