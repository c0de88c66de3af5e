/*
 * Holds one proxied request as a plain value with public fields: deviceID, userID, a userVoucher
 * byte array, appID, url, a string-to-string cookie map and a ProxyMsg payload. equals and
 * hashCode work on field contents, and clone makes a shallow copy. __write and __read move the
 * value through an Ice BasicStream one field at a time, and both must keep the same fixed order so
 * a reader gets back exactly what a writer sent.
 */
package LordaVik;

public class ProxyRequest implements Cloneable, java.io.Serializable
{
    public String deviceID;

    public String userID;

    public byte[] userVoucher;

    public String appID;

    public String url;

    public java.util.Map<String, String> cookie;

    public ProxyMsg msg;

    public ProxyRequest()
    {
    }

    /**
     * Stores each argument by reference: the byte array, the map and the ProxyMsg are not copied,
     * so later changes made by the caller show through in this object.
     */
    public ProxyRequest(String deviceID, String userID, byte[] userVoucher, String appID, String url, java.util.Map<String, String> cookie, ProxyMsg msg)
    {
        this.deviceID = deviceID;
        this.userID = userID;
        this.userVoucher = userVoucher;
        this.appID = appID;
        this.url = url;
        this.cookie = cookie;
        this.msg = msg;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        ProxyRequest _r = null;
        if(rhs instanceof ProxyRequest)
        {
            _r = (ProxyRequest)rhs;
        }

        if(_r != null)
        {
            // Each reference field matches if both sides hold the same reference (two nulls count
            // as equal) or both are non-null and equals() agrees. For example, deviceID null
            // against "a" returns false, and null against null goes on to the next field.
            if(deviceID != _r.deviceID && (deviceID == null || _r.deviceID == null || !deviceID.equals(_r.deviceID)))
            {
                return false;
            }
            if(userID != _r.userID && (userID == null || _r.userID == null || !userID.equals(_r.userID)))
            {
                return false;
            }
            // Arrays.equals compares contents, so two separate arrays holding {1,2} match, two
            // nulls match, and null against an empty array does not.
            if(!java.util.Arrays.equals(userVoucher, _r.userVoucher))
            {
                return false;
            }
            if(appID != _r.appID && (appID == null || _r.appID == null || !appID.equals(_r.appID)))
            {
                return false;
            }
            if(url != _r.url && (url == null || _r.url == null || !url.equals(_r.url)))
            {
                return false;
            }
            if(cookie != _r.cookie && (cookie == null || _r.cookie == null || !cookie.equals(_r.cookie)))
            {
                return false;
            }
            if(msg != _r.msg && (msg == null || _r.msg == null || !msg.equals(_r.msg)))
            {
                return false;
            }

            return true;
        }

        return false;
    }

    public int hashCode()
    {
        // Starts from a fixed seed, then folds in the type-id string and the same seven fields
        // that equals checks, one after another.
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::ProxyRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, userID);
        __h = IceInternal.HashUtil.hashAdd(__h, userVoucher);
        __h = IceInternal.HashUtil.hashAdd(__h, appID);
        __h = IceInternal.HashUtil.hashAdd(__h, url);
        __h = IceInternal.HashUtil.hashAdd(__h, cookie);
        __h = IceInternal.HashUtil.hashAdd(__h, msg);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Object.clone gives a shallow copy, so the clone shares userVoucher, cookie and msg
            // with the original.
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            // The class implements Cloneable, so Object.clone does not throw here.
            assert false; // impossible
        }
        return o;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        // Writes the fields in declaration order, and __read must consume them in exactly this
        // order. msg must be non-null, since its own __write is called on it.
        __os.writeString(deviceID);
        __os.writeString(userID);
        Ice.ByteSeqHelper.write(__os, userVoucher);
        __os.writeString(appID);
        __os.writeString(url);
        // The cookie map goes through cookieMapHelper, the same helper that __read uses, so both
        // ends encode it the same way.
        cookieMapHelper.write(__os, cookie);
        msg.__write(__os);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        // Overwrites every field from the stream, in the order __write produced them.
        deviceID = __is.readString();
        userID = __is.readString();
        userVoucher = Ice.ByteSeqHelper.read(__is);
        appID = __is.readString();
        url = __is.readString();
        cookie = cookieMapHelper.read(__is);
        // A new ProxyMsg is made on each read, so decoding never fills in a payload object that a
        // clone or another holder may share.
        msg = new ProxyMsg();
        msg.__read(__is);
    }

    /**
     * Version stamp for java.io serialization. Changing it makes previously serialized instances
     * fail to deserialize.
     */
    public static final long serialVersionUID = 468833305L;
}
