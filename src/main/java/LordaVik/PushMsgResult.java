/*
 * One per-user entry: a userID, an int pushRet and a msgID. equals and hashCode cover all three
 * fields, and the stream form is string, int, string in declaration order.
 */
package LordaVik;

public class PushMsgResult implements Cloneable, java.io.Serializable
{
    public String userID;

    public int pushRet;

    public String msgID;

    public PushMsgResult()
    {
    }

    public PushMsgResult(String userID, int pushRet, String msgID)
    {
        this.userID = userID;
        this.pushRet = pushRet;
        this.msgID = msgID;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        PushMsgResult _r = null;
        if(rhs instanceof PushMsgResult)
        {
            _r = (PushMsgResult)rhs;
        }

        if(_r != null)
        {
            if(userID != _r.userID && (userID == null || _r.userID == null || !userID.equals(_r.userID)))
            {
                return false;
            }
            // pushRet is a primitive, so != is enough here. The two strings use the null-safe
            // check, in which two nulls count as equal.
            if(pushRet != _r.pushRet)
            {
                return false;
            }
            if(msgID != _r.msgID && (msgID == null || _r.msgID == null || !msgID.equals(_r.msgID)))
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::PushMsgResult");
        __h = IceInternal.HashUtil.hashAdd(__h, userID);
        __h = IceInternal.HashUtil.hashAdd(__h, pushRet);
        __h = IceInternal.HashUtil.hashAdd(__h, msgID);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Only immutable Strings and an int are copied, so this shallow clone leaves nothing
            // mutable shared.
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
        // The write order userID, pushRet, msgID must match __read exactly, or the int would be
        // read from the bytes of a string.
        __os.writeString(userID);
        __os.writeInt(pushRet);
        __os.writeString(msgID);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        userID = __is.readString();
        pushRet = __is.readInt();
        msgID = __is.readString();
    }

    /**
     * java.io serialization version stamp. Changing it breaks deserialization of instances stored
     * earlier.
     */
    public static final long serialVersionUID = -1800338323L;
}
