/*
 * Value describing one app through five strings, an int priority and three byte arrays, with
 * field-by-field equality, hashing, copying and marshalling. Strings compare by value, with null
 * equal only to null, the int by == and the arrays by content. __write and __read must list the
 * nine fields in the same order, appId through smallIcon, because the stream holds no field names.
 */
package LordaVik;

public class AppInfo implements Cloneable, java.io.Serializable
{
    public String appId;

    public String appCode;

    public String appType;

    public String appName;

    public String version;

    public int priority;

    public byte[] largeIcon;

    public byte[] midIcon;

    public byte[] smallIcon;

    public AppInfo()
    {
    }

    /**
     * Stores each argument as given, keeping the three icon arrays by reference rather than
     * copying them.
     */
    public AppInfo(String appId, String appCode, String appType, String appName, String version, int priority, byte[] largeIcon, byte[] midIcon, byte[] smallIcon)
    {
        this.appId = appId;
        this.appCode = appCode;
        this.appType = appType;
        this.appName = appName;
        this.version = version;
        this.priority = priority;
        this.largeIcon = largeIcon;
        this.midIcon = midIcon;
        this.smallIcon = smallIcon;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        AppInfo _r = null;
        if(rhs instanceof AppInfo)
        {
            _r = (AppInfo)rhs;
        }

        if(_r != null)
        {
            if(appId != _r.appId && (appId == null || _r.appId == null || !appId.equals(_r.appId)))
            {
                return false;
            }
            if(appCode != _r.appCode && (appCode == null || _r.appCode == null || !appCode.equals(_r.appCode)))
            {
                return false;
            }
            if(appType != _r.appType && (appType == null || _r.appType == null || !appType.equals(_r.appType)))
            {
                return false;
            }
            if(appName != _r.appName && (appName == null || _r.appName == null || !appName.equals(_r.appName)))
            {
                return false;
            }
            if(version != _r.version && (version == null || _r.version == null || !version.equals(_r.version)))
            {
                return false;
            }
            // priority is a primitive, so a plain != comparison is enough.
            if(priority != _r.priority)
            {
                return false;
            }
            // Arrays.equals treats two null arrays as equal, and also two distinct arrays that
            // hold the same bytes.
            if(!java.util.Arrays.equals(largeIcon, _r.largeIcon))
            {
                return false;
            }
            if(!java.util.Arrays.equals(midIcon, _r.midIcon))
            {
                return false;
            }
            if(!java.util.Arrays.equals(smallIcon, _r.smallIcon))
            {
                return false;
            }

            return true;
        }

        return false;
    }

    public int hashCode()
    {
        int __h = 5381;
        // The hash starts at 5381 and folds in the type id, then each field in the same order that
        // equals checks them, so objects equal under equals produce the same hash.
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::AppInfo");
        __h = IceInternal.HashUtil.hashAdd(__h, appId);
        __h = IceInternal.HashUtil.hashAdd(__h, appCode);
        __h = IceInternal.HashUtil.hashAdd(__h, appType);
        __h = IceInternal.HashUtil.hashAdd(__h, appName);
        __h = IceInternal.HashUtil.hashAdd(__h, version);
        __h = IceInternal.HashUtil.hashAdd(__h, priority);
        __h = IceInternal.HashUtil.hashAdd(__h, largeIcon);
        __h = IceInternal.HashUtil.hashAdd(__h, midIcon);
        __h = IceInternal.HashUtil.hashAdd(__h, smallIcon);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // Shallow copy, in which the clone shares the icon arrays with the original, so
            // writing into one object's icon bytes changes the other's.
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
        __os.writeString(appId);
        __os.writeString(appCode);
        __os.writeString(appType);
        __os.writeString(appName);
        __os.writeString(version);
        // priority is written as a four-byte int between the strings and the icons, and moving it
        // would misread every later field.
        __os.writeInt(priority);
        Ice.ByteSeqHelper.write(__os, largeIcon);
        Ice.ByteSeqHelper.write(__os, midIcon);
        Ice.ByteSeqHelper.write(__os, smallIcon);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        // Reads replace every field in the order __write used, ending with the three icon
        // sequences.
        appId = __is.readString();
        appCode = __is.readString();
        appType = __is.readString();
        appName = __is.readString();
        version = __is.readString();
        priority = __is.readInt();
        largeIcon = Ice.ByteSeqHelper.read(__is);
        midIcon = Ice.ByteSeqHelper.read(__is);
        smallIcon = Ice.ByteSeqHelper.read(__is);
    }

    public static final long serialVersionUID = 994009863L;
}
