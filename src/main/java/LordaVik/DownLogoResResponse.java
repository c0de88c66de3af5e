/*
 * Carries a return code and a byte payload, with retCode before content in equals, hashCode, clone
 * and both stream methods. __read can parse what __write produced only while both keep that order.
 */
package LordaVik;

public class DownLogoResResponse implements java.lang.Cloneable, java.io.Serializable
{
    public static final long serialVersionUID = 111337736L;

    public int retCode;

    public byte[] content;

    public DownLogoResResponse()
    {
    }

    public DownLogoResResponse(int retCode, byte[] content)
    {
        this.retCode = retCode;
        this.content = content;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        DownLogoResResponse _r = null;
        if(rhs instanceof DownLogoResResponse)
        {
            _r = (DownLogoResResponse)rhs;
        }

        if(_r != null)
        {
            if(retCode != _r.retCode)
            {
                return false;
            }
            // Arrays.equals compares element by element, so two separate arrays holding {1, 2} are
            // equal. Two null arrays are also equal, but null against an empty array is not.
            if(!java.util.Arrays.equals(content, _r.content))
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
                __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::DownLogoResResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, content);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Object.clone copies fields shallowly, so the clone shares the content array, and a
            // change to its bytes shows in both objects.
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
        Ice.ByteSeqHelper.write(__os, content);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        content = Ice.ByteSeqHelper.read(__is);
    }
}
