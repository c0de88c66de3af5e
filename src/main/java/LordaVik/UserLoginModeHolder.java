/*
 * Wraps one UserLoginMode so an Ice operation can return it through an out parameter.
 */
package LordaVik;

public final class UserLoginModeHolder extends Ice.Holder<UserLoginMode>
{
    public UserLoginModeHolder()
    {
    }

    public UserLoginModeHolder(UserLoginMode value)
    {
        super(value);
    }
}
