package LordaVik;

/**
 * Callback template for LordaVikCallback_userDataClear.
 **/
public abstract class Callback_LordaVikCallback_userDataClear extends Ice.OnewayCallback
{
}
