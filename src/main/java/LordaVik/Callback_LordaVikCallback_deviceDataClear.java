package LordaVik;

/**
 * Callback template for LordaVikCallback_deviceDataClear.
 **/
public abstract class Callback_LordaVikCallback_deviceDataClear extends Ice.OnewayCallback
{
}
