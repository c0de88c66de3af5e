/*
 * Wraps one ResourceTransferResult so an Ice operation can return it through an out parameter.
 */
package LordaVik;

public final class ResourceTransferResultHolder extends Ice.Holder<ResourceTransferResult>
{
    public ResourceTransferResultHolder()
    {
    }

    public ResourceTransferResultHolder(ResourceTransferResult value)
    {
        super(value);
    }

}
