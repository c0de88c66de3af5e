/*
 * Describes an action to apply to a device: two strings plus a DeviceActionType. These are written
 * to an Ice stream in the order deviceID, corpCode, actionType and read back in the same order.
 * The no-argument constructor picks DeviceLock so the enum field starts non-null, while the
 * strings start null. equals and hashCode compare all three fields.
 */
package LordaVik;

public class ControlDeviceRequest implements Cloneable, java.io.Serializable
{
    public String deviceID;

    public String corpCode;

    public DeviceActionType actionType;

    public ControlDeviceRequest()
    {
        // DeviceLock is the enumerator with value 0, so a fresh request starts at the lowest
        // action rather than at null.
        this.actionType = DeviceActionType.DeviceLock;
    }

    public ControlDeviceRequest(String deviceID, String corpCode, DeviceActionType actionType)
    {
        this.deviceID = deviceID;
        this.corpCode = corpCode;
        this.actionType = actionType;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        ControlDeviceRequest _r = null;
        if(rhs instanceof ControlDeviceRequest)
        {
            _r = (ControlDeviceRequest)rhs;
        }

        if(_r != null)
        {
            if(deviceID != _r.deviceID)
            {
                if(deviceID == null || _r.deviceID == null || !deviceID.equals(_r.deviceID))
                {
                    return false;
                }
            }
            if(corpCode != _r.corpCode)
            {
                if(corpCode == null || _r.corpCode == null || !corpCode.equals(_r.corpCode))
                {
                    return false;
                }
            }
            if(actionType != _r.actionType)
            {
                // Enum constants are singletons, so differing references already mean different
                // actions; the null checks here only keep equals from throwing.
                if(actionType == null || _r.actionType == null || !actionType.equals(_r.actionType))
                {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public int hashCode()
    {
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::ControlDeviceRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, corpCode);
        __h = IceInternal.HashUtil.hashAdd(__h, actionType);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false; // impossible
        }
        return o;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        __os.writeString(deviceID);
        __os.writeString(corpCode);
        actionType.__write(__os);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        deviceID = __is.readString();
        corpCode = __is.readString();
        // DeviceActionType.__read throws Ice.MarshalException for any number outside 0 to 4 rather
        // than storing null.
        actionType = DeviceActionType.__read(__is);
    }

    public static final long serialVersionUID = 506250152L;
}
