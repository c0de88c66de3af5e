/*
 * Server-side signatures for the DeviceManager operations, each with an Ice.Current that carries
 * the request's identity, operation name and context. They match the three-argument calls that the
 * dispatch helpers in _DeviceManagerDisp make.
 */
package LordaVik;

import EvteRel.EvteRelException;

public interface _DeviceManagerOperations
{
    /**
     * The implementation must set respMsg.value on a normal return; an EvteRelException becomes a
     * user-exception reply.
     */
    void activeDevice(ActiveDeviceRequest reqMsg, ActiveDeviceResponseHolder respMsg, Ice.Current __current)
        throws EvteRelException;

    void applyActiveCode(ApplyActiveCodeRequest reqMsg, ApplyActiveCodeResponseHolder respMsg, Ice.Current __current)
        throws EvteRelException;

    void checkCert(CheckCertRequest reqMsg, CheckCertResponseHolder respMsg, Ice.Current __current)
        throws EvteRelException;

    void controlDevice(ControlDeviceRequest reqMsg, ControlDeviceResponseHolder respMsg, Ice.Current __current)
        throws EvteRelException;

    /**
     * This method may return before the result exists; the outcome is delivered through __cb.
     */
    void deviceLocate_async(AMD_DeviceManager_deviceLocate __cb, DeviceLocateRequest reqMsg, Ice.Current __current)
        throws EvteRelException;

    void enrollCert(EnrollCertRequest reqMsg, EnrollCertResponseHolder respMsg, Ice.Current __current)
        throws EvteRelException;

    void healthCheck(HealthCheckRequest reqMsg, HealthCheckResponseHolder respMsg, Ice.Current __current)
        throws EvteRelException;

    void keepAlive(KeepAliveRequest reqMsg, KeepAliveResponseHolder respMsg, Ice.Current __current)
        throws EvteRelException;

    void keepAlive2(KeepAliveRequest2 reqMsg, KeepAliveResponse2Holder respMsg, Ice.Current __current)
        throws EvteRelException;

    void registerDevice_async(AMD_DeviceManager_registerDevice __cb, RegisterDeviceRequest reqMsg, Ice.Current __current)
        throws EvteRelException;

    /**
     * Both arguments are inputs, and success returns nothing to the caller.
     */
    void reportLocate(String requestID, DeviceLocateResponse respMsg, Ice.Current __current)
        throws EvteRelException;
}
