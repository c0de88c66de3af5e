package LordaVik;

/**
 * Mutable box around one ControlDeviceResponse, the form Ice uses for out-parameter values.
 */
public final class ControlDeviceResponseHolder extends Ice.Holder<ControlDeviceResponse>
{
    public ControlDeviceResponseHolder()
    {
    }

    public ControlDeviceResponseHolder(ControlDeviceResponse value)
    {
        super(value);
    }
}
