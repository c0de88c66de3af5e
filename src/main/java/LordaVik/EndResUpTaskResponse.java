/*
 * Carries the answer to an end-upload request: a result code, a uri string and a cookie string. It
 * compares, hashes and clones by value over those three fields. On the stream it is written as an
 * int followed by two strings, and __read restores them in that same order.
 */
package LordaVik;

public class EndResUpTaskResponse implements java.lang.Cloneable, java.io.Serializable
{
    public int retCode;

    /**
     * Left null by the no-argument constructor, as is cookie. retCode starts at 0.
     */
    public java.lang.String uri;

    public java.lang.String cookie;

    public EndResUpTaskResponse()
    {
    }

    public EndResUpTaskResponse(int retCode, java.lang.String uri, java.lang.String cookie)
    {
        this.retCode = retCode;
        this.uri = uri;
        this.cookie = cookie;
    }

    /**
     * retCode is compared first as a plain int. uri and cookie then count as equal when both are
     * null or both hold equal text. A null against an empty string is a mismatch.
     */
    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        EndResUpTaskResponse _r = null;
        if(rhs instanceof EndResUpTaskResponse)
        {
            _r = (EndResUpTaskResponse)rhs;
        }

        if(_r != null)
        {
            if(retCode != _r.retCode)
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
            if(cookie != _r.cookie)
            {
                if(cookie == null || _r.cookie == null || !cookie.equals(_r.cookie))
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::EndResUpTaskResponse");
        // Mixes retCode, then uri, then cookie into a running value that starts from 5381 and the
        // type-id string.
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, uri);
        __h = IceInternal.HashUtil.hashAdd(__h, cookie);
        return __h;
    }

    public java.lang.Object clone()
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

    public void __write(IceInternal.BasicStream __os)
    {
        // The int comes first and the two strings follow. __read must use readInt, then readString
        // twice, or uri would pick up bytes meant for retCode.
        __os.writeInt(retCode);
        __os.writeString(uri);
        __os.writeString(cookie);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        uri = __is.readString();
        cookie = __is.readString();
    }

    public static final long serialVersionUID = -568960174L;
}
