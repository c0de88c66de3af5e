/*
 * Carries a request to change app information: device and user IDs, voucher bytes, an app info
 * version string and an array of app IDs to add. The voucher and the app ID list are compared by
 * content with Arrays.equals and sent as Ice byte and string sequences. The other strings use
 * null-safe equality. __write and __read share one field order, and clone leaves both arrays
 * shared with the original.
 */
package LordaVik;

/**
 * 应用基本信息变更请求
 * 
 **/
public class UpdateAppInfoRequest implements Cloneable, java.io.Serializable
{
    public static final long serialVersionUID = 1327747177L;

    /**
     * 
     * 设备ID
     * 
     **/
    public String deviceID;

    /**
     * 
     * 用户标记
     * 
     **/
    public String userID;

    /**
     * 
     * 用户凭证
     * 
     **/
    public byte[] userVoucher;

    /**
     * 
     * APP信息版本号
     * 
     **/
    public String appInfoVersion;

    /**
     * 
     * 需添加信息的应用列表
     * 
     **/
    public String[] addAppId;

    public UpdateAppInfoRequest()
    {
    }

    /**
     * Keeps the caller's userVoucher and addAppId arrays by reference rather than copying them.
     */
    public UpdateAppInfoRequest(String deviceID, String userID, byte[] userVoucher, String appInfoVersion, String[] addAppId)
    {
        this.deviceID = deviceID;
        this.userID = userID;
        this.userVoucher = userVoucher;
        this.appInfoVersion = appInfoVersion;
        this.addAppId = addAppId;
    }

    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        UpdateAppInfoRequest _r = null;
        if(rhs instanceof UpdateAppInfoRequest)
        {
            _r = (UpdateAppInfoRequest)rhs;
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
            if(!java.util.Arrays.equals(userVoucher, _r.userVoucher))
            {
                return false;
            }
            if(appInfoVersion != _r.appInfoVersion && (appInfoVersion == null || _r.appInfoVersion == null || !appInfoVersion.equals(_r.appInfoVersion)))
            {
                return false;
            }
            // Arrays.equals on a String array compares elements pairwise with equals, so the same
            // IDs in a different order make two requests unequal.
            if(!java.util.Arrays.equals(addAppId, _r.addAppId))
            {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Seeded with 5381 and the type id, then mixes in the five fields in the order equals compares
     * them.
     */
    public int
    hashCode()
    {
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::UpdateAppInfoRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, userID);
        __h = IceInternal.HashUtil.hashAdd(__h, userVoucher);
        __h = IceInternal.HashUtil.hashAdd(__h, appInfoVersion);
        __h = IceInternal.HashUtil.hashAdd(__h, addAppId);
        return __h;
    }

    public java.lang.Object
    clone()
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

    /**
     * Wire order is deviceID, userID, the voucher bytes, appInfoVersion, then the app ID list;
     * __read mirrors it.
     */
    public void
    __write(IceInternal.BasicStream __os)
    {
        __os.writeString(deviceID);
        __os.writeString(userID);
        Ice.ByteSeqHelper.write(__os, userVoucher);
        __os.writeString(appInfoVersion);
        Ice.StringSeqHelper.write(__os, addAppId);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        deviceID = __is.readString();
        userID = __is.readString();
        userVoucher = Ice.ByteSeqHelper.read(__is);
        appInfoVersion = __is.readString();
        addAppId = Ice.StringSeqHelper.read(__is);
    }
}
