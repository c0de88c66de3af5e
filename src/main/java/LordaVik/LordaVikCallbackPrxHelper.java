/*
 * Turns local calls on a LordaVikCallbackPrx into Ice remote invocations on a callback object. It
 * covers eleven operations, and only notify and push carry a reply struct back to the caller. Each
 * public call runs down a short chain: the context-taking forms mark whether a context was given,
 * synchronous forms start the request with the synchronous flag set and then block in the matching
 * end_, and asynchronous forms hand back the AsyncResult at once. Lambda callbacks are wrapped in
 * a runtime callback object, and for notify and push that wrapper calls a static completion helper
 * that reuses end_ to decode the reply. The static members at the end cast untyped proxies to this
 * type and move proxies of this type in and out of a stream.
 */
package LordaVik;

import Ice.TwowayCallbackArg1;

/**
 * Client-side proxy for the LordaVikCallback interface. Each operation has synchronous, begin_ and
 * end_ forms. They all funnel into one private begin_ overload that writes the request and invokes
 * it, and failures are reported through the returned result rather than thrown from begin_.
 */
public final class LordaVikCallbackPrxHelper extends Ice.ObjectPrxHelperBase implements LordaVikCallbackPrx
{
    /**
     * Operation name written into every appDataClear request header and checked again by __end
     * when the result completes. It must stay identical to the name the server dispatches on;
     * renaming the Java method does not change it.
     */
    private static final String __appDataClear_name = "appDataClear";

    /**
     *
     * 清理应用数据
     *
     **/
    @Override
    public void appDataClear()
    {
        // Null with the flag false means the caller gave no context, so the request carries
        // whatever context the proxy itself holds.
        appDataClear(null, false);
    }

    /**
     *
     * 清理应用数据
     *
     * @param __ctx The Context map to send with the invocation.
     *
     **/
    @Override
    public void appDataClear(java.util.Map<String, String> __ctx)
    {
        // The flag is true even when __ctx is null, which marks the context as caller-supplied;
        // prepare then treats a null explicit context as empty rather than falling back to the
        // proxy's own context.
        appDataClear(__ctx, true);
    }

    /**
     * @hidden
     * @param __ctx The Context map to send with the invocation.
     * @param __explicitCtx Tells whether there is an explicit context argument.
     **/
    private void appDataClear(java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        // Blocking form: begin runs with synchronous set to true and no callback, then end_ waits
        // for completion. Any failure stored on the result by the begin step is thrown here to the
        // caller.
        end_appDataClear(begin_appDataClear(__ctx, __explicitCtx, true, null));
    }

    /**
     * Returns as soon as the request is handed to the runtime. The caller must later pass the
     * returned result to end_appDataClear to learn the outcome.
     */
    @Override
    public Ice.AsyncResult begin_appDataClear()
    {
        return begin_appDataClear(null, false, false, null);
    }

    @Override
    public Ice.AsyncResult begin_appDataClear(java.util.Map<String, String> __ctx)
    {
        return begin_appDataClear(__ctx, true, false, null);
    }

