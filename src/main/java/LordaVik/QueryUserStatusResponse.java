/*
 * Carries the reply to a batch status query: a result code and an array of integer states. The two
 * fields are written and read as an int followed by an int sequence, in that order. equals
 * compares both, with the array compared by content, and hashCode covers the same two fields.
 * clone shares the array with the copy.
 */
package LordaVik;

public class QueryUserStatusResponse implements java.lang.Cloneable, java.io.Serializable
{
    public int retCode;

    public int[] stateList;

    public QueryUserStatusResponse()
    {
    }

    public QueryUserStatusResponse(int retCode, int[] stateList)
    {
        this.retCode = retCode;
        this.stateList = stateList;
    }

    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        QueryUserStatusResponse _r = null;
        if(rhs instanceof QueryUserStatusResponse)
        {
            _r = (QueryUserStatusResponse)rhs;
        }

        if(_r != null)
        {
            if(retCode != _r.retCode)
            {
                return false;
            }
            // int arrays match by length and by each element in order: two separately built {1,0}
            // arrays are equal, while {1,0} and {0,1} are not.
            if(!java.util.Arrays.equals(stateList, _r.stateList))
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::QueryUserStatusResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, stateList);
        return __h;
    }

    public Object
    clone()
    {
        Object o = null;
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
        __os.writeInt(retCode);
        Ice.IntSeqHelper.write(__os, stateList);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        stateList = Ice.IntSeqHelper.read(__is);
    }

    public static final long serialVersionUID = 206231846L;
}
