/*
 * Holds one DeviceManagerPrx in a public, settable value field, null by default.
 */
package LordaVik;

public final class DeviceManagerPrxHolder
{
    public DeviceManagerPrxHolder()
    {
    }

    public DeviceManagerPrxHolder(DeviceManagerPrx value)
    {
        this.value = value;
    }

    public DeviceManagerPrx value;
}
