/*
 * Declares the client-side Ice proxy for a remote device manager with eleven operations, each
 * callable blocking or asynchronously. Every operation repeats one shape: a blocking call, the
 * same call with a per-call context map, begin_ overloads that start the call and return an
 * Ice.AsyncResult, and an end_ method that takes that AsyncResult and finishes the call. Ten
 * operations return their result by filling the value field of a Holder the caller supplies, while
 * reportLocate returns nothing. Declared remote failures arrive as EvteRelException, either thrown
 * from the blocking call or end_, or passed to a user-exception handler.
 */
package LordaVik;

import EvteRel.EvteRelException;

import Ice.Callback;

import IceInternal.Functional_GenericCallback1;
import IceInternal.Functional_VoidCallback;

import java.util.Map;

/**
 * Extending Ice.ObjectPrx lets a DeviceManagerPrx be passed wherever a generic Ice proxy is
 * expected, and each operation below is sent through this proxy's own endpoints and settings.
 */
public interface DeviceManagerPrx extends Ice.ObjectPrx
{
    /**
     * Blocks until the reply arrives. On success the response is written into resp.value. A remote
     * EvteRelException is thrown here and is not stored in resp.
     */
    public void healthCheck(HealthCheckRequest req, HealthCheckResponseHolder resp) throws EvteRelException;
    /**
     * Same blocking call, but __ctx is sent as the Ice request context of this one invocation, so
     * the server can read extra key-value pairs that are not part of HealthCheckRequest; the
     * overload above passes no explicit context.
     */
    public void healthCheck(HealthCheckRequest req, HealthCheckResponseHolder resp, Map<String, String> __ctx)
		throws EvteRelException;

