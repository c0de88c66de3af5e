/*
 * Response holding a return code, a count of messages left and an array of UserMsg. It offers
 * equality, hashing, shallow cloning and Ice marshaling of the two ints followed by the message
 * sequence.
 */
package LordaVik;

public class OfflineMsgResponse implements Cloneable, java.io.Serializable
{
    public OfflineMsgResponse()
    {
    }

    /**
     * The offlineMsg array is stored by reference.
     */
    public OfflineMsgResponse(int retCode, int leftMsgCount, UserMsg[] offlineMsg)
    {
        this.retCode = retCode;
        this.leftMsgCount = leftMsgCount;
        this.offlineMsg = offlineMsg;
    }

    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        OfflineMsgResponse _r = null;
        if(rhs instanceof OfflineMsgResponse)
        {
            _r = (OfflineMsgResponse)rhs;
        }

        if(_r != null)
        {
            if(retCode != _r.retCode)
            {
                return false;
            }
            if(leftMsgCount != _r.leftMsgCount)
            {
                return false;
            }
            // Arrays.equals compares the lengths first and then each pair of elements with
            // UserMsg.equals. Two null arrays match, but a null array and an empty one do not.
            if(!java.util.Arrays.equals(offlineMsg, _r.offlineMsg))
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
        // The hash starts from 5381, then mixes in the type id, the two counts and the message
        // array.
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::OfflineMsgResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, leftMsgCount);
        __h = IceInternal.HashUtil.hashAdd(__h, offlineMsg);
        return __h;
    }

    public java.lang.Object
    clone()
    {
        java.lang.Object o = null;
        try
        {
            // The copy is shallow, so the clone shares the same offlineMsg array and its UserMsg
            // elements.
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
        __os.writeInt(retCode);
        __os.writeInt(leftMsgCount);
        // UserMessageSeqHelper writes the array after the two ints, so __read must read both ints
        // first in the same order.
        UserMessageSeqHelper.write(__os, offlineMsg);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        leftMsgCount = __is.readInt();
        offlineMsg = UserMessageSeqHelper.read(__is);
    }

    public static final long serialVersionUID = -647968134L;

    public int retCode;
    public int leftMsgCount;
    public UserMsg[] offlineMsg; // 离线消息
}
