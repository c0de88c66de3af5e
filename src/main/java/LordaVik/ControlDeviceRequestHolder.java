package LordaVik;

/**
 * Mutable box around one ControlDeviceRequest, the form Ice uses for out-parameter values.
 */
public final class ControlDeviceRequestHolder extends Ice.Holder<ControlDeviceRequest>
{
    public ControlDeviceRequestHolder()
    {
    }

    public ControlDeviceRequestHolder(ControlDeviceRequest value)
    {
        super(value);
    }
}
