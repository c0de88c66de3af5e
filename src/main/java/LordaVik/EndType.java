/*
 * Defines the two ways a task can end, Commit as 0 and Cancel as 1. It converts between those
 * numbers and the constants when reading from or writing to an Ice stream.
 */
package LordaVik;

public enum EndType implements java.io.Serializable
{
    Commit(0),
    Cancel(1);

    public int value()
    {
        return __value;
    }

    /**
     * Any number other than 0 or 1 yields null. __validate turns that into a MarshalException, so
     * reading 2 fails with "enumerator value 2 is out of range".
     */
    public static EndType valueOf(int __v)
    {
        switch(__v)
        {
        case 0:
            return Commit;
        case 1:
            return Cancel;
        default:
            return null;
        }
    }

    private EndType(int __v)
    {
        __value = __v;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        // This call and readEnum both pass 1, the largest enumerator value, so adding a constant
        // means raising it in both places.
        __os.writeEnum(value(), 1);
    }

    public static EndType __read(IceInternal.BasicStream __is)
    {
        int __v = __is.readEnum(1);
        return __validate(__v);
    }

    private static EndType __validate(int __v)
    {
        EndType __e = valueOf(__v);
        if(__e == null)
        {
            throw new Ice.MarshalException("enumerator value " + __v + " is out of range");
        }
        return __e;
    }

    private final int __value;
}
