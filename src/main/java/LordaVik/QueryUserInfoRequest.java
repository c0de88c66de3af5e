/*
 * Carries a user-info query: a device ID, a user ID and an opaque voucher byte array. The stream
 * layout is the three fields in declaration order. __write emits them in that order and __read
 * reads them back in the same order, so reordering one method without the other corrupts every
 * later field. equals compares the strings null-safely and the voucher by content, hashCode covers
 * the same fields, and clone copies only the references.
 */
package LordaVik;

public class QueryUserInfoRequest implements java.lang.Cloneable, java.io.Serializable
{
    public String deviceID;

    public String userID;

    public byte[] userVoucher;

    public QueryUserInfoRequest()
    {
    }

    public QueryUserInfoRequest(String deviceID, String userID, byte[] userVoucher)
    {
        this.deviceID = deviceID;
        this.userID = userID;
        this.userVoucher = userVoucher;
    }

    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        QueryUserInfoRequest _r = null;
        if(rhs instanceof QueryUserInfoRequest)
        {
            _r = (QueryUserInfoRequest)rhs;
        }

        if(_r != null)
        {
            // A null on one side and a string on the other is unequal, and two nulls are equal.
            if(deviceID != _r.deviceID)
            {
                if(deviceID == null || _r.deviceID == null || !deviceID.equals(_r.deviceID))
                {
                    return false;
                }
            }
            if(userID != _r.userID)
            {
                if(userID == null || _r.userID == null || !userID.equals(_r.userID))
                {
                    return false;
                }
            }
            // A clone shares the same array, so it always matches here; separately built arrays
            // match only if their bytes are identical.
            if(!java.util.Arrays.equals(userVoucher, _r.userVoucher))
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::QueryUserInfoRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, userID);
        __h = IceInternal.HashUtil.hashAdd(__h, userVoucher);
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
        __os.writeString(deviceID);
        __os.writeString(userID);
        Ice.ByteSeqHelper.write(__os, userVoucher);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        deviceID = __is.readString();
        userID = __is.readString();
        userVoucher = Ice.ByteSeqHelper.read(__is);
    }

    public static final long serialVersionUID = 590224442L;
}
