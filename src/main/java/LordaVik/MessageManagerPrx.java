/*
 * Declares the client-side handle for a remote MessageManager object with three operations,
 * pushMsg, getOfflineMsg and accessProxy. Each operation takes a request struct and hands its
 * reply back through a caller-supplied holder argument. Each operation has a blocking form and a
 * split begin_/end_ form. Overloads differ only in whether a per-call context map is sent and in
 * how completion is reported: by polling the returned Ice.AsyncResult, by a generic Ice.Callback,
 * by an operation-specific callback type, or by separate response, error and sent lambdas.
 */
package LordaVik;

/**
 * Extending Ice.ObjectPrx gives every MessageManager proxy the standard Ice proxy operations as
 * well, such as ice_ping and the ice_ factory methods that derive proxies with other settings.
 */
public interface MessageManagerPrx extends Ice.ObjectPrx
{
    /**
     * Blocks the calling thread until the server replies. On success the reply is stored in the
     * holder msgRep, so the caller must pass a non-null holder and read the result from it
     * afterwards.
     */
    public void pushMsg(PushMsgRequest msgReq, PushMsgResponseHolder msgRep)
        throws EvteRel.EvteRelException;

    /**
     * The context map travels with this one invocation only and is used in place of the proxy's
     * default context for the call.
     */
    public void pushMsg(PushMsgRequest msgReq, PushMsgResponseHolder msgRep, java.util.Map<String, String> context)
        throws EvteRel.EvteRelException;

    /**
     * Returns as soon as the request is queued. The caller later passes the returned AsyncResult
     * to end_pushMsg, which waits if the reply has not arrived yet.
     */
    public Ice.AsyncResult begin_pushMsg(PushMsgRequest msgReq);

    public Ice.AsyncResult begin_pushMsg(PushMsgRequest msgReq, java.util.Map<String, String> context);

    /**
     * The generic callback is notified on completion. Its handler is where end_pushMsg should be
     * called to obtain the reply or the exception.
     */
    public Ice.AsyncResult begin_pushMsg(PushMsgRequest msgReq, Ice.Callback __cb);

    public Ice.AsyncResult begin_pushMsg(PushMsgRequest msgReq, java.util.Map<String, String> context, Ice.Callback __cb);

    /**
     * Same start as above, but completion is routed through the operation-specific callback type
     * instead of the generic one.
     */
    public Ice.AsyncResult begin_pushMsg(PushMsgRequest msgReq, Callback_MessageManager_pushMsg __cb);

    public Ice.AsyncResult begin_pushMsg(PushMsgRequest msgReq, java.util.Map<String, String> context, Callback_MessageManager_pushMsg __cb);

