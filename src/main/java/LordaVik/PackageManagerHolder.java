/*
 * Holds a PackageManager reference during unmarshalling: patch stores null or any PackageManager,
 * and otherwise passes the object and the type id from _PackageManagerDisp to throwUOE.
 */
package LordaVik;

public final class PackageManagerHolder extends Ice.ObjectHolderBase<PackageManager>
{
    public
    PackageManagerHolder()
    {
    }

    public
    PackageManagerHolder(PackageManager value)
    {
        this.value = value;
    }

    public void
    patch(Ice.Object v)
    {
        if(v == null || v instanceof PackageManager)
        {
            value = (PackageManager)v;
        }
        else
        {
            IceInternal.Ex.throwUOE(type(), v);
        }
    }

    public String
    type()
    {
        return _PackageManagerDisp.ice_staticId();
    }
}
