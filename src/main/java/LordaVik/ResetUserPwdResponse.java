/*
 * Pairs an int with a string as a value type for Ice streams. equals and hashCode cover both
 * fields, and __write sends the int before the string, which is the order __read expects.
 */
package LordaVik;

public class ResetUserPwdResponse implements Cloneable, java.io.Serializable
{
    public ResetUserPwdResponse()
    {
    }

    public ResetUserPwdResponse(int retCode, String staffEmail)
    {
        this.retCode = retCode;
        this.staffEmail = staffEmail;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        ResetUserPwdResponse r = null;
        if(rhs instanceof ResetUserPwdResponse)
        {
            r = (ResetUserPwdResponse)rhs;
        }

        if(r != null)
        {
            // retCode is a primitive, so it is compared by value with no null check; only
            // staffEmail needs the null-aware test below.
            if(this.retCode != r.retCode)
            {
                return false;
            }
            if(this.staffEmail != r.staffEmail)
            {
                if(this.staffEmail == null || r.staffEmail == null || !this.staffEmail.equals(r.staffEmail))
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::ResetUserPwdResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, staffEmail);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Shallow copy: the int is copied and the staffEmail reference is shared.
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
        // The int goes first; a reader that took the string first would misread the bytes.
        __os.writeInt(retCode);
        __os.writeString(staffEmail);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        staffEmail = __is.readString();
    }

    public int retCode;

    public String staffEmail;

    public static final long serialVersionUID = -401018127L;
}
