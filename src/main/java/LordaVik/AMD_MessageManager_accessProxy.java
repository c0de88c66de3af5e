/*
 * Callback a servant calls to send a ProxyResponse back asynchronously.
 */
package LordaVik;

public interface AMD_MessageManager_accessProxy extends Ice.AMDCallback
{
    void ice_response(ProxyResponse __ret);
}
