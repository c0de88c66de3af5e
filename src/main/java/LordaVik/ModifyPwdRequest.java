/*
 * Request carrying a device ID, a user-type mode, a user name, the current and new passwords and a
 * voucher byte sequence, with value equality, hashing, shallow cloning and Ice stream marshaling.
 * __write and __read handle the fields in the same fixed order, and that order is the wire layout
 * shared with the peer.
 */
package LordaVik;

public class ModifyPwdRequest implements Cloneable, java.io.Serializable
{
    /**
     * The no-argument constructor sets userType to UserCertPwd, so a default instance has a
     * non-null enum for __write. The string and array fields stay null.
     */
    public ModifyPwdRequest()
    {
        this.userType = UserPwdMode.UserCertPwd;
    }

    public ModifyPwdRequest(String deviceID, UserPwdMode userType, String user, String password, String newPassword, byte[] userVoucher)
    {
        this.deviceID = deviceID;
        this.userType = userType;
        this.user = user;
        this.password = password;
        this.newPassword = newPassword;
        this.userVoucher = userVoucher;
    }

    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        ModifyPwdRequest _r = null;
        if(rhs instanceof ModifyPwdRequest)
        {
            _r = (ModifyPwdRequest)rhs;
        }

        if(_r != null)
        {
            // Each string field compares null-safely: two nulls match, and a null never matches a
            // non-null value.
            if(deviceID != _r.deviceID && (deviceID == null || _r.deviceID == null || !deviceID.equals(_r.deviceID)))
            {
                return false;
            }
            if(userType != _r.userType && (userType == null || _r.userType == null || !userType.equals(_r.userType)))
            {
                return false;
            }
            if(user != _r.user && (user == null || _r.user == null || !user.equals(_r.user)))
            {
                return false;
            }
            if(password != _r.password && (password == null || _r.password == null || !password.equals(_r.password)))
            {
                return false;
            }
            if(newPassword != _r.newPassword && (newPassword == null || _r.newPassword == null || !newPassword.equals(_r.newPassword)))
            {
                return false;
            }
            // userVoucher is compared by content, so two distinct arrays holding the same bytes
            // are equal, and two null arrays also match.
            if(!java.util.Arrays.equals(userVoucher, _r.userVoucher))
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
        // The hash starts from 5381, then mixes in the type id and then each field in declaration
        // order.
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::ModifyPwdRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, userType);
        __h = IceInternal.HashUtil.hashAdd(__h, user);
        __h = IceInternal.HashUtil.hashAdd(__h, password);
        __h = IceInternal.HashUtil.hashAdd(__h, newPassword);
        __h = IceInternal.HashUtil.hashAdd(__h, userVoucher);
        return __h;
    }

    public java.lang.Object
    clone()
    {
        java.lang.Object o = null;
        try
        {
            // super.clone copies fields shallowly, so the clone shares the userVoucher array with
            // this object. CloneNotSupportedException cannot occur here because the class
            // implements Cloneable.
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
        __os.writeString(deviceID);
        // userType must be non-null at this point because its own __write is called on it. The
        // full constructor accepts whatever mode it is given.
        userType.__write(__os);
        __os.writeString(user);
        __os.writeString(password);
        __os.writeString(newPassword);
        Ice.ByteSeqHelper.write(__os, userVoucher);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        // These reads follow exactly the order __write used. Reordering either method would
        // misread every field that follows.
        deviceID = __is.readString();
        userType = UserPwdMode.__read(__is);
        user = __is.readString();
        password = __is.readString();
        newPassword = __is.readString();
        userVoucher = Ice.ByteSeqHelper.read(__is);
    }

    /**
     * Java serialization rejects any stream whose UID differs from this value.
     */
    public static final long serialVersionUID = -983123485L;

    public String deviceID;
    public UserPwdMode userType; // 用户信息类型
    public String user;
    public String password;
    public String newPassword; // 新密码
    public byte[] userVoucher; // 身份认证信息
}
