/*
 * Carries the integer result code answering an end-download request, with value equality, a seeded
 * hash and a shallow clone. It marshals as a single int.
 */
package LordaVik;

public class EndResDownTaskResponse implements java.lang.Cloneable, java.io.Serializable
{
    public int retCode;

    public EndResDownTaskResponse()
    {
    }

    public EndResDownTaskResponse(int retCode)
    {
        this.retCode = retCode;
    }

    /**
     * Two responses are equal exactly when their retCode values match. Anything that is not an
     * EndResDownTaskResponse, including null, is unequal.
     */
    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        EndResDownTaskResponse _r = null;
        if(rhs instanceof EndResDownTaskResponse)
        {
            _r = (EndResDownTaskResponse)rhs;
        }

        if(_r != null)
        {
            if(retCode != _r.retCode)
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::EndResDownTaskResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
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
        // The response is one int on the wire, so __read must consume exactly one readInt to stay
        // aligned with the stream.
        __os.writeInt(retCode);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
    }

    public static final long serialVersionUID = 608402703L;
}
