/*
 * Holds a DeviceManager object reference and can also accept one that is delivered later through
 * patch.
 */
package LordaVik;

import Ice.ObjectHolderBase;

public final class DeviceManagerHolder extends ObjectHolderBase<DeviceManager>
{
    public
    DeviceManagerHolder()
    {
    }

    public
    DeviceManagerHolder(DeviceManager value)
    {
        this.value = value;
    }

    public void
    patch(Ice.Object v)
    {
        // Null is accepted as a value, but any other object that is not a DeviceManager is
        // rejected through throwUOE, which reports the expected type from type().
        if(v == null || v instanceof DeviceManager)
        {
            value = (DeviceManager)v;
        }
        else
        {
            IceInternal.Ex.throwUOE(type(), v);
        }
    }

    public String
    type()
    {
        return _DeviceManagerDisp.ice_staticId();
    }
}
