package LordaVik;

public enum UserPwdAuthMode implements java.io.Serializable
{
    LORDAVIKAuth(0),
    CorpAuth(1);

    public int
    value()
    {
        return __value;
    }

    public static UserPwdAuthMode
    valueOf(int __v)
    {
        switch(__v)
        {
        case 0:
            return LORDAVIKAuth;
        case 1:
            return CorpAuth;
        }
        return null;
    }

    private
    UserPwdAuthMode(int __v)
    {
        __value = __v;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        __os.writeEnum(value(), 1);
    }

    public static UserPwdAuthMode __read(IceInternal.BasicStream __is)
    {
        int __v = __is.readEnum(1);
        return __validate(__v);
    }

    private static UserPwdAuthMode __validate(int __v)
    {
        UserPwdAuthMode __e = valueOf(__v);
        if(__e == null)
        {
            throw new Ice.MarshalException("enumerator value " + __v + " is out of range");
        }
        return __e;
    }

    private final int __value;
}
