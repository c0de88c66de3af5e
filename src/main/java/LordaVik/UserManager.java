/*
 * Combines Ice.Object with both UserManager operation interfaces and gives the type its Ice id.
 */
package LordaVik;

public interface UserManager
    extends Ice.Object,
            _UserManagerOperations,
            _UserManagerOperationsNC
{
    public static final String ice_staticId = "::LordaVik::UserManager";

    public static final long serialVersionUID = -1739363291L;
}
