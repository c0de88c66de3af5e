/*
 * Holds the reply to a range download: a return code, a total size, the start and end of the
 * returned range, and its bytes. Its fields, wire order and equality rules match
 * DownPkgResResponse field for field, yet the two types stay distinct. equals rejects the other
 * type through instanceof, and hashCode seeds with a different type ID.
 */
package LordaVik;

public class DownResResponse implements java.lang.Cloneable, java.io.Serializable
{
    public static final long serialVersionUID = 1054803568L;

    public int retCode;

    public int totalBytes;

    public int startBytes;

    public int endBytes;

    public byte[] content;

    public DownResResponse()
    {
    }

    public DownResResponse(int retCode, int totalBytes, int startBytes, int endBytes, byte[] content)
    {
        this.retCode = retCode;
        this.totalBytes = totalBytes;
        this.startBytes = startBytes;
        this.endBytes = endBytes;
        this.content = content;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        DownResResponse _r = null;
        if(rhs instanceof DownResResponse)
        {
            _r = (DownResResponse)rhs;
        }

        if(_r != null)
        {
            // The ints are compared first and the payload last, so a retCode mismatch returns
            // false before any byte comparison runs.
            if(retCode != _r.retCode)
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

    public int hashCode()
    {
        int __h = 5381;
                __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::DownResResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, totalBytes);
        __h = IceInternal.HashUtil.hashAdd(__h, startBytes);
        __h = IceInternal.HashUtil.hashAdd(__h, endBytes);
        __h = IceInternal.HashUtil.hashAdd(__h, content);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // The copy is shallow, so the clone shares the content array while the four ints are
            // copied.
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
        __os.writeInt(totalBytes);
        __os.writeInt(startBytes);
        __os.writeInt(endBytes);
        Ice.ByteSeqHelper.write(__os, content);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        totalBytes = __is.readInt();
        startBytes = __is.readInt();
        endBytes = __is.readInt();
        // The sequence is read last because __write puts it after the four ints; reading it
        // earlier would take integer bytes as the start of the sequence.
        content = Ice.ByteSeqHelper.read(__is);
    }
}
