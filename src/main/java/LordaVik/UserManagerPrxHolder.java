/*
 * Wraps one UserManagerPrx in a public mutable field so a proxy can be passed back as an
 * out-parameter.
 */
package LordaVik;

/**
 * Holder for an LordaVik::UserManagerPrx value.
 **/
public final class UserManagerPrxHolder
{
    public
    UserManagerPrxHolder()
    {
    }

    public
    UserManagerPrxHolder(UserManagerPrx value)
    {
        this.value = value;
    }

    public UserManagerPrx value;
}
