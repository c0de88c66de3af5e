/*
 * Client-side Ice proxy for a callback object that offers eleven remote operations, each in three
 * shapes: a blocking call, a family of begin_ calls that start the request and return an
 * AsyncResult, and an end_ call that takes that AsyncResult, waits for the reply and surfaces any
 * failure. Every operation has overloads with and without a per-call context map, so a caller
 * picks one by whether it must attach context and how it wants completion reported. Only notify
 * and push carry a reply value. The blocking and end_ forms deliver it through a holder the caller
 * supplies, and the functional forms pass it straight to the response callback.
 */
package LordaVik;

import Ice.AsyncResult;
import Ice.Callback;

import IceInternal.Functional_BoolCallback;
import IceInternal.Functional_GenericCallback1;
import IceInternal.Functional_VoidCallback;

/**
 * Because this extends Ice.ObjectPrx, every instance also offers the standard proxy operations.
 * The ten begin_ overloads of each operation differ only in context and in how completion is
 * reported: no callback, an Ice.Callback, the operation's own callback type, or separate
 * functional callbacks for response and exception, with an optional sent callback.
 */
public interface LordaVikCallbackPrx extends Ice.ObjectPrx
{
    /**
     * Blocks the calling thread until the remote side replies. No user exception is declared, so
     * the only failures a caller sees are Ice run-time ones.
     */
    public void destroySession();

    /**
     * Same call, but the given map is sent with this one request as its Ice request context.
     */
    public void destroySession(java.util.Map<java.lang.String, java.lang.String> context);

    /**
     * Starts the request without waiting. This overload registers no callback, so the returned
     * AsyncResult must later be passed to end_destroySession to learn whether the call succeeded.
     */
    public AsyncResult begin_destroySession();

    public AsyncResult begin_destroySession(java.util.Map<java.lang.String, java.lang.String> __ctx);

    /**
     * The generic Ice.Callback is invoked on completion, and it still has to call
     * end_destroySession with the AsyncResult it receives to collect the outcome.
     */
    public AsyncResult begin_destroySession(Callback cb);

    public AsyncResult begin_destroySession(java.util.Map<java.lang.String, java.lang.String> ctx, Callback cb);

    /**
     * Takes the callback type bound to this operation instead of the generic Ice.Callback, so a
     * callback written for another operation cannot be passed here by mistake.
     */
    public AsyncResult begin_destroySession(Callback_LordaVikCallback_destroySession cb);

    public AsyncResult begin_destroySession(java.util.Map<java.lang.String, java.lang.String> ctx, Callback_LordaVikCallback_destroySession cb);

