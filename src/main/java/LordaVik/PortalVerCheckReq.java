/*
 * Value type for a version-check request: three strings, two int pixel dimensions, a PortalType
 * and a version string. equals compares all seven fields, matching the references null-safely,
 * hashCode mixes the same seven after the type id, and clone makes a shallow copy. __write and
 * __read walk the fields in declaration order, and that order is the wire layout, so reordering
 * either side alone corrupts every later field.
 */
package LordaVik;

public class PortalVerCheckReq implements Cloneable, java.io.Serializable
{
    public String corpCode;

    public String osPlatform;

    public String deviceType;

    public int pixelX;

    public int pixelY;

    public PortalType pkgType;

    public String visbleVersion;

    public PortalVerCheckReq()
    {
    }

    public PortalVerCheckReq(String corpCode, String osPlatform, String deviceType, int pixelX, int pixelY, PortalType pkgType, String visbleVersion)
    {
        this.corpCode = corpCode;
        this.osPlatform = osPlatform;
        this.deviceType = deviceType;
        this.pixelX = pixelX;
        this.pixelY = pixelY;
        this.pkgType = pkgType;
        this.visbleVersion = visbleVersion;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        PortalVerCheckReq _r = null;
        if(rhs instanceof PortalVerCheckReq)
        {
            _r = (PortalVerCheckReq)rhs;
        }

        if(_r != null)
        {
            // Identical references, both null included, pass; otherwise both must be non-null and
            // String.equals must hold, so null and an empty string differ.
            if(corpCode != _r.corpCode && (corpCode == null || _r.corpCode == null || !corpCode.equals(_r.corpCode)))
            {
                return false;
            }
            if(osPlatform != _r.osPlatform && (osPlatform == null || _r.osPlatform == null || !osPlatform.equals(_r.osPlatform)))
            {
                return false;
            }
            if(deviceType != _r.deviceType && (deviceType == null || _r.deviceType == null || !deviceType.equals(_r.deviceType)))
            {
                return false;
            }
            // The ints are compared directly, so a 1080 by 1920 request differs from a 1920 by
            // 1080 one.
            if(pixelX != _r.pixelX)
            {
                return false;
            }
            if(pixelY != _r.pixelY)
            {
                return false;
            }
            if(pkgType != _r.pkgType && (pkgType == null || _r.pkgType == null || !pkgType.equals(_r.pkgType)))
            {
                return false;
            }
            if(visbleVersion != _r.visbleVersion && (visbleVersion == null || _r.visbleVersion == null || !visbleVersion.equals(_r.visbleVersion)))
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
        // Seeding with the type id keeps this hash apart from structs of other types that hold the
        // same values.
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::PortalVerCheckReq");
        __h = IceInternal.HashUtil.hashAdd(__h, corpCode);
        __h = IceInternal.HashUtil.hashAdd(__h, osPlatform);
        __h = IceInternal.HashUtil.hashAdd(__h, deviceType);
        __h = IceInternal.HashUtil.hashAdd(__h, pixelX);
        __h = IceInternal.HashUtil.hashAdd(__h, pixelY);
        __h = IceInternal.HashUtil.hashAdd(__h, pkgType);
        __h = IceInternal.HashUtil.hashAdd(__h, visbleVersion);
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
        __os.writeString(corpCode);
        __os.writeString(osPlatform);
        __os.writeString(deviceType);
        __os.writeInt(pixelX);
        __os.writeInt(pixelY);
        // pkgType must be set before writing, because __write is called on the constant itself.
        pkgType.__write(__os);
        __os.writeString(visbleVersion);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        corpCode = __is.readString();
        osPlatform = __is.readString();
        deviceType = __is.readString();
        pixelX = __is.readInt();
        pixelY = __is.readInt();
        // An unknown code makes PortalType.__read throw Ice.MarshalException, leaving the five
        // fields above already assigned and visbleVersion unchanged.
        pkgType = PortalType.__read(__is);
        visbleVersion = __is.readString();
    }

    public static final long serialVersionUID = 1942584891L;
}
