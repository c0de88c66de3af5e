/*
 * Wraps one UpdateAppInfoResponse so an Ice operation can hand it back through an out parameter.
 */
package LordaVik;

public final class UpdateAppInfoResponseHolder extends Ice.Holder<UpdateAppInfoResponse>
{
    public UpdateAppInfoResponseHolder()
    {
    }

    public UpdateAppInfoResponseHolder(UpdateAppInfoResponse value)
    {
        super(value);
    }
}
