/*
 * Carries a request for a byte range of a resource on behalf of a user: device, user and app IDs,
 * a userVoucher byte array, a resource type and ID, and start and end byte numbers. equals and
 * hashCode cover all eight fields, with null-aware string comparison and userVoucher compared by
 * content. __write and __read share one field order, so adding or moving a field means changing
 * both methods together.
 */
package LordaVik;

public class DownResRequest implements java.lang.Cloneable, java.io.Serializable
{
    public static final long serialVersionUID = 1617919720L;

    public String deviceID;

    public String userID;

    public String appID;

    /**
     * userVoucher is the only array field. It is compared with Arrays.equals, written with
     * ByteSeqHelper, and shared rather than copied by clone.
     */
    public byte[] userVoucher;

    public int resourceType;

    public String resourceID;

    public int startBytes;

    public int endBytes;

    public DownResRequest()
    {
    }

    public DownResRequest(String deviceID, String userID, String appID, byte[] userVoucher, int resourceType, String resourceID, int startBytes, int endBytes)
    {
        this.deviceID = deviceID;
        this.userID = userID;
        this.appID = appID;
        this.userVoucher = userVoucher;
        this.resourceType = resourceType;
        this.resourceID = resourceID;
        this.startBytes = startBytes;
        this.endBytes = endBytes;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        DownResRequest _r = null;
        if(rhs instanceof DownResRequest)
        {
            _r = (DownResRequest)rhs;
        }

        if(_r != null)
        {
            // The first mismatch returns false at once, so the order of these checks affects only
            // speed, not the result.
            if(deviceID != _r.deviceID && (deviceID == null || _r.deviceID == null || !deviceID.equals(_r.deviceID)))
            {
                return false;
            }
            if(userID != _r.userID && (userID == null || _r.userID == null || !userID.equals(_r.userID)))
            {
                return false;
            }
            if(appID != _r.appID && (appID == null || _r.appID == null || !appID.equals(_r.appID)))
            {
                return false;
            }
            if(!java.util.Arrays.equals(userVoucher, _r.userVoucher))
            {
                return false;
            }
            if(resourceType != _r.resourceType)
            {
                return false;
            }
            if(resourceID != _r.resourceID && (resourceID == null || _r.resourceID == null || !resourceID.equals(_r.resourceID)))
            {
                return false;
            }
            if(startBytes != _r.startBytes)
            {
                return false;
            }
            if(endBytes != _r.endBytes)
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
                // Each field, userVoucher included, is folded into the running value after the
                // type ID, in declaration order.
                __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::DownResRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, userID);
        __h = IceInternal.HashUtil.hashAdd(__h, appID);
        __h = IceInternal.HashUtil.hashAdd(__h, userVoucher);
        __h = IceInternal.HashUtil.hashAdd(__h, resourceType);
        __h = IceInternal.HashUtil.hashAdd(__h, resourceID);
        __h = IceInternal.HashUtil.hashAdd(__h, startBytes);
        __h = IceInternal.HashUtil.hashAdd(__h, endBytes);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Strings are immutable, but userVoucher is the same array in both objects after this
            // shallow copy, so changing its bytes in the clone changes the original too.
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
        // The voucher sits between appID and resourceType on the wire, and __read takes it back at
        // the same point with a single ByteSeqHelper call.
        Ice.ByteSeqHelper.write(__os, userVoucher);
        __os.writeInt(resourceType);
        __os.writeString(resourceID);
        __os.writeInt(startBytes);
        __os.writeInt(endBytes);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        deviceID = __is.readString();
        userID = __is.readString();
        appID = __is.readString();
        userVoucher = Ice.ByteSeqHelper.read(__is);
        resourceType = __is.readInt();
        resourceID = __is.readString();
        startBytes = __is.readInt();
        endBytes = __is.readInt();
    }
}
