/*
 * Callback a servant calls to send a LoginResponse back asynchronously.
 */
package LordaVik;

public interface AMD_UserManager_login extends Ice.AMDCallback
{
    void ice_response(LoginResponse __ret);
}
