package LordaVik;

public enum UserPwdMode implements java.io.Serializable
{
    UserCertPwd(0),
    userAcountPwd(1);

    public int
    value()
    {
        return __value;
    }

    public static UserPwdMode
    valueOf(int __v)
    {
        switch(__v)
        {
        case 0:
            return UserCertPwd;
        case 1:
            return userAcountPwd;
        }
        return null;
    }

    private
    UserPwdMode(int __v)
    {
        __value = __v;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        __os.writeEnum(value(), 1);
    }

    public static UserPwdMode __read(IceInternal.BasicStream __is)
    {
        int __v = __is.readEnum(1);
        return __validate(__v);
    }

    private static UserPwdMode __validate(int __v)
    {
        UserPwdMode __e = valueOf(__v);
        if(__e == null)
        {
            throw new Ice.MarshalException("enumerator value " + __v + " is out of range");
        }
        return __e;
    }

    private final int __value;
}
