/*
 * Client-side stub that turns calls on three remote operations into request messages and turns
 * their replies back into Java objects. Every blocking call runs the matching private begin with
 * the synchronous flag set, then immediately calls end on the same thread. Every public begin_
 * overload, including the ones that take lambdas, ends up in one private begin per operation that
 * takes a CallbackBase; that method checks for two-way, marshals the request struct and invokes
 * it. The end_ method waits for the reply, maps user exceptions and decodes the reply into a
 * holder. Callback completions reach a static _completed helper, which calls end_ again through
 * the proxy stored in the result and hands either the reply or the exception to the callback.
 */
package LordaVik;

/**
 * Client proxy for the ::LordaVik::PackageManager interface. Each of its three two-way operations
 * has a blocking form, begin_ forms that return at once, and an end_ form that collects the reply.
 */
public final class PackageManagerPrxHelper extends Ice.ObjectPrxHelperBase implements PackageManagerPrx
{
    /**
     * Each name is the operation string given to prepare, check and getOutgoingAsync, so it must
     * match the operation the server dispatches on; the Java method names do not travel in the
     * request.
     */
    private static final String __checkVersionWithPlist_name = "checkVersionWithPlist";

    private static final String __checkVersion_name = "checkVersion";

    private static final String __download_name = "download";

    public static final long serialVersionUID = 0L;

    /**
     * Type ids for this interface. ice_staticId reads index 0, and checkedCast sends that id to
     * the target object, so the interface id has to stay first.
     */
    public static final String[] __ids =
    {
        "::LordaVik::PackageManager",
        "::Ice::Object"
    };

    /**
     * Passes a null context with explicitCtx false, which tells prepare that no context was
     * supplied. The overload below passes true even when the caller's map is null.
     */
    public void checkVersion(PortalVerCheckReq reqMsg, PortalVerCheckRespHolder respMsg)
        throws EvteRel.EvteRelException
    {
        checkVersion(reqMsg, respMsg, null, false);
    }

