/*
 * Mutable box holding one PackageManagerPrx reference in a public field that callers read and
 * replace.
 */
package LordaVik;

public final class PackageManagerPrxHolder
{
    public
    PackageManagerPrxHolder()
    {
    }

    public
    PackageManagerPrxHolder(PackageManagerPrx value)
    {
        this.value = value;
    }

    public PackageManagerPrx value;
}
