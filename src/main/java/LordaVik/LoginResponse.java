/*
 * Holds a login result: a return code, an update-cert flag, a user ID and two byte arrays, a user
 * voucher and a user certificate. equals and hashCode cover all five fields, comparing the arrays
 * by content. __write and __read move the fields through an Ice BasicStream in declaration order,
 * with the arrays going through Ice.ByteSeqHelper.
 */
package LordaVik;

public class LoginResponse implements java.lang.Cloneable, java.io.Serializable
{
    public int retCode;
    public int updateCertFlag;
    public String userID;
    public byte[] userVoucher;
    public byte[] userCert;

    public LoginResponse()
    {
    }

    public LoginResponse(int retCode, int updateCertFlag, String userID, byte[] userVoucher, byte[] userCert)
    {
        this.retCode = retCode;
        this.updateCertFlag = updateCertFlag;
        this.userID = userID;
        // The arrays are stored by reference, not copied, so later changes to the caller's arrays
        // show through here.
        this.userVoucher = userVoucher;
        this.userCert = userCert;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        LoginResponse _r = null;
        if(rhs instanceof LoginResponse)
        {
            _r = (LoginResponse)rhs;
        }

        if(_r != null)
        {
            if(retCode != _r.retCode)
            {
                return false;
            }
            if(updateCertFlag != _r.updateCertFlag)
            {
                return false;
            }
            if(userID != _r.userID && (userID == null || _r.userID == null || !userID.equals(_r.userID)))
            {
                return false;
            }
            // Arrays.equals compares contents, so two distinct arrays holding the same bytes are
            // equal, and two null arrays are equal too.
            if(!java.util.Arrays.equals(userVoucher, _r.userVoucher))
            {
                return false;
            }
            if(!java.util.Arrays.equals(userCert, _r.userCert))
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
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::LoginResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, updateCertFlag);
        __h = IceInternal.HashUtil.hashAdd(__h, userID);
        __h = IceInternal.HashUtil.hashAdd(__h, userVoucher);
        __h = IceInternal.HashUtil.hashAdd(__h, userCert);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Object.clone copies only references, so the clone shares both byte arrays, and
            // writing into one changes the other.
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
        __os.writeInt(updateCertFlag);
        __os.writeString(userID);
        // Byte sequences go through Ice.ByteSeqHelper rather than a BasicStream primitive, and
        // __read uses the same helper in the same slot.
        Ice.ByteSeqHelper.write(__os, userVoucher);
        Ice.ByteSeqHelper.write(__os, userCert);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        updateCertFlag = __is.readInt();
        userID = __is.readString();
        userVoucher = Ice.ByteSeqHelper.read(__is);
        userCert = Ice.ByteSeqHelper.read(__is);
    }

    public static final long serialVersionUID = -468876983L;
}
