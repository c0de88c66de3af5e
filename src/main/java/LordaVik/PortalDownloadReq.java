/*
 * Value type carrying a portal package type, a version string and two int byte offsets, with
 * field-by-field equality, hashing, shallow cloning and Ice stream marshalling. __write emits
 * pkgType, visbleVersion, startByte and endByte in that order, and __read consumes them in the
 * same order, so the two must change together. equals and hashCode use the same four fields, which
 * keeps equal objects hashing alike.
 */
package LordaVik;

public class PortalDownloadReq implements Cloneable, java.io.Serializable
{
    public PortalType pkgType;

    public String visbleVersion;

    public int startByte;

    public int endByte;

    public PortalDownloadReq()
    {
    }

    public PortalDownloadReq(PortalType pkgType, String visbleVersion, int startByte, int endByte)
    {
        this.pkgType = pkgType;
        this.visbleVersion = visbleVersion;
        this.startByte = startByte;
        this.endByte = endByte;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        PortalDownloadReq _r = null;
        if(rhs instanceof PortalDownloadReq)
        {
            _r = (PortalDownloadReq)rhs;
        }

        if(_r != null)
        {
            // A field matches when both references are identical, both null included, or both are
            // non-null and equals holds; exactly one null is a mismatch.
            if(pkgType != _r.pkgType && (pkgType == null || _r.pkgType == null || !pkgType.equals(_r.pkgType)))
            {
                return false;
            }
            if(visbleVersion != _r.visbleVersion && (visbleVersion == null || _r.visbleVersion == null || !visbleVersion.equals(_r.visbleVersion)))
            {
                return false;
            }
            if(startByte != _r.startByte)
            {
                return false;
            }
            if(endByte != _r.endByte)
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
        // Mixing in the type id first makes instances of other struct types with the same field
        // values hash differently.
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::PortalDownloadReq");
        __h = IceInternal.HashUtil.hashAdd(__h, pkgType);
        __h = IceInternal.HashUtil.hashAdd(__h, visbleVersion);
        __h = IceInternal.HashUtil.hashAdd(__h, startByte);
        __h = IceInternal.HashUtil.hashAdd(__h, endByte);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Object.clone copies field references, so the clone shares the same PortalType and
            // String instances.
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
        // pkgType must be set before writing, because its own __write is invoked on it.
        pkgType.__write(__os);
        __os.writeString(visbleVersion);
        __os.writeInt(startByte);
        __os.writeInt(endByte);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        pkgType = PortalType.__read(__is);
        visbleVersion = __is.readString();
        startByte = __is.readInt();
        endByte = __is.readInt();
    }

    public static final long serialVersionUID = -355054719L;
}
