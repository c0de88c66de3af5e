/*
 * Box for a DeviceLocateRequest, letting a call return one through an out-parameter.
 */
package LordaVik;

import Ice.Holder;

/**
 * 定位请求
 */
public final class DeviceLocateRequestHolder extends Holder<DeviceLocateRequest>
{
    public
    DeviceLocateRequestHolder()
    {
    }

    public
    DeviceLocateRequestHolder(DeviceLocateRequest value)
    {
        super(value);
    }
}
