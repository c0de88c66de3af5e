/*
 * Response carrying a single int return code, with value equality, hashing, shallow cloning and
 * Ice marshaling of that one int.
 */
package LordaVik;

public class ModifyPwdResponse implements Cloneable, java.io.Serializable
{
    /**
     * The default constructor leaves retCode at 0.
     */
    public ModifyPwdResponse()
    {
    }

    public ModifyPwdResponse(int retCode)
    {
        this.retCode = retCode;
    }

    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        ModifyPwdResponse _r = null;
        if(rhs instanceof ModifyPwdResponse)
        {
            _r = (ModifyPwdResponse)rhs;
        }

        if(_r != null)
        {
            // Equality rests on retCode alone, so two responses with the same code are equal.
            if(retCode != _r.retCode)
            {
                return false;
            }

            return true;
        }

        return false;
    }

    public int
    hashCode()
    {
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::ModifyPwdResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        return __h;
    }

    public java.lang.Object
    clone()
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

    public void
    __write(IceInternal.BasicStream __os)
    {
        // The wire form is just one four-byte int, and __read must read back exactly one int.
        __os.writeInt(retCode);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
    }

    /**
     * Java serialization requires this UID to match between the writer and the reader.
     */
    public static final long serialVersionUID = -269580344L;

    public int retCode; // 返回码
}
