/*
 * Response pairing an int return code with a description string. It offers value equality,
 * hashing, shallow cloning and Ice marshaling of an int followed by a string.
 */
package LordaVik;

public class NotifyAndroidResponse implements Cloneable, java.io.Serializable
{
    /**
     * Leaves retCode at 0 and retDesc null.
     */
    public NotifyAndroidResponse()
    {
    }

    public NotifyAndroidResponse(int retCode, String retDesc)
    {
        this.retCode = retCode;
        this.retDesc = retDesc;
    }

    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        NotifyAndroidResponse _r = null;
        if(rhs instanceof NotifyAndroidResponse)
        {
            _r = (NotifyAndroidResponse)rhs;
        }

        if(_r != null)
        {
            // Both fields must match: retCode by value and retDesc null-safely, so two null
            // descriptions count as equal.
            if(retCode != _r.retCode)
            {
                return false;
            }
            if(retDesc != _r.retDesc && (retDesc == null || _r.retDesc == null || !retDesc.equals(_r.retDesc)))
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
        // The hash starts at 5381, then mixes in the type id, retCode and then retDesc.
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::NotifyAndroidResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, retDesc);
        return __h;
    }

    public java.lang.Object
    clone()
    {
        java.lang.Object o = null;
        try
        {
            // The copy is shallow, but both fields are immutable, so the clone is fully
            // independent.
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
        // __read must consume the int before the string, matching this order.
        __os.writeInt(retCode);
        __os.writeString(retDesc);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        retDesc = __is.readString();
    }

    public static final long serialVersionUID = -548464746L;

    public int retCode;
    public String retDesc;
}
