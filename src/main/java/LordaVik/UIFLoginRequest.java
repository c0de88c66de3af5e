/*
 * Bundles a login request: device ID, certificate flag, login mode, user, password and two code
 * strings. equals and hashCode cover all seven fields, and clone copies them shallowly. __write
 * and __read move the fields over an Ice stream in declaration order, with loginType encoded
 * through UserLoginMode's own __write and __read. The no-argument constructor presets loginType so
 * that a fresh instance can be written.
 */
package LordaVik;

/**
 * 登录请求
 * 
 **/
public class UIFLoginRequest implements Cloneable, java.io.Serializable
{
    public static final long serialVersionUID = -211342633L;

    /**
     * 
     * 设备ID
     * 
     **/
    public String deviceID;

    /**
     * 
     * 证书标志
     * 
     **/
    public int certFlag;

    /**
     * 
     * 用户登录方式
     * 
     **/
    public UserLoginMode loginType;

    /**
     * 
     * 用户标示
     * 
     **/
    public String user;

    /**
     * 
     * 登录密码
     * 
     **/
    public String password;

    /**
     * 
     * 加密串
     * 
     **/
    public String encryptedCode;

    /**
     * 
     * 验证串
     * 
     **/
    public String challengeCode;

    /**
     * Presets loginType to UserCertLogin because __write calls loginType.__write and would throw
     * NullPointerException on null; the other fields stay null or 0.
     */
    public UIFLoginRequest()
    {
        this.loginType = UserLoginMode.UserCertLogin;
    }

    /**
     * Stores the arguments as given; a null loginType here makes a later __write throw
     * NullPointerException.
     */
    public UIFLoginRequest(String deviceID, int certFlag, UserLoginMode loginType, String user, String password, String encryptedCode, String challengeCode)
    {
        this.deviceID = deviceID;
        this.certFlag = certFlag;
        this.loginType = loginType;
        this.user = user;
        this.password = password;
        this.encryptedCode = encryptedCode;
        this.challengeCode = challengeCode;
    }

    /**
     * Compares certFlag by value. loginType and the five strings each match when they are the same
     * reference or equal by equals, and one-sided null never matches. Null or a different type
     * gives false.
     */
    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        UIFLoginRequest _r = null;
        if(rhs instanceof UIFLoginRequest)
        {
            _r = (UIFLoginRequest)rhs;
        }

        if(_r != null)
        {
            if(deviceID != _r.deviceID && (deviceID == null || _r.deviceID == null || !deviceID.equals(_r.deviceID)))
            {
                return false;
            }
            if(certFlag != _r.certFlag)
            {
                return false;
            }
            if(loginType != _r.loginType && (loginType == null || _r.loginType == null || !loginType.equals(_r.loginType)))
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
            if(encryptedCode != _r.encryptedCode && (encryptedCode == null || _r.encryptedCode == null || !encryptedCode.equals(_r.encryptedCode)))
            {
                return false;
            }
            if(challengeCode != _r.challengeCode && (challengeCode == null || _r.challengeCode == null || !challengeCode.equals(_r.challengeCode)))
            {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Seeded with 5381 and the type id, then mixes in the fields in the same order equals checks
     * them, so equal requests share a hash.
     */
    public int
    hashCode()
    {
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::UIFLoginRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, certFlag);
        __h = IceInternal.HashUtil.hashAdd(__h, loginType);
        __h = IceInternal.HashUtil.hashAdd(__h, user);
        __h = IceInternal.HashUtil.hashAdd(__h, password);
        __h = IceInternal.HashUtil.hashAdd(__h, encryptedCode);
        __h = IceInternal.HashUtil.hashAdd(__h, challengeCode);
        return __h;
    }

    public java.lang.Object
    clone()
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

    /**
     * This order is the wire format: deviceID, certFlag, loginType, user, password, encryptedCode,
     * challengeCode. __read mirrors it field for field.
     */
    public void
    __write(IceInternal.BasicStream __os)
    {
        __os.writeString(deviceID);
        __os.writeInt(certFlag);
        loginType.__write(__os);
        __os.writeString(user);
        __os.writeString(password);
        __os.writeString(encryptedCode);
        __os.writeString(challengeCode);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        deviceID = __is.readString();
        certFlag = __is.readInt();
        // Decoded through UserLoginMode's own __read, matching the loginType.__write call in
        // __write.
        loginType = UserLoginMode.__read(__is);
        user = __is.readString();
        password = __is.readString();
        encryptedCode = __is.readString();
        challengeCode = __is.readString();
    }
}
