/*
 * Describes one push: an offline-send flag, the kind of user ID, a list of user IDs and the
 * UserMsg to deliver. equals compares the list element by element, clone is shallow, and
 * __write/__read encode the two enums through their own stream methods, then the string list, then
 * the message, always in that order.
 */
package LordaVik;

public class PushMsgRequest implements Cloneable, java.io.Serializable
{
    /**
     * These defaults take effect only through the no-arg constructor. The full constructor and
     * __read both replace them.
     */
    public OfflineSendFlag offlineFlag = OfflineSendFlag.OfflineMsg;

    public UserIDType userType = UserIDType.AppAcount;

    public String[] userList;

    public UserMsg pushMsg;

    public PushMsgRequest()
    {
    }

    /**
     * Null for offlineFlag, userType or pushMsg is accepted here, but __write calls methods on all
     * three, so each must be set before encoding.
     */
    public PushMsgRequest(OfflineSendFlag offlineFlag, UserIDType userType, String[] userList, UserMsg pushMsg)
    {
        this.offlineFlag = offlineFlag;
        this.userType = userType;
        this.userList = userList;
        this.pushMsg = pushMsg;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        PushMsgRequest _r = null;
        if(rhs instanceof PushMsgRequest)
        {
            _r = (PushMsgRequest)rhs;
        }

        if(_r != null)
        {
            if(offlineFlag != _r.offlineFlag && (offlineFlag == null || _r.offlineFlag == null || !offlineFlag.equals(_r.offlineFlag)))
            {
                return false;
            }
            if(userType != _r.userType && (userType == null || _r.userType == null || !userType.equals(_r.userType)))
            {
                return false;
            }
            // Arrays.equals on String[] compares element by element, so ["a","b"] matches
            // ["a","b"] but not ["b","a"]. Two nulls also match.
            if(!java.util.Arrays.equals(userList, _r.userList))
            {
                return false;
            }
            if(pushMsg != _r.pushMsg && (pushMsg == null || _r.pushMsg == null || !pushMsg.equals(_r.pushMsg)))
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::PushMsgRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, offlineFlag);
        __h = IceInternal.HashUtil.hashAdd(__h, userType);
        __h = IceInternal.HashUtil.hashAdd(__h, userList);
        __h = IceInternal.HashUtil.hashAdd(__h, pushMsg);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Shallow copy: the clone shares the userList array and the pushMsg object.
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
        // The enums are written first and userList after them; __read must follow this same order.
        offlineFlag.__write(__os);
        userType.__write(__os);
        Ice.StringSeqHelper.write(__os, userList);
        pushMsg.__write(__os);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        // Each enum is decoded by its static __read, which returns the value instead of filling in
        // an existing one.
        offlineFlag = OfflineSendFlag.__read(__is);
        userType = UserIDType.__read(__is);
        userList = Ice.StringSeqHelper.read(__is);
        // A new UserMsg is made for every read, so an object shared with a clone is never
        // overwritten.
        pushMsg = new UserMsg();
        pushMsg.__read(__is);
    }

    /**
     * java.io serialization version stamp. Changing it breaks deserialization of instances stored
     * earlier.
     */
    public static final long serialVersionUID = 1784815543L;
}
