/*
 * Callback a servant calls to send a RegisterDeviceResponse back asynchronously.
 */
package LordaVik;

public interface AMD_DeviceManager_registerDevice extends Ice.AMDCallback
{
    void ice_response(RegisterDeviceResponse __ret);
}
