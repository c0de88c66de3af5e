/*
 * Carries two strings, a device identifier and a code, across an Ice stream and compares them by
 * value. __write and __read handle deviceID then corpCode in that fixed order. equals and hashCode
 * cover the same two fields, so they stay consistent with each other.
 */
package LordaVik;

public class CheckCertRequest implements Cloneable, java.io.Serializable
{
    public String deviceID;

    public String corpCode;

    public CheckCertRequest()
    {
    }

    public CheckCertRequest(String deviceID, String corpCode)
    {
        this.deviceID = deviceID;
        this.corpCode = corpCode;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        CheckCertRequest _r = null;
        if(rhs instanceof CheckCertRequest)
        {
            _r = (CheckCertRequest)rhs;
        }

        if(_r != null)
        {
            if(deviceID != _r.deviceID)
            {
                // A null on either side here means unequal, since two nulls already passed the
                // reference test; otherwise String.equals compares the content.
                if(deviceID == null || _r.deviceID == null || !deviceID.equals(_r.deviceID))
                {
                    return false;
                }
            }
            if(corpCode != _r.corpCode)
            {
                if(corpCode == null || _r.corpCode == null || !corpCode.equals(_r.corpCode))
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
        // The type name is mixed in ahead of the fields, so a different struct holding the same
        // strings usually hashes differently.
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::CheckCertRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, corpCode);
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
        __os.writeString(deviceID);
        __os.writeString(corpCode);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        // Must mirror __write: reading corpCode first would swap the two values.
        deviceID = __is.readString();
        corpCode = __is.readString();
    }

    public static final long serialVersionUID = 242788784L;
}