    /**
     * Returns as soon as the request is handed to Ice, without waiting for the reply; the caller
     * keeps the returned AsyncResult and later passes it to end_healthCheck, which blocks until
     * the reply is in if it has not yet arrived.
     */
    public Ice.AsyncResult begin_healthCheck(HealthCheckRequest req);
    /**
     * With the untyped Ice.Callback, Ice calls its completed method with the AsyncResult when the
     * call ends; the response and any EvteRelException are reached only by calling end_healthCheck
     * inside that method.
     */
    public Ice.AsyncResult begin_healthCheck(HealthCheckRequest req, Callback __cb);
    /**
     * The parameter type ties the callback to this one operation, so a callback class meant for
     * another DeviceManager operation is rejected at compile time.
     */
    public Ice.AsyncResult begin_healthCheck(HealthCheckRequest req, Callback_DeviceManager_healthCheck __cb);
    /**
     * Lambda form. On success the proxy reads the reply itself and passes the HealthCheckResponse
     * to __responseCb, so no end_healthCheck call is needed. A declared EvteRelException goes to
     * __userExceptionCb. Transport and other run-time failures go to __exceptionCb.
     */
    public Ice.AsyncResult begin_healthCheck(HealthCheckRequest req,
					     Functional_GenericCallback1<HealthCheckResponse> __responseCb,
					     Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
					     Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    /**
     * Same routing as the overload above, plus __sentCb, which Ice calls once the request has been
     * written to the transport; its boolean argument is true when that happened during the begin_
     * call itself rather than later.
     */
    public Ice.AsyncResult begin_healthCheck(HealthCheckRequest req,
					     Functional_GenericCallback1<HealthCheckResponse> __responseCb,
					     Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
					     Functional_GenericCallback1<Ice.Exception> __exceptionCb,
					     IceInternal.Functional_BoolCallback __sentCb);
    /**
     * Context-carrying counterpart of the first begin_healthCheck; each begin_ overload below that
     * takes __ctx matches one without it and differs only by sending that map with the request.
     */
    public Ice.AsyncResult begin_healthCheck(HealthCheckRequest req, Map<String, String> __ctx);
    public Ice.AsyncResult begin_healthCheck(HealthCheckRequest req, Map<String, String> __ctx, Callback __cb);
    public Ice.AsyncResult begin_healthCheck(HealthCheckRequest req, Map<String, String> __ctx, Callback_DeviceManager_healthCheck __cb);
    /**
     * A call ends in the response handler on success or in one of the two failure handlers, and
     * this method returns before the reply, so work that must follow the call belongs in those
     * handlers rather than after this line.
     */
    public Ice.AsyncResult begin_healthCheck(HealthCheckRequest req, Map<String, String> __ctx,
					     Functional_GenericCallback1<HealthCheckResponse> __responseCb,
					     Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
					     Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    /**
     * The handlers may be invoked on an Ice thread rather than the caller's thread, so any state
     * they share with the caller needs its own synchronization.
     */
    public Ice.AsyncResult begin_healthCheck(HealthCheckRequest req, Map<String, String> __ctx,
					     Functional_GenericCallback1<HealthCheckResponse> __responseCb,
					     Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
					     Functional_GenericCallback1<Ice.Exception> __exceptionCb,
					     IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Finishes a call started by a begin_healthCheck overload and must be given the AsyncResult
     * that call returned; it waits if needed, then fills resp.value on success or throws
     * EvteRelException or an Ice run-time exception.
     */
    public void end_healthCheck(HealthCheckResponseHolder resp, Ice.AsyncResult __result) throws EvteRelException;

    /**
     * Same pattern as healthCheck: a blocking call whose response comes back in resp.value and
     * whose declared failures surface as EvteRelException.
     */
    public void activeDevice(ActiveDeviceRequest req, ActiveDeviceResponseHolder resp) throws EvteRelException;
    /**
     * Blocking call with a per-call Ice request context in __ctx; a declared failure is thrown
     * from here just as from the two-argument form.
     */
    public void activeDevice(ActiveDeviceRequest req, ActiveDeviceResponseHolder resp, Map<String, String> __ctx)
		throws EvteRelException;

    /**
     * Starts activeDevice without waiting; the returned AsyncResult is what end_activeDevice later
     * needs to read the ActiveDeviceResponse.
     */
    public Ice.AsyncResult begin_activeDevice(ActiveDeviceRequest req);
    /**
     * Untyped callback: its completed method gets the AsyncResult and must itself call
     * end_activeDevice to obtain the response or the exception.
     */
    public Ice.AsyncResult begin_activeDevice(ActiveDeviceRequest req, Callback __cb);
    public Ice.AsyncResult begin_activeDevice(ActiveDeviceRequest req, Callback_DeviceManager_activeDevice __cb);
    /**
     * Lambda form: a successful reply is read by the proxy and given to __responseCb as an
     * ActiveDeviceResponse, so end_activeDevice is not called on this path.
     */
    public Ice.AsyncResult begin_activeDevice(ActiveDeviceRequest req,
					      Functional_GenericCallback1<ActiveDeviceResponse> __responseCb,
					      Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
					      Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    /**
     * __sentCb reports when the request has left the client, which can be before the server has
     * acted on it; the reply itself comes through the other three handlers.
     */
    public Ice.AsyncResult begin_activeDevice(ActiveDeviceRequest req,
				      Functional_GenericCallback1<ActiveDeviceResponse> __responseCb,
				      Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
				      Functional_GenericCallback1<Ice.Exception> __exceptionCb,
				      IceInternal.Functional_BoolCallback __sentCb);
    public Ice.AsyncResult begin_activeDevice(ActiveDeviceRequest req, Map<String, String> __ctx);
    public Ice.AsyncResult begin_activeDevice(ActiveDeviceRequest req, Map<String, String> __ctx, Callback __cb);
    public Ice.AsyncResult begin_activeDevice(ActiveDeviceRequest req, Map<String, String> __ctx, Callback_DeviceManager_activeDevice __cb);
    public Ice.AsyncResult begin_activeDevice(ActiveDeviceRequest req, Map<String, String> __ctx,
					      Functional_GenericCallback1<ActiveDeviceResponse> __responseCb,
					      Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
					      Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    public Ice.AsyncResult begin_activeDevice(ActiveDeviceRequest req, Map<String, String> __ctx,
					      Functional_GenericCallback1<ActiveDeviceResponse> __responseCb,
					      Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
					      Functional_GenericCallback1<Ice.Exception> __exceptionCb,
					      IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Reads the reply of a begin_activeDevice call into resp.value; it expects the AsyncResult of
     * that operation, not one returned by another operation's begin_ call.
     */
    public void end_activeDevice(ActiveDeviceResponseHolder resp, Ice.AsyncResult __result) throws EvteRelException;

    /**
     * Blocking location request; the result lands in resp.value as a DeviceLocateResponse, the
     * same type that reportLocate accepts as its second argument.
     */
    public void deviceLocate(DeviceLocateRequest req, DeviceLocateResponseHolder resp) throws EvteRelException;
    public void deviceLocate(DeviceLocateRequest req, DeviceLocateResponseHolder resp, Map<String, String> __ctx)
		throws EvteRelException;

    /**
     * Starts deviceLocate asynchronously; with this overload the DeviceLocateResponse and any
     * failure of the call are reached only through end_deviceLocate.
     */
    public Ice.AsyncResult begin_deviceLocate(DeviceLocateRequest req);
    public Ice.AsyncResult begin_deviceLocate(DeviceLocateRequest req, Callback __cb);
    /**
     * Typed callback variant, limited by its parameter type to deviceLocate.
     */
    public Ice.AsyncResult begin_deviceLocate(DeviceLocateRequest req, Callback_DeviceManager_deviceLocate __cb);
    /**
     * Success hands __responseCb a DeviceLocateResponse; a declared EvteRelException reaches
     * __userExceptionCb typed as Ice.UserException, so a handler that needs the specific type has
     * to test or cast it.
     */
    public Ice.AsyncResult begin_deviceLocate(DeviceLocateRequest req,
					      Functional_GenericCallback1<DeviceLocateResponse> __responseCb,
					      Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
					      Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    /**
     * Adds __sentCb to the lambda form; it signals only that the request went out, and the reply
     * still arrives through the three other handlers.
     */
    public Ice.AsyncResult begin_deviceLocate(DeviceLocateRequest req,
													Functional_GenericCallback1<DeviceLocateResponse> __responseCb,
													Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
													Functional_GenericCallback1<Ice.Exception> __exceptionCb,
													IceInternal.Functional_BoolCallback __sentCb);
    /**
     * Per-call context versions of begin_deviceLocate follow; __ctx is attached to this one
     * request.
     */
    public Ice.AsyncResult begin_deviceLocate(DeviceLocateRequest req, Map<String, String> __ctx);
    public Ice.AsyncResult begin_deviceLocate(DeviceLocateRequest req, Map<String, String> __ctx, Callback __cb);
    public Ice.AsyncResult begin_deviceLocate(DeviceLocateRequest req, Map<String, String> __ctx, Callback_DeviceManager_deviceLocate __cb);
    public Ice.AsyncResult begin_deviceLocate(DeviceLocateRequest req, Map<String, String> __ctx,
											Functional_GenericCallback1<DeviceLocateResponse> __responseCb,
											Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
											Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    public Ice.AsyncResult begin_deviceLocate(DeviceLocateRequest req, Map<String, String> __ctx,
								      Functional_GenericCallback1<DeviceLocateResponse> __responseCb,
								      Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
								      Functional_GenericCallback1<Ice.Exception> __exceptionCb,
								      IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Finishes a begin_deviceLocate call and stores the DeviceLocateResponse in resp.value;
     * failures of the call surface here as exceptions instead.
     */
    public void end_deviceLocate(DeviceLocateResponseHolder resp, Ice.AsyncResult __result) throws EvteRelException;

    /**
     * Blocking device control call; the caller waits for the server's ControlDeviceResponse, which
     * arrives in resp.value, or for an exception.
     */
    public void controlDevice(ControlDeviceRequest req, ControlDeviceResponseHolder resp) throws EvteRelException;
    public void controlDevice(ControlDeviceRequest req, ControlDeviceResponseHolder resp, Map<String, String> __ctx)
	throws EvteRelException;

    /**
     * Asynchronous start of controlDevice; returning from this method says nothing about whether
     * the server carried out the request, which end_controlDevice or a callback reveals.
     */
    public Ice.AsyncResult begin_controlDevice(ControlDeviceRequest req);
    public Ice.AsyncResult begin_controlDevice(ControlDeviceRequest req, Callback __cb);
    public Ice.AsyncResult begin_controlDevice(ControlDeviceRequest req, Callback_DeviceManager_controlDevice __cb);
    /**
     * Lambda form: ControlDeviceResponse goes to __responseCb, declared failures to
     * __userExceptionCb, and transport or other run-time failures to __exceptionCb.
     */
    public Ice.AsyncResult begin_controlDevice(ControlDeviceRequest req,
					      Functional_GenericCallback1<ControlDeviceResponse> __responseCb,
					      Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
					      Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    public Ice.AsyncResult begin_controlDevice(ControlDeviceRequest req,
												Functional_GenericCallback1<ControlDeviceResponse> __responseCb,
												Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
												Functional_GenericCallback1<Ice.Exception> __exceptionCb,
												IceInternal.Functional_BoolCallback __sentCb);
    /**
     * Context-carrying start of controlDevice; the map is sent with the request and does not
     * change how the result is later read.
     */
    public Ice.AsyncResult begin_controlDevice(ControlDeviceRequest req, Map<String, String> __ctx);
    public Ice.AsyncResult begin_controlDevice(ControlDeviceRequest req, Map<String, String> __ctx, Callback __cb);
    public Ice.AsyncResult begin_controlDevice(ControlDeviceRequest req, Map<String, String> __ctx, Callback_DeviceManager_controlDevice __cb);
    public Ice.AsyncResult begin_controlDevice(ControlDeviceRequest req, Map<String, String> __ctx,
											Functional_GenericCallback1<ControlDeviceResponse> __responseCb,
											Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
											Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    public Ice.AsyncResult begin_controlDevice(ControlDeviceRequest req, Map<String, String> __ctx,
											Functional_GenericCallback1<ControlDeviceResponse> __responseCb,
											Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
											Functional_GenericCallback1<Ice.Exception> __exceptionCb,
											IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Completes a begin_controlDevice call; pass the AsyncResult from that call, and expect an
     * EvteRelException here if the server reported a declared failure.
     */
    public void end_controlDevice(ControlDeviceResponseHolder resp, Ice.AsyncResult __result) throws EvteRelException;

    /**
     * Blocking certificate enrollment; the EnrollCertResponse from the server is placed in
     * resp.value once the call returns normally.
     */
    public void enrollCert(EnrollCertRequest req, EnrollCertResponseHolder resp) throws EvteRelException;
    public void enrollCert(EnrollCertRequest req, EnrollCertResponseHolder resp, Map<String, String> __ctx)
		throws EvteRelException;

    /**
     * Starts enrollCert asynchronously; the outcome is read with end_enrollCert using the returned
     * AsyncResult.
     */
    public Ice.AsyncResult begin_enrollCert(EnrollCertRequest req);
    public Ice.AsyncResult begin_enrollCert(EnrollCertRequest req, Callback __cb);
    public Ice.AsyncResult begin_enrollCert(EnrollCertRequest req, Callback_DeviceManager_enrollCert __cb);
    /**
     * Lambda form for enrollCert; each handler receives one argument, the EnrollCertResponse on
     * success or the exception on failure.
     */
    public Ice.AsyncResult begin_enrollCert(EnrollCertRequest req,
											Functional_GenericCallback1<EnrollCertResponse> __responseCb,
											Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
											Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    public Ice.AsyncResult begin_enrollCert(EnrollCertRequest req,
											Functional_GenericCallback1<EnrollCertResponse> __responseCb,
											Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
											Functional_GenericCallback1<Ice.Exception> __exceptionCb,
											IceInternal.Functional_BoolCallback __sentCb);
    /**
     * Context-carrying start of enrollCert; the matching end_enrollCert is the same for calls with
     * and without a context.
     */
    public Ice.AsyncResult begin_enrollCert(EnrollCertRequest req, Map<String, String> __ctx);
    public Ice.AsyncResult begin_enrollCert(EnrollCertRequest req, Map<String, String> __ctx, Callback __cb);
    public Ice.AsyncResult begin_enrollCert(EnrollCertRequest req, Map<String, String> __ctx, Callback_DeviceManager_enrollCert __cb);
    public Ice.AsyncResult begin_enrollCert(EnrollCertRequest req, Map<String, String> __ctx,
											Functional_GenericCallback1<EnrollCertResponse> __responseCb,
											Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
											Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    public Ice.AsyncResult begin_enrollCert(EnrollCertRequest req, Map<String, String> __ctx,
											Functional_GenericCallback1<EnrollCertResponse> __responseCb,
											Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
											Functional_GenericCallback1<Ice.Exception> __exceptionCb,
											IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Reads the reply of a begin_enrollCert call into resp.value, waiting first if the call has
     * not completed.
     */
    public void end_enrollCert(EnrollCertResponseHolder resp, Ice.AsyncResult __result) throws EvteRelException;

    /**
     * Blocking certificate check; on a normal return resp.value holds the CheckCertResponse, and a
     * declared failure is thrown instead.
     */
    public void checkCert(CheckCertRequest req, CheckCertResponseHolder resp) throws EvteRelException;
    public void checkCert(CheckCertRequest req, CheckCertResponseHolder resp, Map<String, String> __ctx)
		throws EvteRelException;

    /**
     * Starts checkCert and returns the AsyncResult that end_checkCert needs; isCompleted on that
     * result can be polled instead of blocking.
     */
    public Ice.AsyncResult begin_checkCert(CheckCertRequest req);
    public Ice.AsyncResult begin_checkCert(CheckCertRequest req, Callback __cb);
    public Ice.AsyncResult begin_checkCert(CheckCertRequest req, Callback_DeviceManager_checkCert __cb);
    /**
     * Lambda form for checkCert with the usual split: response, declared failure and run-time
     * failure each have their own handler.
     */
    public Ice.AsyncResult begin_checkCert(CheckCertRequest req,
											Functional_GenericCallback1<CheckCertResponse> __responseCb,
											Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
											Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    public Ice.AsyncResult begin_checkCert(CheckCertRequest req,
													Functional_GenericCallback1<CheckCertResponse> __responseCb,
													Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
													Functional_GenericCallback1<Ice.Exception> __exceptionCb,
													IceInternal.Functional_BoolCallback __sentCb);
    /**
     * Context-carrying start of checkCert.
     */
    public Ice.AsyncResult begin_checkCert(CheckCertRequest req, Map<String, String> __ctx);
    public Ice.AsyncResult begin_checkCert(CheckCertRequest req, Map<String, String> __ctx, Callback __cb);
    public Ice.AsyncResult begin_checkCert(CheckCertRequest req, Map<String, String> __ctx, Callback_DeviceManager_checkCert __cb);
    public Ice.AsyncResult begin_checkCert(CheckCertRequest req, Map<String, String> __ctx,
											Functional_GenericCallback1<CheckCertResponse> __responseCb,
											Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
											Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    public Ice.AsyncResult begin_checkCert(CheckCertRequest req, Map<String, String> __ctx,
											Functional_GenericCallback1<CheckCertResponse> __responseCb,
											Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
											Functional_GenericCallback1<Ice.Exception> __exceptionCb,
											IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Completes a begin_checkCert call; waitForCompleted on the AsyncResult can be used first,
     * though end_checkCert also waits on its own.
     */
    public void end_checkCert(CheckCertResponseHolder resp, Ice.AsyncResult __result) throws EvteRelException;

    /**
     * Blocking call that sends an ApplyActiveCodeRequest and puts the ApplyActiveCodeResponse into
     * resp.value.
     */
    public void applyActiveCode(ApplyActiveCodeRequest req, ApplyActiveCodeResponseHolder resp) throws EvteRelException;
    public void applyActiveCode(ApplyActiveCodeRequest req, ApplyActiveCodeResponseHolder resp, Map<String, String> __ctx)
		throws EvteRelException;
    /**
     * Starts applyActiveCode without waiting for the reply.
     */
    public Ice.AsyncResult begin_applyActiveCode(ApplyActiveCodeRequest req);
    public Ice.AsyncResult begin_applyActiveCode(ApplyActiveCodeRequest req, Callback __cb);
    public Ice.AsyncResult begin_applyActiveCode(ApplyActiveCodeRequest req, Callback_DeviceManager_applyActiveCode __cb);
    /**
     * Lambda form for applyActiveCode; on success __responseCb receives the
     * ApplyActiveCodeResponse.
     */
    public Ice.AsyncResult begin_applyActiveCode(ApplyActiveCodeRequest req,
											Functional_GenericCallback1<ApplyActiveCodeResponse> __responseCb,
											Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
											Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    public Ice.AsyncResult begin_applyActiveCode(ApplyActiveCodeRequest req,
													Functional_GenericCallback1<ApplyActiveCodeResponse> __responseCb,
													Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
													Functional_GenericCallback1<Ice.Exception> __exceptionCb,
													IceInternal.Functional_BoolCallback __sentCb);
    /**
     * Context-carrying start of applyActiveCode; __ctx goes with this request only.
     */
    public Ice.AsyncResult begin_applyActiveCode(ApplyActiveCodeRequest req, Map<String, String> __ctx);
    public Ice.AsyncResult begin_applyActiveCode(ApplyActiveCodeRequest req, Map<String, String> __ctx, Callback __cb);
    public Ice.AsyncResult begin_applyActiveCode(ApplyActiveCodeRequest req, Map<String, String> __ctx, Callback_DeviceManager_applyActiveCode __cb);
    public Ice.AsyncResult begin_applyActiveCode(ApplyActiveCodeRequest req, Map<String, String> __ctx,
											Functional_GenericCallback1<ApplyActiveCodeResponse> __responseCb,
											Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
											Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    public Ice.AsyncResult begin_applyActiveCode(ApplyActiveCodeRequest req, Map<String, String> __ctx,
											Functional_GenericCallback1<ApplyActiveCodeResponse> __responseCb,
											Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
											Functional_GenericCallback1<Ice.Exception> __exceptionCb,
											IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Completes a begin_applyActiveCode call, filling resp.value or throwing.
     */
    public void end_applyActiveCode(ApplyActiveCodeResponseHolder resp, Ice.AsyncResult __result) throws EvteRelException;

	/**
	 * Blocking keepAlive call; it takes a KeepAliveRequest and fills a KeepAliveResponseHolder,
	 * types separate from those of keepAlive2, so the two operations cannot share request or
	 * response objects.
	 */
	public void keepAlive(KeepAliveRequest request, KeepAliveResponseHolder resp) throws EvteRelException;
	public void keepAlive(KeepAliveRequest request, KeepAliveResponseHolder resp, Map<String, String> __ctx) throws EvteRelException;
	/**
	 * Non-blocking start of keepAlive; isSent on the returned AsyncResult shows whether the
	 * request has been written to the transport yet.
	 */
	public Ice.AsyncResult begin_keepAlive(KeepAliveRequest req);
	public Ice.AsyncResult begin_keepAlive(KeepAliveRequest req, Callback __cb);
	public Ice.AsyncResult begin_keepAlive(KeepAliveRequest req, Callback_DeviceManager_keepAlive __cb);
	/**
	 * Lambda form: the KeepAliveResponse goes to __responseCb, failures to the two exception
	 * handlers.
	 */
	public Ice.AsyncResult begin_keepAlive(KeepAliveRequest req,
										  Functional_GenericCallback1<KeepAliveResponse> __responseCb,
										  Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
										  Functional_GenericCallback1<Ice.Exception> __exceptionCb);
	public Ice.AsyncResult begin_keepAlive(KeepAliveRequest req,
										  Functional_GenericCallback1<KeepAliveResponse> __responseCb,
										  Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
										  Functional_GenericCallback1<Ice.Exception> __exceptionCb,
										  IceInternal.Functional_BoolCallback __sentCb);
	/**
	 * Context-carrying start of keepAlive.
	 */
	public Ice.AsyncResult begin_keepAlive(KeepAliveRequest req, Map<String, String> __ctx);
	public Ice.AsyncResult begin_keepAlive(KeepAliveRequest req, Map<String, String> __ctx, Callback __cb);
	public Ice.AsyncResult begin_keepAlive(KeepAliveRequest req, Map<String, String> __ctx, Callback_DeviceManager_keepAlive __cb);
	public Ice.AsyncResult begin_keepAlive(KeepAliveRequest req, Map<String, String> __ctx,
										  Functional_GenericCallback1<KeepAliveResponse> __responseCb,
										  Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
										  Functional_GenericCallback1<Ice.Exception> __exceptionCb);
	public Ice.AsyncResult begin_keepAlive(KeepAliveRequest req, Map<String, String> __ctx,
										  Functional_GenericCallback1<KeepAliveResponse> __responseCb,
										  Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
										  Functional_GenericCallback1<Ice.Exception> __exceptionCb,
										  IceInternal.Functional_BoolCallback __sentCb);

	/**
	 * Completes a begin_keepAlive call into resp.value; exceptions of the call surface here.
	 */
	public void end_keepAlive(KeepAliveResponseHolder resp, Ice.AsyncResult __result) throws EvteRelException;

	/**
	 * Blocking registerDevice call; resp.value receives the RegisterDeviceResponse when the server
	 * answers without a declared failure.
	 */
	public void registerDevice(RegisterDeviceRequest request, RegisterDeviceResponseHolder resp) throws EvteRelException;
	public void registerDevice(RegisterDeviceRequest request, RegisterDeviceResponseHolder resp, Map<String, String> __ctx) throws EvteRelException;
	/**
	 * Starts registerDevice without waiting; end_registerDevice with the returned AsyncResult
	 * gives the response.
	 */
	public Ice.AsyncResult begin_registerDevice(RegisterDeviceRequest req);
	public Ice.AsyncResult begin_registerDevice(RegisterDeviceRequest req, Callback __cb);
	public Ice.AsyncResult begin_registerDevice(RegisterDeviceRequest req, Callback_DeviceManager_registerDevice __cb);
	/**
	 * Lambda form for registerDevice; success delivers a RegisterDeviceResponse to __responseCb.
	 */
	public Ice.AsyncResult begin_registerDevice(RegisterDeviceRequest req,
										  Functional_GenericCallback1<RegisterDeviceResponse> __responseCb,
										  Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
										  Functional_GenericCallback1<Ice.Exception> __exceptionCb);
	public Ice.AsyncResult begin_registerDevice(RegisterDeviceRequest req,
										  Functional_GenericCallback1<RegisterDeviceResponse> __responseCb,
										  Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
										  Functional_GenericCallback1<Ice.Exception> __exceptionCb,
										  IceInternal.Functional_BoolCallback __sentCb);
	/**
	 * Context-carrying start of registerDevice.
	 */
	public Ice.AsyncResult begin_registerDevice(RegisterDeviceRequest req, Map<String, String> __ctx);
	public Ice.AsyncResult begin_registerDevice(RegisterDeviceRequest req, Map<String, String> __ctx, Callback __cb);
	public Ice.AsyncResult begin_registerDevice(RegisterDeviceRequest req, Map<String, String> __ctx, Callback_DeviceManager_registerDevice __cb);
	public Ice.AsyncResult begin_registerDevice(RegisterDeviceRequest req, Map<String, String> __ctx,
										  Functional_GenericCallback1<RegisterDeviceResponse> __responseCb,
										  Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
										  Functional_GenericCallback1<Ice.Exception> __exceptionCb);
	public Ice.AsyncResult begin_registerDevice(RegisterDeviceRequest req, Map<String, String> __ctx,
										  Functional_GenericCallback1<RegisterDeviceResponse> __responseCb,
										  Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
										  Functional_GenericCallback1<Ice.Exception> __exceptionCb,
										  IceInternal.Functional_BoolCallback __sentCb);

	/**
	 * Completes a begin_registerDevice call, filling resp.value or throwing.
	 */
	public void end_registerDevice(RegisterDeviceResponseHolder resp, Ice.AsyncResult __result) throws EvteRelException;


	/**
	 * Blocking keepAlive2 call using KeepAliveRequest2 and KeepAliveResponse2Holder; apart from
	 * these types it has the same call shape as keepAlive.
	 */
	public void keepAlive2(KeepAliveRequest2 request, KeepAliveResponse2Holder resp) throws EvteRelException;
	public void keepAlive2(KeepAliveRequest2 request, KeepAliveResponse2Holder resp, Map<String, String> __ctx) throws EvteRelException;
	/**
	 * Starts keepAlive2 asynchronously; the returned AsyncResult is meant for end_keepAlive2.
	 */
	public Ice.AsyncResult begin_keepAlive2(KeepAliveRequest2 req);
	public Ice.AsyncResult begin_keepAlive2(KeepAliveRequest2 req, Callback __cb);
	public Ice.AsyncResult begin_keepAlive2(KeepAliveRequest2 req, Callback_DeviceManager_keepAlive2 __cb);
	/**
	 * Lambda form; success delivers a KeepAliveResponse2 to __responseCb.
	 */
	public Ice.AsyncResult begin_keepAlive2(KeepAliveRequest2 req,
										   Functional_GenericCallback1<KeepAliveResponse2> __responseCb,
										   Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
										   Functional_GenericCallback1<Ice.Exception> __exceptionCb);
	public Ice.AsyncResult begin_keepAlive2(KeepAliveRequest2 req,
										   Functional_GenericCallback1<KeepAliveResponse2> __responseCb,
										   Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
										   Functional_GenericCallback1<Ice.Exception> __exceptionCb,
										   IceInternal.Functional_BoolCallback __sentCb);
	public Ice.AsyncResult begin_keepAlive2(KeepAliveRequest2 req, Map<String, String> __ctx);
	public Ice.AsyncResult begin_keepAlive2(KeepAliveRequest2 req, Map<String, String> __ctx, Callback __cb);
	public Ice.AsyncResult begin_keepAlive2(KeepAliveRequest2 req, Map<String, String> __ctx, Callback_DeviceManager_keepAlive2 __cb);
	public Ice.AsyncResult begin_keepAlive2(KeepAliveRequest2 req, Map<String, String> __ctx,
										   Functional_GenericCallback1<KeepAliveResponse2> __responseCb,
										   Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
										   Functional_GenericCallback1<Ice.Exception> __exceptionCb);
	public Ice.AsyncResult begin_keepAlive2(KeepAliveRequest2 req, Map<String, String> __ctx,
										   Functional_GenericCallback1<KeepAliveResponse2> __responseCb,
										   Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
										   Functional_GenericCallback1<Ice.Exception> __exceptionCb,
										   IceInternal.Functional_BoolCallback __sentCb);

	/**
	 * Completes a begin_keepAlive2 call into resp.value.
	 */
	public void end_keepAlive2(KeepAliveResponse2Holder resp, Ice.AsyncResult __result) throws EvteRelException;


	/**
	 * Unlike the other operations, reportLocate sends a device id and a DeviceLocateResponse and
	 * takes no holder, so a normal return from the blocking form just means the call finished
	 * without an exception.
	 */
	public void reportLocate(String deviceId, DeviceLocateResponse response) throws EvteRelException;
	public void reportLocate(String deviceId, DeviceLocateResponse response, Map<String, String> __ctx) throws EvteRelException;
	/**
	 * Starts reportLocate; although there is no result, end_reportLocate is where failures of a
	 * call started with this overload are seen.
	 */
	public Ice.AsyncResult begin_reportLocate(String deviceId, DeviceLocateResponse response);
	public Ice.AsyncResult begin_reportLocate(String deviceId, DeviceLocateResponse response, Callback __cb);
	/**
	 * Typed callback restricted to reportLocate.
	 */
	public Ice.AsyncResult begin_reportLocate(String deviceId, DeviceLocateResponse response, Callback_DeviceManager_reportLocate __cb);
	/**
	 * With no result to deliver, the success handler is a Functional_VoidCallback taking no
	 * argument; it signals only that the call completed without an exception.
	 */
	public Ice.AsyncResult begin_reportLocate(String deviceId, DeviceLocateResponse response,
										  Functional_VoidCallback __responseCb,
										  Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
										  Functional_GenericCallback1<Ice.Exception> __exceptionCb);
	public Ice.AsyncResult begin_reportLocate(String deviceId, DeviceLocateResponse response,
										  Functional_VoidCallback __responseCb,
										  Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
										  Functional_GenericCallback1<Ice.Exception> __exceptionCb,
										  IceInternal.Functional_BoolCallback __sentCb);
	/**
	 * Context-carrying start of reportLocate.
	 */
	public Ice.AsyncResult begin_reportLocate(String deviceId, DeviceLocateResponse response, Map<String, String> __ctx);
	public Ice.AsyncResult begin_reportLocate(String deviceId, DeviceLocateResponse response, Map<String, String> __ctx, Callback __cb);
	public Ice.AsyncResult begin_reportLocate(String deviceId, DeviceLocateResponse response, Map<String, String> __ctx, Callback_DeviceManager_reportLocate __cb);
	public Ice.AsyncResult begin_reportLocate(String deviceId, DeviceLocateResponse response, Map<String, String> __ctx,
										  Functional_VoidCallback __responseCb,
										  Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
										  Functional_GenericCallback1<Ice.Exception> __exceptionCb);
	public Ice.AsyncResult begin_reportLocate(String deviceId, DeviceLocateResponse response, Map<String, String> __ctx,
										  Functional_VoidCallback __responseCb,
										  Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
										  Functional_GenericCallback1<Ice.Exception> __exceptionCb,
										  IceInternal.Functional_BoolCallback __sentCb);

	/**
	 * Takes only the AsyncResult because there is no output. It returns nothing but rethrows any
	 * EvteRelException or run-time failure of the call.
	 */
	public void end_reportLocate(Ice.AsyncResult __result) throws EvteRelException;

}
