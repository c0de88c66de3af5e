/*
 * Carries the answer to a certificate enrollment: a result code plus two byte arrays labelled as a
 * private key and a device certificate. It is written as an int followed by two byte sequences,
 * and __read takes them back in that order. Equality and hashing cover all three fields.
 */
package LordaVik;

public class EnrollCertResponse implements java.lang.Cloneable, java.io.Serializable
{
    public int retCode;

    public byte[] privateKey;

    public byte[] deviceCert;

    public EnrollCertResponse()
    {
    }

    public EnrollCertResponse(int retCode, byte[] privateKey, byte[] deviceCert)
    {
        this.retCode = retCode;
        this.privateKey = privateKey;
        this.deviceCert = deviceCert;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        EnrollCertResponse _r = null;
        if(rhs instanceof EnrollCertResponse)
        {
            _r = (EnrollCertResponse)rhs;
        }

        if(_r != null)
        {
            if(retCode != _r.retCode)
            {
                return false;
            }
            // Both arrays are compared by content, so separate arrays with identical bytes are
            // equal, and two null arrays are equal too.
            if(!java.util.Arrays.equals(privateKey, _r.privateKey))
            {
                return false;
            }
            if(!java.util.Arrays.equals(deviceCert, _r.deviceCert))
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::EnrollCertResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, privateKey);
        __h = IceInternal.HashUtil.hashAdd(__h, deviceCert);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // The clone shares both byte arrays with the original, since Object.clone copies only
            // references; overwriting key bytes in one affects the other.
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
        // Each array goes through ByteSeqHelper, which __read mirrors with ByteSeqHelper.read in
        // the same order.
        Ice.ByteSeqHelper.write(__os, privateKey);
        Ice.ByteSeqHelper.write(__os, deviceCert);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        privateKey = Ice.ByteSeqHelper.read(__is);
        deviceCert = Ice.ByteSeqHelper.read(__is);
    }

    public static final long serialVersionUID = -2116628273L;
}
