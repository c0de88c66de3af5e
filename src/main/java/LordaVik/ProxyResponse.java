/*
 * Carries the reply to a proxied request: an int retCode, a string-to-string cookie map and a
 * ProxyMsg payload. equals and hashCode are based on content, clone is shallow, and stream
 * encoding runs in the order retCode, cookie, msg, which __read mirrors.
 */
package LordaVik;

public class ProxyResponse implements Cloneable, java.io.Serializable
{
    public int retCode;

    public java.util.Map<String, String> cookie;

    public ProxyMsg msg;

    public ProxyResponse()
    {
    }

    public ProxyResponse(int retCode, java.util.Map<String, String> cookie, ProxyMsg msg)
    {
        this.retCode = retCode;
        this.cookie = cookie;
        this.msg = msg;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        ProxyResponse _r = null;
        if(rhs instanceof ProxyResponse)
        {
            _r = (ProxyResponse)rhs;
        }

        if(_r != null)
        {
            // retCode is a primitive, so plain != is enough. The reference fields below use the
            // null-safe check, in which two nulls count as equal.
            if(retCode != _r.retCode)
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
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::ProxyResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, cookie);
        __h = IceInternal.HashUtil.hashAdd(__h, msg);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Shallow copy: the clone shares the cookie map and the msg object with the original.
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
        // The order retCode, cookie, msg must match __read. msg must be non-null, because its own
        // __write is called on it.
        __os.writeInt(retCode);
        cookieMapHelper.write(__os, cookie);
        msg.__write(__os);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        cookie = cookieMapHelper.read(__is);
        // A new ProxyMsg is made before reading, so an existing payload object is never decoded
        // into.
        msg = new ProxyMsg();
        msg.__read(__is);
    }

    /**
     * java.io serialization version stamp. Changing it breaks reading of instances stored earlier.
     */
    public static final long serialVersionUID = 717795690L;
}
