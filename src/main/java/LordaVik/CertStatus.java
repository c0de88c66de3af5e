/*
 * Maps the three certificate states to fixed integers and back, and reads and writes them on an
 * Ice stream. Writing sends value() with 2 as the largest enumerator, and reading turns the
 * integer back through valueOf, rejecting any number it does not know.
 */
package LordaVik;

public enum CertStatus implements java.io.Serializable
{
    //正常
    Normal(0),
    //证书即将过期
    WillExpired(1),
    //证书过期
    Expired(2);

    public int value()
    {
        return __value;
    }

    public static CertStatus valueOf(int __v)
    {
        CertStatus __e;
        switch(__v)
        {
        case 0:
            __e = Normal;
            break;
        case 1:
            __e = WillExpired;
            break;
        case 2:
            __e = Expired;
            break;
        // Any number outside 0 to 2, such as 5 or -1, gives null here rather than an exception, so
        // callers of valueOf must check for null.
        default:
            __e = null;
            break;
        }
        return __e;
    }

    private
    CertStatus(int __v)
    {
        __value = __v;
    }

    public void
    __write(IceInternal.BasicStream __os)
    {
        __os.writeEnum(value(), 2);
    }

    public static CertStatus
    __read(IceInternal.BasicStream __is)
    {
        int __v = __is.readEnum(2);
        return __validate(__v);
    }

    private static CertStatus
    __validate(int __v)
    {
        final CertStatus __e = valueOf(__v);
        if(__e == null)
        {
            throw new Ice.MarshalException("enumerator value " + __v + " is out of range");
        }
        return __e;
    }

    private final int __value;
}
