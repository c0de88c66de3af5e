/*
 * User exception that carries an integer error code and a reason string across an Ice call, with
 * constructors that set the code and reason, a cause, both or neither. __writeImpl and __readImpl
 * marshal the two fields in one slice, int first and then string, so both methods must keep that
 * order.
 */
package EvteRel;

public class EvteRelException extends Ice.UserException
{
    public EvteRelException()
    {
    }

    public EvteRelException(Throwable __cause)
    {
        super(__cause);
    }

    public EvteRelException(int error, String reason)
    {
        this.error = error;
        this.reason = reason;
    }

    public EvteRelException(int error, String reason, Throwable __cause)
    {
        super(__cause);
        this.error = error;
        this.reason = reason;
    }

    public String
    ice_name()
    {
        return "EvteRel::EvteRelException";
    }

    public int error;

    public String reason;

    public static final long serialVersionUID = 1033150272L;

    protected void
    __writeImpl(IceInternal.BasicStream __os)
    {
        __os.startWriteSlice("::EvteRel::EvteRelException", -1, true);
        __os.writeInt(error);
        __os.writeString(reason);
        __os.endWriteSlice();
    }

    protected void
    __readImpl(IceInternal.BasicStream __is)
    {
        __is.startReadSlice();
        // Fields come back in the order __writeImpl wrote them.
        error = __is.readInt();
        reason = __is.readString();
        __is.endReadSlice();
    }
}
