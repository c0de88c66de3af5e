/*
 * Mutable box around one CheckCertRequest, as Ice uses for out-parameter values.
 */
package LordaVik;

public final class CheckCertRequestHolder extends Ice.Holder<CheckCertRequest>
{
    public CheckCertRequestHolder()
    {
    }

    public CheckCertRequestHolder(CheckCertRequest value)
    {
        super(value);
    }
}
