/*
 * Request naming a user, a device and an app, with a MsgMode delivery mode and a message string.
 * It offers null-safe field equality, hashing, shallow cloning and Ice marshaling in a fixed field
 * order.
 */
package LordaVik;

public class NotifyAndroidRequest implements Cloneable, java.io.Serializable
{
    /**
     * mode defaults to AppPull so that a freshly built request can be written. The other fields
     * remain null.
     */
    public NotifyAndroidRequest()
    {
        this.mode = MsgMode.AppPull;
    }

    public NotifyAndroidRequest(String userID, String deviceID, String appID, MsgMode mode, String message)
    {
        this.userID = userID;
        this.deviceID = deviceID;
        this.appID = appID;
        this.mode = mode;
        this.message = message;
    }

    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        NotifyAndroidRequest _r = null;
        if(rhs instanceof NotifyAndroidRequest)
        {
            _r = (NotifyAndroidRequest)rhs;
        }

        if(_r != null)
        {
            if(userID != _r.userID && (userID == null || _r.userID == null || !userID.equals(_r.userID)))
            {
                return false;
            }
            if(deviceID != _r.deviceID && (deviceID == null || _r.deviceID == null || !deviceID.equals(_r.deviceID)))
            {
                return false;
            }
            if(appID != _r.appID && (appID == null || _r.appID == null || !appID.equals(_r.appID)))
            {
                return false;
            }
            // Enum constants are singletons, so the reference check already decides this case. The
            // equals fallback only matters when one side is null.
            if(mode != _r.mode && (mode == null || _r.mode == null || !mode.equals(_r.mode)))
            {
                return false;
            }
            if(message != _r.message && (message == null || _r.message == null || !message.equals(_r.message)))
            {
                return false;
            }

            return true;
        }

        return false;
    }

    public int
    hashCode()
    {
        // The hash starts from 5381, then mixes in the type id and the five fields in the order
        // equals compares them.
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::NotifyAndroidRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, userID);
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, appID);
        __h = IceInternal.HashUtil.hashAdd(__h, mode);
        __h = IceInternal.HashUtil.hashAdd(__h, message);
        return __h;
    }

    public java.lang.Object
    clone()
    {
        java.lang.Object o = null;
        try
        {
            // The copy is shallow, but every field is a string or an enum, so the clone shares no
            // mutable state with this object.
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false; // impossible
        }
        return o;
    }

    public void
    __write(IceInternal.BasicStream __os)
    {
        // The order userID, deviceID, appID, mode, message is the wire layout and must match
        // __read.
        __os.writeString(userID);
        __os.writeString(deviceID);
        __os.writeString(appID);
        // mode has to be non-null here because its own __write is invoked on it.
        mode.__write(__os);
        __os.writeString(message);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        userID = __is.readString();
        deviceID = __is.readString();
        appID = __is.readString();
        // MsgMode.__read throws MarshalException when the stream carries a code outside 0 to 6.
        mode = MsgMode.__read(__is);
        message = __is.readString();
    }

    public static final long serialVersionUID = 57600562L;

    public String userID;
    public String deviceID;
    public String appID;
    public MsgMode mode;
    public String message;
}
