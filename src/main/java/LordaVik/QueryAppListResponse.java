/*
 * Reply to an app-list query: an int retCode, a deskVersion string and an appList string array.
 * equals compares the array by content, hashCode folds in the same fields, clone is shallow, and
 * the stream form is int, string, then string sequence.
 */
package LordaVik;

public class QueryAppListResponse implements Cloneable, java.io.Serializable
{
    public int retCode;

    public String deskVersion;

    public String[] appList;

    public QueryAppListResponse()
    {
    }

    public QueryAppListResponse(int retCode, String deskVersion, String[] appList)
    {
        this.retCode = retCode;
        this.deskVersion = deskVersion;
        this.appList = appList;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        QueryAppListResponse _r = null;
        if(rhs instanceof QueryAppListResponse)
        {
            _r = (QueryAppListResponse)rhs;
        }

        if(_r != null)
        {
            if(retCode != _r.retCode)
            {
                return false;
            }
            if(deskVersion != _r.deskVersion && (deskVersion == null || _r.deskVersion == null || !deskVersion.equals(_r.deskVersion)))
            {
                return false;
            }
            // Element-by-element comparison, so ["a","b"] matches a separate ["a","b"] but not
            // ["b","a"].
            if(!java.util.Arrays.equals(appList, _r.appList))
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::QueryAppListResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, deskVersion);
        __h = IceInternal.HashUtil.hashAdd(__h, appList);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Shallow copy: the clone shares the appList array with the original.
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
        // Order retCode, deskVersion, appList; __read depends on this exact sequence.
        __os.writeInt(retCode);
        __os.writeString(deskVersion);
        Ice.StringSeqHelper.write(__os, appList);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        deskVersion = __is.readString();
        // The string sequence is read last, with the same Ice helper that __write used.
        appList = Ice.StringSeqHelper.read(__is);
    }

    /**
     * java.io serialization version stamp. Changing it breaks deserialization of instances stored
     * earlier.
     */
    public static final long serialVersionUID = 41288786L;
}
