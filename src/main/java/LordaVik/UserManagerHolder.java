/*
 * Holds a UserManager reference that unmarshalling fills in later through patch.
 */
package LordaVik;

public final class UserManagerHolder extends Ice.ObjectHolderBase<UserManager>
{
    public
    UserManagerHolder()
    {
    }

    public
    UserManagerHolder(UserManager value)
    {
        this.value = value;
    }

    public void
    patch(Ice.Object v)
    {
        // Null is accepted as is. An object of any other type is rejected through throwUOE, which
        // reports the expected type id taken from type().
        if(v == null || v instanceof UserManager)
        {
            value = (UserManager)v;
        }
        else
        {
            IceInternal.Ex.throwUOE(type(), v);
        }
    }

    public String
    type()
    {
        return _UserManagerDisp.ice_staticId();
    }
}