    public void checkVersion(PortalVerCheckReq reqMsg, PortalVerCheckRespHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRel.EvteRelException
    {
        checkVersion(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Rejects a proxy that cannot carry a reply before anything is written. begin then runs with
     * synchronous true and no callback, and end blocks this thread until the reply or failure
     * arrives.
     */
    private void checkVersion(PortalVerCheckReq reqMsg, PortalVerCheckRespHolder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRel.EvteRelException
    {
        __checkTwowayOnly(__checkVersion_name);
        // begin does not throw for an Ice.Exception raised while sending, because abort stores it
        // in the result. end_checkVersion then raises it here, so the caller sees it as an
        // exception from this call.
        end_checkVersion(respMsg, begin_checkVersion(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * None of the public begin_ overloads block. Each fixes only two flags: explicitCtx is true
     * exactly when the overload has a context parameter, and synchronous is always false.
     */
    public Ice.AsyncResult begin_checkVersion(PortalVerCheckReq reqMsg)
    {
        return begin_checkVersion(reqMsg, null, false, false, null);
    }

    public Ice.AsyncResult begin_checkVersion(PortalVerCheckReq reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_checkVersion(reqMsg, __ctx, true, false, null);
    }

    /**
     * Ice.Callback and the typed Callback_PackageManager_checkVersion are both CallbackBase
     * subclasses, so they skip the wrapping step and go straight to the core begin.
     */
    public Ice.AsyncResult begin_checkVersion(PortalVerCheckReq reqMsg, Ice.Callback __cb)
    {
        return begin_checkVersion(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_checkVersion(PortalVerCheckReq reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_checkVersion(reqMsg, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_checkVersion(PortalVerCheckReq reqMsg, Callback_PackageManager_checkVersion __cb)
    {
        return begin_checkVersion(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_checkVersion(PortalVerCheckReq reqMsg, java.util.Map<String, String> __ctx, Callback_PackageManager_checkVersion __cb)
    {
        return begin_checkVersion(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * The four-argument lambda forms pass a null sent callback. The forms with __sentCb also
     * report when the request has been handed off for sending.
     */
    public Ice.AsyncResult begin_checkVersion(PortalVerCheckReq reqMsg, IceInternal.Functional_GenericCallback1<PortalVerCheckResp> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_checkVersion(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_checkVersion(PortalVerCheckReq reqMsg, IceInternal.Functional_GenericCallback1<PortalVerCheckResp> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_checkVersion(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_checkVersion(PortalVerCheckReq reqMsg, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<PortalVerCheckResp> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_checkVersion(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_checkVersion(PortalVerCheckReq reqMsg, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<PortalVerCheckResp> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_checkVersion(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Bundles the separate response and exception lambdas into one anonymous callback object. When
     * the call completes, its __completed hands the work to the static __checkVersion_completed,
     * which decodes the reply before any lambda runs.
     */
    private Ice.AsyncResult begin_checkVersion(PortalVerCheckReq reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_GenericCallback1<PortalVerCheckResp> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_checkVersion(reqMsg, __ctx, __explicitCtx, __synchronous, new IceInternal.Functional_TwowayCallbackArg1UE<PortalVerCheckResp>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
        {
            @Override
            public final void __completed(Ice.AsyncResult __result)
            {
                PackageManagerPrxHelper.__checkVersion_completed(this, __result);
            }
        });
    }

    /**
     * Core of every asynchronous and blocking checkVersion call. The returned OutgoingAsync is the
     * AsyncResult the caller later passes to end_checkVersion.
     */
    private Ice.AsyncResult begin_checkVersion(PortalVerCheckReq reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        // Throws at once if this proxy is oneway or datagram, since such a call could never
        // collect a PortalVerCheckResp.
        __checkAsyncTwowayOnly(__checkVersion_name);
        // Binds the outgoing request to this proxy, the operation name and the callback. check in
        // end_checkVersion later compares against this same proxy and name.
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__checkVersion_name, __cb);
        try
        {
            // Normal mode marks the operation as not idempotent, which limits automatic retries
            // after a failure where the request may already have reached the server.
            __result.prepare(__checkVersion_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // The request struct is marshalled inside the parameter encapsulation opened on the
            // previous line. A null reqMsg throws NullPointerException here, which is not an
            // Ice.Exception, so it escapes begin instead of being stored by abort.
            reqMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            // Records the failure in the result instead of throwing, so it reaches the caller
            // through end_checkVersion or through the callback's exception path.
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * Blocks until the reply arrives. check rejects an AsyncResult that came from another proxy or
     * another operation. A false result from __wait means the server replied with a user
     * exception. EvteRelException is rethrown as declared. Any other user exception becomes
     * UnknownUserException carrying the original type id. On success respMsg.value is replaced by
     * a new object, so any earlier value is discarded. respMsg must be non-null.
     */
    public void end_checkVersion(PortalVerCheckRespHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRel.EvteRelException
    {
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __checkVersion_name);
        try
        {
            if(!__result.__wait())
            {
                try
                {
                    __result.throwUserException();
                }
                catch(EvteRel.EvteRelException __ex)
                {
                    throw __ex;
                }
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            IceInternal.BasicStream __is = __result.startReadParams();
            // The reply must be read in the same field order the server wrote it. A partially read
            // object may be left in respMsg.value if __read throws.
            respMsg.value = new PortalVerCheckResp();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            if(__result != null)
            {
                // Returns the message buffers for reuse on both the success and the exception
                // path. No stream from this result may be read after this point.
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Runs when an asynchronous checkVersion finishes. It casts the proxy recorded in the result
     * back to PackageManagerPrx and repeats end_checkVersion into a fresh holder. A server user
     * exception other than EvteRelException arrives here as UnknownUserException, which is a
     * LocalException, so it goes to the second catch block, not the first.
     */
    public static void __checkVersion_completed(Ice.TwowayCallbackArg1UE<PortalVerCheckResp> __cb, Ice.AsyncResult __result)
    {
        PackageManagerPrx __proxy = (PackageManagerPrx)__result.getProxy();
        PortalVerCheckRespHolder respMsg = new PortalVerCheckRespHolder();
        try
        {
            // The request has already completed by this point, so the wait inside end_checkVersion
            // returns without blocking.
            __proxy.end_checkVersion(respMsg, __result);
        }
        catch(Ice.UserException __ex)
        {
            __cb.exception(__ex);
            // Each catch block returns so the callback gets exactly one notification: either
            // exception or response, never both.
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
        // Only reached on success, with the object that end_checkVersion just decoded.
        __cb.response(respMsg.value);
    }

    /**
     * Same blocking pattern as checkVersion. The request type is identical, but the reply is
     * decoded as PortalVerCheckRespWithPlist, so the server must send that layout for this
     * operation name.
     */
    public void checkVersionWithPlist(PortalVerCheckReq reqMsg, PortalVerCheckRespWithPlistHolder respMsg)
        throws EvteRel.EvteRelException
    {
        checkVersionWithPlist(reqMsg, respMsg, null, false);
    }

    public void checkVersionWithPlist(PortalVerCheckReq reqMsg, PortalVerCheckRespWithPlistHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRel.EvteRelException
    {
        checkVersionWithPlist(reqMsg, respMsg, __ctx, true);
    }

    private void checkVersionWithPlist(PortalVerCheckReq reqMsg, PortalVerCheckRespWithPlistHolder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRel.EvteRelException
    {
        __checkTwowayOnly(__checkVersionWithPlist_name);
        // Any send failure stored by abort is rethrown from end_checkVersionWithPlist, and a reply
        // arriving without an error fills respMsg.value.
        end_checkVersionWithPlist(respMsg, begin_checkVersionWithPlist(reqMsg, __ctx, __explicitCtx, true, null));
    }

    public Ice.AsyncResult begin_checkVersionWithPlist(PortalVerCheckReq reqMsg)
    {
        return begin_checkVersionWithPlist(reqMsg, null, false, false, null);
    }

    public Ice.AsyncResult begin_checkVersionWithPlist(PortalVerCheckReq reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_checkVersionWithPlist(reqMsg, __ctx, true, false, null);
    }

    public Ice.AsyncResult begin_checkVersionWithPlist(PortalVerCheckReq reqMsg, Ice.Callback __cb)
    {
        return begin_checkVersionWithPlist(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_checkVersionWithPlist(PortalVerCheckReq reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_checkVersionWithPlist(reqMsg, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_checkVersionWithPlist(PortalVerCheckReq reqMsg, Callback_PackageManager_checkVersionWithPlist __cb)
    {
        return begin_checkVersionWithPlist(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_checkVersionWithPlist(PortalVerCheckReq reqMsg, java.util.Map<String, String> __ctx, Callback_PackageManager_checkVersionWithPlist __cb)
    {
        return begin_checkVersionWithPlist(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * The lambda overloads mirror those of checkVersion. The response lambda receives
     * PortalVerCheckRespWithPlist, and the sent callback is null unless supplied.
     */
    public Ice.AsyncResult begin_checkVersionWithPlist(PortalVerCheckReq reqMsg, IceInternal.Functional_GenericCallback1<PortalVerCheckRespWithPlist> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_checkVersionWithPlist(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_checkVersionWithPlist(PortalVerCheckReq reqMsg, IceInternal.Functional_GenericCallback1<PortalVerCheckRespWithPlist> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_checkVersionWithPlist(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_checkVersionWithPlist(PortalVerCheckReq reqMsg, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<PortalVerCheckRespWithPlist> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_checkVersionWithPlist(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_checkVersionWithPlist(PortalVerCheckReq reqMsg, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<PortalVerCheckRespWithPlist> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_checkVersionWithPlist(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_checkVersionWithPlist(PortalVerCheckReq reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_GenericCallback1<PortalVerCheckRespWithPlist> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        // The anonymous callback routes completion to __checkVersionWithPlist_completed, which
        // runs the end_ method before any lambda is called.
        return begin_checkVersionWithPlist(reqMsg, __ctx, __explicitCtx, __synchronous, new IceInternal.Functional_TwowayCallbackArg1UE<PortalVerCheckRespWithPlist>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
        {
            @Override
            public final void __completed(Ice.AsyncResult __result)
            {
                PackageManagerPrxHelper.__checkVersionWithPlist_completed(this, __result);
            }
        });
    }

    private Ice.AsyncResult begin_checkVersionWithPlist(PortalVerCheckReq reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        // Same two-way check as the other operations. A oneway proxy fails here before a request
        // object is created.
        __checkAsyncTwowayOnly(__checkVersionWithPlist_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__checkVersionWithPlist_name, __cb);
        try
        {
            __result.prepare(__checkVersionWithPlist_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // A null reqMsg throws NullPointerException out of begin_checkVersionWithPlist,
            // because only Ice.Exception is caught below.
            reqMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * Same rules as end_checkVersion. Only EvteRelException passes through unchanged.
     */
    public void end_checkVersionWithPlist(PortalVerCheckRespWithPlistHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRel.EvteRelException
    {
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __checkVersionWithPlist_name);
        try
        {
            if(!__result.__wait())
            {
                try
                {
                    __result.throwUserException();
                }
                catch(EvteRel.EvteRelException __ex)
                {
                    throw __ex;
                }
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            IceInternal.BasicStream __is = __result.startReadParams();
            // A new reply object replaces whatever the holder held before, then it is filled from
            // the stream.
            respMsg.value = new PortalVerCheckRespWithPlist();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            if(__result != null)
            {
                // Buffers go back for reuse even when a user exception is being rethrown.
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Completion path for checkVersionWithPlist. A declared EvteRelException reaches the first
     * catch; an undeclared user exception comes in wrapped as UnknownUserException through the
     * LocalException catch, and transport failures take the same route.
     */
    public static void __checkVersionWithPlist_completed(Ice.TwowayCallbackArg1UE<PortalVerCheckRespWithPlist> __cb, Ice.AsyncResult __result)
    {
        PackageManagerPrx __proxy = (PackageManagerPrx)__result.getProxy();
        PortalVerCheckRespWithPlistHolder respMsg = new PortalVerCheckRespWithPlistHolder();
        try
        {
            __proxy.end_checkVersionWithPlist(respMsg, __result);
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
        __cb.response(respMsg.value);
    }

    /**
     * Blocking download with no context. It follows the same begin-then-end sequence as the other
     * two operations and can throw EvteRelException from the server.
     */
    public void download(PortalDownloadReq reqMsg, PortalDownloadRespHolder respMsg)
        throws EvteRel.EvteRelException
    {
        download(reqMsg, respMsg, null, false);
    }

    public void download(PortalDownloadReq reqMsg, PortalDownloadRespHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRel.EvteRelException
    {
        download(reqMsg, respMsg, __ctx, true);
    }

    private void download(PortalDownloadReq reqMsg, PortalDownloadRespHolder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRel.EvteRelException
    {
        __checkTwowayOnly(__download_name);
        // end_download waits for the reply, so this call returns only after the download reply has
        // been decoded or a failure has been raised.
        end_download(respMsg, begin_download(reqMsg, __ctx, __explicitCtx, true, null));
    }

    public Ice.AsyncResult begin_download(PortalDownloadReq reqMsg)
    {
        return begin_download(reqMsg, null, false, false, null);
    }

    public Ice.AsyncResult begin_download(PortalDownloadReq reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_download(reqMsg, __ctx, true, false, null);
    }

    public Ice.AsyncResult begin_download(PortalDownloadReq reqMsg, Ice.Callback __cb)
    {
        return begin_download(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_download(PortalDownloadReq reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_download(reqMsg, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_download(PortalDownloadReq reqMsg, Callback_PackageManager_download __cb)
    {
        return begin_download(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_download(PortalDownloadReq reqMsg, java.util.Map<String, String> __ctx, Callback_PackageManager_download __cb)
    {
        return begin_download(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * The lambda forms deliver PortalDownloadResp to the response lambda. A user exception and a
     * local or system failure are routed to different lambdas.
     */
    public Ice.AsyncResult begin_download(PortalDownloadReq reqMsg, IceInternal.Functional_GenericCallback1<PortalDownloadResp> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_download(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_download(PortalDownloadReq reqMsg, IceInternal.Functional_GenericCallback1<PortalDownloadResp> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_download(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_download(PortalDownloadReq reqMsg, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<PortalDownloadResp> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_download(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_download(PortalDownloadReq reqMsg, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<PortalDownloadResp> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_download(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_download(PortalDownloadReq reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_GenericCallback1<PortalDownloadResp> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        // Completion of the wrapped lambdas is sent through __download_completed, so decoding and
        // the exception mapping happen in end_download.
        return begin_download(reqMsg, __ctx, __explicitCtx, __synchronous, new IceInternal.Functional_TwowayCallbackArg1UE<PortalDownloadResp>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
        {
            @Override
            public final void __completed(Ice.AsyncResult __result)
            {
                PackageManagerPrxHelper.__download_completed(this, __result);
            }
        });
    }

    /**
     * Core download request: check for two-way, create the outgoing request, marshal
     * PortalDownloadReq, invoke. A send failure is stored by abort, not thrown.
     */
    private Ice.AsyncResult begin_download(PortalDownloadReq reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__download_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__download_name, __cb);
        try
        {
            __result.prepare(__download_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // Must follow startWriteParams and precede endWriteParams, so the request fields land
            // inside the parameter encapsulation.
            reqMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * Collects the download reply. check rejects a result that came from another proxy or
     * operation. A failed wait means a user exception: EvteRelException is rethrown as is, and any
     * other becomes UnknownUserException with the original type id. On success respMsg, which must
     * be non-null, receives a new PortalDownloadResp.
     */
    public void end_download(PortalDownloadRespHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRel.EvteRelException
    {
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __download_name);
        try
        {
            if(!__result.__wait())
            {
                try
                {
                    __result.throwUserException();
                }
                catch(EvteRel.EvteRelException __ex)
                {
                    throw __ex;
                }
                catch(Ice.UserException __ex)
                {
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            IceInternal.BasicStream __is = __result.startReadParams();
            respMsg.value = new PortalDownloadResp();
            respMsg.value.__read(__is);
            // Closes the encapsulation opened by startReadParams, after the whole reply struct has
            // been read.
            __result.endReadParams();
        }
        finally
        {
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Called when an asynchronous download finishes. It re-enters end_download through the proxy
     * stored in the result, sends any exception to exception, and otherwise sends the decoded
     * PortalDownloadResp to response.
     */
    public static void __download_completed(Ice.TwowayCallbackArg1UE<PortalDownloadResp> __cb, Ice.AsyncResult __result)
    {
        PackageManagerPrx __proxy = (PackageManagerPrx)__result.getProxy();
        PortalDownloadRespHolder respMsg = new PortalDownloadRespHolder();
        try
        {
            __proxy.end_download(respMsg, __result);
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
        __cb.response(respMsg.value);
    }

    /**
     * Makes a remote call asking the target object whether it supports ice_staticId(), and returns
     * null when it does not. It therefore costs a round trip and can throw communication errors.
     */
    public static PackageManagerPrx checkedCast(Ice.ObjectPrx __obj)
    {
        return checkedCastImpl(__obj, ice_staticId(), PackageManagerPrx.class, PackageManagerPrxHelper.class);
    }

    /**
     * The given context is sent with the type check request, not stored on the returned proxy.
     */
    public static PackageManagerPrx checkedCast(Ice.ObjectPrx __obj, java.util.Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __ctx, ice_staticId(), PackageManagerPrx.class, PackageManagerPrxHelper.class);
    }

    /**
     * Performs the type check against the named facet of the same object. The returned proxy
     * targets that facet.
     */
    public static PackageManagerPrx checkedCast(Ice.ObjectPrx __obj, String __facet)
    {
        return checkedCastImpl(__obj, __facet, ice_staticId(), PackageManagerPrx.class, PackageManagerPrxHelper.class);
    }

    public static PackageManagerPrx checkedCast(Ice.ObjectPrx __obj, String __facet, java.util.Map<String, String> __ctx)
    {
        return checkedCastImpl(__obj, __facet, __ctx, ice_staticId(), PackageManagerPrx.class, PackageManagerPrxHelper.class);
    }

    /**
     * No remote call and no type check. A proxy for an object of another type is only detected
     * when an operation on it fails.
     */
    public static PackageManagerPrx uncheckedCast(Ice.ObjectPrx __obj)
    {
        return uncheckedCastImpl(__obj, PackageManagerPrx.class, PackageManagerPrxHelper.class);
    }

    public static PackageManagerPrx uncheckedCast(Ice.ObjectPrx __obj, String __facet)
    {
        return uncheckedCastImpl(__obj, __facet, PackageManagerPrx.class, PackageManagerPrxHelper.class);
    }

    /**
     * Reads the first entry of __ids, which is the interface's own type id.
     */
    public static String ice_staticId()
    {
        return __ids[0];
    }

    /**
     * Marshals this proxy type wherever it appears as a parameter or field of another marshalled
     * type.
     */
    public static void __write(IceInternal.BasicStream __os, PackageManagerPrx v)
    {
        __os.writeProxy(v);
    }

    public static PackageManagerPrx __read(IceInternal.BasicStream __is)
    {
        // A null proxy on the wire comes back as null instead of as an empty helper.
        Ice.ObjectPrx proxy = __is.readProxy();
        if(proxy != null)
        {
            PackageManagerPrxHelper result = new PackageManagerPrxHelper();
            // Copies the generic proxy's reference into a new helper without asking the server
            // anything, so, like uncheckedCast, it trusts the sender about the type.
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }
}
