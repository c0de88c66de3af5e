/*
 * Holds the reply to a download-task request: a result code, a resource identifier, a byte total
 * and a cookie string. __write sends these as int, string, int, string in declared order, and
 * __read reads the same sequence back. equals and hashCode cover all four fields.
 */
package LordaVik;

public class CreateResDownTaskResponse implements Cloneable, java.io.Serializable
{
    public int retCode;

    public String resourceID;

    /**
     * As an int, totalBytes cannot hold a size above Integer.MAX_VALUE (2147483647 bytes); it is
     * written and read as a plain 32-bit int.
     */
    public int totalBytes;

    public String cookie;

    public CreateResDownTaskResponse()
    {
    }

    public CreateResDownTaskResponse(int retCode, String resourceID, int totalBytes, String cookie)
    {
        this.retCode = retCode;
        this.resourceID = resourceID;
        this.totalBytes = totalBytes;
        this.cookie = cookie;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        CreateResDownTaskResponse _r = null;
        if(rhs instanceof CreateResDownTaskResponse)
        {
            _r = (CreateResDownTaskResponse)rhs;
        }

        if(_r != null)
        {
            if(retCode != _r.retCode)
            {
                return false;
            }
            if(resourceID != _r.resourceID)
            {
                if(resourceID == null || _r.resourceID == null || !resourceID.equals(_r.resourceID))
                {
                    return false;
                }
            }
            if(totalBytes != _r.totalBytes)
            {
                return false;
            }
            // A cookie that is null on only one side makes the responses unequal; two null cookies
            // already matched at the reference test.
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::CreateResDownTaskResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, resourceID);
        // Each field is folded into the running hash in declared order, so the same values always
        // give the same hash.
        __h = IceInternal.HashUtil.hashAdd(__h, totalBytes);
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
        __os.writeInt(retCode);
        __os.writeString(resourceID);
        __os.writeInt(totalBytes);
        __os.writeString(cookie);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        resourceID = __is.readString();
        // A string separates the two ints on the wire, so reading them back to back would take
        // string bytes as totalBytes.
        totalBytes = __is.readInt();
        cookie = __is.readString();
    }

    public static final long serialVersionUID = -1787205157L;
}
