/*
 * Mutable box for a DeviceActionType, used to return one through an out-parameter.
 */
package LordaVik;

import Ice.Holder;

public final class DeviceActionTypeHolder extends Holder<DeviceActionType>
{
    public
    DeviceActionTypeHolder()
    {
    }

    public
    DeviceActionTypeHolder(DeviceActionType value)
    {
        super(value);
    }
}
