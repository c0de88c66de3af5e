/*
 * Carries the outcome of a resource transfer as a plain value object: an error-code result, the
 * device, user, app and resource IDs, a URI and a total size. equals and hashCode cover every
 * field. clone gives a shallow field copy. __write puts the seven fields on an Ice stream in one
 * fixed order and __read takes them off in that same order, so both sides must keep the order in
 * step.
 */
package LordaVik;

/**
 * 资源传输结束通知对象
 * 
 **/
public class ResourceTransferResult implements Cloneable, java.io.Serializable
{
    /**
     * Fixed version for java.io.Serializable; changing it makes instances serialized under the old
     * value fail to deserialize.
     */
    public static final long serialVersionUID = 1632791936L;

    /**
     * 
     * 传输结果(错误码)
     * 
     **/
    public int result;

    /**
     * 
     * 传送到设备ID
     * 
     **/
    public String deviceID;

    /**
     * 
     * 用户标示
     * 
     **/
    public String userID;

    /**
     * 
     * APP标示
     * 
     **/
    public String appID;

    /**
     * 
     * 资源ID
     * 
     **/
    public String resourceID;

    /**
     * 
     * URI地址
     * 
     **/
    public String uri;

    /**
     * 
     * 总尺寸
     * 
     **/
    public int totalBytes;

    /**
     * Leaves both ints at 0 and every string at null; __read can fill all fields afterward.
     */
    public ResourceTransferResult()
    {
    }

    public ResourceTransferResult(int result, String deviceID, String userID, String appID, String resourceID, String uri, int totalBytes)
    {
        this.result = result;
        this.deviceID = deviceID;
        this.userID = userID;
        this.appID = appID;
        this.resourceID = resourceID;
        this.uri = uri;
        this.totalBytes = totalBytes;
    }

    /**
     * Returns false for null or any non-ResourceTransferResult. Otherwise the ints must match, and
     * each string must be the same reference, both null, or equal by String.equals; a null string
     * never equals a non-null one.
     */
    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        ResourceTransferResult _r = null;
        if(rhs instanceof ResourceTransferResult)
        {
            _r = (ResourceTransferResult)rhs;
        }

        if(_r != null)
        {
            if(result != _r.result)
            {
                return false;
            }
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
            if(resourceID != _r.resourceID && (resourceID == null || _r.resourceID == null || !resourceID.equals(_r.resourceID)))
            {
                return false;
            }
            if(uri != _r.uri && (uri == null || _r.uri == null || !uri.equals(_r.uri)))
            {
                return false;
            }
            if(totalBytes != _r.totalBytes)
            {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Seeded with 5381, then mixes in the type id string and every field that equals compares, in
     * the same order, so equal instances hash alike.
     */
    public int
    hashCode()
    {
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::ResourceTransferResult");
        __h = IceInternal.HashUtil.hashAdd(__h, result);
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, userID);
        __h = IceInternal.HashUtil.hashAdd(__h, appID);
        __h = IceInternal.HashUtil.hashAdd(__h, resourceID);
        __h = IceInternal.HashUtil.hashAdd(__h, uri);
        __h = IceInternal.HashUtil.hashAdd(__h, totalBytes);
        return __h;
    }

    /**
     * Object.clone copies fields one by one; the class implements Cloneable, so the catch branch
     * is unreachable.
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
     * Wire order is result, the five strings in declaration order, then totalBytes; moving any
     * write shifts every later field for a reader using __read.
     */
    public void
    __write(IceInternal.BasicStream __os)
    {
        __os.writeInt(result);
        __os.writeString(deviceID);
        __os.writeString(userID);
        __os.writeString(appID);
        __os.writeString(resourceID);
        __os.writeString(uri);
        __os.writeInt(totalBytes);
    }

    /**
     * Overwrites all seven fields, consuming them in the exact order __write produced them.
     */
    public void
    __read(IceInternal.BasicStream __is)
    {
        result = __is.readInt();
        deviceID = __is.readString();
        userID = __is.readString();
        appID = __is.readString();
        resourceID = __is.readString();
        uri = __is.readString();
        totalBytes = __is.readInt();
    }
}
