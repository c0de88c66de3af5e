/*
 * Carries the device ID of a locate request and moves it to and from an Ice stream. __write and
 * __read handle the single string at the same position, so both ends must agree on that layout.
 * equals and hashCode both depend only on deviceID, so equal requests also hash alike.
 */
package LordaVik;

public class DeviceLocateRequest implements java.lang.Cloneable, java.io.Serializable
{
    public String deviceID;

    public DeviceLocateRequest()
    {
    }

    public DeviceLocateRequest(String deviceID)
    {
        this.deviceID = deviceID;
    }

    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        DeviceLocateRequest _r = null;
        if(rhs instanceof DeviceLocateRequest)
        {
            _r = (DeviceLocateRequest)rhs;
        }

        if(_r != null)
        {
            // The reference check comes first, so two null IDs count as equal, while a null
            // against a non-null ID is unequal.
            if(this.deviceID != _r.deviceID)
            {
                if(this.deviceID == null || _r.deviceID == null || !this.deviceID.equals(_r.deviceID))
                {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public int
    hashCode()
    {
        int __h = 5381;
        // Mixing in the type ID first makes this hash likely to differ from other types that hold
        // the same field values.
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::DeviceLocateRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        return __h;
    }

    public java.lang.Object
    clone()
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

    public void
    __write(IceInternal.BasicStream __os)
    {
        __os.writeString(deviceID);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        deviceID = __is.readString();
    }

    public static final long serialVersionUID = -154126726L;
}
