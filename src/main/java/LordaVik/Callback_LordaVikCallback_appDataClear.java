package LordaVik;

/**
 * Callback template for LordaVikCallback_appDataClear.
 **/
public abstract class Callback_LordaVikCallback_appDataClear extends Ice.OnewayCallback
{
}
