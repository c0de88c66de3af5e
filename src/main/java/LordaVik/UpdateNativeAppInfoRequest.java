/*
 * Carries a request to update native-app info: device and user ids, a byte-array voucher, the
 * caller's current info version, and the ids of apps to add. __write and __read move the five
 * fields over an Ice stream in one fixed order. equals, hashCode and clone treat the fields as a
 * plain value. The constructor stores the arrays by reference, so changing a passed array
 * afterwards changes the request.
 */
package LordaVik;

public class UpdateNativeAppInfoRequest implements java.lang.Cloneable, java.io.Serializable
{
    public String deviceID;

    public String userID;

    public byte[] userVoucher;

    public String appInfoVersion;

    public String[] addAppId;

    public UpdateNativeAppInfoRequest()
    {
    }

    public UpdateNativeAppInfoRequest(String deviceID, String userID, byte[] userVoucher, String appInfoVersion, String[] addAppId)
    {
        this.deviceID = deviceID;
        this.userID = userID;
        this.userVoucher = userVoucher;
        this.appInfoVersion = appInfoVersion;
        this.addAppId = addAppId;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        UpdateNativeAppInfoRequest _r = null;
        if(rhs instanceof UpdateNativeAppInfoRequest)
        {
            _r = (UpdateNativeAppInfoRequest)rhs;
        }

        if(_r != null)
        {
            // Each string is compared null-safely: both null counts as equal, but exactly one null
            // does not.
            if(deviceID != _r.deviceID && (deviceID == null || _r.deviceID == null || !deviceID.equals(_r.deviceID)))
            {
                return false;
            }
            if(userID != _r.userID && (userID == null || _r.userID == null || !userID.equals(_r.userID)))
            {
                return false;
            }
            // The byte and string arrays go through Arrays.equals, which compares contents rather
            // than identity; two null arrays match.
            if(!java.util.Arrays.equals(userVoucher, _r.userVoucher))
            {
                return false;
            }
            if(appInfoVersion != _r.appInfoVersion && (appInfoVersion == null || _r.appInfoVersion == null || !appInfoVersion.equals(_r.appInfoVersion)))
            {
                return false;
            }
            if(!java.util.Arrays.equals(addAppId, _r.addAppId))
            {
                return false;
            }

            return true;
        }

        return false;
    }

    public int hashCode()
    {
        // Uses the same 5381 seed and type-id mixing as the response structs, then adds every
        // field in declaration order, which keeps hashCode consistent with equals.
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::UpdateNativeAppInfoRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, userID);
        __h = IceInternal.HashUtil.hashAdd(__h, userVoucher);
        __h = IceInternal.HashUtil.hashAdd(__h, appInfoVersion);
        __h = IceInternal.HashUtil.hashAdd(__h, addAppId);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // The copy is shallow: the voucher and addAppId arrays are shared with the original.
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
        // The wire order is deviceID, userID, voucher, version, then addAppId, and __read must
        // follow it exactly.
        __os.writeString(deviceID);
        __os.writeString(userID);
        Ice.ByteSeqHelper.write(__os, userVoucher);
        __os.writeString(appInfoVersion);
        Ice.StringSeqHelper.write(__os, addAppId);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        deviceID = __is.readString();
        userID = __is.readString();
        userVoucher = Ice.ByteSeqHelper.read(__is);
        appInfoVersion = __is.readString();
        addAppId = Ice.StringSeqHelper.read(__is);
    }

    public static final long serialVersionUID = -1276871064L;
}
