package LordaVik;

/**
 * Callback template for LordaVikCallback_deviceLocked.
 **/
public abstract class Callback_LordaVikCallback_deviceLocked extends Ice.OnewayCallback
{
}
