/*
 * Client-side Ice proxy for a remote DeviceManager object. Each of its eleven operations has a
 * blocking form, begin_ forms that return an Ice.AsyncResult, and an end_ form that completes the
 * call. Every form funnels into one core begin_ overload per operation, which marshals the request
 * into an OutgoingAsync and sends it; for reportLocate the request is a string plus a
 * DeviceLocateResponse, for the others a request struct. A send failure is stored in that result
 * rather than thrown. The blocking forms call end_ at once on the new result, while callback forms
 * reach the same end_ later through a static *_completed helper that reports one response or one
 * exception. The static casts and __read/__write turn untyped Ice proxies into this type and move
 * it through a stream.
 */
package LordaVik;

import EvteRel.EvteRelException;

import Ice.ObjectPrxHelperBase;

import IceInternal.Functional_BoolCallback;
import IceInternal.Functional_GenericCallback1;
import IceInternal.Functional_TwowayCallbackArg1UE;
import IceInternal.Functional_TwowayCallbackVoidUE;
import IceInternal.Functional_VoidCallback;

public final class DeviceManagerPrxHelper extends ObjectPrxHelperBase implements DeviceManagerPrx
{
    /**
     * Operation name passed to every runtime call for activeDevice: the two-way checks,
     * getOutgoingAsync, prepare, and the OutgoingAsync.check in end_activeDevice, which rejects a
     * result started under any other name.
     */
    private static final String __activeDevice_name = "activeDevice";

