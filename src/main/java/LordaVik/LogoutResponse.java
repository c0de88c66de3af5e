/*
 * Wraps a single int return code for a logout call, which is compared, hashed and streamed through
 * an Ice BasicStream as that one int.
 */
package LordaVik;

public class LogoutResponse implements java.lang.Cloneable, java.io.Serializable
{
    public int retCode;

    public LogoutResponse()
    {
    }

    public LogoutResponse(int retCode)
    {
        this.retCode = retCode;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        LogoutResponse _r = null;
        if(rhs instanceof LogoutResponse)
        {
            _r = (LogoutResponse)rhs;
        }

        if(_r != null)
        {
            // The return code is the only field, so it alone decides equality.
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
        // Adds the type id and then the code, the same way as the other message types here.
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::LogoutResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Object.clone copies the int, so the clone is fully independent.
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
    }

    public void __read(IceInternal.BasicStream __is)
    {
        // Reads back the one int that __write wrote.
        retCode = __is.readInt();
    }

    public static final long serialVersionUID = -993048591L;
}
