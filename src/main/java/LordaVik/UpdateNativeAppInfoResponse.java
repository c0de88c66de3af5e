/*
 * Carries the reply to a native-app info update: a return code, the resulting info version, and
 * two NativeAppInfo arrays for added and updated apps. It mirrors UpdateAppInfoResponse field for
 * field, except that its lists hold NativeAppInfo and are marshalled through NativeAppListHelper.
 * Stream writing and reading follow one fixed field order. equals and hashCode cover all four
 * fields.
 */
package LordaVik;

public class UpdateNativeAppInfoResponse implements java.lang.Cloneable, java.io.Serializable
{
    public int retCode;

    public String appInfoVersion;

    public NativeAppInfo[] addAppList;

    public NativeAppInfo[] updAppList;

    public UpdateNativeAppInfoResponse()
    {
    }

    public UpdateNativeAppInfoResponse(int retCode, String appInfoVersion, NativeAppInfo[] addAppList, NativeAppInfo[] updAppList)
    {
        this.retCode = retCode;
        this.appInfoVersion = appInfoVersion;
        this.addAppList = addAppList;
        this.updAppList = updAppList;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        UpdateNativeAppInfoResponse _r = null;
        if(rhs instanceof UpdateNativeAppInfoResponse)
        {
            _r = (UpdateNativeAppInfoResponse)rhs;
        }

        if(_r != null)
        {
            if(retCode != _r.retCode)
            {
                return false;
            }
            // Two null versions count as equal; one null and one non-null version do not.
            if(appInfoVersion != _r.appInfoVersion && (appInfoVersion == null || _r.appInfoVersion == null || !appInfoVersion.equals(_r.appInfoVersion)))
            {
                return false;
            }
            // Arrays.equals compares the lengths and then each NativeAppInfo using its equals; two
            // null lists match.
            if(!java.util.Arrays.equals(addAppList, _r.addAppList))
            {
                return false;
            }
            if(!java.util.Arrays.equals(updAppList, _r.updAppList))
            {
                return false;
            }

            return true;
        }

        return false;
    }

    public int hashCode()
    {
        // Seeded with 5381 and this type's id string, then each field is mixed in the order equals
        // checks them, so equal replies hash alike.
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::UpdateNativeAppInfoResponse");
        __h = IceInternal.HashUtil.hashAdd(__h, retCode);
        __h = IceInternal.HashUtil.hashAdd(__h, appInfoVersion);
        __h = IceInternal.HashUtil.hashAdd(__h, addAppList);
        __h = IceInternal.HashUtil.hashAdd(__h, updAppList);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // The copy is shallow: the clone shares both NativeAppInfo arrays with the original.
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false; // impossible
        }
        return o;
    }

    public void __write(IceInternal.BasicStream __os)
    {
        // The wire order is retCode, version, added list, then updated list, and __read below
        // consumes fields in the same order.
        __os.writeInt(retCode);
        __os.writeString(appInfoVersion);
        NativeAppListHelper.write(__os, addAppList);
        NativeAppListHelper.write(__os, updAppList);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        appInfoVersion = __is.readString();
        addAppList = NativeAppListHelper.read(__is);
        updAppList = NativeAppListHelper.read(__is);
    }

    public static final long serialVersionUID = -109372106L;
}
