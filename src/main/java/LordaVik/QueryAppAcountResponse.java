/*
 * Reply to an app-account lookup: an int retCode and an appUser string. equals and hashCode use
 * both fields, clone is shallow, and the stream form is the int followed by the string.
 */
package LordaVik;

public class QueryAppAcountResponse implements Cloneable, java.io.Serializable
{
    public int retCode;

    public String appUser;

    public QueryAppAcountResponse()
    {
    }

    public QueryAppAcountResponse(int retCode, String appUser)
    {
        this.retCode = retCode;
        this.appUser = appUser;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        QueryAppAcountResponse _r = null;
        if(rhs instanceof QueryAppAcountResponse)
        {
            _r = (QueryAppAcountResponse)rhs;
        }

        if(_r != null)
        {
            // retCode is compared as a primitive. appUser uses the null-safe check, so two nulls
            // are equal but null against "" is not.
            if(retCode != _r.retCode)
            {
                return false;
            }
            if(appUser != _r.appUser && (appUser == null || _r.appUser == null || !appUser.equals(_r.appUser)))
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::QueryAppAcountResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, appUser);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Both fields are immutable (int and String), so the shallow clone is fully
            // independent.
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
        // retCode goes first; __read must read the int before the string.
        __os.writeInt(retCode);
        __os.writeString(appUser);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        appUser = __is.readString();
    }

    /**
     * java.io serialization version stamp. Changing it breaks deserialization of instances stored
     * earlier.
     */
    public static final long serialVersionUID = -2059493787L;
}
