/*
 * Holds the reply to an active-code request: a return code, a send mode, a send address and a
 * seconds count. It marshals them over an Ice stream in the order retCode, sendMode, sendAddr,
 * validSeconds, which __read must mirror. equals and hashCode work on field contents, and clone is
 * shallow.
 */
package LordaVik;

import IceInternal.BasicStream;
import IceInternal.HashUtil;

import java.io.Serializable;

public class ApplyActiveCodeResponse implements Cloneable, Serializable
{
    public ApplyActiveCodeResponse()
    {
        // A default-built response gets SendThruSms here, so __write, which calls sendMode.__write
        // directly, has a non-null value to marshal.
        this.sendMode = ActiveCodeSendMode.SendThruSms;
    }

    public ApplyActiveCodeResponse(int retCode, ActiveCodeSendMode sendMode, String sendAddr, int validSeconds)
    {
        this.retCode = retCode;
        this.sendMode = sendMode;
        this.sendAddr = sendAddr;
        this.validSeconds = validSeconds;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        ApplyActiveCodeResponse _r = null;
        if(rhs instanceof ApplyActiveCodeResponse)
        {
            _r = (ApplyActiveCodeResponse)rhs;
        }

        if(_r != null)
        {
            // Primitive ints compare by value; sendMode and sendAddr below use the null-aware
            // check.
            if(retCode != _r.retCode)
            {
                return false;
            }
            if(sendMode != _r.sendMode)
            {
                if(sendMode == null || _r.sendMode == null || !sendMode.equals(_r.sendMode))
                {
                    return false;
                }
            }
            if(sendAddr != _r.sendAddr)
            {
                if(sendAddr == null || _r.sendAddr == null || !sendAddr.equals(_r.sendAddr))
                {
                    return false;
                }
            }
            if(validSeconds != _r.validSeconds)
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
        __h = HashUtil.hashAdd(__h, "::LordaVik::ApplyActiveCodeResponse");
        __h = HashUtil.hashAdd(__h, retCode);
        __h = HashUtil.hashAdd(__h, sendMode);
        __h = HashUtil.hashAdd(__h, sendAddr);
        __h = HashUtil.hashAdd(__h, validSeconds);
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

    public void __write(BasicStream __os)
    {
        __os.writeInt(retCode);
        // The enum writes itself; it sits second in the stream, where __read calls
        // ActiveCodeSendMode.__read.
        sendMode.__write(__os);
        __os.writeString(sendAddr);
        __os.writeInt(validSeconds);
    }

    public void __read(BasicStream __is)
    {
        // Every field is overwritten here, so a reused instance keeps nothing from its earlier
        // content.
        retCode = __is.readInt();
        sendMode = ActiveCodeSendMode.__read(__is);
        sendAddr = __is.readString();
        validSeconds = __is.readInt();
    }

    public int retCode;

    public ActiveCodeSendMode sendMode;

    public String sendAddr;

    public int validSeconds;

    public static final long serialVersionUID = 195165004L;
}
