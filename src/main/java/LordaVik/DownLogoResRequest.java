/*
 * Holds a device ID and an app ID as one value: equals and hashCode cover both strings, clone
 * gives a shallow copy, and __write and __read move the fields to and from an Ice stream in one
 * fixed order, deviceID then appID. The stream carries no field names, so the write and read
 * halves must stay in step.
 */
package LordaVik;

public class DownLogoResRequest implements java.lang.Cloneable, java.io.Serializable
{
    public static final long serialVersionUID = -913794524L;

    public String deviceID;

    public String appID;

    public DownLogoResRequest()
    {
    }

    public DownLogoResRequest(String deviceID, String appID)
    {
        this.deviceID = deviceID;
        this.appID = appID;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        DownLogoResRequest _r = null;
        if(rhs instanceof DownLogoResRequest)
        {
            _r = (DownLogoResRequest)rhs;
        }

        if(_r != null)
        {
            // Two nulls count as equal because the reference test fails first, but one null
            // against a value returns false. A distinct String object holding the same text, such
            // as "abc" against "abc", passes through String.equals.
            if(deviceID != _r.deviceID && (deviceID == null || _r.deviceID == null || !deviceID.equals(_r.deviceID)))
            {
                return false;
            }
            if(appID != _r.appID && (appID == null || _r.appID == null || !appID.equals(_r.appID)))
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
                __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::DownLogoResRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, appID);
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
        __os.writeString(appID);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        deviceID = __is.readString();
        appID = __is.readString();
    }
}
