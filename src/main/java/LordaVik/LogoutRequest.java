/*
 * Carries a device ID, a user ID and the user's voucher bytes for a logout call. Equality and
 * hashing include all three fields, the voucher by content. The stream methods write and read the
 * fields in declaration order, with the voucher going through Ice.ByteSeqHelper.
 */
package LordaVik;

public class LogoutRequest implements java.lang.Cloneable, java.io.Serializable
{
    public String deviceID;
    public String userID;//用户id
    public byte[] userVoucher;//用户认证凭证

    public LogoutRequest()
    {
    }

    public LogoutRequest(String deviceID, String userID, byte[] userVoucher)
    {
        this.deviceID = deviceID;
        this.userID = userID;
        // userVoucher is kept by reference, so the request and the caller share the same array.
        this.userVoucher = userVoucher;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        LogoutRequest _r = null;
        if(rhs instanceof LogoutRequest)
        {
            _r = (LogoutRequest)rhs;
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
            // Compares the voucher bytes by content; two null arrays count as equal.
            if(!java.util.Arrays.equals(userVoucher, _r.userVoucher))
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::LogoutRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, userID);
        // The voucher is folded in after the two strings, in the same order that equals checks
        // them.
        __h = IceInternal.HashUtil.hashAdd(__h, userVoucher);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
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

    public void __write(IceInternal.BasicStream __os)
    {
        __os.writeString(deviceID);
        __os.writeString(userID);
        Ice.ByteSeqHelper.write(__os, userVoucher);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        // These three reads mirror __write field for field; reordering one side alone would put
        // the strings and the voucher in the wrong slots.
        deviceID = __is.readString();
        userID = __is.readString();
        userVoucher = Ice.ByteSeqHelper.read(__is);
    }

    public static final long serialVersionUID = -380520187L;
}
