/*
 * Carries a status query for a batch of users: an app code and an array of user IDs. __write sends
 * the app code and then the array through Ice's string-sequence helper, and __read restores them
 * in that same order. equals compares the array element by element, and hashCode hashes it
 * alongside the code. clone shares the array with the copy, so editing its elements shows in both
 * objects.
 */
package LordaVik;

public class QueryUserStatusRequest implements java.lang.Cloneable, java.io.Serializable
{
    public String appCode;

    public String[] userList;

    public QueryUserStatusRequest()
    {
    }

    public QueryUserStatusRequest(String appCode, String[] userList)
    {
        this.appCode = appCode;
        this.userList = userList;
    }

    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        QueryUserStatusRequest _r = null;
        if(rhs instanceof QueryUserStatusRequest)
        {
            _r = (QueryUserStatusRequest)rhs;
        }

        if(_r != null)
        {
            if(appCode != _r.appCode)
            {
                if(appCode == null || _r.appCode == null || !appCode.equals(_r.appCode))
                {
                    return false;
                }
            }
            // Arrays.equals on an Object array requires the same length and the same order,
            // checking each element with equals, so ["a","b"] and ["b","a"] differ; null elements
            // compare as equal to null.
            if(!java.util.Arrays.equals(userList, _r.userList))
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::QueryUserStatusRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, appCode);
        __h = IceInternal.HashUtil.hashAdd(__h, userList);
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
        __os.writeString(appCode);
        Ice.StringSeqHelper.write(__os, userList);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        appCode = __is.readString();
        userList = Ice.StringSeqHelper.read(__is);
    }

    public static final long serialVersionUID = 2077412240L;
}
