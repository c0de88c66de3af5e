/*
 * Server-side type that combines Ice.Object with both DeviceManager operation interfaces under one
 * type ID.
 */
package LordaVik;

public interface DeviceManager extends Ice.Object, _DeviceManagerOperations, _DeviceManagerOperationsNC
{

    public final static String ice_staticId = "::LordaVik::DeviceManager";
    public final static long serialVersionUID = -1006901972L;
}
