/*
 * Two-valued enum, Standard as 0 and Customized as 1, that maps between constants and int codes
 * and marshals itself as an Ice enum. __read decodes the int and passes it through __validate,
 * which turns an unknown code into an exception.
 */
package LordaVik;

public enum PortalType implements java.io.Serializable
{
    Standard(0),
    Customized(1);

    public int value()
    {
        return __value;
    }

    public static PortalType valueOf(int __v)
    {
        PortalType __e;
        switch(__v)
        {
        case 0:
            __e = Standard;
            break;
        case 1:
            __e = Customized;
            break;
        default:
            // Unknown codes give null, so callers of the public valueOf(int) must check for it.
            __e = null;
            break;
        }
        return __e;
    }

    private PortalType(int __v)
    {
        __value = __v;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        __os.writeEnum(value(), 1);
    }

    public static PortalType __read(IceInternal.BasicStream __is)
    {
        int __v = __is.readEnum(1);
        return __validate(__v);
    }

    private static PortalType __validate(int __v)
    {
        PortalType __e = valueOf(__v);
        if(__e == null)
        {
            // For example, a decoded 2 makes valueOf return null and raises "enumerator value 2 is
            // out of range".
            throw new Ice.MarshalException("enumerator value " + __v + " is out of range");
        }
        return __e;
    }

    private final int __value;
}
