/*
 * Wraps one EnrollCertRequest in an Ice.Holder so it can be returned as an out-parameter.
 */
package LordaVik;

public final class EnrollCertRequestHolder extends Ice.Holder<EnrollCertRequest>
{
    public EnrollCertRequestHolder()
    {
    }

    public EnrollCertRequestHolder(EnrollCertRequest value)
    {
        super(value);
    }
}
