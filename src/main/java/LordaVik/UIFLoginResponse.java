/*
 * Holds the answer to a login: a return code, a certificate-change flag, the user ID, two byte
 * arrays and a token string. equals compares the byte arrays by content, while clone copies only
 * their references, so a clone shares its arrays with the original. __write and __read exchange
 * the six fields over an Ice stream in one fixed order, with the arrays carried as Ice byte
 * sequences.
 */
package LordaVik;

/**
 * 登录请求响应
 * 
 **/
public class UIFLoginResponse implements Cloneable, java.io.Serializable
{
    public static final long serialVersionUID = -204804802L;

    /**
     * 
     * 返回码
     * 
     **/
    public int retCode;

    /**
     * 
     * 用户证书变更标志
     * 
     **/
    public int updateCertFlag;

    /**
     * 
     * 用户标志
     * 
     **/
    public String userID;

    /**
     * 
     * 用户凭证
     * 
     **/
    public byte[] userVoucher;

    /**
     * 
     * 用户证书
     * 
     **/
    public byte[] userCert;

    /**
     * 
     * 登录认证令牌
     * 
     **/
    public String userToken;

    public UIFLoginResponse()
    {
    }

    public UIFLoginResponse(int retCode, int updateCertFlag, String userID, byte[] userVoucher, byte[] userCert, String userToken)
    {
        this.retCode = retCode;
        this.updateCertFlag = updateCertFlag;
        this.userID = userID;
        this.userVoucher = userVoucher;
        this.userCert = userCert;
        this.userToken = userToken;
    }

    /**
     * The byte arrays match under Arrays.equals when both are null, or when they have the same
     * length and the same bytes. The strings use the null-safe rule: same reference or equal by
     * equals.
     */
    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        UIFLoginResponse _r = null;
        if(rhs instanceof UIFLoginResponse)
        {
            _r = (UIFLoginResponse)rhs;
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
            if(!java.util.Arrays.equals(userVoucher, _r.userVoucher))
            {
                return false;
            }
            if(!java.util.Arrays.equals(userCert, _r.userCert))
            {
                return false;
            }
            if(userToken != _r.userToken && (userToken == null || _r.userToken == null || !userToken.equals(_r.userToken)))
            {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Seeded with 5381 and the type id, then mixes in every field equals compares, in the same
     * order.
     */
    public int
    hashCode()
    {
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::UIFLoginResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, updateCertFlag);
        __h = IceInternal.HashUtil.hashAdd(__h, userID);
        __h = IceInternal.HashUtil.hashAdd(__h, userVoucher);
        __h = IceInternal.HashUtil.hashAdd(__h, userCert);
        __h = IceInternal.HashUtil.hashAdd(__h, userToken);
        return __h;
    }

    /**
     * Shallow copy: the clone and the original share the same userVoucher and userCert arrays, so
     * changing bytes in one shows in the other.
     */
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
     * Wire order is retCode, updateCertFlag, userID, the two byte sequences, then userToken;
     * __read must consume the fields in exactly this order.
     */
    public void
    __write(IceInternal.BasicStream __os)
    {
        __os.writeInt(retCode);
        __os.writeInt(updateCertFlag);
        __os.writeString(userID);
        Ice.ByteSeqHelper.write(__os, userVoucher);
        Ice.ByteSeqHelper.write(__os, userCert);
        __os.writeString(userToken);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        updateCertFlag = __is.readInt();
        userID = __is.readString();
        userVoucher = Ice.ByteSeqHelper.read(__is);
        userCert = Ice.ByteSeqHelper.read(__is);
        userToken = __is.readString();
    }
}
