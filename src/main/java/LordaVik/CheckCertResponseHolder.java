/*
 * Mutable box around one CheckCertResponse, as Ice uses for out-parameter values.
 */
package LordaVik;

public final class CheckCertResponseHolder extends Ice.Holder<CheckCertResponse>
{
    public CheckCertResponseHolder()
    {
    }

    public CheckCertResponseHolder(CheckCertResponse value)
    {
        super(value);
    }
}
