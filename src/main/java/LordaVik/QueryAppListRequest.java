/*
 * Request for an app list, holding deviceID, userID, a userVoucher byte array and a deskVersion
 * string. equals compares the strings with a null-safe check and the bytes by content, hashCode
 * folds in the same fields, clone is shallow, and the stream form follows declaration order.
 */
package LordaVik;

public class QueryAppListRequest implements Cloneable, java.io.Serializable
{
    public String deviceID;

    public String userID;

    public byte[] userVoucher;

    public String deskVersion;

    public QueryAppListRequest()
    {
    }

    /**
     * Stores the arguments by reference, so the userVoucher array stays shared with the caller.
     */
    public QueryAppListRequest(String deviceID, String userID, byte[] userVoucher, String deskVersion)
    {
        this.deviceID = deviceID;
        this.userID = userID;
        this.userVoucher = userVoucher;
        this.deskVersion = deskVersion;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        QueryAppListRequest _r = null;
        if(rhs instanceof QueryAppListRequest)
        {
            _r = (QueryAppListRequest)rhs;
        }

        if(_r != null)
        {
            if(deviceID != _r.deviceID && (deviceID == null || _r.deviceID == null || !deviceID.equals(_r.deviceID)))
            {
                return false;
            }
            if(userID != _r.userID && (userID == null || _r.userID == null || !userID.equals(_r.userID)))
            {
                return false;
            }
            // Compares the bytes themselves: {1,2} equals a separate {1,2}, and null equals only
            // null.
            if(!java.util.Arrays.equals(userVoucher, _r.userVoucher))
            {
                return false;
            }
            // deskVersion uses the same null-safe rule as the other strings: same reference or
            // equal contents.
            if(deskVersion != _r.deskVersion && (deskVersion == null || _r.deskVersion == null || !deskVersion.equals(_r.deskVersion)))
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::QueryAppListRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, userID);
        __h = IceInternal.HashUtil.hashAdd(__h, userVoucher);
        __h = IceInternal.HashUtil.hashAdd(__h, deskVersion);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Shallow copy: userVoucher is the only mutable field, and the clone shares it.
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
        // Order deviceID, userID, userVoucher, deskVersion; __read must match it field for field.
        __os.writeString(deviceID);
        __os.writeString(userID);
        Ice.ByteSeqHelper.write(__os, userVoucher);
        __os.writeString(deskVersion);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        // Fills every field from the stream, in the order __write emitted them.
        deviceID = __is.readString();
        userID = __is.readString();
        userVoucher = Ice.ByteSeqHelper.read(__is);
        deskVersion = __is.readString();
    }

    /**
     * java.io serialization version stamp. Changing it breaks deserialization of instances stored
     * earlier.
     */
    public static final long serialVersionUID = -1177602110L;
}
