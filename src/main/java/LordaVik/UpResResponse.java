/*
 * Wraps the return code of an upload reply. equals and hashCode rest on that one code, and __write
 * and __read share a single-int Ice encoding.
 */
package LordaVik;

/**
 * 上传请求响应
 * 
 **/
public class UpResResponse implements Cloneable, java.io.Serializable
{
    public static final long serialVersionUID = -1726254598L;

    /**
     * 
     * 返回码
     * 
     **/
    public int retCode;

    public UpResResponse()
    {
    }

    public UpResResponse(int retCode)
    {
        this.retCode = retCode;
    }

    /**
     * Equal only when the other object is an UpResResponse with the same retCode; null or any
     * other type gives false.
     */
    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        UpResResponse _r = null;
        if(rhs instanceof UpResResponse)
        {
            _r = (UpResResponse)rhs;
        }

        if(_r != null)
        {
            if(retCode != _r.retCode)
            {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Seeded with 5381, then the type id and retCode, so two responses with the same code hash
     * alike.
     */
    public int
    hashCode()
    {
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::UpResResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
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

    public void
    __write(IceInternal.BasicStream __os)
    {
        __os.writeInt(retCode);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
    }
}
