package LordaVik;

/**
 * Callback template for LordaVikCallback_destroySession.
 **/
public abstract class Callback_LordaVikCallback_destroySession extends Ice.OnewayCallback
{
}
