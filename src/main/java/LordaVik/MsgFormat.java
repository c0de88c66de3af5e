/*
 * Two-value enum, Binary as 0 and Text as 1, mapped to and from its int code and marshaled on Ice
 * streams. A code outside 0 to 1 is rejected when read.
 */
package LordaVik;

public enum MsgFormat implements java.io.Serializable
{
    Binary(0),
    Text(1);

    public int
    value()
    {
        return __value;
    }

    /**
     * Returns null rather than throwing for an unknown code such as 2, and __validate turns that
     * null into a MarshalException.
     */
    public static MsgFormat
    valueOf(int __v)
    {
        switch(__v)
        {
            case 0:
                return Binary;
            case 1:
                return Text;
        }
        return null;
    }

    private MsgFormat(int __v)
    {
        __value = __v;
    }

    public void
    __write(IceInternal.BasicStream __os)
    {
        // The second argument is the largest enumerator value, 1.
        __os.writeEnum(value(), 1);
    }

    public static MsgFormat
    __read(IceInternal.BasicStream __is)
    {
        int __v = __is.readEnum(1);
        return __validate(__v);
    }

    private static MsgFormat
    __validate(int __v)
    {
        MsgFormat __e = valueOf(__v);
        if(__e == null)
        {
            throw new Ice.MarshalException("enumerator value " + __v + " is out of range");
        }
        return __e;
    }

    private final int __value;
}
