/*
 * Holds a locate reply: a result code and description, longitude and latitude, and a locate time
 * kept as a string. __write and __read walk the five fields in one fixed order (int, string,
 * double, double, string), so changing or reordering a field breaks the layout for both ends.
 * equals compares every field, treating two null strings as equal, and hashCode mixes the same
 * fields after the type ID.
 */
package LordaVik;

public class DeviceLocateResponse implements java.lang.Cloneable, java.io.Serializable
{
    /**
     * 返回码
     */
    public int retCode;

    /**
     * 返回描述
     */
    public String retDesc;

    /**
     * 经度
     */
    public double longitude;

    /**
     * 纬度
     */
    public double latitude;

    /**
     * The locate time travels as a plain string, and nothing here checks its format.
     */
    public String locateTime;

    public DeviceLocateResponse()
    {
    }

    public DeviceLocateResponse(int retCode, String retDesc, double longitude, double latitude, String locateTime)
    {
        this.retCode = retCode;
        this.retDesc = retDesc;
        this.longitude = longitude;
        this.latitude = latitude;
        this.locateTime = locateTime;
    }

    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        DeviceLocateResponse _r = null;
        if(rhs instanceof DeviceLocateResponse)
        {
            _r = (DeviceLocateResponse)rhs;
        }

        if(_r != null)
        {
            if(this.retCode != _r.retCode)
            {
                return false;
            }
            if(this.retDesc != _r.retDesc)
            {
                if(this.retDesc == null || _r.retDesc == null || !this.retDesc.equals(_r.retDesc))
                {
                    return false;
                }
            }
            // Doubles are compared with !=, so NaN never matches itself and 0.0 counts as equal to
            // -0.0.
            if(this.longitude != _r.longitude)
            {
                return false;
            }
            if(this.latitude != _r.latitude)
            {
                return false;
            }
            if(this.locateTime != _r.locateTime)
            {
                if(this.locateTime == null || _r.locateTime == null || !this.locateTime.equals(_r.locateTime))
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::DeviceLocateResponse");
        // Each field feeds the running hash in declaration order, and these are the same fields
        // that equals compares.
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, retDesc);
        __h = IceInternal.HashUtil.hashAdd(__h, longitude);
        __h = IceInternal.HashUtil.hashAdd(__h, latitude);
        __h = IceInternal.HashUtil.hashAdd(__h, locateTime);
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
        // This order must match __read exactly, because the values are read back by position.
        __os.writeInt(retCode);
        __os.writeString(retDesc);
        __os.writeDouble(longitude);
        __os.writeDouble(latitude);
        __os.writeString(locateTime);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        retDesc = __is.readString();
        longitude = __is.readDouble();
        latitude = __is.readDouble();
        locateTime = __is.readString();
    }

    public static final long serialVersionUID = -46588617L;
}
