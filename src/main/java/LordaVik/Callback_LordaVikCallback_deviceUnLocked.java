package LordaVik;

/**
 * Callback template for LordaVikCallback_deviceUnLocked.
 **/
public abstract class Callback_LordaVikCallback_deviceUnLocked extends Ice.OnewayCallback
{
}
