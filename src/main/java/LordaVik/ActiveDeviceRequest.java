/*
 * Request value made of nine strings, built either empty or with every field at once, then
 * compared, hashed, copied and marshalled field by field. equals, hashCode, __write and __read all
 * walk the fields in declared order, from macAddr to imei. Adding, removing or reordering a field
 * means changing all four together. Both ends of the connection must agree on that order, since
 * the stream carries no field names.
 */
package LordaVik;

public class ActiveDeviceRequest implements Cloneable, java.io.Serializable
{
    public String macAddr;

    public String activeCode;

    public String corpCode;

    public String mosseVersion;

    public String osPlatform;

    public String devType;

    public String osVersion;

    public String pixel;

    public String imei;

    public ActiveDeviceRequest()
    {
    }

    /**
     * Arguments are assigned as given with no checks, so any of them may be null.
     */
    public ActiveDeviceRequest(String macAddr, String activeCode, String corpCode, String mosseVersion, String osPlatform, String devType, String osVersion, String pixel, String imei)
    {
        this.macAddr = macAddr;
        this.activeCode = activeCode;
        this.corpCode = corpCode;
        this.mosseVersion = mosseVersion;
        this.osPlatform = osPlatform;
        this.devType = devType;
        this.osVersion = osVersion;
        this.pixel = pixel;
        this.imei = imei;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        ActiveDeviceRequest _r = null;
        if(rhs instanceof ActiveDeviceRequest)
        {
            _r = (ActiveDeviceRequest)rhs;
        }

        if(_r != null)
        {
            // Each check returns false at the first field that differs. A field matches when both
            // references are the same, including both null, or when both are non-null and equal as
            // strings. For example, macAddr null on both sides passes, while null on only one side
            // fails.
            if(macAddr != _r.macAddr && (macAddr == null || _r.macAddr == null || !macAddr.equals(_r.macAddr)))
            {
                return false;
            }
            if(activeCode != _r.activeCode && (activeCode == null || _r.activeCode == null || !activeCode.equals(_r.activeCode)))
            {
                return false;
            }
            if(corpCode != _r.corpCode && (corpCode == null || _r.corpCode == null || !corpCode.equals(_r.corpCode)))
            {
                return false;
            }
            if(mosseVersion != _r.mosseVersion && (mosseVersion == null || _r.mosseVersion == null || !mosseVersion.equals(_r.mosseVersion)))
            {
                return false;
            }
            if(osPlatform != _r.osPlatform && (osPlatform == null || _r.osPlatform == null || !osPlatform.equals(_r.osPlatform)))
            {
                return false;
            }
            if(devType != _r.devType && (devType == null || _r.devType == null || !devType.equals(_r.devType)))
            {
                return false;
            }
            if(osVersion != _r.osVersion && (osVersion == null || _r.osVersion == null || !osVersion.equals(_r.osVersion)))
            {
                return false;
            }
            if(pixel != _r.pixel && (pixel == null || _r.pixel == null || !pixel.equals(_r.pixel)))
            {
                return false;
            }
            if(imei != _r.imei && (imei == null || _r.imei == null || !imei.equals(_r.imei)))
            {
                return false;
            }

            return true;
        }

        return false;
    }

    public int hashCode()
    {
        // Starts at 5381 and mixes in the type id, so the type name also feeds the hash. It then
        // mixes in each field in declaration order.
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::ActiveDeviceRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, macAddr);
        __h = IceInternal.HashUtil.hashAdd(__h, activeCode);
        __h = IceInternal.HashUtil.hashAdd(__h, corpCode);
        __h = IceInternal.HashUtil.hashAdd(__h, mosseVersion);
        __h = IceInternal.HashUtil.hashAdd(__h, osPlatform);
        __h = IceInternal.HashUtil.hashAdd(__h, devType);
        __h = IceInternal.HashUtil.hashAdd(__h, osVersion);
        __h = IceInternal.HashUtil.hashAdd(__h, pixel);
        __h = IceInternal.HashUtil.hashAdd(__h, imei);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Shallow copy, in which the clone shares the same String objects, and those cannot
            // change.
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
        // Each string is written in sequence with no field tags, so __read must read the same nine
        // fields in this exact order.
        __os.writeString(macAddr);
        __os.writeString(activeCode);
        __os.writeString(corpCode);
        __os.writeString(mosseVersion);
        __os.writeString(osPlatform);
        __os.writeString(devType);
        __os.writeString(osVersion);
        __os.writeString(pixel);
        __os.writeString(imei);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        // Reads overwrite all nine fields in write order, and a stream from a writer with a
        // different field list would misalign every later value.
        macAddr = __is.readString();
        activeCode = __is.readString();
        corpCode = __is.readString();
        mosseVersion = __is.readString();
        osPlatform = __is.readString();
        devType = __is.readString();
        osVersion = __is.readString();
        pixel = __is.readString();
        imei = __is.readString();
    }

    public static final long serialVersionUID = 22137914L;
}