    /**
     * Blocking form without a context map. It passes explicitCtx=false, so prepare sends the
     * proxy's default context. When the server replies normally, respMsg.value is replaced by a
     * newly decoded ActiveDeviceResponse. A null holder only fails with a NullPointerException
     * after the reply has arrived.
     */
    public void activeDevice(ActiveDeviceRequest reqMsg, ActiveDeviceResponseHolder respMsg)
        throws EvteRelException
    {
        activeDevice(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking form with a caller-chosen context. explicitCtx=true tells prepare to use __ctx in
     * place of the proxy's default context for this one call.
     */
    public void activeDevice(ActiveDeviceRequest reqMsg, ActiveDeviceResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        activeDevice(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Shared blocking body. __checkTwowayOnly throws before anything is sent if the proxy is
     * oneway or datagram, because only a two-way reply can fill respMsg. The call then starts with
     * synchronous=true and no callback.
     */
    private void activeDevice(ActiveDeviceRequest reqMsg, ActiveDeviceResponseHolder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__activeDevice_name);
        // Passing begin_activeDevice's result straight into end_activeDevice keeps the AsyncResult
        // private to this call. end_activeDevice blocks in __wait, so a send failure that begin_
        // stored through abort is rethrown from here rather than from begin_.
        end_activeDevice(respMsg, begin_activeDevice(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Non-blocking start with no callback: the call reaches the core overload as (reqMsg, null,
     * false, false, null). The returned AsyncResult must later go to end_activeDevice on this same
     * proxy, which waits only if the reply is still pending.
     */
    public Ice.AsyncResult begin_activeDevice(ActiveDeviceRequest reqMsg)
    {
        return begin_activeDevice(reqMsg, null, false, false, null);
    }

    /**
     * Same as the previous overload but with explicitCtx=true, so __ctx is sent instead of the
     * proxy's default context.
     */
    public Ice.AsyncResult begin_activeDevice(ActiveDeviceRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_activeDevice(reqMsg, __ctx, true, false, null);
    }

    /**
     * Generic Ice.Callback form. The runtime calls the callback's completed method with the
     * AsyncResult, and that method must itself call end_activeDevice to get the response or the
     * exception.
     */
    public Ice.AsyncResult begin_activeDevice(ActiveDeviceRequest reqMsg, Ice.Callback __cb)
    {
        return begin_activeDevice(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_activeDevice(ActiveDeviceRequest reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_activeDevice(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Typed callback form. Callback_DeviceManager_activeDevice is passed down unchanged as the
     * CallbackBase that the OutgoingAsync notifies when the call completes.
     */
    public Ice.AsyncResult begin_activeDevice(ActiveDeviceRequest reqMsg, Callback_DeviceManager_activeDevice __cb)
    {
        return begin_activeDevice(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_activeDevice(ActiveDeviceRequest reqMsg, java.util.Map<String, String> __ctx, Callback_DeviceManager_activeDevice __cb)
    {
        return begin_activeDevice(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Lambda form. __responseCb receives the decoded ActiveDeviceResponse, __userExceptionCb
     * receives an Ice.UserException such as EvteRelException, and __exceptionCb receives other Ice
     * exceptions. No sent callback is registered, so null goes down as __sentCb.
     */
    public Ice.AsyncResult begin_activeDevice(ActiveDeviceRequest reqMsg, 
                                              Functional_GenericCallback1<ActiveDeviceResponse> __responseCb, 
                                              Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                              Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_activeDevice(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    /**
     * Adds __sentCb, a Functional_BoolCallback that the runtime calls once the request has been
     * written, with a flag saying whether that happened synchronously inside begin_.
     */
    public Ice.AsyncResult begin_activeDevice(ActiveDeviceRequest reqMsg, 
                                              Functional_GenericCallback1<ActiveDeviceResponse> __responseCb, 
                                              Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                              Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                              Functional_BoolCallback __sentCb)
    {
        return begin_activeDevice(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Context-carrying lambda forms. Like every overload that takes __ctx, they set
     * explicitCtx=true; the six-argument one also forwards __sentCb.
     */
    public Ice.AsyncResult begin_activeDevice(ActiveDeviceRequest reqMsg, 
                                              java.util.Map<String, String> __ctx, 
                                              Functional_GenericCallback1<ActiveDeviceResponse> __responseCb, 
                                              Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                              Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_activeDevice(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_activeDevice(ActiveDeviceRequest reqMsg, 
                                              java.util.Map<String, String> __ctx, 
                                              Functional_GenericCallback1<ActiveDeviceResponse> __responseCb, 
                                              Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                              Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                              Functional_BoolCallback __sentCb)
    {
        return begin_activeDevice(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Wraps the separate lambdas in one Functional_TwowayCallbackArg1UE, so the core overload sees
     * a single CallbackBase. The anonymous subclass supplies __completed, the hook that ties the
     * wrapper to this operation's decoding.
     */
    private Ice.AsyncResult begin_activeDevice(ActiveDeviceRequest reqMsg, 
                                               java.util.Map<String, String> __ctx, 
                                               boolean __explicitCtx, 
                                               boolean __synchronous, 
                                               Functional_GenericCallback1<ActiveDeviceResponse> __responseCb, 
                                               Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                               Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                               Functional_BoolCallback __sentCb)
    {
        return begin_activeDevice(reqMsg, __ctx, __explicitCtx, __synchronous, 
            new Functional_TwowayCallbackArg1UE<ActiveDeviceResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    // Runs after the OutgoingAsync completes. Passing this lets the static helper
                    // call response or exception on the same wrapper, which forwards to the lambda
                    // the caller supplied.
                    DeviceManagerPrxHelper.__activeDevice_completed(this, __result);
                }
            });
    }

    /**
     * Core of every activeDevice call, blocking or not: it checks the proxy mode, marshals reqMsg
     * and sends it. Ice failures raised while sending are stored in the returned OutgoingAsync, so
     * callers learn of them from end_activeDevice or from the callback.
     */
    private Ice.AsyncResult begin_activeDevice(ActiveDeviceRequest reqMsg, 
                                               java.util.Map<String, String> __ctx, 
                                               boolean __explicitCtx, 
                                               boolean __synchronous, 
                                               IceInternal.CallbackBase __cb)
    {
        // Because this check sits outside the try, a proxy that is not two-way makes it throw
        // straight to the caller of begin_activeDevice before any OutgoingAsync exists.
        __checkAsyncTwowayOnly(__activeDevice_name);
        // Obtains the OutgoingAsync that carries this request and later notifies __cb. __cb is
        // null on the blocking path and in the begin_ overloads that take no callback.
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__activeDevice_name, __cb);
        try 
        {
            // Records the operation name, Normal mode, the context choice and the blocking flag
            // before any parameter is written. Normal, unlike Idempotent, keeps at-most-once
            // semantics, so the runtime does not resend a request that may already have reached
            // the server.
            __result.prepare(__activeDevice_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            // Opens the parameter encapsulation with the default class format. reqMsg is written
            // inside it and endWriteParams closes it. This open, write, close order must finish
            // before invoke, or the message sent would be incomplete.
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // A null reqMsg fails here with a NullPointerException. That is not an Ice.Exception,
            // so the catch below does not store it as the call's outcome and it reaches the caller
            // of begin_.
            reqMsg.__write(__os);
            __result.endWriteParams();
            // Sends the request. For callback calls the callback fires later, once the reply or a
            // failure arrives; on the blocking path end_activeDevice does the waiting.
            __result.invoke();
        }
        catch(Ice.Exception __ex) 
        {
            // abort records the Ice.Exception as the call's outcome instead of throwing, so
            // begin_activeDevice still returns an AsyncResult. end_activeDevice later rethrows the
            // exception, and a registered callback receives it through its exception path.
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * Waits for the reply to a call started by begin_activeDevice and stores the decoded response
     * in respMsg.value. It throws EvteRelException when the server raised one.
     */
    public void end_activeDevice(ActiveDeviceResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // OutgoingAsync.check confirms that __iresult came from this proxy and from the
        // activeDevice operation, then casts it. A result from another proxy or operation makes it
        // throw instead of decoding the wrong reply.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __activeDevice_name);
        try 
        {
            // __wait blocks until the call completes. Local failures, including one stored by
            // abort, are thrown from it. It returns false when the reply carries a user exception,
            // which the block below rethrows.
            if(!__result.__wait()) 
            {
                try 
                {
                    // Unmarshals the user exception from the reply and throws it, so the two
                    // catches below can sort it by type.
                    __result.throwUserException();
                }
                catch(EvteRelException __ex) 
                {
                    throw __ex;
                }
                catch(Ice.UserException __ex) 
                {
                    // Other user exceptions cannot leave through the throws clause, so they become
                    // Ice.UnknownUserException, which keeps the name from ice_name() and the
                    // original exception as cause.
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // On a normal reply: open the result encapsulation, replace respMsg.value with a new
            // ActiveDeviceResponse filled from it, then close it. endReadParams must come after
            // the complete read.
            IceInternal.BasicStream __is = __result.startReadParams();
            respMsg.value = new ActiveDeviceResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            if (__result != null) 
            {
                // Runs whether the call succeeded, failed or threw while decoding, and returns the
                // message buffers to the runtime for reuse. No stream taken from __result above
                // may be used after this point.
                __result.cacheMessageBuffers();
            }
        }
    }

    public static void __activeDevice_completed(Ice.TwowayCallbackArg1UE<ActiveDeviceResponse> __cb, Ice.AsyncResult __result)
    {
        // getProxy returns the proxy that started the call. The cast holds when that proxy is a
        // DeviceManagerPrx, as it is for calls begun by the begin_activeDevice overloads here.
        DeviceManagerPrx __proxy = (DeviceManagerPrx)__result.getProxy();
        // A new holder for each completion keeps concurrent activeDevice calls from sharing a
        // response object.
        ActiveDeviceResponseHolder respMsg = new ActiveDeviceResponseHolder();
        try 
        {
            // The call has already completed, so end_activeDevice returns without waiting. It
            // either fills the holder or throws, and the catches below route each exception kind
            // to the callback.
            __proxy.end_activeDevice(respMsg, __result);
        }
        catch(Ice.UserException __ex) 
        {
            // EvteRelException arrives here. Any other user exception has already been wrapped by
            // end_activeDevice as UnknownUserException, which is a LocalException and uses the
            // next catch. return stops response from also being called.
            __cb.exception(__ex);
            return;
        }
        catch(Ice.LocalException __ex) 
        {
            // Local failures such as a lost connection or a timeout, together with the wrapped
            // unknown user exceptions. Returning keeps the callback from also getting a response.
            __cb.exception(__ex);
            return;
        }
        catch(Ice.SystemException __ex) 
        {
            // Remaining Ice system exceptions. Each of the three branches calls exception once and
            // returns, so the callback is told about one outcome.
            __cb.exception(__ex);
            return;
        }
        // Reached only when end_activeDevice returned normally, so respMsg.value holds the decoded
        // response.
        __cb.response(respMsg.value);
    }

    /**
     * The server dispatches on this exact string, and end_applyActiveCode uses it to reject
     * results started for other operations.
     */
    private static final String __applyActiveCode_name = "applyActiveCode";

    /**
     * Blocking applyActiveCode without a context. It reaches the private body as (reqMsg, respMsg,
     * null, false), so the proxy's default context travels with the request.
     */
    public void applyActiveCode(ApplyActiveCodeRequest reqMsg, ApplyActiveCodeResponseHolder respMsg)
        throws EvteRelException
    {
        applyActiveCode(reqMsg, respMsg, null, false);
    }

    /**
     * With a context map: explicitCtx becomes true, and prepare uses __ctx for this one call
     * instead of the proxy's default.
     */
    public void applyActiveCode(ApplyActiveCodeRequest reqMsg, ApplyActiveCodeResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        applyActiveCode(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Waits for the reply in the calling thread. The two-way check comes first, so a oneway proxy
     * fails without sending. The result of the begin_ call goes straight into end_applyActiveCode,
     * which fills respMsg or throws.
     */
    private void applyActiveCode(ApplyActiveCodeRequest reqMsg, ApplyActiveCodeResponseHolder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__applyActiveCode_name);
        end_applyActiveCode(respMsg, begin_applyActiveCode(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous start without a callback. The caller owns the returned AsyncResult and collects
     * the ApplyActiveCodeResponse with end_applyActiveCode, which blocks only if the reply has not
     * yet arrived.
     */
    public Ice.AsyncResult begin_applyActiveCode(ApplyActiveCodeRequest reqMsg)
    {
        return begin_applyActiveCode(reqMsg, null, false, false, null);
    }

    /**
     * Context-bearing variant of the overload above, with explicitCtx=true.
     */
    public Ice.AsyncResult begin_applyActiveCode(ApplyActiveCodeRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_applyActiveCode(reqMsg, __ctx, true, false, null);
    }

    /**
     * Both Ice.Callback overloads leave decoding to the callback, which must call
     * end_applyActiveCode with the AsyncResult it receives.
     */
    public Ice.AsyncResult begin_applyActiveCode(ApplyActiveCodeRequest reqMsg, Ice.Callback __cb)
    {
        return begin_applyActiveCode(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_applyActiveCode(ApplyActiveCodeRequest reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_applyActiveCode(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Typed callback overloads pass Callback_DeviceManager_applyActiveCode through as the
     * CallbackBase. synchronous stays false because the caller does not block.
     */
    public Ice.AsyncResult begin_applyActiveCode(ApplyActiveCodeRequest reqMsg, Callback_DeviceManager_applyActiveCode __cb)
    {
        return begin_applyActiveCode(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_applyActiveCode(ApplyActiveCodeRequest reqMsg, java.util.Map<String, String> __ctx, Callback_DeviceManager_applyActiveCode __cb)
    {
        return begin_applyActiveCode(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * The lambda overloads, with and without __sentCb and __ctx, all meet in the private wrapper
     * below. A handler this overload does not take, such as __sentCb here, is passed as null.
     */
    public Ice.AsyncResult begin_applyActiveCode(ApplyActiveCodeRequest reqMsg, 
                                                 Functional_GenericCallback1<ApplyActiveCodeResponse> __responseCb, 
                                                 Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                                 Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_applyActiveCode(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_applyActiveCode(ApplyActiveCodeRequest reqMsg, 
                                                 Functional_GenericCallback1<ApplyActiveCodeResponse> __responseCb, 
                                                 Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                                 Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                                 Functional_BoolCallback __sentCb)
    {
        return begin_applyActiveCode(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_applyActiveCode(ApplyActiveCodeRequest reqMsg, 
                                                 java.util.Map<String, String> __ctx, 
                                                 Functional_GenericCallback1<ApplyActiveCodeResponse> __responseCb, 
                                                 Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                                 Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_applyActiveCode(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_applyActiveCode(ApplyActiveCodeRequest reqMsg, 
                                                 java.util.Map<String, String> __ctx, 
                                                 Functional_GenericCallback1<ApplyActiveCodeResponse> __responseCb, 
                                                 Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                                 Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                                 Functional_BoolCallback __sentCb)
    {
        return begin_applyActiveCode(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Builds the Functional_TwowayCallbackArg1UE adapter for ApplyActiveCodeResponse. Its
     * __completed hands itself and the result to __applyActiveCode_completed, which decodes the
     * reply and calls the matching lambda.
     */
    private Ice.AsyncResult begin_applyActiveCode(ApplyActiveCodeRequest reqMsg, 
                                                  java.util.Map<String, String> __ctx, 
                                                  boolean __explicitCtx, 
                                                  boolean __synchronous, 
                                                  Functional_GenericCallback1<ApplyActiveCodeResponse> __responseCb, 
                                                  Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                                  Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                                  Functional_BoolCallback __sentCb)
    {
        return begin_applyActiveCode(reqMsg, __ctx, __explicitCtx, __synchronous, 
            new Functional_TwowayCallbackArg1UE<ApplyActiveCodeResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    DeviceManagerPrxHelper.__applyActiveCode_completed(this, __result);
                }
            });
    }

    /**
     * Sends applyActiveCode. It checks for a two-way proxy, binds __cb to an OutgoingAsync,
     * prepares the request, marshals reqMsg and invokes. After a send failure the same
     * OutgoingAsync is still returned, carrying the failure.
     */
    private Ice.AsyncResult begin_applyActiveCode(ApplyActiveCodeRequest reqMsg, 
                                                  java.util.Map<String, String> __ctx, 
                                                  boolean __explicitCtx, 
                                                  boolean __synchronous, 
                                                  IceInternal.CallbackBase __cb)
    {
        // Throws to the caller of begin_ for a oneway or datagram proxy, because the response
        // struct can only come back on a two-way call.
        __checkAsyncTwowayOnly(__applyActiveCode_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__applyActiveCode_name, __cb);
        try 
        {
            // Normal mode marks applyActiveCode as not idempotent, so the runtime retries it only
            // when it knows the request was not sent. prepare runs before startWriteParams so that
            // the request header is written ahead of the parameters.
            __result.prepare(__applyActiveCode_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // The struct writes its own fields. The receiving side decodes the same
            // ApplyActiveCodeRequest type from this encapsulation.
            reqMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex) 
        {
            // An Ice failure while sending, for example no reachable endpoint, is kept in
            // __result. begin_applyActiveCode returns normally, and the failure appears at
            // end_applyActiveCode or in the callback.
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * Waits for the reply and fills respMsg.value. EvteRelException passes through, other user
     * exceptions become UnknownUserException, and local failures come from the wait itself.
     */
    public void end_applyActiveCode(ApplyActiveCodeResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // Casts back to OutgoingAsync after verifying the proxy and the operation name. Handing in
        // the result of begin_checkCert, for example, throws here rather than decoding a
        // CheckCertResponse as an ApplyActiveCodeResponse.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __applyActiveCode_name);
        try 
        {
            // true means the reply holds the return data to decode below. false means it holds a
            // user exception, unmarshalled inside this block.
            if(!__result.__wait()) 
            {
                try 
                {
                    __result.throwUserException();
                }
                catch(EvteRelException __ex) 
                {
                    throw __ex;
                }
                catch(Ice.UserException __ex) 
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // Decoding runs in the thread that called end_. respMsg.value is replaced by a fresh
            // ApplyActiveCodeResponse, not updated in place, so a reference to the holder's
            // previous value does not see the new data.
            IceInternal.BasicStream __is = __result.startReadParams();
            respMsg.value = new ApplyActiveCodeResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            if (__result != null) 
            {
                // Returns the reply buffers for reuse on every exit from the try, including a
                // decoding failure.
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Completion bridge used by the lambda wrapper. It runs end_applyActiveCode on the finished
     * result and reports to __cb through either response or exception.
     */
    public static void __applyActiveCode_completed(Ice.TwowayCallbackArg1UE<ApplyActiveCodeResponse> __cb, Ice.AsyncResult __result)
    {
        // Recovers the proxy from the AsyncResult, because this static method has no instance of
        // its own. end_applyActiveCode must run on the proxy that began the call, or
        // OutgoingAsync.check rejects it.
        DeviceManagerPrx __proxy = (DeviceManagerPrx)__result.getProxy();
        ApplyActiveCodeResponseHolder respMsg = new ApplyActiveCodeResponseHolder();
        try 
        {
            // No blocking happens here, since the runtime calls __completed only after the call
            // has finished.
            __proxy.end_applyActiveCode(respMsg, __result);
        }
        catch(Ice.UserException __ex) 
        {
            // The declared EvteRelException; return keeps response from being called after the
            // exception.
            __cb.exception(__ex);
            return;
        }
        catch(Ice.LocalException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.SystemException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        // Only an end_applyActiveCode that returned without an exception leads here.
        __cb.response(respMsg.value);
    }

    /**
     * Operation name for checkCert, shared by the send path and by the result check in
     * end_checkCert.
     */
    private static final String __checkCert_name = "checkCert";

    /**
     * Blocking checkCert with the proxy's default context (explicitCtx=false). The
     * CheckCertResponse lands in respMsg.value once the server answers normally.
     */
    public void checkCert(CheckCertRequest reqMsg, CheckCertResponseHolder respMsg)
        throws EvteRelException
    {
        checkCert(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking checkCert with __ctx; explicitCtx=true makes this map the one that is sent.
     */
    public void checkCert(CheckCertRequest reqMsg, CheckCertResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        checkCert(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Private blocking body: reject proxies that are not two-way, start with synchronous=true and
     * no callback, then wait in end_checkCert. Blocking checkCert calls thus use the same
     * marshalling code as the asynchronous ones.
     */
    private void checkCert(CheckCertRequest reqMsg, CheckCertResponseHolder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__checkCert_name);
        end_checkCert(respMsg, begin_checkCert(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Starts checkCert and returns at once. With no callback registered, the reply is decoded only
     * when this result is passed to end_checkCert on this proxy.
     */
    public Ice.AsyncResult begin_checkCert(CheckCertRequest reqMsg)
    {
        return begin_checkCert(reqMsg, null, false, false, null);
    }

    /**
     * explicitCtx=true here, so __ctx replaces the proxy's default context for this call.
     */
    public Ice.AsyncResult begin_checkCert(CheckCertRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_checkCert(reqMsg, __ctx, true, false, null);
    }

    /**
     * Ice.Callback overloads: completion is signalled through the generic callback, which decodes
     * by calling end_checkCert itself.
     */
    public Ice.AsyncResult begin_checkCert(CheckCertRequest reqMsg, Ice.Callback __cb)
    {
        return begin_checkCert(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_checkCert(CheckCertRequest reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_checkCert(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Typed callback overloads for checkCert; the callback object goes to the core overload as its
     * CallbackBase.
     */
    public Ice.AsyncResult begin_checkCert(CheckCertRequest reqMsg, Callback_DeviceManager_checkCert __cb)
    {
        return begin_checkCert(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_checkCert(CheckCertRequest reqMsg, java.util.Map<String, String> __ctx, Callback_DeviceManager_checkCert __cb)
    {
        return begin_checkCert(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Lambda overloads. For example, begin_checkCert(req, r -> ..., ue -> ..., ex -> ...) reaches
     * the wrapper below as (req, null, false, false, r, ue, ex, null).
     */
    public Ice.AsyncResult begin_checkCert(CheckCertRequest reqMsg, 
                                           Functional_GenericCallback1<CheckCertResponse> __responseCb, 
                                           Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                           Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_checkCert(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_checkCert(CheckCertRequest reqMsg, 
                                           Functional_GenericCallback1<CheckCertResponse> __responseCb, 
                                           Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                           Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                           Functional_BoolCallback __sentCb)
    {
        return begin_checkCert(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_checkCert(CheckCertRequest reqMsg, 
                                           java.util.Map<String, String> __ctx, 
                                           Functional_GenericCallback1<CheckCertResponse> __responseCb, 
                                           Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                           Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_checkCert(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_checkCert(CheckCertRequest reqMsg, 
                                           java.util.Map<String, String> __ctx, 
                                           Functional_GenericCallback1<CheckCertResponse> __responseCb, 
                                           Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                           Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                           Functional_BoolCallback __sentCb)
    {
        return begin_checkCert(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Combines the checkCert lambdas into one Functional_TwowayCallbackArg1UE<CheckCertResponse>,
     * whose __completed delegates to __checkCert_completed.
     */
    private Ice.AsyncResult begin_checkCert(CheckCertRequest reqMsg, 
                                            java.util.Map<String, String> __ctx, 
                                            boolean __explicitCtx, 
                                            boolean __synchronous, 
                                            Functional_GenericCallback1<CheckCertResponse> __responseCb, 
                                            Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                            Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                            Functional_BoolCallback __sentCb)
    {
        return begin_checkCert(reqMsg, __ctx, __explicitCtx, __synchronous, 
            new Functional_TwowayCallbackArg1UE<CheckCertResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    DeviceManagerPrxHelper.__checkCert_completed(this, __result);
                }
            });
    }

    private Ice.AsyncResult begin_checkCert(CheckCertRequest reqMsg, 
                                            java.util.Map<String, String> __ctx, 
                                            boolean __explicitCtx, 
                                            boolean __synchronous, 
                                            IceInternal.CallbackBase __cb)
    {
        // A oneway or datagram proxy is refused here, outside the try, so the error reaches the
        // caller of begin_ directly.
        __checkAsyncTwowayOnly(__checkCert_name);
        // __cb may be null on the blocking path and for the overloads that take no callback; the
        // OutgoingAsync is created either way.
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__checkCert_name, __cb);
        try 
        {
            // Mode Normal: the runtime does not retry checkCert once the request may have been
            // delivered.
            __result.prepare(__checkCert_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // The CheckCertRequest struct is the whole parameter list. It is written between the
            // start and the end of the encapsulation.
            reqMsg.__write(__os);
            __result.endWriteParams();
            // invoke sends the request; its completion either wakes a waiting end_checkCert or
            // runs the callback.
            __result.invoke();
        }
        catch(Ice.Exception __ex) 
        {
            // Stores the failure instead of throwing; begin_checkCert returns __result in either
            // case.
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * Waits for the checkCert reply. Only EvteRelException is thrown as a user exception; any other
     * user exception comes out wrapped in UnknownUserException.
     */
    public void end_checkCert(CheckCertResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // The AsyncResult must come from a begin_checkCert call on this proxy; check throws for
        // anything else.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __checkCert_name);
        try 
        {
            // Blocks until the call completes; false signals a user exception in the reply rather
            // than a result.
            if(!__result.__wait()) 
            {
                try 
                {
                    __result.throwUserException();
                }
                catch(EvteRelException __ex) 
                {
                    throw __ex;
                }
                catch(Ice.UserException __ex) 
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // Reads the CheckCertResponse into a new object stored in the holder. endReadParams
            // closes the encapsulation after the struct is read.
            IceInternal.BasicStream __is = __result.startReadParams();
            respMsg.value = new CheckCertResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            if (__result != null) 
            {
                // Buffers go back for reuse after both success and failure.
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Helper for the lambda wrapper. It decodes through end_checkCert on the proxy that began the
     * call, then calls __cb.exception for any of the three Ice exception kinds, or otherwise
     * __cb.response with the decoded CheckCertResponse.
     */
    public static void __checkCert_completed(Ice.TwowayCallbackArg1UE<CheckCertResponse> __cb, Ice.AsyncResult __result)
    {
        DeviceManagerPrx __proxy = (DeviceManagerPrx)__result.getProxy();
        CheckCertResponseHolder respMsg = new CheckCertResponseHolder();
        try 
        {
            __proxy.end_checkCert(respMsg, __result);
        }
        catch(Ice.UserException __ex) 
        {
            // An EvteRelException raised by the server, passed to __cb.exception as a user
            // exception. return prevents a response call afterwards.
            __cb.exception(__ex);
            return;
        }
        catch(Ice.LocalException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.SystemException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        // respMsg.value was set by end_checkCert on the normal-reply path.
        __cb.response(respMsg.value);
    }

    /**
     * Name of the controlDevice operation, both as sent and as checked in end_controlDevice.
     */
    private static final String __controlDevice_name = "controlDevice";

    /**
     * Blocking controlDevice without a context: the private body receives (reqMsg, respMsg, null,
     * false).
     */
    public void controlDevice(ControlDeviceRequest reqMsg, ControlDeviceResponseHolder respMsg)
        throws EvteRelException
    {
        controlDevice(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking controlDevice with __ctx, so explicitCtx=true.
     */
    public void controlDevice(ControlDeviceRequest reqMsg, ControlDeviceResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        controlDevice(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Runs the call to completion in the caller's thread. An EvteRelException raised by the server
     * propagates from end_controlDevice through here unchanged.
     */
    private void controlDevice(ControlDeviceRequest reqMsg, ControlDeviceResponseHolder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__controlDevice_name);
        end_controlDevice(respMsg, begin_controlDevice(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Starts now and collects later: the outcome of the call stays stored in the returned
     * AsyncResult until end_controlDevice is called on it.
     */
    public Ice.AsyncResult begin_controlDevice(ControlDeviceRequest reqMsg)
    {
        return begin_controlDevice(reqMsg, null, false, false, null);
    }

    public Ice.AsyncResult begin_controlDevice(ControlDeviceRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_controlDevice(reqMsg, __ctx, true, false, null);
    }

    /**
     * Generic-callback overloads; the callback receives the AsyncResult and decodes it with
     * end_controlDevice.
     */
    public Ice.AsyncResult begin_controlDevice(ControlDeviceRequest reqMsg, Ice.Callback __cb)
    {
        return begin_controlDevice(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_controlDevice(ControlDeviceRequest reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_controlDevice(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Typed callback overloads. The callback is handed on as the CallbackBase, and synchronous is
     * false because nothing waits in this thread.
     */
    public Ice.AsyncResult begin_controlDevice(ControlDeviceRequest reqMsg, Callback_DeviceManager_controlDevice __cb)
    {
        return begin_controlDevice(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_controlDevice(ControlDeviceRequest reqMsg, java.util.Map<String, String> __ctx, Callback_DeviceManager_controlDevice __cb)
    {
        return begin_controlDevice(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Lambda overloads without a context pass explicitCtx=false. The four-handler form also passes
     * a null __sentCb.
     */
    public Ice.AsyncResult begin_controlDevice(ControlDeviceRequest reqMsg, 
                                               Functional_GenericCallback1<ControlDeviceResponse> __responseCb, 
                                               Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                               Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_controlDevice(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_controlDevice(ControlDeviceRequest reqMsg, 
                                               Functional_GenericCallback1<ControlDeviceResponse> __responseCb, 
                                               Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                               Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                               Functional_BoolCallback __sentCb)
    {
        return begin_controlDevice(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_controlDevice(ControlDeviceRequest reqMsg, 
                                               java.util.Map<String, String> __ctx, 
                                               Functional_GenericCallback1<ControlDeviceResponse> __responseCb, 
                                               Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                               Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_controlDevice(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_controlDevice(ControlDeviceRequest reqMsg, 
                                               java.util.Map<String, String> __ctx, 
                                               Functional_GenericCallback1<ControlDeviceResponse> __responseCb, 
                                               Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                               Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                               Functional_BoolCallback __sentCb)
    {
        return begin_controlDevice(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Adapter for the controlDevice lambdas. Its __completed calls __controlDevice_completed,
     * which decodes the ControlDeviceResponse and picks the response or exception lambda.
     */
    private Ice.AsyncResult begin_controlDevice(ControlDeviceRequest reqMsg, 
                                                java.util.Map<String, String> __ctx, 
                                                boolean __explicitCtx, 
                                                boolean __synchronous, 
                                                Functional_GenericCallback1<ControlDeviceResponse> __responseCb, 
                                                Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                                Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                                Functional_BoolCallback __sentCb)
    {
        return begin_controlDevice(reqMsg, __ctx, __explicitCtx, __synchronous, 
            new Functional_TwowayCallbackArg1UE<ControlDeviceResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    DeviceManagerPrxHelper.__controlDevice_completed(this, __result);
                }
            });
    }

    private Ice.AsyncResult begin_controlDevice(ControlDeviceRequest reqMsg, 
                                                java.util.Map<String, String> __ctx, 
                                                boolean __explicitCtx, 
                                                boolean __synchronous, 
                                                IceInternal.CallbackBase __cb)
    {
        // Before any request is built, this rejects proxies that cannot carry a reply.
        __checkAsyncTwowayOnly(__controlDevice_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__controlDevice_name, __cb);
        try 
        {
            // Operation name, Normal mode, context and blocking flag are fixed here, ahead of the
            // parameters.
            __result.prepare(__controlDevice_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // The ControlDeviceRequest is the whole parameter list for this operation.
            reqMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex) 
        {
            // The Ice failure becomes the stored outcome of __result instead of an exception from
            // begin_controlDevice.
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * Completes a controlDevice call started by a begin_ method or by the blocking form. It checks
     * where the result came from and waits. A user exception in the reply becomes EvteRelException
     * or UnknownUserException; a normal reply is decoded into a new ControlDeviceResponse in
     * respMsg.value.
     */
    public void end_controlDevice(ControlDeviceResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __controlDevice_name);
        try 
        {
            // __wait returning false means the reply holds a user exception and not a
            // ControlDeviceResponse.
            if(!__result.__wait()) 
            {
                try 
                {
                    __result.throwUserException();
                }
                catch(EvteRelException __ex) 
                {
                    throw __ex;
                }
                catch(Ice.UserException __ex) 
                {
                    // The name from ice_name() travels in the wrapper, so the caller can still see
                    // which user exception the server raised.
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // Decoding order: start, read the struct, end; the holder gets a new object, not an
            // update of its previous one.
            IceInternal.BasicStream __is = __result.startReadParams();
            respMsg.value = new ControlDeviceResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            if (__result != null) 
            {
                // Hands the buffers back even when decoding threw.
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Lambda-wrapper bridge for controlDevice, with the same routing as the other operations: the
     * three Ice exception kinds go to __cb.exception and a normal result goes to __cb.response.
     */
    public static void __controlDevice_completed(Ice.TwowayCallbackArg1UE<ControlDeviceResponse> __cb, Ice.AsyncResult __result)
    {
        DeviceManagerPrx __proxy = (DeviceManagerPrx)__result.getProxy();
        ControlDeviceResponseHolder respMsg = new ControlDeviceResponseHolder();
        try 
        {
            // Does not wait, because the call has already finished when __completed runs.
            __proxy.end_controlDevice(respMsg, __result);
        }
        catch(Ice.UserException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.LocalException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.SystemException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        // Only reached after end_controlDevice filled the holder without throwing.
        __cb.response(respMsg.value);
    }

    /**
     * Operation name for deviceLocate, used by both the send path and the result check.
     */
    private static final String __deviceLocate_name = "deviceLocate";

    /**
     * Blocking deviceLocate with the proxy's default context. The decoded DeviceLocateResponse,
     * the same type that reportLocate takes as an input further down, is placed in respMsg.value.
     */
    public void deviceLocate(DeviceLocateRequest reqMsg, DeviceLocateResponseHolder respMsg)
        throws EvteRelException
    {
        deviceLocate(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking deviceLocate with a caller-supplied context; explicitCtx=true.
     */
    public void deviceLocate(DeviceLocateRequest reqMsg, DeviceLocateResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        deviceLocate(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Blocking body: the two-way check, then begin with synchronous=true and no callback, then
     * end_deviceLocate, which waits and decodes.
     */
    private void deviceLocate(DeviceLocateRequest reqMsg, DeviceLocateResponseHolder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__deviceLocate_name);
        end_deviceLocate(respMsg, begin_deviceLocate(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Non-blocking start; pass the returned AsyncResult to end_deviceLocate on this proxy to
     * obtain the DeviceLocateResponse or the exception.
     */
    public Ice.AsyncResult begin_deviceLocate(DeviceLocateRequest reqMsg)
    {
        return begin_deviceLocate(reqMsg, null, false, false, null);
    }

    public Ice.AsyncResult begin_deviceLocate(DeviceLocateRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_deviceLocate(reqMsg, __ctx, true, false, null);
    }

    /**
     * The callback's completed method is expected to call end_deviceLocate with the AsyncResult it
     * is given.
     */
    public Ice.AsyncResult begin_deviceLocate(DeviceLocateRequest reqMsg, Ice.Callback __cb)
    {
        return begin_deviceLocate(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_deviceLocate(DeviceLocateRequest reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_deviceLocate(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Typed callback for deviceLocate, forwarded as the CallbackBase.
     */
    public Ice.AsyncResult begin_deviceLocate(DeviceLocateRequest reqMsg, Callback_DeviceManager_deviceLocate __cb)
    {
        return begin_deviceLocate(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_deviceLocate(DeviceLocateRequest reqMsg, java.util.Map<String, String> __ctx, Callback_DeviceManager_deviceLocate __cb)
    {
        return begin_deviceLocate(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Lambda overloads for deviceLocate. Those without __ctx set explicitCtx=false, and those
     * without __sentCb pass null for it.
     */
    public Ice.AsyncResult begin_deviceLocate(DeviceLocateRequest reqMsg, 
                                              Functional_GenericCallback1<DeviceLocateResponse> __responseCb, 
                                              Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                              Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_deviceLocate(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_deviceLocate(DeviceLocateRequest reqMsg, 
                                              Functional_GenericCallback1<DeviceLocateResponse> __responseCb, 
                                              Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                              Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                              Functional_BoolCallback __sentCb)
    {
        return begin_deviceLocate(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_deviceLocate(DeviceLocateRequest reqMsg, 
                                              java.util.Map<String, String> __ctx, 
                                              Functional_GenericCallback1<DeviceLocateResponse> __responseCb, 
                                              Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                              Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_deviceLocate(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_deviceLocate(DeviceLocateRequest reqMsg, 
                                              java.util.Map<String, String> __ctx, 
                                              Functional_GenericCallback1<DeviceLocateResponse> __responseCb, 
                                              Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                              Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                              Functional_BoolCallback __sentCb)
    {
        return begin_deviceLocate(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Wraps the deviceLocate lambdas; completion goes through __deviceLocate_completed.
     */
    private Ice.AsyncResult begin_deviceLocate(DeviceLocateRequest reqMsg, 
                                               java.util.Map<String, String> __ctx, 
                                               boolean __explicitCtx, 
                                               boolean __synchronous, 
                                               Functional_GenericCallback1<DeviceLocateResponse> __responseCb, 
                                               Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                               Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                               Functional_BoolCallback __sentCb)
    {
        return begin_deviceLocate(reqMsg, __ctx, __explicitCtx, __synchronous, 
            new Functional_TwowayCallbackArg1UE<DeviceLocateResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    DeviceManagerPrxHelper.__deviceLocate_completed(this, __result);
                }
            });
    }

    private Ice.AsyncResult begin_deviceLocate(DeviceLocateRequest reqMsg, 
                                               java.util.Map<String, String> __ctx, 
                                               boolean __explicitCtx, 
                                               boolean __synchronous, 
                                               IceInternal.CallbackBase __cb)
    {
        // Refuses oneway and datagram proxies before the OutgoingAsync is created.
        __checkAsyncTwowayOnly(__deviceLocate_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__deviceLocate_name, __cb);
        try 
        {
            // Mode Normal means the runtime will not resend deviceLocate once the request may have
            // reached the server.
            __result.prepare(__deviceLocate_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // Marshals the DeviceLocateRequest inside the parameter encapsulation; a null request
            // throws a NullPointerException that this catch does not handle.
            reqMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex) 
        {
            // Deferred failure: kept in __result for end_deviceLocate or the callback.
            __result.abort(__ex);
        }
        return __result;
    }

    public void end_deviceLocate(DeviceLocateResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // Rejects an AsyncResult started on another proxy or for another operation.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __deviceLocate_name);
        try 
        {
            // Local failures are thrown from __wait; false means the reply holds a user exception.
            if(!__result.__wait()) 
            {
                try 
                {
                    __result.throwUserException();
                }
                catch(EvteRelException __ex) 
                {
                    // The declared EvteRelException is rethrown as it is.
                    throw __ex;
                }
                catch(Ice.UserException __ex) 
                {
                    // An undeclared user exception is wrapped, keeping its ice_name() and the
                    // original as cause.
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // Normal reply: a new DeviceLocateResponse is read into the holder between
            // startReadParams and endReadParams.
            IceInternal.BasicStream __is = __result.startReadParams();
            respMsg.value = new DeviceLocateResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            if (__result != null) 
            {
                // Reply buffers are returned for reuse on every exit path.
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Bridge from the lambda wrapper: decode via end_deviceLocate on the originating proxy, then
     * report one outcome to __cb.
     */
    public static void __deviceLocate_completed(Ice.TwowayCallbackArg1UE<DeviceLocateResponse> __cb, Ice.AsyncResult __result)
    {
        DeviceManagerPrx __proxy = (DeviceManagerPrx)__result.getProxy();
        DeviceLocateResponseHolder respMsg = new DeviceLocateResponseHolder();
        try 
        {
            // Non-blocking, because the result is already complete.
            __proxy.end_deviceLocate(respMsg, __result);
        }
        catch(Ice.UserException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.LocalException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.SystemException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        // The decoded DeviceLocateResponse goes to the response lambda.
        __cb.response(respMsg.value);
    }

    /**
     * Operation name for enrollCert, shared by the send path and by end_enrollCert's check.
     */
    private static final String __enrollCert_name = "enrollCert";

    /**
     * Blocking enrollCert using the proxy's default context. On a normal reply, respMsg.value is
     * replaced by a new EnrollCertResponse.
     */
    public void enrollCert(EnrollCertRequest reqMsg, EnrollCertResponseHolder respMsg)
        throws EvteRelException
    {
        enrollCert(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking enrollCert with __ctx, which replaces the proxy's default context for this call.
     */
    public void enrollCert(EnrollCertRequest reqMsg, EnrollCertResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        enrollCert(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Blocking body: two-way check, begin with synchronous=true and no callback, then
     * end_enrollCert waits and decodes. EvteRelException propagates unchanged.
     */
    private void enrollCert(EnrollCertRequest reqMsg, EnrollCertResponseHolder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__enrollCert_name);
        end_enrollCert(respMsg, begin_enrollCert(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Non-blocking start with no callback; the result must be finished with end_enrollCert on this
     * proxy.
     */
    public Ice.AsyncResult begin_enrollCert(EnrollCertRequest reqMsg)
    {
        return begin_enrollCert(reqMsg, null, false, false, null);
    }

    public Ice.AsyncResult begin_enrollCert(EnrollCertRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_enrollCert(reqMsg, __ctx, true, false, null);
    }

    /**
     * Generic-callback overloads; the callback decodes by calling end_enrollCert.
     */
    public Ice.AsyncResult begin_enrollCert(EnrollCertRequest reqMsg, Ice.Callback __cb)
    {
        return begin_enrollCert(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_enrollCert(EnrollCertRequest reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_enrollCert(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Typed callback overloads, passed down as the CallbackBase.
     */
    public Ice.AsyncResult begin_enrollCert(EnrollCertRequest reqMsg, Callback_DeviceManager_enrollCert __cb)
    {
        return begin_enrollCert(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_enrollCert(EnrollCertRequest reqMsg, java.util.Map<String, String> __ctx, Callback_DeviceManager_enrollCert __cb)
    {
        return begin_enrollCert(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Lambda overloads. The four-handler forms pass a null __sentCb, and the forms without __ctx
     * pass explicitCtx=false.
     */
    public Ice.AsyncResult begin_enrollCert(EnrollCertRequest reqMsg, 
                                            Functional_GenericCallback1<EnrollCertResponse> __responseCb, 
                                            Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                            Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_enrollCert(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_enrollCert(EnrollCertRequest reqMsg, 
                                            Functional_GenericCallback1<EnrollCertResponse> __responseCb, 
                                            Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                            Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                            Functional_BoolCallback __sentCb)
    {
        return begin_enrollCert(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_enrollCert(EnrollCertRequest reqMsg, 
                                            java.util.Map<String, String> __ctx, 
                                            Functional_GenericCallback1<EnrollCertResponse> __responseCb, 
                                            Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                            Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_enrollCert(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_enrollCert(EnrollCertRequest reqMsg, 
                                            java.util.Map<String, String> __ctx, 
                                            Functional_GenericCallback1<EnrollCertResponse> __responseCb, 
                                            Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                            Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                            Functional_BoolCallback __sentCb)
    {
        return begin_enrollCert(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Adapter that turns the enrollCert lambdas into one CallbackBase; completion calls
     * __enrollCert_completed.
     */
    private Ice.AsyncResult begin_enrollCert(EnrollCertRequest reqMsg, 
                                             java.util.Map<String, String> __ctx, 
                                             boolean __explicitCtx, 
                                             boolean __synchronous, 
                                             Functional_GenericCallback1<EnrollCertResponse> __responseCb, 
                                             Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                             Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                             Functional_BoolCallback __sentCb)
    {
        return begin_enrollCert(reqMsg, __ctx, __explicitCtx, __synchronous, 
            new Functional_TwowayCallbackArg1UE<EnrollCertResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    DeviceManagerPrxHelper.__enrollCert_completed(this, __result);
                }
            });
    }

    private Ice.AsyncResult begin_enrollCert(EnrollCertRequest reqMsg, 
                                             java.util.Map<String, String> __ctx, 
                                             boolean __explicitCtx, 
                                             boolean __synchronous, 
                                             IceInternal.CallbackBase __cb)
    {
        // Throws to the begin_ caller for a proxy that is not two-way; no request is built.
        __checkAsyncTwowayOnly(__enrollCert_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__enrollCert_name, __cb);
        try 
        {
            // Header data goes in first. Normal mode keeps the runtime from resending enrollCert
            // after a possible delivery.
            __result.prepare(__enrollCert_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // The EnrollCertRequest struct is the only parameter.
            reqMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex) 
        {
            // The send failure is stored rather than thrown, so the caller still receives
            // __result.
            __result.abort(__ex);
        }
        return __result;
    }

    public void end_enrollCert(EnrollCertResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // Verifies that __iresult belongs to this proxy and to enrollCert before anything is read.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __enrollCert_name);
        try 
        {
            // false means the server answered with a user exception instead of an
            // EnrollCertResponse.
            if(!__result.__wait()) 
            {
                try 
                {
                    __result.throwUserException();
                }
                catch(EvteRelException __ex) 
                {
                    throw __ex;
                }
                catch(Ice.UserException __ex) 
                {
                    // Undeclared user exceptions leave as UnknownUserException, which is a local
                    // exception.
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // A new EnrollCertResponse is read from the result encapsulation into the holder.
            IceInternal.BasicStream __is = __result.startReadParams();
            respMsg.value = new EnrollCertResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            if (__result != null) 
            {
                // Returns buffers whether decoding succeeded or threw.
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Lambda-wrapper bridge for enrollCert: one call to __cb.exception on any of the three Ice
     * exception kinds, otherwise __cb.response with the decoded value.
     */
    public static void __enrollCert_completed(Ice.TwowayCallbackArg1UE<EnrollCertResponse> __cb, Ice.AsyncResult __result)
    {
        DeviceManagerPrx __proxy = (DeviceManagerPrx)__result.getProxy();
        EnrollCertResponseHolder respMsg = new EnrollCertResponseHolder();
        try 
        {
            // The call is complete, so this returns or throws without waiting.
            __proxy.end_enrollCert(respMsg, __result);
        }
        catch(Ice.UserException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.LocalException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.SystemException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        // Only reached when end_enrollCert returned normally.
        __cb.response(respMsg.value);
    }

    /**
     * Operation name for healthCheck, shared by the send path and by end_healthCheck's check.
     */
    private static final String __healthCheck_name = "healthCheck";

    /**
     * Blocking healthCheck with the proxy's default context; a HealthCheckResponse fills
     * respMsg.value on a normal reply.
     */
    public void healthCheck(HealthCheckRequest reqMsg, HealthCheckResponseHolder respMsg)
        throws EvteRelException
    {
        healthCheck(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking healthCheck with an explicit context map.
     */
    public void healthCheck(HealthCheckRequest reqMsg, HealthCheckResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        healthCheck(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Blocking body. A oneway proxy is refused first; otherwise the call starts with
     * synchronous=true and end_healthCheck waits for the reply or a failure.
     */
    private void healthCheck(HealthCheckRequest reqMsg, HealthCheckResponseHolder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__healthCheck_name);
        end_healthCheck(respMsg, begin_healthCheck(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Non-blocking start; any failure, including one while sending, surfaces only when
     * end_healthCheck is called on the returned result.
     */
    public Ice.AsyncResult begin_healthCheck(HealthCheckRequest reqMsg)
    {
        return begin_healthCheck(reqMsg, null, false, false, null);
    }

    public Ice.AsyncResult begin_healthCheck(HealthCheckRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_healthCheck(reqMsg, __ctx, true, false, null);
    }

    /**
     * Generic callback; decoding happens when the callback calls end_healthCheck.
     */
    public Ice.AsyncResult begin_healthCheck(HealthCheckRequest reqMsg, Ice.Callback __cb)
    {
        return begin_healthCheck(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_healthCheck(HealthCheckRequest reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_healthCheck(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Typed callback forwarded as the CallbackBase.
     */
    public Ice.AsyncResult begin_healthCheck(HealthCheckRequest reqMsg, Callback_DeviceManager_healthCheck __cb)
    {
        return begin_healthCheck(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_healthCheck(HealthCheckRequest reqMsg, java.util.Map<String, String> __ctx, Callback_DeviceManager_healthCheck __cb)
    {
        return begin_healthCheck(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Lambda overloads for healthCheck; missing arguments become null for __ctx and __sentCb and
     * false for explicitCtx.
     */
    public Ice.AsyncResult begin_healthCheck(HealthCheckRequest reqMsg, 
                                             Functional_GenericCallback1<HealthCheckResponse> __responseCb, 
                                             Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                             Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_healthCheck(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_healthCheck(HealthCheckRequest reqMsg, 
                                             Functional_GenericCallback1<HealthCheckResponse> __responseCb, 
                                             Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                             Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                             Functional_BoolCallback __sentCb)
    {
        return begin_healthCheck(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_healthCheck(HealthCheckRequest reqMsg, 
                                             java.util.Map<String, String> __ctx, 
                                             Functional_GenericCallback1<HealthCheckResponse> __responseCb, 
                                             Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                             Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_healthCheck(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_healthCheck(HealthCheckRequest reqMsg, 
                                             java.util.Map<String, String> __ctx, 
                                             Functional_GenericCallback1<HealthCheckResponse> __responseCb, 
                                             Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                             Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                             Functional_BoolCallback __sentCb)
    {
        return begin_healthCheck(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Wraps the healthCheck lambdas; __completed forwards to __healthCheck_completed.
     */
    private Ice.AsyncResult begin_healthCheck(HealthCheckRequest reqMsg, 
                                              java.util.Map<String, String> __ctx, 
                                              boolean __explicitCtx, 
                                              boolean __synchronous, 
                                              Functional_GenericCallback1<HealthCheckResponse> __responseCb, 
                                              Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                              Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                              Functional_BoolCallback __sentCb)
    {
        return begin_healthCheck(reqMsg, __ctx, __explicitCtx, __synchronous, 
            new Functional_TwowayCallbackArg1UE<HealthCheckResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    DeviceManagerPrxHelper.__healthCheck_completed(this, __result);
                }
            });
    }

    private Ice.AsyncResult begin_healthCheck(HealthCheckRequest reqMsg, 
                                              java.util.Map<String, String> __ctx, 
                                              boolean __explicitCtx, 
                                              boolean __synchronous, 
                                              IceInternal.CallbackBase __cb)
    {
        // Refuses a proxy that is not two-way before the OutgoingAsync exists.
        __checkAsyncTwowayOnly(__healthCheck_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__healthCheck_name, __cb);
        try 
        {
            // Normal mode: no transparent resend once the request may have been delivered.
            __result.prepare(__healthCheck_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // Marshals the HealthCheckRequest between startWriteParams and endWriteParams.
            reqMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex) 
        {
            // Failure kept as the outcome of __result; begin_healthCheck does not throw it.
            __result.abort(__ex);
        }
        return __result;
    }

    public void end_healthCheck(HealthCheckResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // A result from another operation or proxy is rejected here.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __healthCheck_name);
        try 
        {
            // Blocks until completion; false indicates a user exception in the reply.
            if(!__result.__wait()) 
            {
                try 
                {
                    __result.throwUserException();
                }
                catch(EvteRelException __ex) 
                {
                    throw __ex;
                }
                catch(Ice.UserException __ex) 
                {
                    // Wraps any user exception other than EvteRelException.
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // Decodes a new HealthCheckResponse into the holder.
            IceInternal.BasicStream __is = __result.startReadParams();
            respMsg.value = new HealthCheckResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            if (__result != null) 
            {
                // Buffers are released for reuse on every exit.
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Bridge for healthCheck lambdas: decode via the originating proxy's end_healthCheck, then
     * report response or exception.
     */
    public static void __healthCheck_completed(Ice.TwowayCallbackArg1UE<HealthCheckResponse> __cb, Ice.AsyncResult __result)
    {
        DeviceManagerPrx __proxy = (DeviceManagerPrx)__result.getProxy();
        HealthCheckResponseHolder respMsg = new HealthCheckResponseHolder();
        try 
        {
            // Does not block, since __completed runs after the call has completed.
            __proxy.end_healthCheck(respMsg, __result);
        }
        catch(Ice.UserException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.LocalException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.SystemException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        // Reached only after a normal reply has been decoded.
        __cb.response(respMsg.value);
    }

    /**
     * Operation name for keepAlive; keepAlive2 below is a separate operation with its own name and
     * types.
     */
    private static final String __keepAlive_name = "keepAlive";

    /**
     * Blocking keepAlive with the proxy's default context; a KeepAliveResponse fills
     * respMsg.value.
     */
    public void keepAlive(KeepAliveRequest reqMsg, KeepAliveResponseHolder respMsg)
        throws EvteRelException
    {
        keepAlive(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking keepAlive with a caller-supplied context.
     */
    public void keepAlive(KeepAliveRequest reqMsg, KeepAliveResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        keepAlive(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Blocking body: the two-way check, then begin with synchronous=true, then wait in
     * end_keepAlive.
     */
    private void keepAlive(KeepAliveRequest reqMsg, KeepAliveResponseHolder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__keepAlive_name);
        end_keepAlive(respMsg, begin_keepAlive(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Non-blocking start; finish with end_keepAlive on this proxy.
     */
    public Ice.AsyncResult begin_keepAlive(KeepAliveRequest reqMsg)
    {
        return begin_keepAlive(reqMsg, null, false, false, null);
    }

    public Ice.AsyncResult begin_keepAlive(KeepAliveRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_keepAlive(reqMsg, __ctx, true, false, null);
    }

    /**
     * Generic-callback form; the callback must call end_keepAlive itself.
     */
    public Ice.AsyncResult begin_keepAlive(KeepAliveRequest reqMsg, Ice.Callback __cb)
    {
        return begin_keepAlive(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_keepAlive(KeepAliveRequest reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_keepAlive(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Typed callback for keepAlive, passed on as the CallbackBase.
     */
    public Ice.AsyncResult begin_keepAlive(KeepAliveRequest reqMsg, Callback_DeviceManager_keepAlive __cb)
    {
        return begin_keepAlive(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_keepAlive(KeepAliveRequest reqMsg, java.util.Map<String, String> __ctx, Callback_DeviceManager_keepAlive __cb)
    {
        return begin_keepAlive(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Lambda overloads for keepAlive; all of them reach the private wrapper below.
     */
    public Ice.AsyncResult begin_keepAlive(KeepAliveRequest reqMsg, 
                                           Functional_GenericCallback1<KeepAliveResponse> __responseCb, 
                                           Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                           Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_keepAlive(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_keepAlive(KeepAliveRequest reqMsg, 
                                           Functional_GenericCallback1<KeepAliveResponse> __responseCb, 
                                           Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                           Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                           Functional_BoolCallback __sentCb)
    {
        return begin_keepAlive(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_keepAlive(KeepAliveRequest reqMsg, 
                                           java.util.Map<String, String> __ctx, 
                                           Functional_GenericCallback1<KeepAliveResponse> __responseCb, 
                                           Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                           Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_keepAlive(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_keepAlive(KeepAliveRequest reqMsg, 
                                           java.util.Map<String, String> __ctx, 
                                           Functional_GenericCallback1<KeepAliveResponse> __responseCb, 
                                           Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                           Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                           Functional_BoolCallback __sentCb)
    {
        return begin_keepAlive(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Adapter for the keepAlive lambdas; completion goes to __keepAlive_completed.
     */
    private Ice.AsyncResult begin_keepAlive(KeepAliveRequest reqMsg, 
                                            java.util.Map<String, String> __ctx, 
                                            boolean __explicitCtx, 
                                            boolean __synchronous, 
                                            Functional_GenericCallback1<KeepAliveResponse> __responseCb, 
                                            Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                            Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                            Functional_BoolCallback __sentCb)
    {
        return begin_keepAlive(reqMsg, __ctx, __explicitCtx, __synchronous, 
            new Functional_TwowayCallbackArg1UE<KeepAliveResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    DeviceManagerPrxHelper.__keepAlive_completed(this, __result);
                }
            });
    }

    private Ice.AsyncResult begin_keepAlive(KeepAliveRequest reqMsg, 
                                            java.util.Map<String, String> __ctx, 
                                            boolean __explicitCtx, 
                                            boolean __synchronous, 
                                            IceInternal.CallbackBase __cb)
    {
        // A oneway or datagram proxy throws here, outside the try.
        __checkAsyncTwowayOnly(__keepAlive_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__keepAlive_name, __cb);
        try 
        {
            // Normal mode; keepAlive is not resent by the runtime after a possible delivery.
            __result.prepare(__keepAlive_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // The KeepAliveRequest struct forms the whole parameter encapsulation.
            reqMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex) 
        {
            // The failure becomes the stored outcome of __result.
            __result.abort(__ex);
        }
        return __result;
    }

    public void end_keepAlive(KeepAliveResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // Passing a keepAlive2 result here makes check throw, because the operation names differ.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __keepAlive_name);
        try 
        {
            // false means a user exception is waiting in the reply.
            if(!__result.__wait()) 
            {
                try 
                {
                    __result.throwUserException();
                }
                catch(EvteRelException __ex) 
                {
                    throw __ex;
                }
                catch(Ice.UserException __ex) 
                {
                    // Undeclared user exceptions are wrapped with their ice_name().
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // Reads a new KeepAliveResponse into the holder.
            IceInternal.BasicStream __is = __result.startReadParams();
            respMsg.value = new KeepAliveResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            if (__result != null) 
            {
                // Buffers are returned for reuse on every exit.
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Lambda bridge for keepAlive; one exception or response call per completion.
     */
    public static void __keepAlive_completed(Ice.TwowayCallbackArg1UE<KeepAliveResponse> __cb, Ice.AsyncResult __result)
    {
        DeviceManagerPrx __proxy = (DeviceManagerPrx)__result.getProxy();
        KeepAliveResponseHolder respMsg = new KeepAliveResponseHolder();
        try 
        {
            // No waiting here; the call has already completed.
            __proxy.end_keepAlive(respMsg, __result);
        }
        catch(Ice.UserException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.LocalException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.SystemException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        // The decoded KeepAliveResponse is delivered.
        __cb.response(respMsg.value);
    }

    /**
     * Operation name for keepAlive2, distinct from keepAlive, with its own request and response
     * types.
     */
    private static final String __keepAlive2_name = "keepAlive2";

    /**
     * Blocking keepAlive2 with the proxy's default context; a KeepAliveResponse2 fills
     * respMsg.value.
     */
    public void keepAlive2(KeepAliveRequest2 reqMsg, KeepAliveResponse2Holder respMsg)
        throws EvteRelException
    {
        keepAlive2(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking keepAlive2 with __ctx and explicitCtx=true.
     */
    public void keepAlive2(KeepAliveRequest2 reqMsg, KeepAliveResponse2Holder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        keepAlive2(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Blocking body: the two-way check, then begin with synchronous=true and no callback, then
     * wait in end_keepAlive2.
     */
    private void keepAlive2(KeepAliveRequest2 reqMsg, KeepAliveResponse2Holder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__keepAlive2_name);
        end_keepAlive2(respMsg, begin_keepAlive2(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Non-blocking keepAlive2; the result must go to end_keepAlive2, not end_keepAlive.
     */
    public Ice.AsyncResult begin_keepAlive2(KeepAliveRequest2 reqMsg)
    {
        return begin_keepAlive2(reqMsg, null, false, false, null);
    }

    public Ice.AsyncResult begin_keepAlive2(KeepAliveRequest2 reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_keepAlive2(reqMsg, __ctx, true, false, null);
    }

    /**
     * Generic callback; it decodes with end_keepAlive2.
     */
    public Ice.AsyncResult begin_keepAlive2(KeepAliveRequest2 reqMsg, Ice.Callback __cb)
    {
        return begin_keepAlive2(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_keepAlive2(KeepAliveRequest2 reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_keepAlive2(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Typed callback for keepAlive2, forwarded as the CallbackBase.
     */
    public Ice.AsyncResult begin_keepAlive2(KeepAliveRequest2 reqMsg, Callback_DeviceManager_keepAlive2 __cb)
    {
        return begin_keepAlive2(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_keepAlive2(KeepAliveRequest2 reqMsg, java.util.Map<String, String> __ctx, Callback_DeviceManager_keepAlive2 __cb)
    {
        return begin_keepAlive2(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Lambda overloads for keepAlive2, all converging on the wrapper below.
     */
    public Ice.AsyncResult begin_keepAlive2(KeepAliveRequest2 reqMsg, 
                                            Functional_GenericCallback1<KeepAliveResponse2> __responseCb, 
                                            Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                            Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_keepAlive2(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_keepAlive2(KeepAliveRequest2 reqMsg, 
                                            Functional_GenericCallback1<KeepAliveResponse2> __responseCb, 
                                            Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                            Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                            Functional_BoolCallback __sentCb)
    {
        return begin_keepAlive2(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_keepAlive2(KeepAliveRequest2 reqMsg, 
                                            java.util.Map<String, String> __ctx, 
                                            Functional_GenericCallback1<KeepAliveResponse2> __responseCb, 
                                            Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                            Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_keepAlive2(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_keepAlive2(KeepAliveRequest2 reqMsg, 
                                            java.util.Map<String, String> __ctx, 
                                            Functional_GenericCallback1<KeepAliveResponse2> __responseCb, 
                                            Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                            Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                            Functional_BoolCallback __sentCb)
    {
        return begin_keepAlive2(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Adapter for the keepAlive2 lambdas; completion goes to __keepAlive2_completed.
     */
    private Ice.AsyncResult begin_keepAlive2(KeepAliveRequest2 reqMsg, 
                                             java.util.Map<String, String> __ctx, 
                                             boolean __explicitCtx, 
                                             boolean __synchronous, 
                                             Functional_GenericCallback1<KeepAliveResponse2> __responseCb, 
                                             Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                             Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                             Functional_BoolCallback __sentCb)
    {
        return begin_keepAlive2(reqMsg, __ctx, __explicitCtx, __synchronous, 
            new Functional_TwowayCallbackArg1UE<KeepAliveResponse2>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    DeviceManagerPrxHelper.__keepAlive2_completed(this, __result);
                }
            });
    }

    private Ice.AsyncResult begin_keepAlive2(KeepAliveRequest2 reqMsg, 
                                             java.util.Map<String, String> __ctx, 
                                             boolean __explicitCtx, 
                                             boolean __synchronous, 
                                             IceInternal.CallbackBase __cb)
    {
        // Refuses a proxy that is not two-way before building the request.
        __checkAsyncTwowayOnly(__keepAlive2_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__keepAlive2_name, __cb);
        try 
        {
            // Normal mode and the chosen context are recorded ahead of the parameters.
            __result.prepare(__keepAlive2_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // Writes the KeepAliveRequest2 struct as the only parameter.
            reqMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex) 
        {
            // Send failure stored in __result.
            __result.abort(__ex);
        }
        return __result;
    }

    public void end_keepAlive2(KeepAliveResponse2Holder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // The result must come from begin_keepAlive2 on this proxy.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __keepAlive2_name);
        try 
        {
            // false means the reply holds a user exception.
            if(!__result.__wait()) 
            {
                try 
                {
                    __result.throwUserException();
                }
                catch(EvteRelException __ex) 
                {
                    throw __ex;
                }
                catch(Ice.UserException __ex) 
                {
                    // Undeclared user exceptions become UnknownUserException.
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // Reads a new KeepAliveResponse2 into the holder.
            IceInternal.BasicStream __is = __result.startReadParams();
            respMsg.value = new KeepAliveResponse2();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            if (__result != null) 
            {
                // Buffers are released on every exit.
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Lambda bridge for keepAlive2; reports either exception or response once.
     */
    public static void __keepAlive2_completed(Ice.TwowayCallbackArg1UE<KeepAliveResponse2> __cb, Ice.AsyncResult __result)
    {
        DeviceManagerPrx __proxy = (DeviceManagerPrx)__result.getProxy();
        KeepAliveResponse2Holder respMsg = new KeepAliveResponse2Holder();
        try 
        {
            // Returns or throws at once; the call is already complete.
            __proxy.end_keepAlive2(respMsg, __result);
        }
        catch(Ice.UserException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.LocalException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.SystemException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        // Normal completion delivers the decoded KeepAliveResponse2.
        __cb.response(respMsg.value);
    }

    /**
     * Operation name for registerDevice, used for sending and for checking results.
     */
    private static final String __registerDevice_name = "registerDevice";

    /**
     * Blocking registerDevice with the proxy's default context; on success respMsg.value holds a
     * new RegisterDeviceResponse.
     */
    public void registerDevice(RegisterDeviceRequest reqMsg, RegisterDeviceResponseHolder respMsg)
        throws EvteRelException
    {
        registerDevice(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking registerDevice with an explicit context map.
     */
    public void registerDevice(RegisterDeviceRequest reqMsg, RegisterDeviceResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        registerDevice(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Blocking body: two-way check, then begin with synchronous=true, then end_registerDevice
     * waits and decodes or throws.
     */
    private void registerDevice(RegisterDeviceRequest reqMsg, RegisterDeviceResponseHolder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__registerDevice_name);
        end_registerDevice(respMsg, begin_registerDevice(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Non-blocking start; collect the outcome with end_registerDevice on this proxy.
     */
    public Ice.AsyncResult begin_registerDevice(RegisterDeviceRequest reqMsg)
    {
        return begin_registerDevice(reqMsg, null, false, false, null);
    }

    public Ice.AsyncResult begin_registerDevice(RegisterDeviceRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_registerDevice(reqMsg, __ctx, true, false, null);
    }

    /**
     * Generic callback; it calls end_registerDevice with the AsyncResult it receives.
     */
    public Ice.AsyncResult begin_registerDevice(RegisterDeviceRequest reqMsg, Ice.Callback __cb)
    {
        return begin_registerDevice(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_registerDevice(RegisterDeviceRequest reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_registerDevice(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Typed callback forwarded as the CallbackBase.
     */
    public Ice.AsyncResult begin_registerDevice(RegisterDeviceRequest reqMsg, Callback_DeviceManager_registerDevice __cb)
    {
        return begin_registerDevice(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_registerDevice(RegisterDeviceRequest reqMsg, java.util.Map<String, String> __ctx, Callback_DeviceManager_registerDevice __cb)
    {
        return begin_registerDevice(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Lambda overloads for registerDevice, all converging on the wrapper below.
     */
    public Ice.AsyncResult begin_registerDevice(RegisterDeviceRequest reqMsg, 
                                                Functional_GenericCallback1<RegisterDeviceResponse> __responseCb, 
                                                Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                                Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_registerDevice(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_registerDevice(RegisterDeviceRequest reqMsg, 
                                                Functional_GenericCallback1<RegisterDeviceResponse> __responseCb, 
                                                Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                                Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                                Functional_BoolCallback __sentCb)
    {
        return begin_registerDevice(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_registerDevice(RegisterDeviceRequest reqMsg, 
                                                java.util.Map<String, String> __ctx, 
                                                Functional_GenericCallback1<RegisterDeviceResponse> __responseCb, 
                                                Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                                Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_registerDevice(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_registerDevice(RegisterDeviceRequest reqMsg, 
                                                java.util.Map<String, String> __ctx, 
                                                Functional_GenericCallback1<RegisterDeviceResponse> __responseCb, 
                                                Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                                Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                                Functional_BoolCallback __sentCb)
    {
        return begin_registerDevice(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Adapter for the registerDevice lambdas, completing through __registerDevice_completed.
     */
    private Ice.AsyncResult begin_registerDevice(RegisterDeviceRequest reqMsg, 
                                                 java.util.Map<String, String> __ctx, 
                                                 boolean __explicitCtx, 
                                                 boolean __synchronous, 
                                                 Functional_GenericCallback1<RegisterDeviceResponse> __responseCb, 
                                                 Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                                 Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                                 Functional_BoolCallback __sentCb)
    {
        return begin_registerDevice(reqMsg, __ctx, __explicitCtx, __synchronous, 
            new Functional_TwowayCallbackArg1UE<RegisterDeviceResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    DeviceManagerPrxHelper.__registerDevice_completed(this, __result);
                }
            });
    }

    private Ice.AsyncResult begin_registerDevice(RegisterDeviceRequest reqMsg, 
                                                 java.util.Map<String, String> __ctx, 
                                                 boolean __explicitCtx, 
                                                 boolean __synchronous, 
                                                 IceInternal.CallbackBase __cb)
    {
        // Rejects a proxy that is not two-way before any request is built.
        __checkAsyncTwowayOnly(__registerDevice_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__registerDevice_name, __cb);
        try 
        {
            // Normal mode: the runtime will not transparently resend registerDevice once it may
            // have reached the server.
            __result.prepare(__registerDevice_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // Writes the RegisterDeviceRequest struct as the only parameter.
            reqMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex) 
        {
            // Stored failure, reported later by end_registerDevice or the callback.
            __result.abort(__ex);
        }
        return __result;
    }

    public void end_registerDevice(RegisterDeviceResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // Verifies the result's proxy and operation name.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __registerDevice_name);
        try 
        {
            // false means a user exception is in the reply.
            if(!__result.__wait()) 
            {
                try 
                {
                    __result.throwUserException();
                }
                catch(EvteRelException __ex) 
                {
                    throw __ex;
                }
                catch(Ice.UserException __ex) 
                {
                    // Undeclared user exceptions are wrapped with their ice_name().
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // Reads a new RegisterDeviceResponse into the holder.
            IceInternal.BasicStream __is = __result.startReadParams();
            respMsg.value = new RegisterDeviceResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            if (__result != null) 
            {
                // Buffers are returned on every exit.
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Lambda bridge for registerDevice; reports exception or response once per completion.
     */
    public static void __registerDevice_completed(Ice.TwowayCallbackArg1UE<RegisterDeviceResponse> __cb, Ice.AsyncResult __result)
    {
        DeviceManagerPrx __proxy = (DeviceManagerPrx)__result.getProxy();
        RegisterDeviceResponseHolder respMsg = new RegisterDeviceResponseHolder();
        try 
        {
            // No blocking here; the result is already complete.
            __proxy.end_registerDevice(respMsg, __result);
        }
        catch(Ice.UserException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.LocalException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.SystemException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        // Delivers the decoded RegisterDeviceResponse.
        __cb.response(respMsg.value);
    }

    /**
     * Operation name for reportLocate, the only operation here with two in-parameters and no
     * result.
     */
    private static final String __reportLocate_name = "reportLocate";

    /**
     * Blocking reportLocate. Both arguments are inputs: respMsg, despite its name, is a
     * DeviceLocateResponse sent to the server, not a holder. A return without an exception is the
     * only sign of success.
     */
    public void reportLocate(String requestID, DeviceLocateResponse respMsg)
        throws EvteRelException
    {
        reportLocate(requestID, respMsg, null, false);
    }

    /**
     * Blocking reportLocate with __ctx; explicitCtx=true.
     */
    public void reportLocate(String requestID, DeviceLocateResponse respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        reportLocate(requestID, respMsg, __ctx, true);
    }

    /**
     * Blocking body. A oneway proxy is still rejected, because the caller waits for completion or
     * an EvteRelException.
     */
    private void reportLocate(String requestID, DeviceLocateResponse respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__reportLocate_name);
        // end_reportLocate takes only the AsyncResult, since there is no result struct to fill.
        end_reportLocate(begin_reportLocate(requestID, respMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Non-blocking start; pass the result to end_reportLocate to learn whether the call succeeded
     * or raised EvteRelException.
     */
    public Ice.AsyncResult begin_reportLocate(String requestID, DeviceLocateResponse respMsg)
    {
        return begin_reportLocate(requestID, respMsg, null, false, false, null);
    }

    public Ice.AsyncResult begin_reportLocate(String requestID, DeviceLocateResponse respMsg, java.util.Map<String, String> __ctx)
    {
        return begin_reportLocate(requestID, respMsg, __ctx, true, false, null);
    }

    /**
     * Generic callback; it must call end_reportLocate to surface any exception.
     */
    public Ice.AsyncResult begin_reportLocate(String requestID, DeviceLocateResponse respMsg, Ice.Callback __cb)
    {
        return begin_reportLocate(requestID, respMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_reportLocate(String requestID, DeviceLocateResponse respMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_reportLocate(requestID, respMsg, __ctx, true, false, __cb);
    }

    /**
     * Typed callback for reportLocate, forwarded as the CallbackBase.
     */
    public Ice.AsyncResult begin_reportLocate(String requestID, DeviceLocateResponse respMsg, Callback_DeviceManager_reportLocate __cb)
    {
        return begin_reportLocate(requestID, respMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_reportLocate(String requestID, DeviceLocateResponse respMsg, java.util.Map<String, String> __ctx, Callback_DeviceManager_reportLocate __cb)
    {
        return begin_reportLocate(requestID, respMsg, __ctx, true, false, __cb);
    }

    /**
     * Lambda forms here take a Functional_VoidCallback for success, because the operation returns
     * no value.
     */
    public Ice.AsyncResult begin_reportLocate(String requestID, DeviceLocateResponse respMsg, 
                                              Functional_VoidCallback __responseCb, 
                                              Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                              Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_reportLocate(requestID, respMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_reportLocate(String requestID, DeviceLocateResponse respMsg, 
                                              Functional_VoidCallback __responseCb, 
                                              Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                              Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                              Functional_BoolCallback __sentCb)
    {
        return begin_reportLocate(requestID, respMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_reportLocate(String requestID, DeviceLocateResponse respMsg, 
                                              java.util.Map<String, String> __ctx, 
                                              Functional_VoidCallback __responseCb, 
                                              Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                              Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_reportLocate(requestID, respMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_reportLocate(String requestID, DeviceLocateResponse respMsg, 
                                              java.util.Map<String, String> __ctx, 
                                              Functional_VoidCallback __responseCb, 
                                              Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                              Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                              Functional_BoolCallback __sentCb)
    {
        return begin_reportLocate(requestID, respMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Wraps the lambdas in Functional_TwowayCallbackVoidUE, the void-result counterpart of the
     * adapter the other operations use, and routes completion to __reportLocate_completed.
     */
    private Ice.AsyncResult begin_reportLocate(String requestID, DeviceLocateResponse respMsg, 
                                               java.util.Map<String, String> __ctx, 
                                               boolean __explicitCtx, 
                                               boolean __synchronous, 
                                               Functional_VoidCallback __responseCb, 
                                               Functional_GenericCallback1<Ice.UserException> __userExceptionCb, 
                                               Functional_GenericCallback1<Ice.Exception> __exceptionCb, 
                                               Functional_BoolCallback __sentCb)
    {
        return begin_reportLocate(requestID, respMsg, __ctx, __explicitCtx, __synchronous, 
            new Functional_TwowayCallbackVoidUE(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    DeviceManagerPrxHelper.__reportLocate_completed(this, __result);
                }
            });
    }

    private Ice.AsyncResult begin_reportLocate(String requestID, DeviceLocateResponse respMsg, 
                                               java.util.Map<String, String> __ctx, 
                                               boolean __explicitCtx, 
                                               boolean __synchronous, 
                                               IceInternal.CallbackBase __cb)
    {
        // Two-way only here as well: the server's reply, though empty, is what tells the caller
        // whether the call succeeded or raised EvteRelException.
        __checkAsyncTwowayOnly(__reportLocate_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__reportLocate_name, __cb);
        try 
        {
            // Normal mode: reportLocate is not resent once the request may have been delivered.
            __result.prepare(__reportLocate_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // requestID goes on the wire first, then the DeviceLocateResponse struct. The
            // receiving side must read them in this same order.
            __os.writeString(requestID);
            respMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex) 
        {
            // Send failure stored in __result for end_reportLocate or the callback.
            __result.abort(__ex);
        }
        return __result;
    }

    public void end_reportLocate(Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // Rejects a result that was not started by begin_reportLocate on this proxy.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __reportLocate_name);
        try 
        {
            // false means a user exception came back instead of the empty success reply.
            if(!__result.__wait()) 
            {
                try 
                {
                    __result.throwUserException();
                }
                catch(EvteRelException __ex) 
                {
                    throw __ex;
                }
                catch(Ice.UserException __ex) 
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // With no out-parameters, readEmptyParams consumes the empty result encapsulation
            // instead of decoding a struct.
            __result.readEmptyParams();
        }
        finally
        {
            if (__result != null) 
            {
                // Buffers are returned for reuse on every exit.
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Void-result bridge: any of the three Ice exception kinds goes to __cb.exception; otherwise
     * __cb.response() is called with no value.
     */
    public static void __reportLocate_completed(Ice.TwowayCallbackVoidUE __cb, Ice.AsyncResult __result)
    {
        DeviceManagerPrx __proxy = (DeviceManagerPrx)__result.getProxy();
        try 
        {
            // Only throws or returns; there is nothing to decode.
            __proxy.end_reportLocate(__result);
        }
        catch(Ice.UserException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.LocalException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        catch(Ice.SystemException __ex) 
        {
            __cb.exception(__ex);
            return;
        }
        // Reached only after end_reportLocate returned normally.
        __cb.response();
    }

    /**
     * Verified cast: returns a DeviceManagerPrx only when the target confirms the type ID from
     * ice_staticId(), otherwise null; a null __obj yields null.
     */
    public static DeviceManagerPrx checkedCast(Ice.ObjectPrx __obj)
    {
        return checkedCastImpl(__obj, ice_staticId(), DeviceManagerPrx.class, DeviceManagerPrxHelper.class);
    }

    /**
     * Same verification, with __ctx sent along with the type check.
     */
    public static DeviceManagerPrx checkedCast(Ice.ObjectPrx __obj, java.util.Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __ctx, ice_staticId(), DeviceManagerPrx.class, DeviceManagerPrxHelper.class);
    }

    /**
     * Verified cast to the named facet of the target object; the returned proxy addresses that
     * facet.
     */
    public static DeviceManagerPrx checkedCast(Ice.ObjectPrx __obj, String __facet)
    {
        return checkedCastImpl(__obj, __facet, ice_staticId(), DeviceManagerPrx.class, DeviceManagerPrxHelper.class);
    }

    /**
     * Facet cast whose type check also carries __ctx.
     */
    public static DeviceManagerPrx checkedCast(Ice.ObjectPrx __obj, String __facet, java.util.Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __facet, __ctx, ice_staticId(), DeviceManagerPrx.class, DeviceManagerPrxHelper.class);
    }

    /**
     * Cast without contacting the server. A target of the wrong type only shows up as a failure on
     * the first operation call.
     */
    public static DeviceManagerPrx uncheckedCast(Ice.ObjectPrx __obj)
    {
        return uncheckedCastImpl(__obj, DeviceManagerPrx.class, DeviceManagerPrxHelper.class);
    }

    /**
     * Facet version of the unverified cast; again no remote check is made.
     */
    public static DeviceManagerPrx uncheckedCast(Ice.ObjectPrx __obj, String __facet)
    {
        return uncheckedCastImpl(__obj, __facet, DeviceManagerPrx.class, DeviceManagerPrxHelper.class);
    }

    /**
     * Type IDs for this interface. Element 0 is its own ID, which ice_staticId returns and the
     * checked casts verify; element 1 is the base Ice::Object.
     */
    public static final String[] __ids =
    {
        "::LordaVik::DeviceManager",
        "::Ice::Object"
    };

    /**
     * Returns __ids[0]; the server's object must report the same string for checkedCast to
     * succeed.
     */
    public static String ice_staticId()
    {
        return __ids[0];
    }

    /**
     * Marshals the proxy's reference into the stream so the receiving side can rebuild a proxy.
     */
    public static void __write(IceInternal.BasicStream __os, DeviceManagerPrx v)
    {
        __os.writeProxy(v);
    }

    /**
     * Unmarshals a proxy and returns it typed as DeviceManagerPrx without a remote type check, as
     * uncheckedCast does.
     */
    public static DeviceManagerPrx __read(IceInternal.BasicStream __is)
    {
        Ice.ObjectPrx proxy = __is.readProxy();
        // A null proxy in the stream comes back as null rather than as an empty helper.
        if(proxy != null)
        {
            DeviceManagerPrxHelper result = new DeviceManagerPrxHelper();
            // Copies the decoded proxy's reference into the new helper, so the result targets the
            // same object.
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }

    /**
     * Fixed serialization version ID for the proxy class.
     */
    public static final long serialVersionUID = 0L;
}
