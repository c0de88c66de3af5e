/*
 * Joins Ice.Object with both operation interfaces under the type id ::LordaVik::MessageManager.
 */
package LordaVik;

public interface MessageManager extends Ice.Object, _MessageManagerOperations, _MessageManagerOperationsNC
{
    public static final String ice_staticId = "::LordaVik::MessageManager";

    public static final long serialVersionUID = 480807231L;
}
