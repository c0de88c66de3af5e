/*
 * Carries a request to end a resource-upload task, with the same six fields and order as the
 * download variant, and moves it through an Ice stream. __write and __read handle deviceID,
 * userID, appID, the voucher bytes, resourceID and then the action, in that order. Any reordering
 * on one side corrupts every later field on the other. equals and hashCode use the same fields,
 * and clone is shallow.
 */
package LordaVik;

public class EndResUpTaskRequest implements java.lang.Cloneable, java.io.Serializable
{
    public java.lang.String deviceID;

    public java.lang.String userID;

    public java.lang.String appID;

    public byte[] userVoucher;

    public java.lang.String resourceID;

    /**
     * Set to Commit by the no-argument constructor. It must be non-null when __write runs, since
     * action.__write is called on it.
     */
    public EndType action;

    public EndResUpTaskRequest()
    {
        this.action = LordaVik.EndType.Commit;
    }

    public EndResUpTaskRequest(java.lang.String deviceID, java.lang.String userID, java.lang.String appID, byte[] userVoucher, 
                               java.lang.String resourceID, EndType action)
    {
        this.deviceID = deviceID;
        this.userID = userID;
        this.appID = appID;
        this.userVoucher = userVoucher;
        this.resourceID = resourceID;
        this.action = action;
    }

    /**
     * Strings match when both are null or both are equal. The voucher is compared by content with
     * Arrays.equals. The action is compared by identity first, which settles any case where both
     * sides hold the same enum constant.
     */
    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        EndResUpTaskRequest _r = null;
        if(rhs instanceof EndResUpTaskRequest)
        {
            _r = (EndResUpTaskRequest)rhs;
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
            if(userID != _r.userID)
            {
                if(userID == null || _r.userID == null || !userID.equals(_r.userID))
                {
                    return false;
                }
            }
            if(appID != _r.appID)
            {
                if(appID == null || _r.appID == null || !appID.equals(_r.appID))
                {
                    return false;
                }
            }
            if(!java.util.Arrays.equals(userVoucher, _r.userVoucher))
            {
                return false;
            }
            if(resourceID != _r.resourceID)
            {
                if(resourceID == null || _r.resourceID == null || !resourceID.equals(_r.resourceID))
                {
                    return false;
                }
            }
            if(action != _r.action)
            {
                if(action == null || _r.action == null || !action.equals(_r.action))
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
        // Seeded with 5381 and the type-id string, then each field is folded in, following the
        // order that equals checks them.
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::EndResUpTaskRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, userID);
        __h = IceInternal.HashUtil.hashAdd(__h, appID);
        __h = IceInternal.HashUtil.hashAdd(__h, userVoucher);
        __h = IceInternal.HashUtil.hashAdd(__h, resourceID);
        __h = IceInternal.HashUtil.hashAdd(__h, action);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // The copy shares the userVoucher array with the original, because Object.clone copies
            // references only.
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
        __os.writeString(userID);
        __os.writeString(appID);
        Ice.ByteSeqHelper.write(__os, userVoucher);
        __os.writeString(resourceID);
        action.__write(__os);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        deviceID = __is.readString();
        userID = __is.readString();
        appID = __is.readString();
        userVoucher = Ice.ByteSeqHelper.read(__is);
        resourceID = __is.readString();
        action = LordaVik.EndType.__read(__is);
    }

    /**
     * Java serialization version tag; a different value makes older serialized instances
     * unreadable.
     */
    public static final long serialVersionUID = 281561854L;
}
