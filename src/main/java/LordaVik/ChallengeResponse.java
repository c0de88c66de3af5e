/*
 * Holds a challenge reply, made of an int code, a string and an authentication mode, and moves it
 * to and from an Ice stream. __write emits the fields in declared order and __read consumes them
 * in that same order, so the two methods must change together. equals and hashCode both cover all
 * three fields.
 */
package LordaVik;

public class ChallengeResponse implements Cloneable, java.io.Serializable
{
    public int retCode;

    public String challengeCode;

    public UserPwdAuthMode authType;

    /**
     * Defaults authType to LORDAVIKAuth so that __write has a non-null enum to write.
     * challengeCode stays null.
     */
    public ChallengeResponse()
    {
        this.authType = UserPwdAuthMode.LORDAVIKAuth;
    }

    public ChallengeResponse(int retCode, String challengeCode, UserPwdAuthMode authType)
    {
        this.retCode = retCode;
        this.challengeCode = challengeCode;
        this.authType = authType;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        ChallengeResponse _r = null;
        if(rhs instanceof ChallengeResponse)
        {
            _r = (ChallengeResponse)rhs;
        }

        if(_r != null)
        {
            if(retCode != _r.retCode)
            {
                return false;
            }
            if(challengeCode != _r.challengeCode)
            {
                // Reached only when the references differ. A null on either side then counts as
                // unequal, because two nulls were already matched by the reference test above.
                if(challengeCode == null || _r.challengeCode == null || !challengeCode.equals(_r.challengeCode))
                {
                    return false;
                }
            }
            if(authType != _r.authType)
            {
                if(authType == null || _r.authType == null || !authType.equals(_r.authType))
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
        // Mixes in the scoped type name before the fields, so equal field values in a different
        // struct type usually give a different hash.
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::ChallengeResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, challengeCode);
        __h = IceInternal.HashUtil.hashAdd(__h, authType);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Object.clone makes a shallow copy, which is enough here because an int, a String and
            // an enum hold no shared mutable state.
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
        __os.writeString(challengeCode);
        authType.__write(__os);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        // Reads must follow the exact order __write used (int, string, then enum), or every later
        // field is misread.
        retCode = __is.readInt();
        challengeCode = __is.readString();
        authType = UserPwdAuthMode.__read(__is);
    }

    public static final long serialVersionUID = -1757935194L;
}
