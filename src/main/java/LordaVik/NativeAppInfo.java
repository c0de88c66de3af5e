/*
 * Describes one native app: its identifiers, type, name, version, an int priority, three icon byte
 * arrays and three location strings. equals and hashCode cover all twelve fields, and clone is
 * shallow. __write and __read marshal the fields in one fixed order that both sides of an Ice
 * stream must share.
 */
package LordaVik;

public class NativeAppInfo implements Cloneable, java.io.Serializable
{
    /**
     * The default constructor leaves every reference field null and priority at 0.
     */
    public NativeAppInfo()
    {
    }

    /**
     * The three icon arrays are stored by reference, so later changes the caller makes to them
     * show through this object.
     */
    public NativeAppInfo(String appId, String appCode, String appType, String appName, String version, int priority, byte[] largeIcon, byte[] midIcon, byte[] smallIcon, String runUrl, String pkgSchema, String plistUrl)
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
        this.runUrl = runUrl;
        this.pkgSchema = pkgSchema;
        this.plistUrl = plistUrl;
    }

    public boolean
    equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        NativeAppInfo _r = null;
        if(rhs instanceof NativeAppInfo)
        {
            _r = (NativeAppInfo)rhs;
        }

        if(_r != null)
        {
            // Two string fields match when both are null or both hold equal strings, and a null
            // never matches a non-null value.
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
            if(priority != _r.priority)
            {
                return false;
            }
            // Icons compare by content with Arrays.equals, so two separate arrays holding the same
            // bytes count as equal, and two null icons also match.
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
            if(runUrl != _r.runUrl && (runUrl == null || _r.runUrl == null || !runUrl.equals(_r.runUrl)))
            {
                return false;
            }
            if(pkgSchema != _r.pkgSchema && (pkgSchema == null || _r.pkgSchema == null || !pkgSchema.equals(_r.pkgSchema)))
            {
                return false;
            }
            if(plistUrl != _r.plistUrl && (plistUrl == null || _r.plistUrl == null || !plistUrl.equals(_r.plistUrl)))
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
        // The hash starts from 5381 and mixes in the type id before the twelve fields, in the
        // order equals checks them.
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::NativeAppInfo");
        __h = IceInternal.HashUtil.hashAdd(__h, appId);
        __h = IceInternal.HashUtil.hashAdd(__h, appCode);
        __h = IceInternal.HashUtil.hashAdd(__h, appType);
        __h = IceInternal.HashUtil.hashAdd(__h, appName);
        __h = IceInternal.HashUtil.hashAdd(__h, version);
        __h = IceInternal.HashUtil.hashAdd(__h, priority);
        __h = IceInternal.HashUtil.hashAdd(__h, largeIcon);
        __h = IceInternal.HashUtil.hashAdd(__h, midIcon);
        __h = IceInternal.HashUtil.hashAdd(__h, smallIcon);
        __h = IceInternal.HashUtil.hashAdd(__h, runUrl);
        __h = IceInternal.HashUtil.hashAdd(__h, pkgSchema);
        __h = IceInternal.HashUtil.hashAdd(__h, plistUrl);
        return __h;
    }

    public java.lang.Object
    clone()
    {
        java.lang.Object o = null;
        try
        {
            // The copy is shallow, so the clone shares all three icon arrays with this object and
            // a byte changed in one shows in the other.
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
        // This write order is the wire layout: five strings, the int priority, three byte
        // sequences, then three more strings. __read must follow it exactly.
        __os.writeString(appId);
        __os.writeString(appCode);
        __os.writeString(appType);
        __os.writeString(appName);
        __os.writeString(version);
        // priority goes out as a four-byte Ice int.
        __os.writeInt(priority);
        Ice.ByteSeqHelper.write(__os, largeIcon);
        Ice.ByteSeqHelper.write(__os, midIcon);
        Ice.ByteSeqHelper.write(__os, smallIcon);
        __os.writeString(runUrl);
        __os.writeString(pkgSchema);
        __os.writeString(plistUrl);
    }

    public void
    __read(IceInternal.BasicStream __is)
    {
        // These reads mirror __write field by field, and any difference in order would misread
        // every later field.
        appId = __is.readString();
        appCode = __is.readString();
        appType = __is.readString();
        appName = __is.readString();
        version = __is.readString();
        priority = __is.readInt();
        largeIcon = Ice.ByteSeqHelper.read(__is);
        midIcon = Ice.ByteSeqHelper.read(__is);
        smallIcon = Ice.ByteSeqHelper.read(__is);
        runUrl = __is.readString();
        pkgSchema = __is.readString();
        plistUrl = __is.readString();
    }

    /**
     * Java serialization checks this UID, and changing it makes instances serialized under the old
     * value unreadable.
     */
    public static final long serialVersionUID = 1453047287L;

    public String appId;
    public String appCode;
    public String appType;
    public String appName;
    public String version;
    public int priority; // 优先级
    public byte[] largeIcon;
    public byte[] midIcon;
    public byte[] smallIcon;
    public String runUrl; // 运行路径
    public String pkgSchema; // Scheme
    public String plistUrl; // Plist路径
}
