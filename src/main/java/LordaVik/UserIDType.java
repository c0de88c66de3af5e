/*
 * Defines how a user is identified, either AppAcount or UserID, with wire values 0 and 1 that the
 * stream methods write and range-check.
 */
package LordaVik;

public enum UserIDType implements java.io.Serializable
{
    AppAcount(0),
    UserID(1);

    public int
    value()
    {
        return __value;
    }

    public static UserIDType
    valueOf(int __v)
    {
        switch(__v)
        {
        case 0:
            return AppAcount;
        case 1:
            return UserID;
        }
        return null;
    }

    private
    UserIDType(int __v)
    {
        __value = __v;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        // Passes 1, the highest enumerator value, as the bound; __read uses the same bound.
        __os.writeEnum(value(), 1);
    }

    public static UserIDType __read(IceInternal.BasicStream __is)
    {
        int __v = __is.readEnum(1);
        return __validate(__v);
    }

    private static UserIDType __validate(int __v)
    {
        UserIDType __e = valueOf(__v);
        if(__e == null)
        {
            // This is reached for any decoded value other than 0 or 1, such as 5.
            throw new Ice.MarshalException("enumerator value " + __v + " is out of range");
        }
        return __e;
    }

    private final int __value;
}
