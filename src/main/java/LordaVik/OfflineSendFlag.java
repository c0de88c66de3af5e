/*
 * Binds each of four enumerators to a fixed integer from 0 to 3 and marshals it to and from an Ice
 * stream. Writing sends the integer, and reading turns any integer outside 0 to 3 into a
 * marshalling error.
 */
package LordaVik;

public enum OfflineSendFlag implements java.io.Serializable
{
    Discard(0),
    RedirectEmail(1),
    RedirectSms(2),
    OfflineMsg(3);

    public int
    value()
    {
        return _value;
    }

    /**
     * Unknown integers give null rather than an exception, so valueOf(4) and valueOf(-1) both
     * return null and callers must check for it.
     */
    public static OfflineSendFlag
    valueOf(int v)
    {
        OfflineSendFlag e;
        switch(v)
        {
        case 0:
            e = Discard;
            break;
        case 1:
            e = RedirectEmail;
            break;
        case 2:
            e = RedirectSms;
            break;
        case 3:
            e = OfflineMsg;
            break;
        default:
            e = null;
            break;
        }
        return e;
    }

    private
    OfflineSendFlag(int v)
    {
        _value = v;
    }

    public void
    __write(IceInternal.BasicStream __os)
    {
        // Passing 3 as the largest value lets the writer and the reader agree on the range used to
        // encode the integer.
        __os.writeEnum(value(), 3);
    }

    public static OfflineSendFlag
    __read(IceInternal.BasicStream __is)
    {
        int v = __is.readEnum(3);
        return OfflineSendFlag.__validate(v);
    }

    private static OfflineSendFlag
    __validate(int v)
    {
        OfflineSendFlag e = valueOf(v);
        // A stream value of 5, for example, gets null from valueOf and fails here with
        // MarshalException, so __read never returns null.
        if(e == null)
        {
            throw new Ice.MarshalException("enumerator value " + v + " is out of range");
        }
        return e;
    }

    private final int _value;
}
