/*
 * Describes a request for a byte slice of a versioned resource: a device ID, a resource type and
 * ID, a version string, and start and end byte numbers. The fields feed equals, hashCode and the
 * Ice stream methods in one fixed order, and __read must consume exactly what __write produced.
 * Nothing here ties startBytes to endBytes; the values are carried as given.
 */
package LordaVik;

public class DownPkgResRequest implements java.lang.Cloneable, java.io.Serializable
{
    public static final long serialVersionUID = 2002812661L;

    public String deviceID;

    public int resourceType;

    public String resourceID;

    public String resourceVersion;

    public int startBytes;

    public int endBytes;

    public DownPkgResRequest()
    {
    }

    public DownPkgResRequest(String deviceID, int resourceType, String resourceID, String resourceVersion, int startBytes, int endBytes)
    {
        this.deviceID = deviceID;
        this.resourceType = resourceType;
        this.resourceID = resourceID;
        this.resourceVersion = resourceVersion;
        this.startBytes = startBytes;
        this.endBytes = endBytes;
    }

    public boolean equals(java.lang.Object rhs)
    {
        if(this == rhs)
        {
            return true;
        }
        DownPkgResRequest _r = null;
        if(rhs instanceof DownPkgResRequest)
        {
            _r = (DownPkgResRequest)rhs;
        }

        if(_r != null)
        {
            // Each string uses the same null-aware rule: both null match, one null does not, and
            // otherwise the text decides.
            if(deviceID != _r.deviceID && (deviceID == null || _r.deviceID == null || !deviceID.equals(_r.deviceID)))
            {
                return false;
            }
            if(resourceType != _r.resourceType)
            {
                return false;
            }
            if(resourceID != _r.resourceID && (resourceID == null || _r.resourceID == null || !resourceID.equals(_r.resourceID)))
            {
                return false;
            }
            if(resourceVersion != _r.resourceVersion && (resourceVersion == null || _r.resourceVersion == null || !resourceVersion.equals(_r.resourceVersion)))
            {
                return false;
            }
            if(startBytes != _r.startBytes)
            {
                return false;
            }
            if(endBytes != _r.endBytes)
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
                // Seeding with the type ID string before the fields keeps this type from hashing
                // like another struct whose field values happen to match. Each field is then
                // folded into the running value in the same order that equals checks them.
                __h = IceInternal.HashUtil.hashAdd(__h, "::LordaVik::DownPkgResRequest");
        __h = IceInternal.HashUtil.hashAdd(__h, deviceID);
        __h = IceInternal.HashUtil.hashAdd(__h, resourceType);
        __h = IceInternal.HashUtil.hashAdd(__h, resourceID);
        __h = IceInternal.HashUtil.hashAdd(__h, resourceVersion);
        __h = IceInternal.HashUtil.hashAdd(__h, startBytes);
        __h = IceInternal.HashUtil.hashAdd(__h, endBytes);
        return __h;
    }

    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            // The shallow copy shares String references, which cannot change, and copies the ints,
            // so for this type the clone is independent of the original.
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
        __os.writeString(deviceID);
        // Ints and strings alternate, so a reorder here without the same change in __read
        // misaligns the stream. For example, reading resourceType where a string was written would
        // decode string bytes as an int.
        __os.writeInt(resourceType);
        __os.writeString(resourceID);
        __os.writeString(resourceVersion);
        __os.writeInt(startBytes);
        __os.writeInt(endBytes);
    }

    public void __read(IceInternal.BasicStream __is)
    {
        deviceID = __is.readString();
        resourceType = __is.readInt();
        resourceID = __is.readString();
        resourceVersion = __is.readString();
        startBytes = __is.readInt();
        endBytes = __is.readInt();
    }
}
