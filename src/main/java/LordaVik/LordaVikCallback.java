/*
 * Combines Ice.Object with both callback operation interfaces and publishes the Ice type ID.
 */
package LordaVik;

public interface LordaVikCallback extends Ice.Object, _LordaVikCallbackOperations, _LordaVikCallbackOperationsNC
{
    final String ice_staticId = "::LordaVik::LordaVikCallback";
    final long serialVersionUID = 2062050004L;
}
