/*
 * Value type wrapping a byte payload with a MsgFormat and a MsgMode, which default to Binary and
 * AppPull when built with the no-argument constructor. It compares, hashes, shallow-clones and
 * marshals the three fields, writing format, mode and then the byte sequence, and __read must
 * restore them in that same order.
 */
package LordaVik;

public class ProxyMsg implements Cloneable, java.io.Serializable
{
    /**
     * Field initialisers set these defaults before either constructor body runs, and the
     * three-argument constructor then replaces them, null included.
     */
    public MsgFormat format = MsgFormat.Binary;

    public MsgMode mode = MsgMode.AppPull;

    public byte[] content;

    public ProxyMsg()
    {
    }

    public ProxyMsg(MsgFormat format, MsgMode mode, byte[] content)
    {
        this.format = format;
        this.mode = mode;
        this.content = content;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        ProxyMsg _r = null;
        if(rhs instanceof ProxyMsg)
        {
            _r = (ProxyMsg)rhs;
        }

        if(_r != null)
        {
            if(format != _r.format && (format == null || _r.format == null || !format.equals(_r.format)))
            {
                return false;
            }
            if(mode != _r.mode && (mode == null || _r.mode == null || !mode.equals(_r.mode)))
            {
                return false;
            }
            // Byte arrays compare by contents, so separately built messages with the same bytes
            // are equal.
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::ProxyMsg");
        __h = IceInternal.HashUtil.hashAdd(__h, format);
        __h = IceInternal.HashUtil.hashAdd(__h, mode);
        __h = IceInternal.HashUtil.hashAdd(__h, content);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // The clone shares the content array, so changing its bytes affects both messages.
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
        // format and mode must be non-null here, because __write is called on each.
        format.__write(__os);
        mode.__write(__os);
        Ice.ByteSeqHelper.write(__os, content);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        format = MsgFormat.__read(__is);
        mode = MsgMode.__read(__is);
        content = Ice.ByteSeqHelper.read(__is);
    }

    public static final long serialVersionUID = 435633482L;
}
