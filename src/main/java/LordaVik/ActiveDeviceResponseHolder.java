/*
 * Mutable box for an ActiveDeviceResponse, letting an operation hand one back through an out
 * parameter.
 */
package LordaVik;

public final class ActiveDeviceResponseHolder extends Ice.Holder<ActiveDeviceResponse>
{
    public ActiveDeviceResponseHolder()
    {
    }

    public ActiveDeviceResponseHolder(ActiveDeviceResponse value)
    {
        super(value);
    }
}
