/*
 * Carries a keep-alive request identified only by a device ID string. It compares and hashes by
 * that string, clones shallowly, and writes and reads it as one string on an Ice stream.
 */
package LordaVik;

public class KeepAliveRequest implements java.lang.Cloneable, java.io.Serializable
{
    public java.lang.String deviceID;

    public KeepAliveRequest()
    {
    }

    public KeepAliveRequest(java.lang.String deviceID)
    {
        this.deviceID = deviceID;
    }

    /**
     * The IDs match when both are null or both are equal strings. A non-KeepAliveRequest argument,
     * including null, returns false.
     */
    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        KeepAliveRequest _r = null;
        if(rhs instanceof KeepAliveRequest)
        {
            _r = (KeepAliveRequest)rhs;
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

            return true;
        }

        return false;
    }

    public int hashCode()
    {
        // Seeded with 5381 and the type-id string before deviceID is added.
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::KeepAliveRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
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
        // The whole request is one string, so __read must read exactly one string back.
        __os.writeString(deviceID);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        deviceID = __is.readString();
    }

    public static final long serialVersionUID = -59754626L;
}
