/*
 * Value type for one download reply: a return code, a total size, two int offsets and a byte array
 * of content. It compares, hashes, clones and marshals its five fields in a fixed order, and
 * __read must mirror __write exactly. No relation between totalBytes, startByte, endByte and
 * content.length is checked here.
 */
package LordaVik;

public class PortalDownloadResp implements Cloneable, java.io.Serializable
{
    public int retCode;

    public int totalBytes;

    public int startByte;

    public int endByte;

    public byte[] content;

    public PortalDownloadResp()
    {
    }

    public PortalDownloadResp(int retCode, int totalBytes, int startByte, int endByte, byte[] content)
    {
        this.retCode = retCode;
        this.totalBytes = totalBytes;
        this.startByte = startByte;
        this.endByte = endByte;
        this.content = content;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        PortalDownloadResp _r = null;
        if(rhs instanceof PortalDownloadResp)
        {
            _r = (PortalDownloadResp)rhs;
        }

        if(_r != null)
        {
            if(retCode != _r.retCode)
            {
                return false;
            }
            if(totalBytes != _r.totalBytes)
            {
                return false;
            }
            if(startByte != _r.startByte)
            {
                return false;
            }
            if(endByte != _r.endByte)
            {
                return false;
            }
            // Arrays.equals compares contents element by element, so two distinct arrays with
            // equal bytes match, and two null arrays match.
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
        // The type id string separates this hash from other structs with equal fields.
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::PortalDownloadResp");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, totalBytes);
        __h = IceInternal.HashUtil.hashAdd(__h, startByte);
        __h = IceInternal.HashUtil.hashAdd(__h, endByte);
        __h = IceInternal.HashUtil.hashAdd(__h, content);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // The clone is shallow and shares the same content array, so writing into one copy's
            // bytes changes the other.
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
        __os.writeInt(startByte);
        __os.writeInt(endByte);
        // The byte sequence goes last, after the four ints, and __read takes it last too.
        Ice.ByteSeqHelper.write(__os, content);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        totalBytes = __is.readInt();
        startByte = __is.readInt();
        endByte = __is.readInt();
        content = Ice.ByteSeqHelper.read(__is);
    }

    public static final long serialVersionUID = -798223695L;
}
