/*
 * Turns incoming Ice requests into calls on DeviceManager operations and turns the results back
 * into replies. __dispatch finds the operation name in a sorted table, and the index it gets picks
 * a static helper. That helper checks the call mode, decodes the request struct, calls the
 * three-argument method with the live Ice.Current, and writes either the response holder's value
 * or an EvteRelException. deviceLocate and registerDevice are asynchronous: their helpers give the
 * servant a callback that wraps the Incoming and return DispatchAsync, so the reply goes out
 * whenever that callback completes. The two-argument methods forward to the three-argument ones
 * with a null Current.
 */
package LordaVik;

import EvteRel.EvteRelException;

import IceInternal.BasicStream;
import IceInternal.Incoming;

/**
 * Servants subclass this and supply the three-argument operations; the dispatch logic, the type
 * ids and the two-argument forms all come from here.
 */
public abstract class _DeviceManagerDisp extends Ice.ObjectImpl implements DeviceManager
{
    /**
     * Always throws, so state can never be copied into a servant of this type from another object.
     */
    protected void ice_copyStateFrom(Ice.Object __obj)
        throws java.lang.CloneNotSupportedException
    {
        throw new java.lang.CloneNotSupportedException();
    }

    /**
     * ice_isA scans this whole array, so its order does not matter there. ice_id returns element 0
     * as this type's own id, so "::LordaVik::DeviceManager" must stay first if an id is added.
     */
    public static final String[] __ids =
    {
        "::LordaVik::DeviceManager",
        "::Ice::Object"
    };

    /**
     * Exact, case-sensitive match against __ids: "::Ice::Object" gives true,
     * "::LordaVik::devicemanager" gives false.
     */
    public boolean ice_isA(String s)
    {
        return java.util.Arrays.asList(__ids).contains(s);
    }

    public boolean ice_isA(String s, Ice.Current __current)
    {
        return java.util.Arrays.asList(__ids).contains(s);
    }

    /**
     * Hands back the same static array that ice_isA and ice_id read, not a fresh one.
     */
    public String[] ice_ids()
    {
        return __ids;
    }

    public String[] ice_ids(Ice.Current __current)
    {
        return __ids;
    }

    public String ice_id()
    {
        return __ids[0];
    }

    public String ice_id(Ice.Current __current)
    {
        return __ids[0];
    }

    /**
     * Static so it works without an instance; __writeImpl uses it to tag the encoded slice.
     */
    public static String ice_staticId()
    {
        return __ids[0];
    }

    /**
     * Each two-argument form passes a null Current, so implementations reached this way must not
     * dereference __current.
     */
    public final void activeDevice(ActiveDeviceRequest reqMsg, ActiveDeviceResponseHolder respMsg)
        throws EvteRelException
    {
        activeDevice(reqMsg, respMsg, null);
    }

    public final void applyActiveCode(ApplyActiveCodeRequest reqMsg, ApplyActiveCodeResponseHolder respMsg)
        throws EvteRelException
    {
        applyActiveCode(reqMsg, respMsg, null);
    }

    public final void checkCert(CheckCertRequest reqMsg, CheckCertResponseHolder respMsg)
        throws EvteRelException
    {
        checkCert(reqMsg, respMsg, null);
    }

    public final void controlDevice(ControlDeviceRequest reqMsg, ControlDeviceResponseHolder respMsg)
        throws EvteRelException
    {
        controlDevice(reqMsg, respMsg, null);
    }

    /**
     * The async forms return nothing themselves; the outcome reaches the client only through __cb.
     */
    public final void deviceLocate_async(AMD_DeviceManager_deviceLocate __cb, DeviceLocateRequest reqMsg)
        throws EvteRelException
    {
        deviceLocate_async(__cb, reqMsg, null);
    }

    public final void enrollCert(EnrollCertRequest reqMsg, EnrollCertResponseHolder respMsg)
        throws EvteRelException
    {
        enrollCert(reqMsg, respMsg, null);
    }

    public final void healthCheck(HealthCheckRequest reqMsg, HealthCheckResponseHolder respMsg)
        throws EvteRelException
    {
        healthCheck(reqMsg, respMsg, null);
    }

    public final void keepAlive(KeepAliveRequest reqMsg, KeepAliveResponseHolder respMsg)
        throws EvteRelException
    {
        keepAlive(reqMsg, respMsg, null);
    }

