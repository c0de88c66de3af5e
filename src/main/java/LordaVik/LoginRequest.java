/*
 * Bundles the fields a device sends to log a user in: a device ID, a cert flag, a login mode from
 * UserLoginMode, a username and password, an encrypted code and a challenge code. equals and
 * hashCode cover all seven fields, and __write and __read move them through an Ice BasicStream in
 * one fixed order. The no-arg constructor sets loginType to UserCertLogin, so a request built that
 * way still has a mode to serialize.
 */
package LordaVik;

public class LoginRequest implements java.lang.Cloneable, java.io.Serializable
{
	public String deviceID;
    public int certFlag;
    public UserLoginMode loginType; //参见UserLoginMode
    public String user;//login by username
    public String password;
    public String encryptedCode; //Login by code (the encrypted code)
    public String challengeCode; //Dynamic challenge code

    public LoginRequest()
    {
        // Without this default, loginType would start as null, and __write calls a method on it.
        this.loginType = UserLoginMode.UserCertLogin;
    }

    /**
     * Stores each argument as given; callers must pass a non-null loginType for __write to work.
     */
    public LoginRequest(String deviceID, int certFlag, UserLoginMode loginType, String user, String password, String encryptedCode, String challengeCode)
    {
        this.deviceID = deviceID;
        this.certFlag = certFlag;
        this.loginType = loginType;
        this.user = user;
        this.password = password;
        this.encryptedCode = encryptedCode;
        this.challengeCode = challengeCode;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        LoginRequest _r = null;
        if(rhs instanceof LoginRequest)
        {
            _r = (LoginRequest)rhs;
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
            // Uses the same null-safe pattern as the string fields: both null match, and one null
            // does not.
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

    public int hashCode()
    {
        int __h = 5381;
        // The type id string goes in first, then the seven fields in declaration order, the same
        // set that equals compares.
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::LoginRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, certFlag);
        __h = IceInternal.HashUtil.hashAdd(__h, loginType);
        __h = IceInternal.HashUtil.hashAdd(__h, user);
        __h = IceInternal.HashUtil.hashAdd(__h, password);
        __h = IceInternal.HashUtil.hashAdd(__h, encryptedCode);
        __h = IceInternal.HashUtil.hashAdd(__h, challengeCode);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Shallow copy: the clone shares the same String references and the same UserLoginMode
            // value.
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
        __os.writeInt(certFlag);
        // The mode is written by UserLoginMode's own __write rather than by a BasicStream
        // primitive, so that type decides how it is encoded.
        loginType.__write(__os);
        __os.writeString(user);
        __os.writeString(password);
        __os.writeString(encryptedCode);
        __os.writeString(challengeCode);
    }

    /**
     * Fields must be read in the very order __write wrote them: deviceID, certFlag, loginType,
     * then the four strings. Any mismatch shifts every later field.
     */
    public void __read(IceInternal.BasicStream __is)
    {
        deviceID = __is.readString();
        certFlag = __is.readInt();
        // The static UserLoginMode.__read returns the decoded mode, which replaces the constructor
        // default.
        loginType = UserLoginMode.__read(__is);
        user = __is.readString();
        password = __is.readString();
        encryptedCode = __is.readString();
        challengeCode = __is.readString();
    }

    public static final long serialVersionUID = 912681325L;
}
