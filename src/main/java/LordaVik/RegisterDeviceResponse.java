/*
 * Carries the result of device registration: a result code, a device ID, and two opaque byte
 * arrays named privateKey and deviceCert. The stream order is int, string, byte sequence, byte
 * sequence, and __read takes the fields back in the order __write emits them. equals compares both
 * arrays by content. clone shares both arrays, so changing bytes through the copy also changes the
 * original.
 */
package LordaVik;

public class RegisterDeviceResponse implements java.lang.Cloneable, java.io.Serializable
{
    public int retCode;

    public String deviceID;

    public byte[] privateKey;

    public byte[] deviceCert;

    public RegisterDeviceResponse()
    {
    }

    public RegisterDeviceResponse(int retCode, String deviceID, byte[] privateKey, byte[] deviceCert)
    {
        this.retCode = retCode;
        this.deviceID = deviceID;
        this.privateKey = privateKey;
        this.deviceCert = deviceCert;
    }

    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        RegisterDeviceResponse _r = null;
        if(rhs instanceof RegisterDeviceResponse)
        {
            _r = (RegisterDeviceResponse)rhs;
        }

        if(_r != null)
        {
            // A result-code mismatch returns early, before the string and array checks.
            if(retCode != _r.retCode)
            {
                return false;
            }
            if(deviceID != _r.deviceID)
            {
                if(deviceID == null || _r.deviceID == null || !deviceID.equals(_r.deviceID))
                {
                    return false;
                }
            }
            // Two null arrays are equal here, but a null array and an empty array are not.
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

    public int
    hashCode()
    {
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::RegisterDeviceResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, privateKey);
        __h = IceInternal.HashUtil.hashAdd(__h, deviceCert);
        return __h;
    }

    public Object
    clone()
    {
        Object o = null;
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
        __os.writeString(deviceID);
        // privateKey precedes deviceCert; both are byte sequences, so if the order changes on only
        // one side the reader cannot notice and simply swaps their contents.
        Ice.ByteSeqHelper.write(__os, privateKey);
        Ice.ByteSeqHelper.write(__os, deviceCert);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        deviceID = __is.readString();
        privateKey = Ice.ByteSeqHelper.read(__is);
        deviceCert = Ice.ByteSeqHelper.read(__is);
    }

    public static final long serialVersionUID = -1424164102L;
}
