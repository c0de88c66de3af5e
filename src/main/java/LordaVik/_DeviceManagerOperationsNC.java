/*
 * Declares the same operations without the Ice.Current argument, for callers that have no request
 * context. The two-argument methods of _DeviceManagerDisp have these signatures and forward with a
 * null Current.
 */
package LordaVik;

import EvteRel.EvteRelException;

public interface _DeviceManagerOperationsNC
{
    void activeDevice(ActiveDeviceRequest reqMsg, ActiveDeviceResponseHolder respMsg)
        throws EvteRelException;

    void applyActiveCode(ApplyActiveCodeRequest reqMsg, ApplyActiveCodeResponseHolder respMsg)
        throws EvteRelException;

    void checkCert(CheckCertRequest reqMsg, CheckCertResponseHolder respMsg)
        throws EvteRelException;

    void controlDevice(ControlDeviceRequest reqMsg, ControlDeviceResponseHolder respMsg)
        throws EvteRelException;

    /**
     * Results still go through __cb, so this returning does not mean the work is done.
     */
    void deviceLocate_async(AMD_DeviceManager_deviceLocate __cb, DeviceLocateRequest reqMsg)
        throws EvteRelException;

    void enrollCert(EnrollCertRequest reqMsg, EnrollCertResponseHolder respMsg)
        throws EvteRelException;

    void healthCheck(HealthCheckRequest reqMsg, HealthCheckResponseHolder respMsg)
        throws EvteRelException;

    void keepAlive(KeepAliveRequest reqMsg, KeepAliveResponseHolder respMsg)
        throws EvteRelException;

    void keepAlive2(KeepAliveRequest2 reqMsg, KeepAliveResponse2Holder respMsg)
        throws EvteRelException;

    /**
     * Same callback rule as deviceLocate_async, using registerDevice's own callback type.
     */
    void registerDevice_async(AMD_DeviceManager_registerDevice __cb, RegisterDeviceRequest reqMsg)
        throws EvteRelException;

    void reportLocate(String requestID, DeviceLocateResponse respMsg)
        throws EvteRelException;
}