    public final void keepAlive2(KeepAliveRequest2 reqMsg, KeepAliveResponse2Holder respMsg)
        throws EvteRelException
    {
        keepAlive2(reqMsg, respMsg, null);
    }

    public final void registerDevice_async(AMD_DeviceManager_registerDevice __cb, RegisterDeviceRequest reqMsg)
        throws EvteRelException
    {
        registerDevice_async(__cb, reqMsg, null);
    }

    /**
     * Unlike the other operations, the response object here is an input, and the call produces no
     * output values.
     */
    public final void reportLocate(String requestID, DeviceLocateResponse respMsg)
        throws EvteRelException
    {
        reportLocate(requestID, respMsg, null);
    }

    /**
     * __checkMode rejects a request whose declared mode does not fit an operation declared Normal,
     * before any parameters are read.
     */
    public static Ice.DispatchStatus ___applyActiveCode(DeviceManager __obj, Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        BasicStream __is = __inS.startReadParams();
        ApplyActiveCodeRequest reqMsg = new ApplyActiveCodeRequest();
        // Fields must be read in the order they were encoded; reading a different struct type here
        // would misdecode the whole parameter block.
        reqMsg.__read(__is);
        // Params are closed outside the try, so decode errors are never reported as
        // EvteRelException.
        __inS.endReadParams();
        // The holder starts without a value, so the servant must assign respMsg.value before
        // returning normally, because the write step below calls __write on it.
        ApplyActiveCodeResponseHolder respMsg = new ApplyActiveCodeResponseHolder();
        try
        {
            __obj.applyActiveCode(reqMsg, respMsg, __current);
            BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            respMsg.value.__write(__os);
            // true marks the reply as a normal result rather than a user exception.
            __inS.__endWriteParams(true);
            return Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRelException ex)
        {
            // Only EvteRelException becomes a user-exception reply; any other exception leaves
            // this helper and is left to the Ice runtime.
            __inS.__writeUserException(ex, Ice.FormatType.DefaultFormat);
            return Ice.DispatchStatus.DispatchUserException;
        }
    }

    /**
     * Same decode, call and encode sequence as ___applyActiveCode, with the ActiveDevice request
     * and holder types.
     */
    public static Ice.DispatchStatus ___activeDevice(DeviceManager __obj, Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        BasicStream __is = __inS.startReadParams();
        ActiveDeviceRequest reqMsg = new ActiveDeviceRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        ActiveDeviceResponseHolder respMsg = new ActiveDeviceResponseHolder();
        try
        {
            __obj.activeDevice(reqMsg, respMsg, __current);
            BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            respMsg.value.__write(__os);
            __inS.__endWriteParams(true);
            return Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRelException ex)
        {
            __inS.__writeUserException(ex, Ice.FormatType.DefaultFormat);
            return Ice.DispatchStatus.DispatchUserException;
        }
    }

    /**
     * Same sequence for keepAlive; keepAlive2 below has its own request and response types, so the
     * two must not share decoding.
     */
    public static Ice.DispatchStatus ___keepAlive(DeviceManager __obj, Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        BasicStream __is = __inS.startReadParams();
        KeepAliveRequest reqMsg = new KeepAliveRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        KeepAliveResponseHolder respMsg = new KeepAliveResponseHolder();
        try
        {
            __obj.keepAlive(reqMsg, respMsg, __current);
            BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            respMsg.value.__write(__os);
            __inS.__endWriteParams(true);
            return Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRelException ex)
        {
            __inS.__writeUserException(ex, Ice.FormatType.DefaultFormat);
            return Ice.DispatchStatus.DispatchUserException;
        }
    }

    public static Ice.DispatchStatus ___keepAlive2(DeviceManager __obj, Incoming __inS, Ice.Current __current)
    {
        // The mode is checked first here too, so a mismatched call fails before any of its
        // parameters are read.
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        BasicStream __is = __inS.startReadParams();
        KeepAliveRequest2 reqMsg = new KeepAliveRequest2();
        reqMsg.__read(__is);
        __inS.endReadParams();
        KeepAliveResponse2Holder respMsg = new KeepAliveResponse2Holder();
        try
        {
            __obj.keepAlive2(reqMsg, respMsg, __current);
            BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            respMsg.value.__write(__os);
            __inS.__endWriteParams(true);
            return Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRelException ex)
        {
            __inS.__writeUserException(ex, Ice.FormatType.DefaultFormat);
            return Ice.DispatchStatus.DispatchUserException;
        }
    }

