/*
 * Bundles a request for a resource upload task. It holds device, user and app identifier strings,
 * a byte-array voucher, a uri and an int byte total. __write sends the six fields in declared
 * order, with the voucher as an Ice byte sequence, and __read consumes them in that same order.
 * Its fields match the download request's plus a trailing totalBytes, which equals and hashCode
 * include.
 */
package LordaVik;

public class CreateResUpTaskRequest implements Cloneable, java.io.Serializable
{
    public String deviceID;

    public String userID;

    public String appID;

    public byte[] userVoucher;

    public String uri;

    public int totalBytes;

    public CreateResUpTaskRequest()
    {
    }

    public CreateResUpTaskRequest(String deviceID, String userID, String appID, byte[] userVoucher, String uri, int totalBytes)
    {
        this.deviceID = deviceID;
        this.userID = userID;
        this.appID = appID;
        // The caller's array is kept by reference, not copied, so changing it afterwards changes
        // this request.
        this.userVoucher = userVoucher;
        this.uri = uri;
        this.totalBytes = totalBytes;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        CreateResUpTaskRequest _r = null;
        if(rhs instanceof CreateResUpTaskRequest)
        {
            _r = (CreateResUpTaskRequest)rhs;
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
            // Arrays.equals compares the voucher byte by byte; two null arrays are equal, while a
            // null and a non-null are not.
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
            if(totalBytes != _r.totalBytes)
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::CreateResUpTaskRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, userID);
        __h = IceInternal.HashUtil.hashAdd(__h, appID);
        // The voucher enters the hash after appID and before uri, the same place it takes in
        // equals and on the wire.
        __h = IceInternal.HashUtil.hashAdd(__h, userVoucher);
        __h = IceInternal.HashUtil.hashAdd(__h, uri);
        __h = IceInternal.HashUtil.hashAdd(__h, totalBytes);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // The clone is shallow: it shares the userVoucher array with the original, while the
            // strings are immutable and the int is copied.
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
        Ice.ByteSeqHelper.write(__os, userVoucher);
        __os.writeString(uri);
        // totalBytes goes last, after uri, and __read takes it last too; moving it in only one
        // method would misread the fields that follow.
        __os.writeInt(totalBytes);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        deviceID = __is.readString();
        userID = __is.readString();
        appID = __is.readString();
        userVoucher = Ice.ByteSeqHelper.read(__is);
        uri = __is.readString();
        totalBytes = __is.readInt();
    }

    public static final long serialVersionUID = 432167353L;
}
