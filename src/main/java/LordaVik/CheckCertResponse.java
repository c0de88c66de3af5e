/*
 * Pairs an integer result code with a CertStatus and moves the pair through an Ice stream, int
 * first and enum second, in both __write and __read. Equality and hashing cover both fields. The
 * no-argument constructor leaves status null.
 */
package LordaVik;

public class CheckCertResponse implements Cloneable, java.io.Serializable
{
    public int retCode;

    public CertStatus status;

    public CheckCertResponse()
    {
    }

    public CheckCertResponse(int retCode, CertStatus status)
    {
        this.retCode = retCode;
        this.status = status;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        CheckCertResponse _r = null;
        if(rhs instanceof CheckCertResponse)
        {
            _r = (CheckCertResponse)rhs;
        }

        if(_r != null)
        {
            if(retCode != _r.retCode)
            {
                return false;
            }
            if(status != _r.status)
            {
                // Enum constants are singletons, so differing references already mean different
                // values, and this test always returns false when reached.
                if(status == null || _r.status == null || !status.equals(_r.status))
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
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::CheckCertResponse");
        // retCode goes in before status, the same order equals checks them, so equal objects
        // always build the same hash.
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, status);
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
        __os.writeInt(retCode);
        status.__write(__os);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        // CertStatus.__read decodes the enum from the stream, and it must come after the int to
        // match the write order.
        status = CertStatus.__read(__is);
    }

    public static final long serialVersionUID = 127134958L;
}
