/*
 * Wraps one AppUserManagerPrx in a public field for out-parameter passing.
 */
package LordaVik;

public final class AppUserManagerPrxHolder
{
    public AppUserManagerPrxHolder()
    {
    }

    public AppUserManagerPrxHolder(AppUserManagerPrx value)
    {
        this.value = value;
    }

    public AppUserManagerPrx value;
}
