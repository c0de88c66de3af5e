/*
 * Wraps one RegisterDeviceRequest in a settable value field so Ice can return it through an out
 * parameter.
 */
package LordaVik;

public final class RegisterDeviceRequestHolder extends Ice.Holder<RegisterDeviceRequest>
{
    public
    RegisterDeviceRequestHolder()
    {
    }

    public
    RegisterDeviceRequestHolder(RegisterDeviceRequest value)
    {
        this.value = value;
    }
}
