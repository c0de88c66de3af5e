/*
 * Wraps one UpdateNativeAppInfoResponse so an Ice operation can return it through an out
 * parameter.
 */
package LordaVik;

public final class UpdateNativeAppInfoResponseHolder extends Ice.Holder<UpdateNativeAppInfoResponse>
{
    public UpdateNativeAppInfoResponseHolder()
    {
    }

    public UpdateNativeAppInfoResponseHolder(UpdateNativeAppInfoResponse value)
    {
        super(value);
    }
}
