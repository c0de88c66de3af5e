/*
 * Carries a health-check request made of four strings: a check token, a device ID, and a version
 * and digest value. __write emits them in declaration order and __read restores them in the same
 * order, so a field inserted in one must be inserted at the same spot in the other. equals
 * compares all four with null-aware string equality, and hashCode folds the same four into a value
 * seeded by 5381 and the type id. clone returns a field-by-field copy.
 */
package LordaVik;

public class HealthCheckRequest implements java.lang.Cloneable, java.io.Serializable
{
    public java.lang.String checkToken;

    public java.lang.String deviceID;

    public java.lang.String mosseVersion;

    public java.lang.String mosseDigest;

    public HealthCheckRequest()
    {
    }

    public HealthCheckRequest(java.lang.String checkToken, java.lang.String deviceID, java.lang.String mosseVersion, java.lang.String mosseDigest)
    {
        this.checkToken = checkToken;
        this.deviceID = deviceID;
        this.mosseVersion = mosseVersion;
        this.mosseDigest = mosseDigest;
    }

    /**
     * Each of the four strings passes when both sides are null or equal. The first mismatch
     * returns false without checking the rest.
     */
    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        HealthCheckRequest _r = null;
        if(rhs instanceof HealthCheckRequest)
        {
            _r = (HealthCheckRequest)rhs;
        }

        if(_r != null)
        {
            if(checkToken != _r.checkToken)
            {
                if(checkToken == null || _r.checkToken == null || !checkToken.equals(_r.checkToken))
                {
                    return false;
                }
            }
            if(deviceID != _r.deviceID)
            {
                if(deviceID == null || _r.deviceID == null || !deviceID.equals(_r.deviceID))
                {
                    return false;
                }
            }
            if(mosseVersion != _r.mosseVersion)
            {
                if(mosseVersion == null || _r.mosseVersion == null || !mosseVersion.equals(_r.mosseVersion))
                {
                    return false;
                }
            }
            if(mosseDigest != _r.mosseDigest)
            {
                if(mosseDigest == null || _r.mosseDigest == null || !mosseDigest.equals(_r.mosseDigest))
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
        // Hashes the same four fields that equals checks, so two equal requests always produce the
        // same value.
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::HealthCheckRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, checkToken);
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, mosseVersion);
        __h = IceInternal.HashUtil.hashAdd(__h, mosseDigest);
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
        // The four strings go out back to back with no field tags. The reader relies only on
        // position, so checkToken must stay first.
        __os.writeString(checkToken);
        __os.writeString(deviceID);
        __os.writeString(mosseVersion);
        __os.writeString(mosseDigest);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        checkToken = __is.readString();
        deviceID = __is.readString();
        mosseVersion = __is.readString();
        mosseDigest = __is.readString();
    }

    public static final long serialVersionUID = -1387446656L;
}
