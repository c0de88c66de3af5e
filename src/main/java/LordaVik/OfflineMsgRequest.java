/*
 * Request identifying a device and a user together with a voucher byte sequence. It offers
 * field-wise equality, hashing, shallow cloning and Ice marshaling as two strings followed by a
 * byte sequence.
 */
package LordaVik;

public class OfflineMsgRequest implements Cloneable, java.io.Serializable
{
    /**
     * All three fields start out null.
     */
    public OfflineMsgRequest()
    {
    }

    /**
     * userVoucher is kept by reference, not copied.
     */
    public OfflineMsgRequest(String deviceID, String userID, byte[] userVoucher)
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
        OfflineMsgRequest _r = null;
        if(rhs instanceof OfflineMsgRequest)
        {
            _r = (OfflineMsgRequest)rhs;
        }

        if(_r != null)
        {
            // The strings compare null-safely, and userVoucher is compared by content with
            // Arrays.equals, where two null arrays also match.
            if(deviceID != _r.deviceID && (deviceID == null || _r.deviceID == null || !deviceID.equals(_r.deviceID)))
            {
                return false;
            }
            if(userID != _r.userID && (userID == null || _r.userID == null || !userID.equals(_r.userID)))
            {
                return false;
            }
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
        // The hash starts at 5381, then mixes in the type id, deviceID, userID and userVoucher in
        // that order.
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::OfflineMsgRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, userID);
        __h = IceInternal.HashUtil.hashAdd(__h, userVoucher);
        return __h;
    }

    public java.lang.Object
    clone()
    {
        java.lang.Object o = null;
        try
        {
            // The copy is shallow, so the clone and this object share one userVoucher array.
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
        // The fields go out as deviceID, userID, then the voucher, and __read relies on this exact
        // order.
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

    /**
     * Java serialization compares this UID when reading instances back.
     */
    public static final long serialVersionUID = -1210522185L;

    public String deviceID;
    public String userID;
    public byte[] userVoucher;
}
