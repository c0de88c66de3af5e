/*
 * Wraps a single CertStatus in a mutable Ice holder.
 */
package LordaVik;

public final class CertStatusHolder extends Ice.Holder<CertStatus>
{
    public CertStatusHolder()
    {
    }

    public CertStatusHolder(CertStatus value)
    {
        super(value);
    }

}
