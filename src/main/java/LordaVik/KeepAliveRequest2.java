/*
 * Carries one device ID as a value type that can be compared, hashed, copied and moved through an
 * Ice BasicStream. __write and __read handle the single string in matching form, so a request
 * written on one side is rebuilt field for field on the other.
 */
package LordaVik;

//heart proc version 2
public class KeepAliveRequest2 implements java.lang.Cloneable, java.io.Serializable
{
    public String deviceID;//设备ID

    public KeepAliveRequest2()
    {
    }

    public KeepAliveRequest2(String deviceID)
    {
        this.deviceID = deviceID;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        KeepAliveRequest2 _r = null;
        if(rhs instanceof KeepAliveRequest2)
        {
            _r = (KeepAliveRequest2)rhs;
        }

        if(_r != null)
        {
            // Two null IDs count as equal; a null ID against a non-null one does not, and
            // otherwise the strings are compared by content.
            if(deviceID != _r.deviceID && (deviceID == null || _r.deviceID == null || !deviceID.equals(_r.deviceID)))
            {
                return false;
            }

            return true;
        }

        return false;
    }

    public int hashCode()
    {
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::KeepAliveRequest2");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Object.clone copies the field reference, so the clone shares the same String.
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
    }

    public void __read(IceInternal.BasicStream __is)
    {
        deviceID = __is.readString();
    }

    public static final long serialVersionUID = -1794791380L;
}
