/*
 * Callback a servant calls to send a UIFLoginResponse back asynchronously.
 */
package LordaVik;

public interface AMD_UserManager_uifLogin extends Ice.AMDCallback
{
    void ice_response(UIFLoginResponse __ret);
}
