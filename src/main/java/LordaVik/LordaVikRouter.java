/*
 * Server-side type for the router that joins Ice.Object with both operation interfaces under one
 * static type id.
 */
package LordaVik;

public interface LordaVikRouter extends Ice.Object, _LordaVikRouterOperations, _LordaVikRouterOperationsNC
{
    public static final String ice_staticId = "::LordaVik::LordaVikRouter";

    public static final long serialVersionUID = -618587050L;
}
