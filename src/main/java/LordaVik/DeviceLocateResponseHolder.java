/*
 * Box for a DeviceLocateResponse, so an operation can pass one back through an out-parameter.
 */
package LordaVik;

import Ice.Holder;

/**
 * 定位信息反馈
 */
public final class DeviceLocateResponseHolder extends Holder<DeviceLocateResponse>
{
    public
    DeviceLocateResponseHolder()
    {
    }

    public
    DeviceLocateResponseHolder(DeviceLocateResponse value)
    {
        super(value);
    }
}