    /**
     * Generic Ice.Callback form: the runtime invokes it on completion, and the callback calls
     * end_appDataClear itself to see errors.
     */
    @Override
    public Ice.AsyncResult begin_appDataClear(Ice.Callback __cb)
    {
        return begin_appDataClear(null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_appDataClear(java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_appDataClear(__ctx, true, false, __cb);
    }

    /**
     * Typed callback form, bound to this one operation, so it cannot be handed a result from
     * another call.
     */
    @Override
    public Ice.AsyncResult begin_appDataClear(Callback_LordaVikCallback_appDataClear __cb)
    {
        return begin_appDataClear(null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_appDataClear(java.util.Map<String, String> __ctx, Callback_LordaVikCallback_appDataClear __cb)
    {
        return begin_appDataClear(__ctx, true, false, __cb);
    }

    /**
     * Lambda form without a sent callback: null is passed in its place, so no sent notification is
     * delivered.
     */
    @Override
    public Ice.AsyncResult begin_appDataClear(IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_appDataClear(null, false, false, __responseCb, __exceptionCb, null);
    }

    /**
     * The sent callback fires once the request has been written to the transport. It receives a
     * flag telling whether that happened before begin_ returned.
     */
    @Override
    public Ice.AsyncResult begin_appDataClear(IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_appDataClear(null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    @Override
    public Ice.AsyncResult begin_appDataClear(java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_appDataClear(__ctx, true, false, __responseCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_appDataClear(java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_appDataClear(__ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_appDataClear(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        // Void operation, so a plain response/exception/sent wrapper is enough: there is no return
        // value to decode, unlike the subclassed wrapper that notify and push build.
        return begin_appDataClear(__ctx, __explicitCtx, __synchronous, new IceInternal.Functional_OnewayCallback(__responseCb, __exceptionCb, __sentCb));
    }

    private Ice.AsyncResult begin_appDataClear(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        // Obtains the outgoing-invocation object bound to this proxy, the operation name and the
        // callback. It serves both as the request's write buffer and as the AsyncResult handed
        // back to the caller.
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__appDataClear_name, __cb);
        try
        {
            // Writes the request header: identity, facet, operation name, mode and context. Normal
            // rather than Idempotent mode keeps the runtime from resending automatically once the
            // request may already have reached the server.
            __result.prepare(__appDataClear_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            // No in-parameters, but an empty encapsulation must still follow the header, because
            // the server reads one for every request.
            __result.writeEmptyParams();
            // Sends the request, or queues it while the connection is still being set up.
            // Completion later either drives the callback or wakes a thread blocked in end_.
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            // Only Ice.Exception is caught: it is stored on the result and surfaces from end_ or
            // through the exception callback. Any other runtime exception leaves this method
            // directly.
            __result.abort(__ex);
        }
        return __result;
    }

    @Override
    public void end_appDataClear(Ice.AsyncResult __iresult)
    {
        // Checks that the result belongs to this proxy and to appDataClear, waits for it, rethrows
        // any stored failure and consumes the empty reply. Passing in a result from a different
        // operation makes it throw.
        __end(__iresult, __appDataClear_name);
    }

    /**
     * Wire name for destroySession; like every name constant here, it is used both to send the
     * request and to validate the result in __end.
     */
    private static final String __destroySession_name = "destroySession";

    @Override
    public void destroySession()
    {
        // No context argument, so the proxy's own context is used, the same defaulting as the
        // other no-argument calls.
        destroySession(null, false);
    }

    /**
     * @param __ctx The Context map to send with the invocation.
     *
     **/
    @Override
    public void destroySession(java.util.Map<String, String> __ctx)
    {
        destroySession(__ctx, true);
    }

    /**
     * @hidden
     * @param __ctx The Context map to send with the invocation.
     * @param __explicitCtx Tells whether there is an explicit context argument.
     **/
    private void destroySession(java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        // Waits for the server's reply before returning, so a failed destroySession surfaces as an
        // exception here rather than being lost.
        end_destroySession(begin_destroySession(__ctx, __explicitCtx, true, null));
    }

    @Override
    public Ice.AsyncResult begin_destroySession()
    {
        return begin_destroySession(null, false, false, null);
    }

    @Override
    public Ice.AsyncResult begin_destroySession(java.util.Map<String, String> __ctx)
    {
        return begin_destroySession(__ctx, true, false, null);
    }

    @Override
    public Ice.AsyncResult begin_destroySession(Ice.Callback __cb)
    {
        // The Ice.Callback overload goes straight to the four-argument begin, with no functional
        // wrapper in between.
        return begin_destroySession(null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_destroySession(java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_destroySession(__ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_destroySession(Callback_LordaVikCallback_destroySession __cb)
    {
        return begin_destroySession(null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_destroySession(java.util.Map<String, String> __ctx, Callback_LordaVikCallback_destroySession __cb)
    {
        return begin_destroySession(__ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_destroySession(IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_destroySession(null, false, false, __responseCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_destroySession(IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_destroySession(null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    @Override
    public Ice.AsyncResult begin_destroySession(java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_destroySession(__ctx, true, false, __responseCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_destroySession(java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_destroySession(__ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_destroySession(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        // Same void-operation wrapper as appDataClear: the three lambdas are bundled into one
        // callback object that the runtime calls on completion.
        return begin_destroySession(__ctx, __explicitCtx, __synchronous, new IceInternal.Functional_OnewayCallback(__responseCb, __exceptionCb, __sentCb));
    }

    private Ice.AsyncResult begin_destroySession(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__destroySession_name, __cb);
        try
        {
            // Same header layout as appDataClear; only the operation name differs.
            __result.prepare(__destroySession_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            __result.writeEmptyParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            // A failure while preparing or sending is recorded on the result, so the caller still
            // gets a valid AsyncResult object back.
            __result.abort(__ex);
        }
        return __result;
    }

    @Override
    public void end_destroySession(Ice.AsyncResult __iresult)
    {
        // Completes destroySession: waits, rethrows any failure and reads no result values.
        __end(__iresult, __destroySession_name);
    }

    /**
     * Wire name for deviceDataClear; it must match the server's operation name character for
     * character.
     */
    private static final String __deviceDataClear_name = "deviceDataClear";

    /**
     *
     * 清理设备数据
     *
     **/
    @Override
    public void deviceDataClear()
    {
        deviceDataClear(null, false);
    }

    /**
     *
     * 清理设备数据
     *
     * @param __ctx The Context map to send with the invocation.
     *
     **/
    @Override
    public void deviceDataClear(java.util.Map<String, String> __ctx)
    {
        deviceDataClear(__ctx, true);
    }

    /**
     * @hidden
     * @param __ctx The Context map to send with the invocation.
     * @param __explicitCtx Tells whether there is an explicit context argument.
     **/
    private void deviceDataClear(java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        // Synchronous path: the begin/end pair runs on the caller's thread, so this method blocks
        // until the server has replied.
        end_deviceDataClear(begin_deviceDataClear(__ctx, __explicitCtx, true, null));
    }

    @Override
    public Ice.AsyncResult begin_deviceDataClear()
    {
        // No context and no callback: the caller polls or waits on the returned result through
        // end_deviceDataClear.
        return begin_deviceDataClear(null, false, false, null);
    }

    @Override
    public Ice.AsyncResult begin_deviceDataClear(java.util.Map<String, String> __ctx)
    {
        return begin_deviceDataClear(__ctx, true, false, null);
    }

    @Override
    public Ice.AsyncResult begin_deviceDataClear(Ice.Callback __cb)
    {
        return begin_deviceDataClear(null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_deviceDataClear(java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_deviceDataClear(__ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_deviceDataClear(Callback_LordaVikCallback_deviceDataClear __cb)
    {
        return begin_deviceDataClear(null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_deviceDataClear(java.util.Map<String, String> __ctx, Callback_LordaVikCallback_deviceDataClear __cb)
    {
        return begin_deviceDataClear(__ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_deviceDataClear(IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_deviceDataClear(null, false, false, __responseCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_deviceDataClear(IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_deviceDataClear(null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    @Override
    public Ice.AsyncResult begin_deviceDataClear(java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_deviceDataClear(__ctx, true, false, __responseCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_deviceDataClear(java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_deviceDataClear(__ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_deviceDataClear(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        // The lambdas are wrapped exactly as for the other void operations, with the same wrapper
        // class.
        return begin_deviceDataClear(__ctx, __explicitCtx, __synchronous, new IceInternal.Functional_OnewayCallback(__responseCb, __exceptionCb, __sentCb));
    }

    private Ice.AsyncResult begin_deviceDataClear(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__deviceDataClear_name, __cb);
        try
        {
            // Normal mode and the optional context go into the header ahead of the empty parameter
            // encapsulation.
            __result.prepare(__deviceDataClear_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            __result.writeEmptyParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            // Errors here are deferred to the result, not thrown from begin_deviceDataClear.
            __result.abort(__ex);
        }
        return __result;
    }

    @Override
    public void end_deviceDataClear(Ice.AsyncResult __iresult)
    {
        // Throws whatever failure the invocation recorded, including errors from the prepare and
        // invoke steps.
        __end(__iresult, __deviceDataClear_name);
    }

    /**
     * Wire name for deviceLocate, the first operation in this class that carries in-parameters.
     */
    private static final String __deviceLocate_name = "deviceLocate";

    /**
     *
     * 设备定位通知
     */
    @Override
    public void deviceLocate(String requestID, Ice.ObjectPrx reportProxy)
    {
        // Both arguments are forwarded unchanged; only the context defaulting differs from the
        // overload below.
        deviceLocate(requestID, reportProxy, null, false);
    }

    /**
     *
     * 设备定位通知
     * @param requestID 消息ID
     *
     * @param reportProxy 上报回调接口
     *
     * @param __ctx The Context map to send with the invocation.
     *
     **/
    @Override
    public void deviceLocate(String requestID, Ice.ObjectPrx reportProxy, java.util.Map<String, String> __ctx)
    {
        deviceLocate(requestID, reportProxy, __ctx, true);
    }

    /**
     * @hidden
     * @param __ctx The Context map to send with the invocation.
     * @param __explicitCtx Tells whether there is an explicit context argument.
     **/
    private void deviceLocate(String requestID, Ice.ObjectPrx reportProxy, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        // Blocking form for deviceLocate: the request ID and report proxy are written by begin,
        // then end_ waits for the reply.
        end_deviceLocate(begin_deviceLocate(requestID, reportProxy, __ctx, __explicitCtx, true, null));
    }

    @Override
    public Ice.AsyncResult begin_deviceLocate(String requestID, Ice.ObjectPrx reportProxy)
    {
        // Asynchronous form: the arguments are marshalled before this returns, so later changes to
        // the caller's objects do not affect the request.
        return begin_deviceLocate(requestID, reportProxy, null, false, false, null);
    }

    @Override
    public Ice.AsyncResult begin_deviceLocate(String requestID, Ice.ObjectPrx reportProxy, java.util.Map<String, String> __ctx)
    {
        return begin_deviceLocate(requestID, reportProxy, __ctx, true, false, null);
    }

    @Override
    public Ice.AsyncResult begin_deviceLocate(String requestID, Ice.ObjectPrx reportProxy, Ice.Callback __cb)
    {
        return begin_deviceLocate(requestID, reportProxy, null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_deviceLocate(String requestID, Ice.ObjectPrx reportProxy, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_deviceLocate(requestID, reportProxy, __ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_deviceLocate(String requestID, Ice.ObjectPrx reportProxy, Callback_LordaVikCallback_deviceLocate __cb)
    {
        return begin_deviceLocate(requestID, reportProxy, null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_deviceLocate(String requestID, Ice.ObjectPrx reportProxy, java.util.Map<String, String> __ctx, Callback_LordaVikCallback_deviceLocate __cb)
    {
        return begin_deviceLocate(requestID, reportProxy, __ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_deviceLocate(String requestID, Ice.ObjectPrx reportProxy, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_deviceLocate(requestID, reportProxy, null, false, false, __responseCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_deviceLocate(String requestID, Ice.ObjectPrx reportProxy, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_deviceLocate(requestID, reportProxy, null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    @Override
    public Ice.AsyncResult begin_deviceLocate(String requestID, Ice.ObjectPrx reportProxy, java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_deviceLocate(requestID, reportProxy, __ctx, true, false, __responseCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_deviceLocate(String requestID, Ice.ObjectPrx reportProxy, java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_deviceLocate(requestID, reportProxy, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_deviceLocate(String requestID, Ice.ObjectPrx reportProxy, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        // Void operation, so the plain wrapper is used even though there are two in-parameters.
        return begin_deviceLocate(requestID, reportProxy, __ctx, __explicitCtx, __synchronous, new IceInternal.Functional_OnewayCallback(__responseCb, __exceptionCb, __sentCb));
    }

    private Ice.AsyncResult begin_deviceLocate(String requestID, Ice.ObjectPrx reportProxy, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__deviceLocate_name, __cb);
        try
        {
            // The header must be complete before the parameters are written, so prepare comes
            // first.
            __result.prepare(__deviceLocate_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            // Opens the parameter encapsulation in the default format. Parameters must follow the
            // exact order the server reads them: the request ID first, then the report proxy.
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // Ice's stream writes a null String as an empty string, so the server cannot tell a
            // null ID from an empty one.
            __os.writeString(requestID);
            // The proxy is written as identity and endpoints rather than as an object, so the
            // receiver can invoke it; a null argument is sent as a null proxy.
            __os.writeProxy(reportProxy);
            // Closes the encapsulation and fills in its size. It must come after the last
            // parameter and before invoke.
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            __result.abort(__ex);
        }
        return __result;
    }

    @Override
    public void end_deviceLocate(Ice.AsyncResult __iresult)
    {
        // Completes deviceLocate: waits and rethrows any failure; there are no out-values to read.
        __end(__iresult, __deviceLocate_name);
    }

    /**
     * Wire name for deviceLocked, a parameterless notification.
     */
    private static final String __deviceLocked_name = "deviceLocked";

    /**
     *
     * 设备锁屏通知
     *
     **/
    @Override
    public void deviceLocked()
    {
        deviceLocked(null, false);
    }

    /**
     *
     * 设备锁屏通知
     *
     * @param __ctx The Context map to send with the invocation.
     *
     **/
    @Override
    public void deviceLocked(java.util.Map<String, String> __ctx)
    {
        deviceLocked(__ctx, true);
    }

    /**
     * @hidden
     * @param __ctx The Context map to send with the invocation.
     * @param __explicitCtx Tells whether there is an explicit context argument.
     **/
    private void deviceLocked(java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        // Returns only after the server replies, even though nothing comes back, because the call
        // is twoway unless the proxy is configured otherwise.
        end_deviceLocked(begin_deviceLocked(__ctx, __explicitCtx, true, null));
    }

    @Override
    public Ice.AsyncResult begin_deviceLocked()
    {
        // Defaults: no context, not synchronous, no callback.
        return begin_deviceLocked(null, false, false, null);
    }

    @Override
    public Ice.AsyncResult begin_deviceLocked(java.util.Map<String, String> __ctx)
    {
        return begin_deviceLocked(__ctx, true, false, null);
    }

    @Override
    public Ice.AsyncResult begin_deviceLocked(Ice.Callback __cb)
    {
        return begin_deviceLocked(null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_deviceLocked(java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_deviceLocked(__ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_deviceLocked(Callback_LordaVikCallback_deviceLocked __cb)
    {
        return begin_deviceLocked(null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_deviceLocked(java.util.Map<String, String> __ctx, Callback_LordaVikCallback_deviceLocked __cb)
    {
        return begin_deviceLocked(__ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_deviceLocked(IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_deviceLocked(null, false, false, __responseCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_deviceLocked(IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_deviceLocked(null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    @Override
    public Ice.AsyncResult begin_deviceLocked(java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_deviceLocked(__ctx, true, false, __responseCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_deviceLocked(java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_deviceLocked(__ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_deviceLocked(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_deviceLocked(__ctx, __explicitCtx, __synchronous, new IceInternal.Functional_OnewayCallback(__responseCb, __exceptionCb, __sentCb));
    }

    private Ice.AsyncResult begin_deviceLocked(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__deviceLocked_name, __cb);
        try
        {
            // Same header writing as the other parameterless operations.
            __result.prepare(__deviceLocked_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            __result.writeEmptyParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            // Deferred failure: the result carries the exception until end_deviceLocked or the
            // exception callback reports it.
            __result.abort(__ex);
        }
        return __result;
    }

    @Override
    public void end_deviceLocked(Ice.AsyncResult __iresult)
    {
        // Rethrows the failure stored on the result, if any.
        __end(__iresult, __deviceLocked_name);
    }

    /**
     * The capital L in the middle is part of the wire name; the server must use the same spelling.
     */
    private static final String __deviceUnLocked_name = "deviceUnLocked";

    /**
     *
     * 设备解锁屏幕通知
     *
     **/
    @Override
    public void deviceUnLocked()
    {
        deviceUnLocked(null, false);
    }

    /**
     *
     * 设备解锁屏幕通知
     *
     * @param __ctx The Context map to send with the invocation.
     *
     **/
    @Override
    public void deviceUnLocked(java.util.Map<String, String> __ctx)
    {
        deviceUnLocked(__ctx, true);
    }

    /**
     * @hidden
     * @param __ctx The Context map to send with the invocation.
     * @param __explicitCtx Tells whether there is an explicit context argument.
     **/
    private void deviceUnLocked(java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        // Blocking form: begin with synchronous set to true, then end_ waits.
        end_deviceUnLocked(begin_deviceUnLocked(__ctx, __explicitCtx, true, null));
    }

    @Override
    public Ice.AsyncResult begin_deviceUnLocked()
    {
        return begin_deviceUnLocked(null, false, false, null);
    }

    @Override
    public Ice.AsyncResult begin_deviceUnLocked(java.util.Map<String, String> __ctx)
    {
        return begin_deviceUnLocked(__ctx, true, false, null);
    }

    @Override
    public Ice.AsyncResult begin_deviceUnLocked(Ice.Callback __cb)
    {
        return begin_deviceUnLocked(null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_deviceUnLocked(java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_deviceUnLocked(__ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_deviceUnLocked(Callback_LordaVikCallback_deviceUnLocked __cb)
    {
        return begin_deviceUnLocked(null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_deviceUnLocked(java.util.Map<String, String> __ctx, Callback_LordaVikCallback_deviceUnLocked __cb)
    {
        return begin_deviceUnLocked(__ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_deviceUnLocked(IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        // Lambda overload without a sent callback; the six-argument private begin below builds the
        // wrapper.
        return begin_deviceUnLocked(null, false, false, __responseCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_deviceUnLocked(IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_deviceUnLocked(null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    @Override
    public Ice.AsyncResult begin_deviceUnLocked(java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_deviceUnLocked(__ctx, true, false, __responseCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_deviceUnLocked(java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_deviceUnLocked(__ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_deviceUnLocked(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        // Bundles the lambdas into the same wrapper used by the other void operations.
        return begin_deviceUnLocked(__ctx, __explicitCtx, __synchronous, new IceInternal.Functional_OnewayCallback(__responseCb, __exceptionCb, __sentCb));
    }

    private Ice.AsyncResult begin_deviceUnLocked(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__deviceUnLocked_name, __cb);
        try
        {
            // The header carries the operation name with the mixed-case spelling shown in the
            // constant above.
            __result.prepare(__deviceUnLocked_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            __result.writeEmptyParams();
            // Sends or queues the request; the result tracks completion from here on.
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            __result.abort(__ex);
        }
        return __result;
    }

    @Override
    public void end_deviceUnLocked(Ice.AsyncResult __iresult)
    {
        // Completes deviceUnLocked through the shared __end helper.
        __end(__iresult, __deviceUnLocked_name);
    }

    /**
     * The wire name is notify while the Java method is _notify, because notify is a final method
     * of java.lang.Object and cannot be overridden; the begin_ and end_ forms keep the plain name.
     */
    private static final String __notify_name = "notify";

    /**
     *
     * 推送通知
     *
     **/
    @Override
    public void _notify(NotifyAndroidRequest request, NotifyAndroidResponseHolder respMsg)
    {
        // The reply is returned through the holder, which the Java binding uses for
        // out-parameters; end_notify assigns its value field.
        _notify(request, respMsg, null, false);
    }

    /**
     *
     * 推送通知
     *
     * @param __ctx The Context map to send with the invocation.
     *
     **/
    @Override
    public void _notify(NotifyAndroidRequest request, NotifyAndroidResponseHolder respMsg, java.util.Map<String, String> __ctx)
    {
        _notify(request, respMsg, __ctx, true);
    }

    /**
     * @hidden
     * @param __ctx The Context map to send with the invocation.
     * @param __explicitCtx Tells whether there is an explicit context argument.
     **/
    private void _notify(NotifyAndroidRequest request, NotifyAndroidResponseHolder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        // Rejects up front a proxy that is not twoway, because a oneway or datagram proxy can
        // never deliver the reply this call waits for.
        __checkTwowayOnly(__notify_name);
        // end_notify writes respMsg only after the reply has arrived; if the call fails before the
        // reply is read, the holder keeps its old value.
        end_notify(respMsg, begin_notify(request, __ctx, __explicitCtx, true, null));
    }

    @Override
    public Ice.AsyncResult begin_notify(NotifyAndroidRequest request)
    {
        // Asynchronous form: the reply is later read by passing a holder and this result to
        // end_notify.
        return begin_notify(request, null, false, false, null);
    }

    @Override
    public Ice.AsyncResult begin_notify(NotifyAndroidRequest request, java.util.Map<String, String> __ctx)
    {
        return begin_notify(request, __ctx, true, false, null);
    }

    @Override
    public Ice.AsyncResult begin_notify(NotifyAndroidRequest request, Ice.Callback __cb)
    {
        return begin_notify(request, null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_notify(NotifyAndroidRequest request, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_notify(request, __ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_notify(NotifyAndroidRequest request, Callback_LordaVikCallback_notify __cb)
    {
        return begin_notify(request, null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_notify(NotifyAndroidRequest request, java.util.Map<String, String> __ctx, Callback_LordaVikCallback_notify __cb)
    {
        return begin_notify(request, __ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_notify(NotifyAndroidRequest request, IceInternal.Functional_GenericCallback1<NotifyAndroidResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        // The response lambda receives the decoded NotifyAndroidResponse directly, not a holder.
        return begin_notify(request, null, false, false, __responseCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_notify(NotifyAndroidRequest request, IceInternal.Functional_GenericCallback1<NotifyAndroidResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_notify(request, null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    @Override
    public Ice.AsyncResult begin_notify(NotifyAndroidRequest request, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<NotifyAndroidResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_notify(request, __ctx, true, false, __responseCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_notify(NotifyAndroidRequest request, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<NotifyAndroidResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_notify(request, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_notify(NotifyAndroidRequest request, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_GenericCallback1<NotifyAndroidResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        // An anonymous subclass is needed here because the reply must be decoded. Its completion
        // hook hands the result to the static helper below, which passes the decoded struct to the
        // response lambda.
        return begin_notify(request, __ctx, __explicitCtx, __synchronous, new IceInternal.Functional_TwowayCallbackArg1<NotifyAndroidResponse>(__responseCb, __exceptionCb, __sentCb)
            {
                @Override
                public final void __completed(Ice.AsyncResult __result)
                {
                    LordaVikCallbackPrxHelper.__notify_completed(this, __result);
                }
            });
    }

    private Ice.AsyncResult begin_notify(NotifyAndroidRequest request, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        // This check runs before the try block, so an exception it raises escapes begin_notify
        // itself instead of being stored on the result.
        __checkAsyncTwowayOnly(__notify_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__notify_name, __cb);
        try
        {
            __result.prepare(__notify_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            // The request struct is the only parameter; its own __write lays out the fields, so
            // the field order is fixed by that class.
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // A null request throws NullPointerException here, which the catch below does not
            // handle because it is not an Ice.Exception.
            request.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            __result.abort(__ex);
        }
        return __result;
    }

    @Override
    public void end_notify(NotifyAndroidResponseHolder respMsg, Ice.AsyncResult __iresult)
    {
        // Confirms the AsyncResult was produced by this proxy for notify and narrows it to
        // OutgoingAsync. A mismatched result throws before any waiting.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __notify_name);
        try
        {
            // Blocks until the reply arrives. True means a normal reply; false means the server
            // sent a user exception. Local failures such as a lost connection are thrown from the
            // wait itself.
            if(!__result.__wait())
            {
                try
                {
                    // Decodes and throws the user exception carried in the reply. notify declares
                    // none, so whatever arrives counts as unexpected.
                    __result.throwUserException();
                }
                catch(Ice.UserException __ex)
                {
                    // Wrapped as UnknownUserException carrying the exception's type name, which
                    // makes it a local exception that callers and the completion helper already
                    // handle.
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // Normal reply: open the encapsulation, decode one struct into the holder, then close
            // the encapsulation.
            IceInternal.BasicStream __is = __result.startReadParams();
            // A fresh response object is created for each call, so the holder never shares state
            // with an earlier reply.
            respMsg.value = new NotifyAndroidResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            if(__result != null)
            {
                // Runs on success and on failure, returning the message buffers to the invocation
                // object for reuse.
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Completion hook for the lambda form of notify. It recovers the proxy from the result and
     * reuses end_notify, so reply decoding lives in one place.
     */
    public static void
    __notify_completed(TwowayCallbackArg1<NotifyAndroidResponse> __cb, Ice.AsyncResult __result)
    {
        // The cast holds because the result was created by begin_notify on a LordaVikCallbackPrx.
        LordaVikCallbackPrx __proxy = (LordaVikCallbackPrx)__result.getProxy();
        // A local holder receives the decoded reply; its value is then passed to the response
        // callback.
        NotifyAndroidResponseHolder respMsg = new NotifyAndroidResponseHolder();
        try
        {
            __proxy.end_notify(respMsg, __result);
        }
        catch(Ice.LocalException __ex)
        {
            // LocalException covers the UnknownUserException raised by end_notify, so server-sent
            // user exceptions also reach the exception callback. The return keeps the response
            // callback from firing.
            __cb.exception(__ex);
            return;
        }
        catch(Ice.SystemException __ex)
        {
            // System exceptions take the same route to the exception callback, and the response
            // callback is again skipped.
            __cb.exception(__ex);
            return;
        }
        // Reached only when end_notify completed without throwing, so the callback gets a fully
        // decoded response.
        __cb.response(respMsg.value);
    }

    /**
     * Wire name for notifyTransResult, a void operation that takes one struct.
     */
    private static final String __notifyTransResult_name = "notifyTransResult";

    /**
     *
     * 资源转移结果
     *
     **/
    @Override
    public void notifyTransResult(ResourceTransferResult reqMsg)
    {
        // The struct argument is passed along as is; it is marshalled only inside begin.
        notifyTransResult(reqMsg, null, false);
    }

    /**
     *
     * 资源转移结果
     *
     * @param __ctx The Context map to send with the invocation.
     *
     **/
    @Override
    public void notifyTransResult(ResourceTransferResult reqMsg, java.util.Map<String, String> __ctx)
    {
        notifyTransResult(reqMsg, __ctx, true);
    }

    /**
     * @hidden
     * @param __ctx The Context map to send with the invocation.
     * @param __explicitCtx Tells whether there is an explicit context argument.
     **/
    private void notifyTransResult(ResourceTransferResult reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        // Blocking form: begin writes reqMsg, then end_ waits for the server to acknowledge.
        end_notifyTransResult(begin_notifyTransResult(reqMsg, __ctx, __explicitCtx, true, null));
    }

    @Override
    public Ice.AsyncResult begin_notifyTransResult(ResourceTransferResult reqMsg)
    {
        return begin_notifyTransResult(reqMsg, null, false, false, null);
    }

    @Override
    public Ice.AsyncResult begin_notifyTransResult(ResourceTransferResult reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_notifyTransResult(reqMsg, __ctx, true, false, null);
    }

    @Override
    public Ice.AsyncResult begin_notifyTransResult(ResourceTransferResult reqMsg, Ice.Callback __cb)
    {
        return begin_notifyTransResult(reqMsg, null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_notifyTransResult(ResourceTransferResult reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_notifyTransResult(reqMsg, __ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_notifyTransResult(ResourceTransferResult reqMsg, Callback_LordaVikCallback_notifyTransResult __cb)
    {
        return begin_notifyTransResult(reqMsg, null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_notifyTransResult(ResourceTransferResult reqMsg, java.util.Map<String, String> __ctx, Callback_LordaVikCallback_notifyTransResult __cb)
    {
        return begin_notifyTransResult(reqMsg, __ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_notifyTransResult(ResourceTransferResult reqMsg, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_notifyTransResult(reqMsg, null, false, false, __responseCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_notifyTransResult(ResourceTransferResult reqMsg, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_notifyTransResult(reqMsg, null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    @Override
    public Ice.AsyncResult begin_notifyTransResult(ResourceTransferResult reqMsg, java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_notifyTransResult(reqMsg, __ctx, true, false, __responseCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_notifyTransResult(ResourceTransferResult reqMsg, java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_notifyTransResult(reqMsg, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_notifyTransResult(ResourceTransferResult reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        // Void operation, so there is no decode step and the plain wrapper is used.
        return begin_notifyTransResult(reqMsg, __ctx, __explicitCtx, __synchronous, new IceInternal.Functional_OnewayCallback(__responseCb, __exceptionCb, __sentCb));
    }

    private Ice.AsyncResult begin_notifyTransResult(ResourceTransferResult reqMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__notifyTransResult_name, __cb);
        try
        {
            __result.prepare(__notifyTransResult_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            // Opens the parameter encapsulation; the struct's fields are the only content.
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // The struct marshals itself. A null reqMsg gives a NullPointerException that escapes
            // begin_notifyTransResult, because only Ice.Exception is caught.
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

    @Override
    public void end_notifyTransResult(Ice.AsyncResult __iresult)
    {
        // No reply struct, but the call still waits for the server to finish, so a server-side
        // failure shows up here.
        __end(__iresult, __notifyTransResult_name);
    }

    /**
     * Wire name for push, the second operation that returns a reply struct.
     */
    private static final String __push_name = "push";

    @Override
    public void push(PushMsgRequest request, PushMsgResponseHolder respMsg)
    {
        // The holder receives the PushMsgResponse; its prior value is replaced only once a reply
        // arrives.
        push(request, respMsg, null, false);
    }

    /**
     * @param __ctx The Context map to send with the invocation.
     *
     **/
    @Override
    public void push(PushMsgRequest request, PushMsgResponseHolder respMsg, java.util.Map<String, String> __ctx)
    {
        push(request, respMsg, __ctx, true);
    }

    /**
     * @hidden
     * @param __ctx The Context map to send with the invocation.
     * @param __explicitCtx Tells whether there is an explicit context argument.
     **/
    private void push(PushMsgRequest request, PushMsgResponseHolder respMsg, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        // Same twoway requirement as notify: a reply must come back before this method can return.
        __checkTwowayOnly(__push_name);
        // The reply is decoded into respMsg by end_push after begin_push has sent the request
        // synchronously.
        end_push(respMsg, begin_push(request, __ctx, __explicitCtx, true, null));
    }

    @Override
    public Ice.AsyncResult begin_push(PushMsgRequest request)
    {
        return begin_push(request, null, false, false, null);
    }

    @Override
    public Ice.AsyncResult begin_push(PushMsgRequest request, java.util.Map<String, String> __ctx)
    {
        return begin_push(request, __ctx, true, false, null);
    }

    @Override
    public Ice.AsyncResult begin_push(PushMsgRequest request, Ice.Callback __cb)
    {
        return begin_push(request, null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_push(PushMsgRequest request, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_push(request, __ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_push(PushMsgRequest request, Callback_LordaVikCallback_push __cb)
    {
        return begin_push(request, null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_push(PushMsgRequest request, java.util.Map<String, String> __ctx, Callback_LordaVikCallback_push __cb)
    {
        return begin_push(request, __ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_push(PushMsgRequest request, IceInternal.Functional_GenericCallback1<PushMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        // The response lambda receives the decoded PushMsgResponse directly.
        return begin_push(request, null, false, false, __responseCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_push(PushMsgRequest request, IceInternal.Functional_GenericCallback1<PushMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_push(request, null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    @Override
    public Ice.AsyncResult begin_push(PushMsgRequest request, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<PushMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_push(request, __ctx, true, false, __responseCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_push(PushMsgRequest request, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<PushMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_push(request, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_push(PushMsgRequest request, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_GenericCallback1<PushMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        // The subclass hooks completion so that __push_completed can decode the reply before
        // calling the response lambda.
        return begin_push(request, __ctx, __explicitCtx, __synchronous, new IceInternal.Functional_TwowayCallbackArg1<PushMsgResponse>(__responseCb, __exceptionCb, __sentCb)
            {
                @Override
                public final void __completed(Ice.AsyncResult __result)
                {
                    LordaVikCallbackPrxHelper.__push_completed(this, __result);
                }
            });
    }

    private Ice.AsyncResult begin_push(PushMsgRequest request, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        // Runs outside the try, so a proxy that is not twoway is rejected directly from begin_push
        // instead of through the result.
        __checkAsyncTwowayOnly(__push_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__push_name, __cb);
        try
        {
            __result.prepare(__push_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // The request struct writes its own fields; a null request throws NullPointerException
            // out of begin_push.
            request.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            __result.abort(__ex);
        }
        return __result;
    }

    @Override
    public void end_push(PushMsgResponseHolder respMsg, Ice.AsyncResult __iresult)
    {
        // Validates that the result came from this proxy's push call; otherwise it throws before
        // waiting.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __push_name);
        try
        {
            // Waits for the reply; false signals a user exception from the server.
            if(!__result.__wait())
            {
                try
                {
                    __result.throwUserException();
                }
                catch(Ice.UserException __ex)
                {
                    // push declares no user exceptions, so any that arrives is reported as
                    // UnknownUserException with its type name.
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            IceInternal.BasicStream __is = __result.startReadParams();
            // A new response object is decoded into the holder for each successful reply.
            respMsg.value = new PushMsgResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            if(__result != null)
            {
                // Message buffers are returned for reuse whether the read succeeded or threw.
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Completion hook for the lambda form of push; it mirrors __notify_completed with the push
     * types.
     */
    public static void
    __push_completed(TwowayCallbackArg1<PushMsgResponse> __cb, Ice.AsyncResult __result)
    {
        LordaVikCallbackPrx __proxy = (LordaVikCallbackPrx)__result.getProxy();
        PushMsgResponseHolder respMsg = new PushMsgResponseHolder();
        try
        {
            // Reuses end_push so that waiting, error mapping and decoding follow the same path as
            // the blocking call.
            __proxy.end_push(respMsg, __result);
        }
        catch(Ice.LocalException __ex)
        {
            // Local failures, including wrapped user exceptions, go to the exception callback, and
            // the response callback is skipped.
            __cb.exception(__ex);
            return;
        }
        catch(Ice.SystemException __ex)
        {
            __cb.exception(__ex);
            return;
        }
        // Only a successfully decoded reply reaches the response callback.
        __cb.response(respMsg.value);
    }

    /**
     * Wire name for userDataClear, whose only parameter is a string.
     */
    private static final String __userDataClear_name = "userDataClear";

    /**
     *
     * 清理用户数据
     *
     **/
    @Override
    public void userDataClear(String userID)
    {
        // The user ID is forwarded unchanged; the proxy's own context applies.
        userDataClear(userID, null, false);
    }

    /**
     *
     * 清理用户数据
     *
     * @param __ctx The Context map to send with the invocation.
     *
     **/
    @Override
    public void userDataClear(String userID, java.util.Map<String, String> __ctx)
    {
        userDataClear(userID, __ctx, true);
    }

    /**
     * @hidden
     * @param __ctx The Context map to send with the invocation.
     * @param __explicitCtx Tells whether there is an explicit context argument.
     **/
    private void userDataClear(String userID, java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        // Blocking form: returns after the server has acknowledged the request.
        end_userDataClear(begin_userDataClear(userID, __ctx, __explicitCtx, true, null));
    }

    @Override
    public Ice.AsyncResult begin_userDataClear(String userID)
    {
        return begin_userDataClear(userID, null, false, false, null);
    }

    @Override
    public Ice.AsyncResult begin_userDataClear(String userID, java.util.Map<String, String> __ctx)
    {
        return begin_userDataClear(userID, __ctx, true, false, null);
    }

    @Override
    public Ice.AsyncResult begin_userDataClear(String userID, Ice.Callback __cb)
    {
        return begin_userDataClear(userID, null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_userDataClear(String userID, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_userDataClear(userID, __ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_userDataClear(String userID, Callback_LordaVikCallback_userDataClear __cb)
    {
        return begin_userDataClear(userID, null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_userDataClear(String userID, java.util.Map<String, String> __ctx, Callback_LordaVikCallback_userDataClear __cb)
    {
        return begin_userDataClear(userID, __ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_userDataClear(String userID, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_userDataClear(userID, null, false, false, __responseCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_userDataClear(String userID, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_userDataClear(userID, null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    @Override
    public Ice.AsyncResult begin_userDataClear(String userID, java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_userDataClear(userID, __ctx, true, false, __responseCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_userDataClear(String userID, java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_userDataClear(userID, __ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_userDataClear(String userID, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        // Void operation: the plain wrapper is used and nothing needs decoding.
        return begin_userDataClear(userID, __ctx, __explicitCtx, __synchronous, new IceInternal.Functional_OnewayCallback(__responseCb, __exceptionCb, __sentCb));
    }

    private Ice.AsyncResult begin_userDataClear(String userID, java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__userDataClear_name, __cb);
        try
        {
            // The header goes first, then the single string parameter.
            __result.prepare(__userDataClear_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            // A null userID is written as an empty string by the stream, so the server sees both
            // cases the same way.
            __os.writeString(userID);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            __result.abort(__ex);
        }
        // Returned even on failure; the stored exception surfaces in end_userDataClear.
        return __result;
    }

    @Override
    public void end_userDataClear(Ice.AsyncResult __iresult)
    {
        // Completes userDataClear through the shared helper.
        __end(__iresult, __userDataClear_name);
    }

    /**
     * Wire name for userOffline, a parameterless notification.
     */
    private static final String __userOffline_name = "userOffline";

    /**
     *
     * 用户离线通知
     *
     **/
    @Override
    public void userOffline()
    {
        userOffline(null, false);
    }

    /**
     *
     * 用户离线通知
     *
     * @param __ctx The Context map to send with the invocation.
     *
     **/
    @Override
    public void userOffline(java.util.Map<String, String> __ctx)
    {
        userOffline(__ctx, true);
    }

    /**
     * @hidden
     * @param __ctx The Context map to send with the invocation.
     * @param __explicitCtx Tells whether there is an explicit context argument.
     **/
    private void userOffline(java.util.Map<String, String> __ctx, boolean __explicitCtx)
    {
        // Blocking form: begin with synchronous set to true, then end_ waits for the reply.
        end_userOffline(begin_userOffline(__ctx, __explicitCtx, true, null));
    }

    @Override
    public Ice.AsyncResult begin_userOffline()
    {
        return begin_userOffline(null, false, false, null);
    }

    @Override
    public Ice.AsyncResult begin_userOffline(java.util.Map<String, String> __ctx)
    {
        return begin_userOffline(__ctx, true, false, null);
    }

    @Override
    public Ice.AsyncResult begin_userOffline(Ice.Callback __cb)
    {
        return begin_userOffline(null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_userOffline(java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_userOffline(__ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_userOffline(Callback_LordaVikCallback_userOffline __cb)
    {
        return begin_userOffline(null, false, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_userOffline(java.util.Map<String, String> __ctx, Callback_LordaVikCallback_userOffline __cb)
    {
        return begin_userOffline(__ctx, true, false, __cb);
    }

    @Override
    public Ice.AsyncResult begin_userOffline(IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_userOffline(null, false, false, __responseCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_userOffline(IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_userOffline(null, false, false, __responseCb, __exceptionCb, __sentCb);
    }

    @Override
    public Ice.AsyncResult begin_userOffline(java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_userOffline(__ctx, true, false, __responseCb, __exceptionCb, null);
    }

    @Override
    public Ice.AsyncResult begin_userOffline(java.util.Map<String, String> __ctx, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        return begin_userOffline(__ctx, true, false, __responseCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_userOffline(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.Functional_VoidCallback __responseCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb)
    {
        // Same void wrapper as the other notifications.
        return begin_userOffline(__ctx, __explicitCtx, __synchronous, new IceInternal.Functional_OnewayCallback(__responseCb, __exceptionCb, __sentCb));
    }

    private Ice.AsyncResult begin_userOffline(java.util.Map<String, String> __ctx, boolean __explicitCtx, boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__userOffline_name, __cb);
        try
        {
            // Header only; the empty parameter encapsulation follows.
            __result.prepare(__userOffline_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            __result.writeEmptyParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            // Stored on the result and reported later, as for every operation in this class.
            __result.abort(__ex);
        }
        return __result;
    }

    @Override
    public void end_userOffline(Ice.AsyncResult __iresult)
    {
        // Completes userOffline and rethrows any failure.
        __end(__iresult, __userOffline_name);
    }

    /**
     * Contacts the remote server to verify that the object implements this type.
     * Raises a local exception if a communication error occurs.
     * @param __obj The untyped proxy.
     * @return A proxy for this type, or null if the object does not support this type.
     **/
    public static LordaVikCallbackPrx checkedCast(Ice.ObjectPrx __obj)
    {
        // Sends an ice_isA request with this type's id before wrapping the proxy. A null proxy
        // gives null without any call, and a negative answer from the server also gives null.
        return checkedCastImpl(__obj, ice_staticId(), LordaVikCallbackPrx.class, LordaVikCallbackPrxHelper.class);
    }

    /**
     * Contacts the remote server to verify that the object implements this type.
     * Raises a local exception if a communication error occurs.
     * @param __obj The untyped proxy.
     * @param __ctx The Context map to send with the invocation.
     * @return A proxy for this type, or null if the object does not support this type.
     **/
    public static LordaVikCallbackPrx checkedCast(Ice.ObjectPrx __obj, java.util.Map<String, String> __ctx)
    {
        // The context is sent only with the ice_isA check; the returned proxy does not keep it.
        return checkedCastImpl(__obj, __ctx, ice_staticId(), LordaVikCallbackPrx.class, LordaVikCallbackPrxHelper.class);
    }

    /**
     * Contacts the remote server to verify that a facet of the object implements this type.
     * Raises a local exception if a communication error occurs.
     * @param __obj The untyped proxy.
     * @param __facet The name of the desired facet.
     * @return A proxy for this type, or null if the object does not support this type.
     **/
    public static LordaVikCallbackPrx checkedCast(Ice.ObjectPrx __obj, String __facet)
    {
        // Targets the named facet: the type check runs against that facet, and the returned proxy
        // addresses it.
        return checkedCastImpl(__obj, __facet, ice_staticId(), LordaVikCallbackPrx.class, LordaVikCallbackPrxHelper.class);
    }

    /**
     * Contacts the remote server to verify that a facet of the object implements this type.
     * Raises a local exception if a communication error occurs.
     * @param __obj The untyped proxy.
     * @param __facet The name of the desired facet.
     * @param __ctx The Context map to send with the invocation.
     * @return A proxy for this type, or null if the object does not support this type.
     **/
    public static LordaVikCallbackPrx checkedCast(Ice.ObjectPrx __obj, String __facet, java.util.Map<String, String> __ctx)
    {
        // Facet and context combined: the context goes with the check, and the facet is kept on
        // the returned proxy.
        return checkedCastImpl(__obj, __facet, __ctx, ice_staticId(), LordaVikCallbackPrx.class, LordaVikCallbackPrxHelper.class);
    }

    /**
     * Downcasts the given proxy to this type without contacting the remote server.
     * @param __obj The untyped proxy.
     * @return A proxy for this type.
     **/
    public static LordaVikCallbackPrx uncheckedCast(Ice.ObjectPrx __obj)
    {
        // No request is sent, so the result is typed even if the object does not implement the
        // interface; a mismatch shows up only when an operation is invoked.
        return uncheckedCastImpl(__obj, LordaVikCallbackPrx.class, LordaVikCallbackPrxHelper.class);
    }

    /**
     * Downcasts the given proxy to this type without contacting the remote server.
     * @param __obj The untyped proxy.
     * @param __facet The name of the desired facet.
     * @return A proxy for this type.
     **/
    public static LordaVikCallbackPrx uncheckedCast(Ice.ObjectPrx __obj, String __facet)
    {
        // Same as the unchecked cast above, except the returned proxy addresses the given facet.
        return uncheckedCastImpl(__obj, __facet, LordaVikCallbackPrx.class, LordaVikCallbackPrxHelper.class);
    }

    /**
     * Type ids this interface answers to, most derived first: ice_staticId returns element 0, and
     * element 1 is the base that every Ice object has.
     */
    public static final String[] __ids =
    {
        "::LordaVik::LordaVikCallback",
        "::Ice::Object"
    };

    /**
     * Provides the Slice type ID of this type.
     * @return The Slice type ID.
     **/
    public static String ice_staticId()
    {
        // Used by both checked casts as the id sent in the ice_isA check.
        return __ids[0];
    }

    public static void __write(IceInternal.BasicStream __os, LordaVikCallbackPrx v)
    {
        // A proxy is marshalled as its identity and endpoints; a null v writes a null proxy.
        __os.writeProxy(v);
    }

    public static LordaVikCallbackPrx __read(IceInternal.BasicStream __is)
    {
        // A null proxy on the wire comes back as null, never as an empty helper.
        Ice.ObjectPrx proxy = __is.readProxy();
        if(proxy != null)
        {
            LordaVikCallbackPrxHelper result = new LordaVikCallbackPrxHelper();
            // Copies the reference from the untyped proxy into a new typed helper without
            // contacting the server.
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }

    /**
     * Fixed at zero for serialized proxies of this class; changing it would stop proxies
     * serialized earlier from being read back.
     */
    public static final long serialVersionUID = 0L;
}
