/*
 * Holder for an AppUserManager reference, which Ice fills in through patch after unmarshalling.
 */
package LordaVik;

public final class AppUserManagerHolder extends Ice.ObjectHolderBase<AppUserManager>
{
    public AppUserManagerHolder()
    {
    }

    public AppUserManagerHolder(AppUserManager value)
    {
        this.value = value;
    }

    public void
    patch(Ice.Object v)
    {
        // A null is stored as is, while an object of any other type makes throwUOE raise an error
        // naming type().
        if(v == null || v instanceof AppUserManager)
        {
            value = (AppUserManager)v;
        }
        else
        {
            IceInternal.Ex.throwUOE(type(), v);
        }
    }

    public String
    type()
    {
        return _AppUserManagerDisp.ice_staticId();
    }
}
