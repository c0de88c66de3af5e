package LordaVik;

/**
 * Callback template for LordaVikCallback_notifyTransResult.
 **/
public abstract class Callback_LordaVikCallback_notifyTransResult extends Ice.OnewayCallback
{
}
