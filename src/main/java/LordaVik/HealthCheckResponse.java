/*
 * Carries the integer result of a health check. It compares and hashes on that one int, clones
 * shallowly, and marshals as a single int.
 */
package LordaVik;

public class HealthCheckResponse implements java.lang.Cloneable, java.io.Serializable
{
    public int checkResult;

    public HealthCheckResponse()
    {
    }

    public HealthCheckResponse(int checkResult)
    {
        this.checkResult = checkResult;
    }

    /**
     * Equal exactly when checkResult matches; a fresh instance from the no-argument constructor
     * holds 0.
     */
    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        HealthCheckResponse _r = null;
        if(rhs instanceof HealthCheckResponse)
        {
            _r = (HealthCheckResponse)rhs;
        }

        if(_r != null)
        {
            if(checkResult != _r.checkResult)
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::HealthCheckResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, checkResult);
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
        // One int on the wire, read back by the single readInt in __read.
        __os.writeInt(checkResult);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        checkResult = __is.readInt();
    }

    public static final long serialVersionUID = -1756551168L;
}
