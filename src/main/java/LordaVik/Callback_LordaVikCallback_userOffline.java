package LordaVik;

/**
 * Callback template for LordaVikCallback_userOffline.
 **/
public abstract class Callback_LordaVikCallback_userOffline extends Ice.OnewayCallback
{
}