    /**
     * Lambda-friendly form: __responseCb runs with no arguments on success, and __exceptionCb
     * receives the Ice.Exception on failure.
     */
    public AsyncResult begin_destroySession(Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    /**
     * __sentcb also reports when the request has been handed to the transport. Its boolean tells
     * whether that happened inside the begin_ call itself.
     */
    public AsyncResult begin_destroySession(Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    public AsyncResult begin_destroySession(java.util.Map<java.lang.String, java.lang.String> ctx, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_destroySession(java.util.Map<java.lang.String, java.lang.String> ctx, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    /**
     * Waits for a request started by a begin_destroySession overload and rethrows any failure.
     * Pass the AsyncResult from this operation, not one from another operation.
     */
    public void end_destroySession(AsyncResult result);

    /**
     * The request goes in by value, and the reply is written into response.value rather than
     * returned. The caller must supply a holder and read it afterwards.
     */
    public void _notify(NotifyAndroidRequest request, NotifyAndroidResponseHolder response);

    public void _notify(NotifyAndroidRequest request, NotifyAndroidResponseHolder response, java.util.Map<java.lang.String, java.lang.String> context);

    /**
     * No holder is taken here, because the reply only becomes available at end_notify, which takes
     * the holder to fill.
     */
    public AsyncResult begin_notify(NotifyAndroidRequest request);

    public AsyncResult begin_notify(NotifyAndroidRequest request, java.util.Map<java.lang.String, java.lang.String> __ctx);

    public AsyncResult begin_notify(NotifyAndroidRequest request, Callback cb);

    public AsyncResult begin_notify(NotifyAndroidRequest request, java.util.Map<java.lang.String, java.lang.String> ctx, Callback cb);

    public AsyncResult begin_notify(NotifyAndroidRequest request, Callback_LordaVikCallback_notify cb);

    public AsyncResult begin_notify(NotifyAndroidRequest request, java.util.Map<java.lang.String, java.lang.String> ctx, Callback_LordaVikCallback_notify cb);

    /**
     * __responseCb receives the NotifyAndroidResponse directly, so this path needs no holder.
     */
    public AsyncResult begin_notify(NotifyAndroidRequest request, Functional_GenericCallback1<NotifyAndroidResponse> __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_notify(NotifyAndroidRequest request, Functional_GenericCallback1<NotifyAndroidResponse> __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    public AsyncResult begin_notify(NotifyAndroidRequest request, java.util.Map<java.lang.String, java.lang.String> ctx, Functional_GenericCallback1<NotifyAndroidResponse> __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_notify(NotifyAndroidRequest request, java.util.Map<java.lang.String, java.lang.String> ctx, Functional_GenericCallback1<NotifyAndroidResponse> __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    /**
     * The holder comes before the AsyncResult. Read response.value only if this call returns
     * normally, because a failure is rethrown instead.
     */
    public void end_notify(NotifyAndroidResponseHolder response, AsyncResult result);

    /**
     * Same shape as notify: a PushMsgRequest goes in, and the PushMsgResponse comes back through
     * the holder's value field.
     */
    public void push(PushMsgRequest request, PushMsgResponseHolder response);

    public void push(PushMsgRequest request, PushMsgResponseHolder response, java.util.Map<java.lang.String, java.lang.String> context);

    public AsyncResult begin_push(PushMsgRequest request);

    public AsyncResult begin_push(PushMsgRequest request, java.util.Map<java.lang.String, java.lang.String> __ctx);

    public AsyncResult begin_push(PushMsgRequest request, Callback cb);

    public AsyncResult begin_push(PushMsgRequest request, java.util.Map<java.lang.String, java.lang.String> ctx, Callback cb);

    public AsyncResult begin_push(PushMsgRequest request, Callback_LordaVikCallback_push cb);

    public AsyncResult begin_push(PushMsgRequest request, java.util.Map<java.lang.String, java.lang.String> ctx, Callback_LordaVikCallback_push cb);

    /**
     * The functional response callback takes the PushMsgResponse itself in place of a holder.
     */
    public AsyncResult begin_push(PushMsgRequest request, Functional_GenericCallback1<PushMsgResponse> __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_push(PushMsgRequest request, Functional_GenericCallback1<PushMsgResponse> __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    public AsyncResult begin_push(PushMsgRequest request, java.util.Map<java.lang.String, java.lang.String> ctx, Functional_GenericCallback1<PushMsgResponse> __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_push(PushMsgRequest request, java.util.Map<java.lang.String, java.lang.String> ctx, Functional_GenericCallback1<PushMsgResponse> __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    /**
     * Fills response.value from the finished push request. Read it only after this returns without
     * throwing.
     */
    public void end_push(PushMsgResponseHolder response, AsyncResult result);

    /**
     * Takes a ResourceTransferResult and returns nothing. Here the parameter named result is the
     * transfer data, not an AsyncResult, which matters when reading the end_ method below.
     */
    public void notifyTransResult(ResourceTransferResult result);

    public void notifyTransResult(ResourceTransferResult result, java.util.Map<java.lang.String, java.lang.String> context);

    public AsyncResult begin_notifyTransResult(ResourceTransferResult result);

    public AsyncResult begin_notifyTransResult(ResourceTransferResult result, java.util.Map<java.lang.String, java.lang.String> __ctx);

    public AsyncResult begin_notifyTransResult(ResourceTransferResult result, Callback cb);

    public AsyncResult begin_notifyTransResult(ResourceTransferResult result, java.util.Map<java.lang.String, java.lang.String> ctx, Callback cb);

    public AsyncResult begin_notifyTransResult(ResourceTransferResult result, Callback_LordaVikCallback_notifyTransResult cb);

    public AsyncResult begin_notifyTransResult(ResourceTransferResult result, java.util.Map<java.lang.String, java.lang.String> ctx, Callback_LordaVikCallback_notifyTransResult cb);

    public AsyncResult begin_notifyTransResult(ResourceTransferResult result, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_notifyTransResult(ResourceTransferResult result, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    public AsyncResult begin_notifyTransResult(ResourceTransferResult result, java.util.Map<java.lang.String, java.lang.String> ctx, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_notifyTransResult(ResourceTransferResult result, java.util.Map<java.lang.String, java.lang.String> ctx, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    /**
     * Here result is the AsyncResult returned by begin_notifyTransResult, unlike the data
     * parameter of the same name above.
     */
    public void end_notifyTransResult(AsyncResult result);

    /**
     * Takes no arguments and returns nothing, so only completion or an Ice failure comes back to
     * the caller.
     */
    public void appDataClear();

    public void appDataClear(java.util.Map<java.lang.String, java.lang.String> context);

    public AsyncResult begin_appDataClear();

    public AsyncResult begin_appDataClear(java.util.Map<java.lang.String, java.lang.String> __ctx);

    public AsyncResult begin_appDataClear(Callback cb);

    public AsyncResult begin_appDataClear(java.util.Map<java.lang.String, java.lang.String> ctx, Callback cb);

    public AsyncResult begin_appDataClear(Callback_LordaVikCallback_appDataClear cb);

    public AsyncResult begin_appDataClear(java.util.Map<java.lang.String, java.lang.String> ctx, Callback_LordaVikCallback_appDataClear cb);

    public AsyncResult begin_appDataClear(Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_appDataClear(Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    public AsyncResult begin_appDataClear(java.util.Map<java.lang.String, java.lang.String> ctx, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_appDataClear(java.util.Map<java.lang.String, java.lang.String> ctx, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    /**
     * Completes an appDataClear request. It yields no value and only rethrows a failure.
     */
    public void end_appDataClear(AsyncResult result);

    /**
     * Sends a device id string together with an Ice proxy typed only as Ice.ObjectPrx. The proxy
     * travels as a reference, so the receiving side can invoke it.
     */
    public void deviceLocate(String deviceId, Ice.ObjectPrx proxy);

    public void deviceLocate(String deviceId, Ice.ObjectPrx proxy, java.util.Map<java.lang.String, java.lang.String> context);

    /**
     * Both arguments are fixed when the request starts, and nothing further is supplied to
     * end_deviceLocate.
     */
    public AsyncResult begin_deviceLocate(String deviceId, Ice.ObjectPrx proxy);

    public AsyncResult begin_deviceLocate(String deviceId, Ice.ObjectPrx proxy, java.util.Map<java.lang.String, java.lang.String> __ctx);

    public AsyncResult begin_deviceLocate(String deviceId, Ice.ObjectPrx proxy, Callback cb);

    public AsyncResult begin_deviceLocate(String deviceId, Ice.ObjectPrx proxy, java.util.Map<java.lang.String, java.lang.String> ctx, Callback cb);

    public AsyncResult begin_deviceLocate(String deviceId, Ice.ObjectPrx proxy, Callback_LordaVikCallback_deviceLocate cb);

    public AsyncResult begin_deviceLocate(String deviceId, Ice.ObjectPrx proxy, java.util.Map<java.lang.String, java.lang.String> ctx, Callback_LordaVikCallback_deviceLocate cb);

    public AsyncResult begin_deviceLocate(String deviceId, Ice.ObjectPrx proxy, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_deviceLocate(String deviceId, Ice.ObjectPrx proxy, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    public AsyncResult begin_deviceLocate(String deviceId, Ice.ObjectPrx proxy, java.util.Map<java.lang.String, java.lang.String> ctx, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_deviceLocate(String deviceId, Ice.ObjectPrx proxy, java.util.Map<java.lang.String, java.lang.String> ctx, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    /**
     * Completes deviceLocate. It returns nothing and only rethrows a failure.
     */
    public void end_deviceLocate(AsyncResult result);

    /**
     * deviceLocked and deviceUnLocked have identical argument-free signatures, so the operation
     * name alone tells the remote side which one was called.
     */
    public void deviceLocked();

    public void deviceLocked(java.util.Map<java.lang.String, java.lang.String> context);

    public AsyncResult begin_deviceLocked();

    public AsyncResult begin_deviceLocked(java.util.Map<java.lang.String, java.lang.String> __ctx);

    public AsyncResult begin_deviceLocked(Callback cb);

    public AsyncResult begin_deviceLocked(java.util.Map<java.lang.String, java.lang.String> ctx, Callback cb);

    public AsyncResult begin_deviceLocked(Callback_LordaVikCallback_deviceLocked cb);

    public AsyncResult begin_deviceLocked(java.util.Map<java.lang.String, java.lang.String> ctx, Callback_LordaVikCallback_deviceLocked cb);

    public AsyncResult begin_deviceLocked(Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_deviceLocked(Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    public AsyncResult begin_deviceLocked(java.util.Map<java.lang.String, java.lang.String> ctx, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_deviceLocked(java.util.Map<java.lang.String, java.lang.String> ctx, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    public void end_deviceLocked(AsyncResult result);

    /**
     * Mirrors deviceLocked exactly. Mind the capital L in UnLocked when matching this name in
     * typed callbacks and in begin_ and end_ calls.
     */
    public void deviceUnLocked();

    public void deviceUnLocked(java.util.Map<java.lang.String, java.lang.String> context);

    public AsyncResult begin_deviceUnLocked();

    public AsyncResult begin_deviceUnLocked(java.util.Map<java.lang.String, java.lang.String> __ctx);

    public AsyncResult begin_deviceUnLocked(Callback cb);

    public AsyncResult begin_deviceUnLocked(java.util.Map<java.lang.String, java.lang.String> ctx, Callback cb);

    public AsyncResult begin_deviceUnLocked(Callback_LordaVikCallback_deviceUnLocked cb);

    public AsyncResult begin_deviceUnLocked(java.util.Map<java.lang.String, java.lang.String> ctx, Callback_LordaVikCallback_deviceUnLocked cb);

    public AsyncResult begin_deviceUnLocked(Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_deviceUnLocked(Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    public AsyncResult begin_deviceUnLocked(java.util.Map<java.lang.String, java.lang.String> ctx, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_deviceUnLocked(java.util.Map<java.lang.String, java.lang.String> ctx, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    public void end_deviceUnLocked(AsyncResult result);

    /**
     * Takes no arguments, like appDataClear. Unlike userDataClear, it names no user.
     */
    public void deviceDataClear();

    public void deviceDataClear(java.util.Map<java.lang.String, java.lang.String> context);

    public AsyncResult begin_deviceDataClear();

    public AsyncResult begin_deviceDataClear(java.util.Map<java.lang.String, java.lang.String> __ctx);

    public AsyncResult begin_deviceDataClear(Callback cb);

    public AsyncResult begin_deviceDataClear(java.util.Map<java.lang.String, java.lang.String> ctx, Callback cb);

    public AsyncResult begin_deviceDataClear(Callback_LordaVikCallback_deviceDataClear cb);

    public AsyncResult begin_deviceDataClear(java.util.Map<java.lang.String, java.lang.String> ctx, Callback_LordaVikCallback_deviceDataClear cb);

    public AsyncResult begin_deviceDataClear(Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_deviceDataClear(Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    public AsyncResult begin_deviceDataClear(java.util.Map<java.lang.String, java.lang.String> ctx, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_deviceDataClear(java.util.Map<java.lang.String, java.lang.String> ctx, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    public void end_deviceDataClear(AsyncResult result);

    /**
     * The only argument is the userId string, which is fixed at call time for the blocking and
     * begin_ forms alike.
     */
    public void userDataClear(String userId);

    public void userDataClear(String userId, java.util.Map<java.lang.String, java.lang.String> context);

    public AsyncResult begin_userDataClear(String userId);

    public AsyncResult begin_userDataClear(String userId, java.util.Map<java.lang.String, java.lang.String> __ctx);

    public AsyncResult begin_userDataClear(String userId, Callback cb);

    public AsyncResult begin_userDataClear(String userId, java.util.Map<java.lang.String, java.lang.String> ctx, Callback cb);

    public AsyncResult begin_userDataClear(String userId, Callback_LordaVikCallback_userDataClear cb);

    public AsyncResult begin_userDataClear(String userId, java.util.Map<java.lang.String, java.lang.String> ctx, Callback_LordaVikCallback_userDataClear cb);

    public AsyncResult begin_userDataClear(String userId, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_userDataClear(String userId, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    public AsyncResult begin_userDataClear(String userId, java.util.Map<java.lang.String, java.lang.String> ctx, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_userDataClear(String userId, java.util.Map<java.lang.String, java.lang.String> ctx, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    public void end_userDataClear(AsyncResult result);

    /**
     * Takes no arguments and returns no value, so success only means the remote side completed the
     * call.
     */
    public void userOffline();

    public void userOffline(java.util.Map<java.lang.String, java.lang.String> context);

    public AsyncResult begin_userOffline();

    public AsyncResult begin_userOffline(java.util.Map<java.lang.String, java.lang.String> __ctx);

    public AsyncResult begin_userOffline(Callback cb);

    public AsyncResult begin_userOffline(java.util.Map<java.lang.String, java.lang.String> ctx, Callback cb);

    public AsyncResult begin_userOffline(Callback_LordaVikCallback_userOffline cb);

    public AsyncResult begin_userOffline(java.util.Map<java.lang.String, java.lang.String> ctx, Callback_LordaVikCallback_userOffline cb);

    public AsyncResult begin_userOffline(Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_userOffline(Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    public AsyncResult begin_userOffline(java.util.Map<java.lang.String, java.lang.String> ctx, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public AsyncResult begin_userOffline(java.util.Map<java.lang.String, java.lang.String> ctx, Functional_VoidCallback __responseCb, Functional_GenericCallback1<Ice.Exception> __exceptionCb, Functional_BoolCallback __sentcb);

    /**
     * Completes userOffline and rethrows any failure from the request.
     */
    public void end_userOffline(AsyncResult result);
}
