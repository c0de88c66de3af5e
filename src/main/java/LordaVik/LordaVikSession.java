/*
 * Declares the servant-side session type, joining its own operation interfaces with Glacier2
 * Session and giving its Ice type id.
 */
package LordaVik;

import Glacier2.Session;

public interface LordaVikSession
    extends Ice.Object, _LordaVikSessionOperations, _LordaVikSessionOperationsNC,
            Session
{
    String ice_staticId = "::LordaVik::LordaVikSession";
    long serialVersionUID = -1829828776L;
}
