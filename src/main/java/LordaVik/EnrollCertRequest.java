/*
 * Carries a request to enroll a certificate, identifying the device by ID, MAC address string and
 * corporate code. __write sends the three strings in declaration order and __read reads them back
 * in that same order, so neither may be reordered alone. equals and hashCode both use all three
 * fields, keeping equal requests in the same hash bucket. clone copies the three references.
 */
package LordaVik;

public class EnrollCertRequest implements java.lang.Cloneable, java.io.Serializable
{
    public java.lang.String deviceID;

    public java.lang.String macAddr;

    public java.lang.String corpCode;

    public EnrollCertRequest()
    {
    }

    public EnrollCertRequest(java.lang.String deviceID, java.lang.String macAddr, java.lang.String corpCode)
    {
        this.deviceID = deviceID;
        this.macAddr = macAddr;
        this.corpCode = corpCode;
    }

    /**
     * A field matches when both sides are the same reference, both are null, or String.equals
     * agrees. One null side always fails.
     */
    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        EnrollCertRequest _r = null;
        if(rhs instanceof EnrollCertRequest)
        {
            _r = (EnrollCertRequest)rhs;
        }

        if(_r != null)
        {
            if(deviceID != _r.deviceID)
            {
                if(deviceID == null || _r.deviceID == null || !deviceID.equals(_r.deviceID))
                {
                    return false;
                }
            }
            if(macAddr != _r.macAddr)
            {
                if(macAddr == null || _r.macAddr == null || !macAddr.equals(_r.macAddr))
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
        // Starts at 5381, adds the type-id string, then deviceID, macAddr and corpCode in the
        // order they appear in equals.
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::EnrollCertRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, macAddr);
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
        // Positional encoding: the peer decodes the first string as deviceID, the second as
        // macAddr and the third as corpCode.
        __os.writeString(deviceID);
        __os.writeString(macAddr);
        __os.writeString(corpCode);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        deviceID = __is.readString();
        macAddr = __is.readString();
        corpCode = __is.readString();
    }

    public static final long serialVersionUID = -1153631845L;
}
