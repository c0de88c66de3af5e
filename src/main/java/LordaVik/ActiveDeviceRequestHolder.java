/*
 * Mutable box for an ActiveDeviceRequest, letting an operation hand one back through an out
 * parameter.
 */
package LordaVik;

public final class ActiveDeviceRequestHolder extends Ice.Holder<ActiveDeviceRequest>
{
    public ActiveDeviceRequestHolder()
    {
    }

    public ActiveDeviceRequestHolder(ActiveDeviceRequest value)
    {
        super(value);
    }
}
