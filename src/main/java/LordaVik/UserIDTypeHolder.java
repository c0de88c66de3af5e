/*
 * Wraps one UserIDType so an Ice operation can return it through an out parameter.
 */
package LordaVik;

public final class UserIDTypeHolder extends Ice.Holder<UserIDType>
{
    public UserIDTypeHolder()
    {
    }

    public UserIDTypeHolder(UserIDType value)
    {
        super(value);
    }
}
