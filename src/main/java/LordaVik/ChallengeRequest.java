/*
 * Carries a device ID and a login mode for a challenge-code request, with value equality, hashing,
 * shallow cloning and Ice stream marshalling. __write and __read handle the fields in the same
 * order, deviceID first and then the mode, so both sides stay in step.
 */
package LordaVik;

//获取challenge code 的请求
public class ChallengeRequest implements Cloneable, java.io.Serializable
{
    public ChallengeRequest()
    {
        this.loginType = UserLoginMode.UserCertLogin; //默认证书登录
    }

    public ChallengeRequest(String deviceID, UserLoginMode loginType)
    {
        this.deviceID = deviceID;
        this.loginType = loginType;
    }

    @Override
    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        ChallengeRequest _r = null;
        if(rhs instanceof ChallengeRequest)
        {
            _r = (ChallengeRequest)rhs;
        }

        if(_r != null)
        {
            // Two fields match when both are null or equals holds, and one null against one
            // non-null counts as different.
            if(deviceID != _r.deviceID && (deviceID == null || _r.deviceID == null || !deviceID.equals(_r.deviceID)))
            {
                return false;
            }
            if(loginType != _r.loginType && (loginType == null || _r.loginType == null || !loginType.equals(_r.loginType)))
            {
                return false;
            }

            return true;
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        int __h = 5381;
        // Adding the type name makes the hash depend on the type as well as on the two fields.
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::ChallengeRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, loginType);
        return __h;
    }

    @Override
    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // super.clone copies the field references, so the clone shares the same deviceID and
            // loginType objects.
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
        // loginType must be non-null here because __write is called on it; the no-argument
        // constructor sets UserCertLogin.
        loginType.__write(__os);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        deviceID = __is.readString();
        loginType = UserLoginMode.__read(__is);
    }

    public static final long serialVersionUID = -1574470067L;

    public String deviceID;
    public UserLoginMode loginType;
}
