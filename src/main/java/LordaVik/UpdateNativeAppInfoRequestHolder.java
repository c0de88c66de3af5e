/*
 * Wraps one UpdateNativeAppInfoRequest so an Ice operation can pass it back through an out
 * parameter.
 */
package LordaVik;

public final class UpdateNativeAppInfoRequestHolder extends Ice.Holder<UpdateNativeAppInfoRequest>
{
    public UpdateNativeAppInfoRequestHolder()
    {
    }

    public UpdateNativeAppInfoRequestHolder(UpdateNativeAppInfoRequest value)
    {
        super(value);
    }
}
