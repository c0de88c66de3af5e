/*
 * Describes a resource upload request. It carries the sender (device, user and app IDs plus
 * voucher bytes), the resource (type, ID and totalBytes), the startBytes and endBytes values, and
 * the content bytes. equals, hashCode, __write and __read all walk the ten fields in the same
 * declaration order, and byte arrays are compared by content. clone is shallow, so a clone shares
 * the voucher and content arrays with the original.
 */
package LordaVik;

/**
 * 资源上传请求
 * 
 **/
public class UpResRequest implements Cloneable, java.io.Serializable
{
    public static final long serialVersionUID = 986459405L;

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
     * APP标记
     * 
     **/
    public String appID;

    /**
     * 
     * 用户凭证
     * 
     **/
    public byte[] userVoucher;

    /**
     * 
     * 资源类型
     * 
     **/
    public int resourceType;

    /**
     * 
     * 资源ID
     * 
     **/
    public String resourceID;

    /**
     * 
     * 资源总长度
     * 
     **/
    public int totalBytes;

    /**
     * 
     * 包头表示
     * 
     **/
    public int startBytes;

    /**
     * 
     * 包尾表示
     * 
     **/
    public int endBytes;

    /**
     * 
     * 文件内容
     * 
     **/
    public byte[] content;

    /**
     * Ints start at 0 and references at null; this class range-checks no field, so startBytes,
     * endBytes and totalBytes are kept and sent as given.
     */
    public UpResRequest()
    {
    }

    /**
     * Stores the arrays by reference, so later changes to the caller's userVoucher or content
     * arrays show up in this request.
     */
    public UpResRequest(String deviceID, String userID, String appID, byte[] userVoucher, int resourceType, String resourceID, int totalBytes, int startBytes, int endBytes, byte[] content)
    {
        this.deviceID = deviceID;
        this.userID = userID;
        this.appID = appID;
        this.userVoucher = userVoucher;
        this.resourceType = resourceType;
        this.resourceID = resourceID;
        this.totalBytes = totalBytes;
        this.startBytes = startBytes;
        this.endBytes = endBytes;
        this.content = content;
    }

    /**
     * Compares the ten fields in order. The two byte arrays go through Arrays.equals, so requests
     * carrying separate copies of the same bytes are equal, and a null array equals only another
     * null. Strings use the null-safe reference-or-equals test.
     */
    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        UpResRequest _r = null;
        if(rhs instanceof UpResRequest)
        {
            _r = (UpResRequest)rhs;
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
            if(totalBytes != _r.totalBytes)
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
            if(!java.util.Arrays.equals(content, _r.content))
            {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Seeded with 5381 and the type id, then mixes in all ten fields in the order equals checks
     * them.
     */
    public int
    hashCode()
    {
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::UpResRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, userID);
        __h = IceInternal.HashUtil.hashAdd(__h, appID);
        __h = IceInternal.HashUtil.hashAdd(__h, userVoucher);
        __h = IceInternal.HashUtil.hashAdd(__h, resourceType);
        __h = IceInternal.HashUtil.hashAdd(__h, resourceID);
        __h = IceInternal.HashUtil.hashAdd(__h, totalBytes);
        __h = IceInternal.HashUtil.hashAdd(__h, startBytes);
        __h = IceInternal.HashUtil.hashAdd(__h, endBytes);
        __h = IceInternal.HashUtil.hashAdd(__h, content);
        return __h;
    }

    /**
     * Object.clone copies fields only, so userVoucher and content stay shared between the copy and
     * the original.
     */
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
     * Wire order is the three ID strings, the voucher bytes, resourceType, resourceID, then
     * totalBytes, startBytes and endBytes, with the content bytes last. __read relies on exactly
     * this order.
     */
    public void
    __write(IceInternal.BasicStream __os)
    {
        __os.writeString(deviceID);
        __os.writeString(userID);
        __os.writeString(appID);
        Ice.ByteSeqHelper.write(__os, userVoucher);
        __os.writeInt(resourceType);
        __os.writeString(resourceID);
        __os.writeInt(totalBytes);
        __os.writeInt(startBytes);
        __os.writeInt(endBytes);
        Ice.ByteSeqHelper.write(__os, content);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        deviceID = __is.readString();
        userID = __is.readString();
        appID = __is.readString();
        userVoucher = Ice.ByteSeqHelper.read(__is);
        resourceType = __is.readInt();
        resourceID = __is.readString();
        totalBytes = __is.readInt();
        startBytes = __is.readInt();
        endBytes = __is.readInt();
        content = Ice.ByteSeqHelper.read(__is);
    }
}
