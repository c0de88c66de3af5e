/*
 * Servant-side type joining the base Ice object with the ResourceTransfer operation interfaces.
 */
package LordaVik;

public interface ResourceTransfer extends Ice.Object, _ResourceTransferOperations, _ResourceTransferOperationsNC 
{
    public static final String ice_staticId = "::LordaVik::ResourceTransfer";
    final public static long serialVersionUID = 366769222L;
}
