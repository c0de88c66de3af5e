/*
 * Holds three strings as a value type that can be compared, hashed, copied and written to or read
 * from an Ice stream. equals and hashCode both cover corpCode, deviceID and user, so equal
 * instances get equal hashes. __write and __read must visit the fields in the same order for a
 * round trip to restore them.
 */
package LordaVik;

public class ResetUserPwdRequest implements Cloneable, java.io.Serializable
{
    public ResetUserPwdRequest()
    {
    }

    /**
     * Stores the references as given; null values are kept, and equals treats two nulls as a
     * match.
     */
    public ResetUserPwdRequest(String corpCode, String deviceID, String user)
    {
        this.corpCode = corpCode;
        this.deviceID = deviceID;
        this.user = user;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        ResetUserPwdRequest r = null;
        if(rhs instanceof ResetUserPwdRequest)
        {
            r = (ResetUserPwdRequest)rhs;
        }

        if(r != null)
        {
            // A field matches when both references are the same, including both null; otherwise a
            // null on one side or differing text returns false.
            if(this.corpCode != r.corpCode)
            {
                if(this.corpCode == null || r.corpCode == null || !this.corpCode.equals(r.corpCode))
                {
                    return false;
                }
            }
            if(this.deviceID != r.deviceID)
            {
                if(this.deviceID == null || r.deviceID == null || !this.deviceID.equals(r.deviceID))
                {
                    return false;
                }
            }
            if(this.user != r.user)
            {
                if(this.user == null || r.user == null || !this.user.equals(r.user))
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
        // The type id string is mixed in before the fields, so it is part of every hash this class
        // produces.
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::ResetUserPwdRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, corpCode);
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, user);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Object.clone copies the field references, so the copy shares the same String
            // instances as the original.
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
        // This field order is the layout on the stream; __read takes the strings back in the same
        // order, so changing one method alone would swap values between fields.
        __os.writeString(corpCode);
        __os.writeString(deviceID);
        __os.writeString(user);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        corpCode = __is.readString();
        deviceID = __is.readString();
        user = __is.readString();
    }

    public String corpCode;

    public String deviceID;

    public String user;

    public static final long serialVersionUID = 797758951L;
}
