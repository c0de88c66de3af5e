/*
 * Response value that pairs an int return code and a string with two byte arrays, and is compared,
 * hashed, copied and marshalled field by field. The byte arrays are compared and hashed by
 * content. __write and __read must keep the order retCode, deviceID, privateKey, deviceCert.
 */
package LordaVik;

public class ActiveDeviceResponse implements Cloneable, java.io.Serializable
{
    public int retCode;

    public String deviceID;

    public byte[] privateKey;

    public byte[] deviceCert;

    public ActiveDeviceResponse()
    {
    }

    /**
     * Arrays are stored by reference, so later changes to the caller's arrays show through this
     * object.
     */
    public ActiveDeviceResponse(int retCode, String deviceID, byte[] privateKey, byte[] deviceCert)
    {
        this.retCode = retCode;
        this.deviceID = deviceID;
        this.privateKey = privateKey;
        this.deviceCert = deviceCert;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        ActiveDeviceResponse _r = null;
        if(rhs instanceof ActiveDeviceResponse)
        {
            _r = (ActiveDeviceResponse)rhs;
        }

        if(_r != null)
        {
            if(retCode != _r.retCode)
            {
                return false;
            }
            if(deviceID != _r.deviceID && (deviceID == null || _r.deviceID == null || !deviceID.equals(_r.deviceID)))
            {
                return false;
            }
            // Arrays.equals compares by content and treats two null arrays as equal, but a null
            // against an empty array is unequal.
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::ActiveDeviceResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, privateKey);
        __h = IceInternal.HashUtil.hashAdd(__h, deviceCert);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Shallow copy, in which the clone shares both byte arrays with the original, so
            // changing array contents affects both.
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
        // ByteSeqHelper writes each array as a size-prefixed sequence, so the reader knows where
        // one array ends and the next begins.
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

    public static final long serialVersionUID = 943200927L;
}
