/*
 * Lists five device actions, each tied to a fixed wire number from 0 to 4, and converts them to
 * and from an Ice stream. __write sends the number. __read turns a received number back into a
 * constant through valueOf and fails with Ice.MarshalException for any unknown number.
 */
package LordaVik;

public enum DeviceActionType implements java.io.Serializable
{
    DeviceLock(0),
    DeviceUnLock(1),
    ClearDeviceData(2),
    ClearUserData(3),
    ClearAppData(4);

    public int value()
    {
        return _value;
    }

    public static DeviceActionType valueOf(int v)
    {
        switch(v)
        {
        case 0:
            return DeviceLock;
        case 1:
            return DeviceUnLock;
        case 2:
            return ClearDeviceData;
        case 3:
            return ClearUserData;
        case 4:
            return ClearAppData;
        default:
            // Unknown numbers give null rather than an exception; __validate turns that null into
            // the marshal error.
            return null;
        }
    }

    private
    DeviceActionType(int v)
    {
        _value = v;
    }

    public void
    __write(IceInternal.BasicStream __os)
    {
        __os.writeEnum(value(), 4);
    }

    static public DeviceActionType
    __read(IceInternal.BasicStream __is)
    {
        int __v = __is.readEnum(4);
        return __validate(__v);
    }

    static private DeviceActionType
    __validate(int __v)
    {
        DeviceActionType __e = DeviceActionType.valueOf(__v);
        if(__e == null)
        {
            throw new Ice.MarshalException("enumerator value " + __v + " is out of range");
        }
        return __e;
    }

    private final int _value;
}
