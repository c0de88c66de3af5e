/*
 * Wraps one EnrollCertResponse in an Ice.Holder so it can be returned as an out-parameter.
 */
package LordaVik;

public final class EnrollCertResponseHolder extends Ice.Holder<EnrollCertResponse>
{
    public EnrollCertResponseHolder()
    {
    }

    public EnrollCertResponseHolder(EnrollCertResponse value)
    {
        super(value);
    }
}
