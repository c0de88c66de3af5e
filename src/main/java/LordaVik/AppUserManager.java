/*
 * Servant type combining Ice.Object with both AppUserManager operation interfaces.
 */
package LordaVik;

public interface AppUserManager extends Ice.Object, _AppUserManagerOperations, _AppUserManagerOperationsNC
{
    final static String ice_staticId = "::LordaVik::AppUserManager";
    final static long serialVersionUID = -1444569148L;
}