    /**
     * Only one of the response, user-exception or local-exception callbacks runs per call.
     * EvteRelException reaches the user-exception callback, and transport failures reach the last
     * one.
     */
    public Ice.AsyncResult begin_pushMsg(PushMsgRequest msgReq, IceInternal.Functional_GenericCallback1<PushMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public Ice.AsyncResult begin_pushMsg(PushMsgRequest msgReq, java.util.Map<String, String> context, IceInternal.Functional_GenericCallback1<PushMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    /**
     * The extra __sentCb fires once the request has been handed to the transport. Its boolean
     * argument tells whether that happened synchronously inside this begin_ call.
     */
    public Ice.AsyncResult begin_pushMsg(PushMsgRequest msgReq, IceInternal.Functional_GenericCallback1<PushMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);

    public Ice.AsyncResult begin_pushMsg(PushMsgRequest msgReq, java.util.Map<String, String> context, IceInternal.Functional_GenericCallback1<PushMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Must be given the AsyncResult returned by a begin_pushMsg call on this proxy; a result from
     * any other operation is rejected. It blocks until the reply arrives, fills msgRep, and
     * rethrows any EvteRelException raised by the server.
     */
    public void end_pushMsg(PushMsgResponseHolder msgRep, Ice.AsyncResult __result)
        throws EvteRel.EvteRelException;

    /**
     * Blocking form of getOfflineMsg. It follows the same holder and exception contract as
     * pushMsg: the reply lands in msgRep, and an EvteRelException from the server is thrown here.
     */
    public void getOfflineMsg(OfflineMsgRequest msgReq, OfflineMsgResponseHolder msgRep)
        throws EvteRel.EvteRelException;

    public void getOfflineMsg(OfflineMsgRequest msgReq, OfflineMsgResponseHolder msgRep, java.util.Map<String, String> context)
        throws EvteRel.EvteRelException;

    /**
     * Starts getOfflineMsg asynchronously. The returned AsyncResult belongs to this operation and
     * must be completed with end_getOfflineMsg, not with another operation's end_ method.
     */
    public Ice.AsyncResult begin_getOfflineMsg(OfflineMsgRequest msgReq);

    public Ice.AsyncResult begin_getOfflineMsg(OfflineMsgRequest msgReq, java.util.Map<String, String> context);

    public Ice.AsyncResult begin_getOfflineMsg(OfflineMsgRequest msgReq, Ice.Callback __cb);

    public Ice.AsyncResult begin_getOfflineMsg(OfflineMsgRequest msgReq, java.util.Map<String, String> context, Ice.Callback __cb);

    public Ice.AsyncResult begin_getOfflineMsg(OfflineMsgRequest msgReq, Callback_MessageManager_getOfflineMsg __cb);

    public Ice.AsyncResult begin_getOfflineMsg(OfflineMsgRequest msgReq, java.util.Map<String, String> context, Callback_MessageManager_getOfflineMsg __cb);

    /**
     * With these lambda overloads, the reply arrives as an OfflineMsgResponse in __responseCb, and
     * no holder or explicit end_ call is needed.
     */
    public Ice.AsyncResult begin_getOfflineMsg(OfflineMsgRequest msgReq, IceInternal.Functional_GenericCallback1<OfflineMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public Ice.AsyncResult begin_getOfflineMsg(OfflineMsgRequest msgReq, java.util.Map<String, String> context, IceInternal.Functional_GenericCallback1<OfflineMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public Ice.AsyncResult begin_getOfflineMsg(OfflineMsgRequest msgReq, IceInternal.Functional_GenericCallback1<OfflineMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);

    public Ice.AsyncResult begin_getOfflineMsg(OfflineMsgRequest msgReq, java.util.Map<String, String> context, IceInternal.Functional_GenericCallback1<OfflineMsgResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Completes a begin_getOfflineMsg call, waiting for the reply if needed and then filling
     * msgRep or rethrowing the server's EvteRelException.
     */
    public void end_getOfflineMsg(OfflineMsgResponseHolder msgRep, Ice.AsyncResult __result)
        throws EvteRel.EvteRelException;

    /**
     * Blocking form of accessProxy. It mirrors the other two operations, exchanging a ProxyRequest
     * for a reply placed in the ProxyResponseHolder.
     */
    public void accessProxy(ProxyRequest msgReq, ProxyResponseHolder msgRep)
        throws EvteRel.EvteRelException;

    public void accessProxy(ProxyRequest msgReq, ProxyResponseHolder msgRep, java.util.Map<String, String> context)
        throws EvteRel.EvteRelException;

    /**
     * Asynchronous start of accessProxy. Pair the returned AsyncResult with end_accessProxy.
     */
    public Ice.AsyncResult begin_accessProxy(ProxyRequest msgReq);

    public Ice.AsyncResult begin_accessProxy(ProxyRequest msgReq, java.util.Map<String, String> context);

    public Ice.AsyncResult begin_accessProxy(ProxyRequest msgReq, Ice.Callback __cb);

    public Ice.AsyncResult begin_accessProxy(ProxyRequest msgReq, java.util.Map<String, String> context, Ice.Callback __cb);

    public Ice.AsyncResult begin_accessProxy(ProxyRequest msgReq, Callback_MessageManager_accessProxy __cb);

    public Ice.AsyncResult begin_accessProxy(ProxyRequest msgReq, java.util.Map<String, String> context, Callback_MessageManager_accessProxy __cb);

    /**
     * The response lambda receives the ProxyResponse directly. Server-raised user exceptions and
     * transport failures go to the two separate error lambdas.
     */
    public Ice.AsyncResult begin_accessProxy(ProxyRequest msgReq, IceInternal.Functional_GenericCallback1<ProxyResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public Ice.AsyncResult begin_accessProxy(ProxyRequest msgReq, java.util.Map<String, String> context, IceInternal.Functional_GenericCallback1<ProxyResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);

    public Ice.AsyncResult begin_accessProxy(ProxyRequest msgReq, IceInternal.Functional_GenericCallback1<ProxyResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);

    public Ice.AsyncResult begin_accessProxy(ProxyRequest msgReq, java.util.Map<String, String> context, IceInternal.Functional_GenericCallback1<ProxyResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __ueCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Finishes an accessProxy started by one of the begin_accessProxy overloads, filling msgRep on
     * success or throwing EvteRelException.
     */
    public void end_accessProxy(ProxyResponseHolder msgRep, Ice.AsyncResult __result)
        throws EvteRel.EvteRelException;
}
