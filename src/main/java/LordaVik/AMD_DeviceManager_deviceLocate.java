/*
 * Callback a servant calls to send a DeviceLocateResponse back asynchronously.
 */
package LordaVik;

public interface AMD_DeviceManager_deviceLocate extends Ice.AMDCallback
{
    void ice_response(DeviceLocateResponse __ret);
}
