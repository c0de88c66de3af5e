/*
 * Combines both operation interfaces into one Ice servant type identified as
 * ::LordaVik::PackageManager.
 */
package LordaVik;

public interface PackageManager extends Ice.Object, _PackageManagerOperations, _PackageManagerOperationsNC
{
    public static final String ice_staticId = "::LordaVik::PackageManager";

    public static final long serialVersionUID = 1326904398L;
}
