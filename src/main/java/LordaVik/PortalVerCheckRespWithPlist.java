/*
 * Value type with the version-check reply layout plus a plistUrl string between digest and
 * updateFlag, giving eight fields. It keeps null-safe field-wise equality, a hash seeded by the
 * type id over the same eight fields, a shallow clone, and Ice marshalling whose order __write and
 * __read share. Because plistUrl sits mid-stream, this layout cannot stand in for
 * PortalVerCheckResp: reading one as the other misaligns everything after digest.
 */
package LordaVik;

public class PortalVerCheckRespWithPlist implements Cloneable, java.io.Serializable
{
    public int retCode;

    public PortalType pkgType;

    public int version;

    public String visbleVersion;

    public int packageSize;

    public String digest;

    public String plistUrl;

    public UpdateType updateFlag;

    public PortalVerCheckRespWithPlist()
    {
    }

    public PortalVerCheckRespWithPlist(int retCode, PortalType pkgType, int version, String visbleVersion, int packageSize, String digest, String plistUrl, UpdateType updateFlag)
    {
        this.retCode = retCode;
        this.pkgType = pkgType;
        this.version = version;
        this.visbleVersion = visbleVersion;
        this.packageSize = packageSize;
        this.digest = digest;
        this.plistUrl = plistUrl;
        this.updateFlag = updateFlag;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        PortalVerCheckRespWithPlist _r = null;
        if(rhs instanceof PortalVerCheckRespWithPlist)
        {
            _r = (PortalVerCheckRespWithPlist)rhs;
        }

        if(_r != null)
        {
            if(retCode != _r.retCode)
            {
                return false;
            }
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
            // plistUrl follows the same rule as the other strings: identical or both null passes,
            // one null fails, otherwise String.equals decides.
            if(plistUrl != _r.plistUrl && (plistUrl == null || _r.plistUrl == null || !plistUrl.equals(_r.plistUrl)))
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
        // Seeding with this type's own id separates its hashes from those of PortalVerCheckResp
        // even where the shared fields are equal.
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::PortalVerCheckRespWithPlist");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, pkgType);
        __h = IceInternal.HashUtil.hashAdd(__h, version);
        __h = IceInternal.HashUtil.hashAdd(__h, visbleVersion);
        __h = IceInternal.HashUtil.hashAdd(__h, packageSize);
        __h = IceInternal.HashUtil.hashAdd(__h, digest);
        __h = IceInternal.HashUtil.hashAdd(__h, plistUrl);
        __h = IceInternal.HashUtil.hashAdd(__h, updateFlag);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Shallow copy: the clone shares each String and enum-typed reference with this
            // object.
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
        __os.writeInt(retCode);
        // pkgType and updateFlag must both be non-null here, since __write is called on each of
        // them.
        pkgType.__write(__os);
        __os.writeInt(version);
        __os.writeString(visbleVersion);
        __os.writeInt(packageSize);
        __os.writeString(digest);
        // plistUrl is written after digest and before updateFlag, and __read must read it at the
        // matching step.
        __os.writeString(plistUrl);
        updateFlag.__write(__os);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        // An unknown pkgType code makes PortalType.__read throw Ice.MarshalException with only
        // retCode assigned.
        pkgType = PortalType.__read(__is);
        version = __is.readInt();
        visbleVersion = __is.readString();
        packageSize = __is.readInt();
        digest = __is.readString();
        plistUrl = __is.readString();
        updateFlag = UpdateType.__read(__is);
    }

    public static final long serialVersionUID = 513069592L;
}
