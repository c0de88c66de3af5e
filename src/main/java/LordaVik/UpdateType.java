/*
 * Defines the two update kinds, Op and Force, with fixed wire values 0 and 1 that the stream
 * methods write and then check on read.
 */
package LordaVik;

public enum UpdateType implements java.io.Serializable
{
    Op(0),
    Force(1);

    public int
    value()
    {
        return __value;
    }

    public static UpdateType
    valueOf(int __v)
    {
        switch(__v)
        {
        case 0:
            return Op;
        case 1:
            return Force;
        }
        // Unknown numbers yield null here; only __validate turns that result into an error.
        return null;
    }

    private
    UpdateType(int __v)
    {
        __value = __v;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        __os.writeEnum(value(), 1);
    }

    public static UpdateType __read(IceInternal.BasicStream __is)
    {
        // For example, a decoded 2 makes valueOf return null, so __validate throws
        // MarshalException instead of returning null.
        int __v = __is.readEnum(1);
        return __validate(__v);
    }

    private static UpdateType __validate(int __v)
    {
        UpdateType __e = valueOf(__v);
        if(__e == null)
        {
            throw new Ice.MarshalException("enumerator value " + __v + " is out of range");
        }
        return __e;
    }

    private final int __value;
}
