/*
 * Carries one user message as a mutable value with eight public fields: two identifiers, three
 * enum settings, a push time string, a title and raw content bytes. Instances compare by field
 * contents, hash the same fields in declaration order, clone shallowly, and marshal to and from an
 * Ice stream. __write and __read must keep the same field order, because the stream holds only the
 * values in sequence and __read assigns them by position.
 */
package LordaVik;

/**
 * Cloneable lets clone() use Object.clone, and serialVersionUID fixes the Java serialization
 * identity.
 */
public class UserMsg implements Cloneable, java.io.Serializable
{
    /**
     *message ID
     **/
    public String msgID;

    /**
     *APP ID
     **/
    public String appID;

    /**
     * report message status flag
     **/
    public StateRptFlag stateFlag;

    /**
     *push time
     **/
    public String pushTime;

    /**
     * Format of message information
     **/
    public MsgFormat format;

    /**
     *message delivery mode
     **/
    public MsgMode mode;

    /**
     *message title
     **/
    public String msgTitle;

    /**
     *message binary content
     **/
    public byte[] msgContent;

    /**
     * Enum fields get defaults because __write calls __write on each of them, which would throw
     * NullPointerException on null. The strings and msgContent stay null.
     */
    public UserMsg()
    {
        this.stateFlag = StateRptFlag.NoNeed;
        this.format = MsgFormat.Binary;
        this.mode = MsgMode.AppPull;
    }

    /**
     * Stores every argument as given, including the msgContent array reference, so later changes
     * to that array show through this message.
     */
    public UserMsg(String msgID, String appID, StateRptFlag stateFlag, String pushTime, MsgFormat format, MsgMode mode, String msgTitle, byte[] msgContent)
    {
        this.msgID = msgID;
        this.appID = appID;
        this.stateFlag = stateFlag;
        this.pushTime = pushTime;
        this.format = format;
        this.mode = mode;
        this.msgTitle = msgTitle;
        this.msgContent = msgContent;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        UserMsg _r = null;
        if(rhs instanceof UserMsg)
        {
            _r = (UserMsg)rhs;
        }

        if(_r != null)
        {
            // A reference field matches when both sides are the same reference (which covers both
            // null) or both are non-null and equals() holds. A null on only one side makes the
            // messages unequal.
            if(msgID != _r.msgID && (msgID == null || _r.msgID == null || !msgID.equals(_r.msgID)))
            {
                return false;
            }
            if(appID != _r.appID && (appID == null || _r.appID == null || !appID.equals(_r.appID)))
            {
                return false;
            }
            if(stateFlag != _r.stateFlag && (stateFlag == null || _r.stateFlag == null || !stateFlag.equals(_r.stateFlag)))
            {
                return false;
            }
            if(pushTime != _r.pushTime && (pushTime == null || _r.pushTime == null || !pushTime.equals(_r.pushTime)))
            {
                return false;
            }
            if(format != _r.format && (format == null || _r.format == null || !format.equals(_r.format)))
            {
                return false;
            }
            if(mode != _r.mode && (mode == null || _r.mode == null || !mode.equals(_r.mode)))
            {
                return false;
            }
            if(msgTitle != _r.msgTitle && (msgTitle == null || _r.msgTitle == null || !msgTitle.equals(_r.msgTitle)))
            {
                return false;
            }
            // Arrays.equals compares msgContent byte by byte and treats two null arrays as equal,
            // so distinct arrays with the same bytes match.
            if(!java.util.Arrays.equals(msgContent, _r.msgContent))
            {
                return false;
            }

            return true;
        }

        // A null argument or an object of another type ends here as unequal.
        return false;
    }

    public int hashCode()
    {
        // Starts from 5381, folds in the qualified type name, then adds each field in declaration
        // order.
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::UserMsg");
        __h = IceInternal.HashUtil.hashAdd(__h, msgID);
        __h = IceInternal.HashUtil.hashAdd(__h, appID);
        __h = IceInternal.HashUtil.hashAdd(__h, stateFlag);
        __h = IceInternal.HashUtil.hashAdd(__h, pushTime);
        __h = IceInternal.HashUtil.hashAdd(__h, format);
        __h = IceInternal.HashUtil.hashAdd(__h, mode);
        __h = IceInternal.HashUtil.hashAdd(__h, msgTitle);
        __h = IceInternal.HashUtil.hashAdd(__h, msgContent);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Object.clone copies field references only, so the clone shares msgContent with this
            // object.
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            // Unreachable, because the class implements Cloneable.
            assert false; // impossible
        }
        return o;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        // Field order here defines the wire layout and must match __read exactly.
        __os.writeString(msgID);
        __os.writeString(appID);
        stateFlag.__write(__os);
        __os.writeString(pushTime);
        format.__write(__os);
        mode.__write(__os);
        __os.writeString(msgTitle);
        Ice.ByteSeqHelper.write(__os, msgContent);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        // Reads in the same order __write emits, overwriting every field of this instance.
        msgID = __is.readString();
        appID = __is.readString();
        stateFlag = StateRptFlag.__read(__is);
        pushTime = __is.readString();
        format = MsgFormat.__read(__is);
        mode = MsgMode.__read(__is);
        msgTitle = __is.readString();
        msgContent = Ice.ByteSeqHelper.read(__is);
    }

    public static final long serialVersionUID = -476230120L;
}
