/*
 * Enumeration of three send modes, each tied to a fixed wire value from 0 to 2. valueOf maps a raw
 * int back to a constant, returning null for anything else. __read routes the value through
 * __validate, so out-of-range input fails with a MarshalException instead of yielding null.
 */
package LordaVik;

public enum ActiveCodeSendMode implements java.io.Serializable
{
    SendThruSms(0),
    SendThruEmail(1),
    SendThruSmsAndEmail(2);

    public int
    value()
    {
        return __value;
    }

    public static ActiveCodeSendMode
    valueOf(int __v)
    {
        switch(__v)
        {
        case 0:
            return SendThruSms;
        case 1:
            return SendThruEmail;
        case 2:
            return SendThruSmsAndEmail;
        }
        return null;
    }

    private
    ActiveCodeSendMode(int __v)
    {
        __value = __v;
    }

    public void
    __write(IceInternal.BasicStream __os)
    {
        // The 2 is the largest enumerator value, which bounds how the value is encoded.
        __os.writeEnum(value(), 2);
    }

    public static ActiveCodeSendMode
    __read(IceInternal.BasicStream __is)
    {
        int __v = __is.readEnum(2);
        return ActiveCodeSendMode.__validate(__v);
    }

    private static ActiveCodeSendMode
    __validate(int __v)
    {
        ActiveCodeSendMode __e = valueOf(__v);
        if(__e == null)
        {
            throw new Ice.MarshalException("enumerator value " + __v + " is out of range");
        }
        return __e;
    }

    private final int __value;
}
