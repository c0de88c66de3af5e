/*
 * Mutable box holding a ResourceTransferPrx, for passing a proxy out by reference.
 */
package LordaVik;

public final class ResourceTransferPrxHolder
{
    public ResourceTransferPrxHolder()
    {
    }

    public ResourceTransferPrxHolder(ResourceTransferPrx value)
    {
        this.value = value;
    }

    public ResourceTransferPrx value;
}
