/*
 * Request for an app-account lookup, holding deviceID, userID, a userVoucher byte array and appId.
 * equals compares the strings with a null-safe check and the byte array by content, clone is
 * shallow, and __write/__read encode the four fields in declaration order.
 */
package LordaVik;

public class QueryAppAcountRequest implements Cloneable, java.io.Serializable
{
    public String deviceID;

    public String userID;

    public byte[] userVoucher;

    public String appId;

    public QueryAppAcountRequest()
    {
    }

    /**
     * Keeps the caller's byte array itself rather than a copy, so later edits to that array change
     * this request.
     */
    public QueryAppAcountRequest(String deviceID, String userID, byte[] userVoucher, String appId)
    {
        this.deviceID = deviceID;
        this.userID = userID;
        this.userVoucher = userVoucher;
        this.appId = appId;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        QueryAppAcountRequest _r = null;
        if(rhs instanceof QueryAppAcountRequest)
        {
            _r = (QueryAppAcountRequest)rhs;
        }

        if(_r != null)
        {
            // A string field matches when both sides are the same reference (two nulls included)
            // or both are non-null and equal; null against "x" returns false.
            if(deviceID != _r.deviceID && (deviceID == null || _r.deviceID == null || !deviceID.equals(_r.deviceID)))
            {
                return false;
            }
            if(userID != _r.userID && (userID == null || _r.userID == null || !userID.equals(_r.userID)))
            {
                return false;
            }
            // Content comparison: distinct arrays with the same bytes match, and null matches only
            // null.
            if(!java.util.Arrays.equals(userVoucher, _r.userVoucher))
            {
                return false;
            }
            if(appId != _r.appId && (appId == null || _r.appId == null || !appId.equals(_r.appId)))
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::QueryAppAcountRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, userID);
        __h = IceInternal.HashUtil.hashAdd(__h, userVoucher);
        __h = IceInternal.HashUtil.hashAdd(__h, appId);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Shallow copy: the clone and the original share one userVoucher array.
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
        // Order deviceID, userID, userVoucher, appId; __read must use the same sequence.
        __os.writeString(deviceID);
        __os.writeString(userID);
        Ice.ByteSeqHelper.write(__os, userVoucher);
        __os.writeString(appId);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        // Replaces all four fields with values read from the stream in write order.
        deviceID = __is.readString();
        userID = __is.readString();
        userVoucher = Ice.ByteSeqHelper.read(__is);
        appId = __is.readString();
    }

    /**
     * java.io serialization version stamp. Changing it breaks deserialization of instances stored
     * earlier.
     */
    public static final long serialVersionUID = -2105104243L;
}