    /**
     * Same pattern for healthCheck; the reply holds only what the servant put in the holder.
     */
    public static Ice.DispatchStatus ___healthCheck(DeviceManager __obj, Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        BasicStream __is = __inS.startReadParams();
        HealthCheckRequest reqMsg = new HealthCheckRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        HealthCheckResponseHolder respMsg = new HealthCheckResponseHolder();
        try
        {
            __obj.healthCheck(reqMsg, respMsg, __current);
            BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            respMsg.value.__write(__os);
            __inS.__endWriteParams(true);
            return Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRelException ex)
        {
            __inS.__writeUserException(ex, Ice.FormatType.DefaultFormat);
            return Ice.DispatchStatus.DispatchUserException;
        }
    }

    /**
     * Same pattern for controlDevice.
     */
    public static Ice.DispatchStatus ___controlDevice(DeviceManager __obj, Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        BasicStream __is = __inS.startReadParams();
        ControlDeviceRequest reqMsg = new ControlDeviceRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        ControlDeviceResponseHolder respMsg = new ControlDeviceResponseHolder();
        try
        {
            __obj.controlDevice(reqMsg, respMsg, __current);
            BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            respMsg.value.__write(__os);
            __inS.__endWriteParams(true);
            return Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRelException ex)
        {
            __inS.__writeUserException(ex, Ice.FormatType.DefaultFormat);
            return Ice.DispatchStatus.DispatchUserException;
        }
    }

    /**
     * Asynchronous helper: the request is decoded here, but the reply is produced later through
     * the callback.
     */
    public static Ice.DispatchStatus ___deviceLocate(DeviceManager __obj, Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        BasicStream __is = __inS.startReadParams();
        DeviceLocateRequest reqMsg = new DeviceLocateRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        // The callback keeps __inS, so the reply can be written after this method has returned,
        // whenever the servant calls it.
        AMD_DeviceManager_deviceLocate __cb = new _AMD_DeviceManager_deviceLocate(__inS);
        try
        {
            __obj.deviceLocate_async(__cb, reqMsg, __current);
        }
        catch(java.lang.Exception ex)
        {
            // Unlike the synchronous helpers, any exception thrown during the call, not only
            // EvteRelException, is routed into the callback, so it reaches the client through the
            // same reply path.
            __cb.ice_exception(ex);
        }
        // DispatchAsync tells the runtime not to send a reply now; the callback sends it.
        return Ice.DispatchStatus.DispatchAsync;
    }

    public static Ice.DispatchStatus ___reportLocate(DeviceManager __obj, Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        BasicStream __is = __inS.startReadParams();
        String requestID;
        // requestID is read before respMsg because that is its order on the wire; swapping the two
        // reads would misdecode both.
        requestID = __is.readString();
        DeviceLocateResponse respMsg = new DeviceLocateResponse();
        respMsg.__read(__is);
        __inS.endReadParams();
        try
        {
            __obj.reportLocate(requestID, respMsg, __current);
            // Success sends a reply with no parameters, since reportLocate has no outputs.
            __inS.__writeEmptyParams();
            return Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRelException ex)
        {
            __inS.__writeUserException(ex, Ice.FormatType.DefaultFormat);
            return Ice.DispatchStatus.DispatchUserException;
        }
    }

    /**
     * Same asynchronous shape as ___deviceLocate, with registerDevice_async and its own callback
     * type.
     */
    public static Ice.DispatchStatus ___registerDevice(DeviceManager __obj, Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        BasicStream __is = __inS.startReadParams();
        RegisterDeviceRequest reqMsg = new RegisterDeviceRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        // Once created, this callback owns the reply for this request.
        AMD_DeviceManager_registerDevice __cb = new _AMD_DeviceManager_registerDevice(__inS);
        try
        {
            __obj.registerDevice_async(__cb, reqMsg, __current);
        }
        catch(java.lang.Exception ex)
        {
            __cb.ice_exception(ex);
        }
        return Ice.DispatchStatus.DispatchAsync;
    }

    /**
     * Same synchronous pattern for checkCert.
     */
    public static Ice.DispatchStatus ___checkCert(DeviceManager __obj, Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        BasicStream __is = __inS.startReadParams();
        CheckCertRequest reqMsg = new CheckCertRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        CheckCertResponseHolder respMsg = new CheckCertResponseHolder();
        try
        {
            __obj.checkCert(reqMsg, respMsg, __current);
            BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            respMsg.value.__write(__os);
            __inS.__endWriteParams(true);
            return Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRelException ex)
        {
            __inS.__writeUserException(ex, Ice.FormatType.DefaultFormat);
            return Ice.DispatchStatus.DispatchUserException;
        }
    }

