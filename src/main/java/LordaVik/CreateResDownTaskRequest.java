/*
 * Bundles a request for a resource download task. It holds device, user and app identifier
 * strings, a byte-array voucher and a uri. The fields go to an Ice stream in declared order, with
 * the array written as an Ice byte sequence, and __read takes them back in the same order. equals
 * compares the voucher by content through Arrays.equals, so separate arrays with equal bytes
 * match.
 */
package LordaVik;

public class CreateResDownTaskRequest implements Cloneable, java.io.Serializable
{
    public String deviceID;

    public String userID;

    public String appID;

    public byte[] userVoucher;

    public String uri;

    public CreateResDownTaskRequest()
    {
    }

    public CreateResDownTaskRequest(String deviceID, String userID, String appID, byte[] userVoucher, String uri)
    {
        this.deviceID = deviceID;
        this.userID = userID;
        this.appID = appID;
        // The array is stored by reference, so later changes the caller makes to it show up in
        // this request.
        this.userVoucher = userVoucher;
        this.uri = uri;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        CreateResDownTaskRequest _r = null;
        if(rhs instanceof CreateResDownTaskRequest)
        {
            _r = (CreateResDownTaskRequest)rhs;
        }

        if(_r != null)
        {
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
            if(appID != _r.appID)
            {
                if(appID == null || _r.appID == null || !appID.equals(_r.appID))
                {
                    return false;
                }
            }
            // Arrays.equals treats two null vouchers as equal and a null against a non-null as
            // unequal; otherwise it compares the length and then each byte.
            if(!java.util.Arrays.equals(userVoucher, _r.userVoucher))
            {
                return false;
            }
            if(uri != _r.uri)
            {
                if(uri == null || _r.uri == null || !uri.equals(_r.uri))
                {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public int hashCode()
    {
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::CreateResDownTaskRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, userID);
        __h = IceInternal.HashUtil.hashAdd(__h, appID);
        __h = IceInternal.HashUtil.hashAdd(__h, userVoucher);
        __h = IceInternal.HashUtil.hashAdd(__h, uri);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Object.clone copies fields shallowly, so the clone and the original share one
            // userVoucher array, and changing its bytes affects both.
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
        __os.writeString(appID);
        // Ice.ByteSeqHelper writes the array as an Ice byte sequence. __read restores it with the
        // matching ByteSeqHelper.read at the same position.
        Ice.ByteSeqHelper.write(__os, userVoucher);
        __os.writeString(uri);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        deviceID = __is.readString();
        userID = __is.readString();
        appID = __is.readString();
        userVoucher = Ice.ByteSeqHelper.read(__is);
        uri = __is.readString();
    }

    public static final long serialVersionUID = -86638702L;
}
