/*
 * Wraps one RegisterDeviceResponse in a settable value field so Ice can return it through an out
 * parameter.
 */
package LordaVik;

public final class RegisterDeviceResponseHolder extends Ice.Holder<RegisterDeviceResponse>
{
    public
    RegisterDeviceResponseHolder()
    {
    }

    public
    RegisterDeviceResponseHolder(RegisterDeviceResponse value)
    {
        this.value = value;
    }
}
