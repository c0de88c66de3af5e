/*
 * Carries the four values of a system-configuration query over an Ice stream: a corp code, a
 * device ID, a user ID and an opaque voucher byte array. __write and __read visit the fields in
 * the same order (corpCode, deviceID, userID, userVoucher), so a value written by one side is
 * rebuilt intact by the other. equals and hashCode cover the same four fields, with the voucher
 * compared by content, so equal requests hash alike. clone makes a shallow copy that shares the
 * voucher array with the original.
 */
package LordaVik;

public class QuerySysConfigRequest implements java.lang.Cloneable, java.io.Serializable
{
    public String corpCode;

    public String deviceID;

    public String userID;

    public byte[] userVoucher;

    public QuerySysConfigRequest()
    {
    }

    public QuerySysConfigRequest(String corpCode, String deviceID, String userID, byte[] userVoucher)
    {
        this.corpCode = corpCode;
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
        // _r stays null when rhs is null or of another type, which falls through to the final
        // false.
        QuerySysConfigRequest _r = null;
        if(rhs instanceof QuerySysConfigRequest)
        {
            _r = (QuerySysConfigRequest)rhs;
        }

        if(_r != null)
        {
            // The reference check comes first, so two nulls or the same String pass without
            // calling equals, while a null on only one side fails.
            if(corpCode != _r.corpCode)
            {
                if(corpCode == null || _r.corpCode == null || !corpCode.equals(_r.corpCode))
                {
                    return false;
                }
            }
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
            // Arrays.equals compares contents, so two distinct arrays holding the same bytes
            // match, and two null arrays also match.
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
        // The type name is mixed in before the fields, so types with identical field values
        // usually get different hashes.
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::QuerySysConfigRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, corpCode);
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
        __os.writeString(corpCode);
        __os.writeString(deviceID);
        __os.writeString(userID);
        Ice.ByteSeqHelper.write(__os, userVoucher);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        corpCode = __is.readString();
        deviceID = __is.readString();
        userID = __is.readString();
        userVoucher = Ice.ByteSeqHelper.read(__is);
    }

    /**
     * Java serialization checks this value when reading, so a stream written under a different
     * value is rejected.
     */
    public static final long serialVersionUID = -269498958L;
}