    /**
     * Same synchronous pattern for enrollCert.
     */
    public static Ice.DispatchStatus ___enrollCert(DeviceManager __obj, Incoming __inS, Ice.Current __current)
    {
        __checkMode(Ice.OperationMode.Normal, __current.mode);
        BasicStream __is = __inS.startReadParams();
        EnrollCertRequest reqMsg = new EnrollCertRequest();
        reqMsg.__read(__is);
        __inS.endReadParams();
        EnrollCertResponseHolder respMsg = new EnrollCertResponseHolder();
        try
        {
            __obj.enrollCert(reqMsg, respMsg, __current);
            BasicStream __os = __inS.__startWriteParams(Ice.FormatType.DefaultFormat);
            respMsg.value.__write(__os);
            __inS.__endWriteParams(true);
            return Ice.DispatchStatus.DispatchOK;
        }
        catch(EvteRelException ex)
        {
            __inS.__writeUserException(ex, Ice.FormatType.DefaultFormat);
            return Ice.DispatchStatus.DispatchUserException;
        }
    }

    /**
     * Must stay sorted for binarySearch, and each position is also a case label in __dispatch:
     * "deviceLocate" sits at index 4, so case 4 calls ___deviceLocate. Inserting a name shifts
     * every later index, so the cases must be renumbered to match.
     */
    private final static String[] __all =
    {
        "activeDevice",
        "applyActiveCode",
        "checkCert",
        "controlDevice",
        "deviceLocate",
        "enrollCert",
        "healthCheck",
        "ice_id",
        "ice_ids",
        "ice_isA",
        "ice_ping",
        "keepAlive",
        "keepAlive2",
        "registerDevice",
        "reportLocate"
    };

    public Ice.DispatchStatus __dispatch(Incoming in, Ice.Current __current)
    {
        // A name that is not in the table, such as "ping", gives a negative position and is
        // answered with OperationNotExistException.
        int pos = java.util.Arrays.binarySearch(__all, __current.operation);
        if(pos < 0)
        {
            throw new Ice.OperationNotExistException(__current.id, __current.facet, __current.operation);
        }

        switch(pos)
        {
            case 0:
            {
                return ___activeDevice(this, in, __current);
            }
            case 1:
            {
                return ___applyActiveCode(this, in, __current);
            }
            case 2:
            {
                return ___checkCert(this, in, __current);
            }
            case 3:
            {
                return ___controlDevice(this, in, __current);
            }
            case 4:
            {
                return ___deviceLocate(this, in, __current);
            }
            case 5:
            {
                return ___enrollCert(this, in, __current);
            }
            case 6:
            {
                return ___healthCheck(this, in, __current);
            }
            case 7:
            {
                // The four ice_ names go to helpers inherited from Ice.ObjectImpl.
                return ___ice_id(this, in, __current);
            }
            case 8:
            {
                return ___ice_ids(this, in, __current);
            }
            case 9:
            {
                return ___ice_isA(this, in, __current);
            }
            case 10:
            {
                return ___ice_ping(this, in, __current);
            }
            case 11:
            {
                return ___keepAlive(this, in, __current);
            }
            case 12:
            {
                return ___keepAlive2(this, in, __current);
            }
            case 13:
            {
                return ___registerDevice(this, in, __current);
            }
            case 14:
            {
                return ___reportLocate(this, in, __current);
            }
        }

        // Reached only if __all gains a name without a matching case; the assert fires only when
        // assertions are enabled, and the exception below is thrown either way.
        assert(false);
        throw new Ice.OperationNotExistException(__current.id, __current.facet, __current.operation);
    }

    /**
     * The type has no data members, so the slice written holds only the type id from ice_staticId.
     */
    protected void __writeImpl(BasicStream __os)
    {
        __os.startWriteSlice(ice_staticId(), -1, true);
        __os.endWriteSlice();
    }

    /**
     * Reads the matching empty slice; it must stay symmetric with __writeImpl.
     */
    protected void __readImpl(BasicStream __is)
    {
        __is.startReadSlice();
        __is.endReadSlice();
    }

    /**
     * Kept fixed so Java serialization does not fall back to a class hash computed at runtime.
     */
    public static final long serialVersionUID = 0L;
}
