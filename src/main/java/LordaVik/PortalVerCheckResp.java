/*
 * Value type for a version-check reply: return code, PortalType, int version, visible version
 * string, int package size, digest string and an UpdateType flag. Equality, hashing and
 * marshalling all cover those seven fields, and __read must consume them in exactly the order
 * __write emits them. Both non-string reference fields are marshalled through their own __write,
 * so they must be non-null before writing, while __read fills them through their own decoders.
 */
package LordaVik;

public class PortalVerCheckResp implements Cloneable, java.io.Serializable
{
    public int retCode;

    public PortalType pkgType;

    public int version;

    public String visbleVersion;

    public int packageSize;

    public String digest;

    public UpdateType updateFlag;

    public PortalVerCheckResp()
    {
    }

    public PortalVerCheckResp(int retCode, PortalType pkgType, int version, String visbleVersion, int packageSize, String digest, UpdateType updateFlag)
    {
        this.retCode = retCode;
        this.pkgType = pkgType;
        this.version = version;
        this.visbleVersion = visbleVersion;
        this.packageSize = packageSize;
        this.digest = digest;
        this.updateFlag = updateFlag;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        PortalVerCheckResp _r = null;
        if(rhs instanceof PortalVerCheckResp)
        {
            _r = (PortalVerCheckResp)rhs;
        }

        if(_r != null)
        {
            if(retCode != _r.retCode)
            {
                return false;
            }
            // The enum field uses the same null-safe test as the strings: both null match, one
            // null does not.
            if(pkgType != _r.pkgType && (pkgType == null || _r.pkgType == null || !pkgType.equals(_r.pkgType)))
            {
                return false;
            }
            if(version != _r.version)
            {
                return false;
            }
            if(visbleVersion != _r.visbleVersion && (visbleVersion == null || _r.visbleVersion == null || !visbleVersion.equals(_r.visbleVersion)))
            {
                return false;
            }
            if(packageSize != _r.packageSize)
            {
                return false;
            }
            if(digest != _r.digest && (digest == null || _r.digest == null || !digest.equals(_r.digest)))
            {
                return false;
            }
            if(updateFlag != _r.updateFlag && (updateFlag == null || _r.updateFlag == null || !updateFlag.equals(_r.updateFlag)))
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
        // The type id keeps this hash apart from PortalVerCheckRespWithPlist, which hashes the
        // same leading fields.
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::PortalVerCheckResp");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, pkgType);
        __h = IceInternal.HashUtil.hashAdd(__h, version);
        __h = IceInternal.HashUtil.hashAdd(__h, visbleVersion);
        __h = IceInternal.HashUtil.hashAdd(__h, packageSize);
        __h = IceInternal.HashUtil.hashAdd(__h, digest);
        __h = IceInternal.HashUtil.hashAdd(__h, updateFlag);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // The copy is shallow and shares every field reference with this object.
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
        // The int version sits between the enum value and the version string on the wire; moving
        // it on one side only shifts every later field.
        __os.writeInt(retCode);
        pkgType.__write(__os);
        __os.writeInt(version);
        __os.writeString(visbleVersion);
        __os.writeInt(packageSize);
        __os.writeString(digest);
        updateFlag.__write(__os);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        // An unknown pkgType code throws Ice.MarshalException here, after retCode is assigned and
        // before any later field is touched.
        pkgType = PortalType.__read(__is);
        version = __is.readInt();
        visbleVersion = __is.readString();
        packageSize = __is.readInt();
        digest = __is.readString();
        updateFlag = UpdateType.__read(__is);
    }

    public static final long serialVersionUID = -1006636842L;
}
