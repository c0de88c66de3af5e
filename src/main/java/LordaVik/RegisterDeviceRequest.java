/*
 * Carries a device-registration request as ten strings describing the staff login and the device.
 * __write sends all ten strings in declaration order and __read reads them back in that same
 * order. Since every field has the same type, a reordering on only one side goes undetected and
 * shifts values into the wrong fields. equals compares all ten null-safely and hashCode covers the
 * same ten, so two requests are equal only when every field matches, password included.
 */
package LordaVik;

public class RegisterDeviceRequest implements java.lang.Cloneable, java.io.Serializable
{
    public String staffNo;

    public String password;

    public String macAddr;

    public String corpCode;

    public String mosseVersion;

    public String osPlatform;

    public String devType;

    public String osVersion;

    public String pixel;

    public String imei;

    public RegisterDeviceRequest()
    {
    }

    /**
     * Arguments are assigned by position and all ten are Strings, so swapped arguments compile
     * without error; check callers against the field order.
     */
    public RegisterDeviceRequest(String staffNo, String password, String macAddr, String corpCode, String mosseVersion, String osPlatform, String devType, String osVersion, String pixel, String imei)
    {
        this.staffNo = staffNo;
        this.password = password;
        this.macAddr = macAddr;
        this.corpCode = corpCode;
        this.mosseVersion = mosseVersion;
        this.osPlatform = osPlatform;
        this.devType = devType;
        this.osVersion = osVersion;
        this.pixel = pixel;
        this.imei = imei;
    }

    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        RegisterDeviceRequest _r = null;
        if(rhs instanceof RegisterDeviceRequest)
        {
            _r = (RegisterDeviceRequest)rhs;
        }

        if(_r != null)
        {
            // Every string field uses the same rule: the same reference or two nulls pass, a null
            // on one side fails, and otherwise String.equals decides. The first mismatch returns
            // false without checking later fields.
            if(staffNo != _r.staffNo)
            {
                if(staffNo == null || _r.staffNo == null || !staffNo.equals(_r.staffNo))
                {
                    return false;
                }
            }
            if(password != _r.password)
            {
                if(password == null || _r.password == null || !password.equals(_r.password))
                {
                    return false;
                }
            }
            if(macAddr != _r.macAddr)
            {
                if(macAddr == null || _r.macAddr == null || !macAddr.equals(_r.macAddr))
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
            if(mosseVersion != _r.mosseVersion)
            {
                if(mosseVersion == null || _r.mosseVersion == null || !mosseVersion.equals(_r.mosseVersion))
                {
                    return false;
                }
            }
            if(osPlatform != _r.osPlatform)
            {
                if(osPlatform == null || _r.osPlatform == null || !osPlatform.equals(_r.osPlatform))
                {
                    return false;
                }
            }
            if(devType != _r.devType)
            {
                if(devType == null || _r.devType == null || !devType.equals(_r.devType))
                {
                    return false;
                }
            }
            if(osVersion != _r.osVersion)
            {
                if(osVersion == null || _r.osVersion == null || !osVersion.equals(_r.osVersion))
                {
                    return false;
                }
            }
            if(pixel != _r.pixel)
            {
                if(pixel == null || _r.pixel == null || !pixel.equals(_r.pixel))
                {
                    return false;
                }
            }
            if(imei != _r.imei)
            {
                if(imei == null || _r.imei == null || !imei.equals(_r.imei))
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
        // Starts from a fixed seed, then mixes in the type name and each field in order, so equal
        // objects feed the same inputs and get the same hash.
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::RegisterDeviceRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, staffNo);
        __h = IceInternal.HashUtil.hashAdd(__h, password);
        __h = IceInternal.HashUtil.hashAdd(__h, macAddr);
        __h = IceInternal.HashUtil.hashAdd(__h, corpCode);
        __h = IceInternal.HashUtil.hashAdd(__h, mosseVersion);
        __h = IceInternal.HashUtil.hashAdd(__h, osPlatform);
        __h = IceInternal.HashUtil.hashAdd(__h, devType);
        __h = IceInternal.HashUtil.hashAdd(__h, osVersion);
        __h = IceInternal.HashUtil.hashAdd(__h, pixel);
        __h = IceInternal.HashUtil.hashAdd(__h, imei);
        return __h;
    }

    public Object
    clone()
    {
        // super.clone copies the ten references, and because Strings are immutable, fields of the
        // copy can be reassigned without touching the original.
        Object o = null;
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
        // Write order defines the stream layout, and __read below must match it position for
        // position. For example, moving password after macAddr here alone would make the reader
        // store the MAC address in password.
        __os.writeString(staffNo);
        __os.writeString(password);
        __os.writeString(macAddr);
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
        staffNo = __is.readString();
        password = __is.readString();
        macAddr = __is.readString();
        corpCode = __is.readString();
        mosseVersion = __is.readString();
        osPlatform = __is.readString();
        devType = __is.readString();
        osVersion = __is.readString();
        pixel = __is.readString();
        imei = __is.readString();
    }

    /**
     * Java serialization checks this value when reading, so a stream written under a different
     * value is rejected.
     */
    public static final long serialVersionUID = 324677601L;
}
