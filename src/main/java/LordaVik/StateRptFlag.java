/*
 * Two-value flag, with Need as 0 and NoNeed as 1, written with 1 as its largest value. __read
 * validates the number it reads and throws a MarshalException for anything else.
 */
package LordaVik;

/**
 * 服务要求设备报送设备信息标志
 * 
 **/
public enum StateRptFlag implements java.io.Serializable
{
    /**
     * 
     * 需要设备上报设备信息
     * 
     **/
    Need(0),

    /**
     * 
     * 不需要设备上报设备信息
     * 
     **/
    NoNeed(1);

    public int
    value()
    {
        return __value;
    }

    /**
     * Returns null, not an exception, for numbers other than 0 and 1; only the path through
     * __validate turns that into an error.
     */
    public static StateRptFlag
    valueOf(int __v)
    {
        switch(__v)
        {
        case 0:
            return Need;
        case 1:
            return NoNeed;
        }
        return null;
    }

    private
    StateRptFlag(int __v)
    {
        __value = __v;
    }

    public void
    __write(IceInternal.BasicStream __os)
    {
        __os.writeEnum(value(), 1);
    }

    public static StateRptFlag
    __read(IceInternal.BasicStream __is)
    {
        int __v = __is.readEnum(1);
        return __validate(__v);
    }

    private static StateRptFlag
    __validate(int __v)
    {
        StateRptFlag __e = valueOf(__v);
        if(__e == null)
        {
            throw new Ice.MarshalException("enumerator value " + __v + " is out of range");
        }
        return __e;
    }

    private final int __value;
}
