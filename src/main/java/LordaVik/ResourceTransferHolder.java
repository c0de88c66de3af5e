/*
 * Holds a ResourceTransfer reference and checks the type when Ice patches in an object it read.
 */
package LordaVik;

public final class ResourceTransferHolder extends Ice.ObjectHolderBase<ResourceTransfer>
{
    public ResourceTransferHolder()
    {
    }

    public ResourceTransferHolder(ResourceTransfer value)
    {
        this.value = value;
    }

    public void
    patch(Ice.Object v)
    {
        // null is accepted; any other object that is not a ResourceTransfer makes throwUOE raise
        // an error naming type().
        if(v == null || v instanceof ResourceTransfer)
        {
            value = (ResourceTransfer)v;
        }
        else
        {
            IceInternal.Ex.throwUOE(type(), v);
        }
    }

    public String
    type()
    {
        return _ResourceTransferDisp.ice_staticId();
    }
}
