package LordaVik;

/**
 * Callback template for LordaVikSession_setApnsToken.
 **/
public abstract class Callback_LordaVikSession_setApnsToken extends Ice.OnewayCallback
{
}
