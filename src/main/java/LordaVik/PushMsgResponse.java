/*
 * Reply to a push: an overall int retCode plus an array of PushMsgResult entries. equals checks
 * retCode and then compares the array by content, clone is shallow, and the stream form is retCode
 * followed by the array encoded by PushMsgResultSeqHelper.
 */
package LordaVik;

public class PushMsgResponse implements Cloneable, java.io.Serializable
{
    public int retCode;

    public PushMsgResult[] pushResultList;

    public PushMsgResponse()
    {
    }

    public PushMsgResponse(int retCode, PushMsgResult[] pushResultList)
    {
        this.retCode = retCode;
        this.pushResultList = pushResultList;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        PushMsgResponse _r = null;
        if(rhs instanceof PushMsgResponse)
        {
            _r = (PushMsgResponse)rhs;
        }

        if(_r != null)
        {
            if(retCode != _r.retCode)
            {
                return false;
            }
            // Arrays.equals uses PushMsgResult.equals on each pair of elements, so the same
            // results in a different order make two responses unequal.
            if(!java.util.Arrays.equals(pushResultList, _r.pushResultList))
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::PushMsgResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, pushResultList);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Shallow copy: the clone shares the pushResultList array and its elements.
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
        // retCode goes first and the sequence second; __read reads them back in the same order.
        __os.writeInt(retCode);
        PushMsgResultSeqHelper.write(__os, pushResultList);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        pushResultList = PushMsgResultSeqHelper.read(__is);
    }

    /**
     * java.io serialization version stamp. Changing it breaks deserialization of instances stored
     * earlier.
     */
    public static final long serialVersionUID = -43376914L;
}
