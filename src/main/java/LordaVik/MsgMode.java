/*
 * Seven-value enum whose codes run from 0 to 6 in declaration order, converted to and from ints
 * and marshaled on Ice streams. An unknown code read from a stream raises MarshalException.
 */
package LordaVik;

public enum MsgMode implements java.io.Serializable
{
    AppPull(0),
    AppConfirmPull(1),
    AppShowNum(2),
    AppPopDlg(3),
    UserPopDlg(4),
    UserMsgBar(5),
    AppIM(6);

    public int
    value()
    {
        return __value;
    }

    /**
     * Unknown codes, such as 7 or -1, yield null here instead of an exception.
     */
    public static MsgMode
    valueOf(int __v)
    {
        switch(__v)
        {
            case 0:
                return AppPull;
            case 1:
                return AppConfirmPull;
            case 2:
                return AppShowNum;
            case 3:
                return AppPopDlg;
            case 4:
                return UserPopDlg;
            case 5:
                return UserMsgBar;
            case 6:
                return AppIM;
        }
        return null;
    }

    private MsgMode(int __v)
    {
        __value = __v;
    }

    public void
    __write(IceInternal.BasicStream __os)
    {
        // Passes 6, the largest code, so adding an enumerator means raising this bound in both
        // __write and __read.
        __os.writeEnum(value(), 6);
    }

    public static MsgMode
    __read(IceInternal.BasicStream __is)
    {
        int __v = __is.readEnum(6);
        // If the stream carries 9, for example, valueOf returns null and __validate throws with
        // the message "enumerator value 9 is out of range".
        return __validate(__v);
    }

    private static MsgMode
    __validate(int __v)
    {
        MsgMode __e = valueOf(__v);
        if(__e == null)
        {
            throw new Ice.MarshalException("enumerator value " + __v + " is out of range");
        }
        return __e;
    }

    private final int __value;
}
