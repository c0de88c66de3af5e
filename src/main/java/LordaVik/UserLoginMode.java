/*
 * Lists the four login modes (certificate, certificate plus password, password, and voucher) with
 * wire values 0 to 3 that the stream methods write and validate.
 */
package LordaVik;

public enum UserLoginMode implements java.io.Serializable
{
    UserCertLogin(0),
    UserCertPwdLogin(1),
    UserPwdLogin(2),
    UserVoucherLogin(3);

    public int
    value()
    {
        return __value;
    }

    public static UserLoginMode
    valueOf(int __v)
    {
        switch(__v)
        {
        case 0:
            return UserCertLogin;
        case 1:
            return UserCertPwdLogin;
        case 2:
            return UserPwdLogin;
        case 3:
            return UserVoucherLogin;
        }
        return null;
    }

    private
    UserLoginMode(int __v)
    {
        __value = __v;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        // 3 is the highest enumerator value. __read passes the same bound, so the two must be kept
        // in step if a mode is added.
        __os.writeEnum(value(), 3);
    }

    public static UserLoginMode __read(IceInternal.BasicStream __is)
    {
        int __v = __is.readEnum(3);
        return __validate(__v);
    }

    private static UserLoginMode __validate(int __v)
    {
        UserLoginMode __e = valueOf(__v);
        // For example, a decoded 4 gets null from valueOf and ends here as a MarshalException.
        if(__e == null)
        {
            throw new Ice.MarshalException("enumerator value " + __v + " is out of range");
        }
        return __e;
    }

    private final int __value;
}
