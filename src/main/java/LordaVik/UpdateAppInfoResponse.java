/*
 * Carries the reply to an app-info update: a return code, a version string, and two AppInfo
 * arrays, one for added apps and one for updated apps. Instances cross Ice streams through __write
 * and __read, which must list the fields in the same order. They can also go through Java
 * serialization. equals and hashCode both cover all four fields, so two replies decoded from the
 * same bytes compare equal.
 */
package LordaVik;

public class UpdateAppInfoResponse implements java.lang.Cloneable, java.io.Serializable
{
    public int retCode;

    public String appInfoVersion;

    public AppInfo[] addAppList;

    public AppInfo[] updAppList;

    public UpdateAppInfoResponse()
    {
    }

    public UpdateAppInfoResponse(int retCode, String appInfoVersion, AppInfo[] addAppList, AppInfo[] updAppList)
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
        UpdateAppInfoResponse _r = null;
        if(rhs instanceof UpdateAppInfoResponse)
        {
            _r = (UpdateAppInfoResponse)rhs;
        }

        if(_r != null)
        {
            if(retCode != _r.retCode)
            {
                return false;
            }
            // Null-safe check: two null versions match, but a null and a non-null version do not.
            if(appInfoVersion != _r.appInfoVersion && (appInfoVersion == null || _r.appInfoVersion == null || !appInfoVersion.equals(_r.appInfoVersion)))
            {
                return false;
            }
            // Arrays.equals treats two null lists as equal. Otherwise it compares the lengths and
            // then each AppInfo using its own equals.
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
        // Starts from 5381 and mixes in this type's id string, so structs of other types with
        // equal fields tend to hash apart. It then mixes in each field in the order equals checks
        // them.
        int __h = 5381;
        __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::UpdateAppInfoResponse");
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
            // Object.clone copies the fields one by one, so the clone shares both arrays with the
            // original.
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
        // The wire order is retCode, version, added list, then updated list. __read consumes
        // fields in exactly this order, so reordering either side breaks decoding.
        __os.writeInt(retCode);
        __os.writeString(appInfoVersion);
        AppListHelper.write(__os, addAppList);
        AppListHelper.write(__os, updAppList);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        retCode = __is.readInt();
        appInfoVersion = __is.readString();
        addAppList = AppListHelper.read(__is);
        updAppList = AppListHelper.read(__is);
    }

    public static final long serialVersionUID = -1202342569L;
}
