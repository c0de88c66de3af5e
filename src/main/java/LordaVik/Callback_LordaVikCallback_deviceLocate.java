package LordaVik;

/**
 * Callback template for LordaVikCallback_deviceLocate.
 **/
public abstract class Callback_LordaVikCallback_deviceLocate extends Ice.OnewayCallback
{
}
