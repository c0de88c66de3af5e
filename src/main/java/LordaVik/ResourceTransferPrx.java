/*
 * Client proxy for eight remote operations, each taking a request object and yielding a response.
 * Every operation has a blocking form that fills a response holder, a variant with a context map,
 * ten begin_ overloads that start the call and return an Ice.AsyncResult, and an end_ method. end_
 * turns that result into a filled holder or a thrown EvteRelException. On the asynchronous path
 * the AsyncResult must go back to the end_ method of the same operation.
 */
package LordaVik;

public interface ResourceTransferPrx extends Ice.ObjectPrx
{
    /**
     * Blocks until the reply arrives. The result comes back through the UpResResponseHolder rather
     * than a return value, so the caller must supply a holder. A declared server failure surfaces
     * as EvteRelException.
     */
    void uploadRes(UpResRequest request, UpResResponseHolder response)
        throws EvteRel.EvteRelException;
    /**
     * Same blocking call, but the __ctx map is sent as the Ice request context for this one
     * invocation.
     */
    void uploadRes(UpResRequest request, UpResResponseHolder response, java.util.Map<String, String> __ctx)
        throws EvteRel.EvteRelException;

    /**
     * Returns at once without waiting for the server; the reply is collected later by passing the
     * returned AsyncResult to end_uploadRes.
     */
    Ice.AsyncResult begin_uploadRes(UpResRequest request);
    Ice.AsyncResult begin_uploadRes(UpResRequest request, java.util.Map<String, String> __ctx);
    /**
     * The generic Ice.Callback is notified on completion, but it still has to call end_uploadRes
     * with the AsyncResult to read the reply or the exception.
     */
    Ice.AsyncResult begin_uploadRes(UpResRequest request, Ice.Callback __cb);
    Ice.AsyncResult begin_uploadRes(UpResRequest request, java.util.Map<String, String> __ctx, Ice.Callback __cb);
    /**
     * Variant taking a callback type dedicated to uploadRes rather than the generic Ice.Callback.
     */
    Ice.AsyncResult begin_uploadRes(UpResRequest request, Callback_ResourceTransfer_uploadRes __cb);
    Ice.AsyncResult begin_uploadRes(UpResRequest request, java.util.Map<String, String> __ctx, Callback_ResourceTransfer_uploadRes __cb);
    /**
     * Lambda form. The first callback receives the UpResResponse directly with no holder, the
     * second receives user exceptions such as EvteRelException, and the third receives any other
     * Ice exception.
     */
    Ice.AsyncResult begin_uploadRes(UpResRequest request, IceInternal.Functional_GenericCallback1<UpResResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    Ice.AsyncResult begin_uploadRes(UpResRequest request, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<UpResResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    /**
     * Adds __sentCb, which Ice calls once the request has been handed to the transport, with a
     * flag telling whether that happened inside this begin_ call.
     */
    Ice.AsyncResult begin_uploadRes(UpResRequest request, IceInternal.Functional_GenericCallback1<UpResResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);
    Ice.AsyncResult begin_uploadRes(UpResRequest request, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<UpResResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Blocks until the call started by begin_uploadRes finishes, then fills the holder or throws;
     * call it once for each AsyncResult.
     */
    void end_uploadRes(UpResResponseHolder response, Ice.AsyncResult __result)
        throws EvteRel.EvteRelException;

    /**
     * Blocking form; the reply lands in the DownResResponseHolder, and a declared failure throws
     * EvteRelException.
     */
    void downRes(DownResRequest request, DownResResponseHolder response)
        throws EvteRel.EvteRelException;
    /**
     * Context overload; the map travels with this request only and leaves the proxy's own settings
     * unchanged.
     */
    void downRes(DownResRequest request, DownResResponseHolder response, java.util.Map<String, String> __ctx)
        throws EvteRel.EvteRelException;

    /**
     * Starts downRes and returns the AsyncResult at once; end_downRes later waits for the reply
     * and reads it.
     */
    Ice.AsyncResult begin_downRes(DownResRequest request);
    Ice.AsyncResult begin_downRes(DownResRequest request, java.util.Map<String, String> __ctx);
    /**
     * On completion Ice invokes the generic callback, which must pass the AsyncResult on to
     * end_downRes to get the outcome.
     */
    Ice.AsyncResult begin_downRes(DownResRequest request, Ice.Callback __cb);
    Ice.AsyncResult begin_downRes(DownResRequest request, java.util.Map<String, String> __ctx, Ice.Callback __cb);
    /**
     * Variant taking a callback type dedicated to downRes.
     */
    Ice.AsyncResult begin_downRes(DownResRequest request, Callback_ResourceTransfer_downRes __cb);
    Ice.AsyncResult begin_downRes(DownResRequest request, java.util.Map<String, String> __ctx, Callback_ResourceTransfer_downRes __cb);
    /**
     * Lambda form. The DownResResponse reaches __responseCb directly with no holder, declared
     * failures go to __userExceptionCb, and any other Ice error goes to __exceptionCb.
     */
    Ice.AsyncResult begin_downRes(DownResRequest request, IceInternal.Functional_GenericCallback1<DownResResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    Ice.AsyncResult begin_downRes(DownResRequest request, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<DownResResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    /**
     * Same as the lambda form above, plus __sentCb, which reports when the request has left the
     * client and whether that happened inside this call.
     */
    Ice.AsyncResult begin_downRes(DownResRequest request, IceInternal.Functional_GenericCallback1<DownResResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);
    Ice.AsyncResult begin_downRes(DownResRequest request, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<DownResResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Collects the outcome of begin_downRes into the holder, blocking if the reply has not arrived
     * yet; EvteRelException is rethrown here.
     */
    void end_downRes(DownResResponseHolder response, Ice.AsyncResult __result)
        throws EvteRel.EvteRelException;

    /**
     * Blocking call that waits for the reply and stores it in the DownPkgResResponseHolder; a
     * declared server failure throws EvteRelException.
     */
    void downPkgRes(DownPkgResRequest request, DownPkgResResponseHolder response)
        throws EvteRel.EvteRelException;
    /**
     * Context overload; the __ctx entries are sent as the Ice request context for this invocation.
     */
    void downPkgRes(DownPkgResRequest request, DownPkgResResponseHolder response, java.util.Map<String, String> __ctx)
        throws EvteRel.EvteRelException;

    /**
     * Non-blocking start of downPkgRes; keep the AsyncResult, because end_downPkgRes needs it to
     * read the reply.
     */
    Ice.AsyncResult begin_downPkgRes(DownPkgResRequest request);
    Ice.AsyncResult begin_downPkgRes(DownPkgResRequest request, java.util.Map<String, String> __ctx);
    /**
     * Generic callback variant; the callback must still call end_downPkgRes to get the result or
     * the exception.
     */
    Ice.AsyncResult begin_downPkgRes(DownPkgResRequest request, Ice.Callback __cb);
    Ice.AsyncResult begin_downPkgRes(DownPkgResRequest request, java.util.Map<String, String> __ctx, Ice.Callback __cb);
    /**
     * Variant taking a callback type dedicated to downPkgRes.
     */
    Ice.AsyncResult begin_downPkgRes(DownPkgResRequest request, Callback_ResourceTransfer_downPkgRes __cb);
    Ice.AsyncResult begin_downPkgRes(DownPkgResRequest request, java.util.Map<String, String> __ctx, Callback_ResourceTransfer_downPkgRes __cb);
    /**
     * The response callback gets the DownPkgResResponse directly. EvteRelException reaches the user
     * exception callback.
     */
    Ice.AsyncResult begin_downPkgRes(DownPkgResRequest request, IceInternal.Functional_GenericCallback1<DownPkgResResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    Ice.AsyncResult begin_downPkgRes(DownPkgResRequest request, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<DownPkgResResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    /**
     * Lambda form with an added __sentCb, which fires when the request has been handed to the
     * transport.
     */
    Ice.AsyncResult begin_downPkgRes(DownPkgResRequest request, IceInternal.Functional_GenericCallback1<DownPkgResResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);
    Ice.AsyncResult begin_downPkgRes(DownPkgResRequest request, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<DownPkgResResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Must receive the AsyncResult from begin_downPkgRes; it fills the holder or rethrows the
     * declared failure.
     */
    void end_downPkgRes(DownPkgResResponseHolder response, Ice.AsyncResult __result)
        throws EvteRel.EvteRelException;

    /**
     * Blocking form; the DownLogoResResponseHolder receives the reply, and a declared failure
     * throws EvteRelException.
     */
    void downLogoRes(DownLogoResRequest request, DownLogoResResponseHolder response)
        throws EvteRel.EvteRelException;
    /**
     * Context overload of the blocking downLogoRes call; the map applies to this request only.
     */
    void downLogoRes(DownLogoResRequest request, DownLogoResResponseHolder response, java.util.Map<String, String> __ctx)
        throws EvteRel.EvteRelException;

    /**
     * Starts downLogoRes without waiting; end_downLogoRes later returns the reply through a
     * holder.
     */
    Ice.AsyncResult begin_downLogoRes(DownLogoResRequest request);
    Ice.AsyncResult begin_downLogoRes(DownLogoResRequest request, java.util.Map<String, String> __ctx);
    /**
     * Generic Ice.Callback variant; completion is reported to the callback, which then calls
     * end_downLogoRes.
     */
    Ice.AsyncResult begin_downLogoRes(DownLogoResRequest request, Ice.Callback __cb);
    Ice.AsyncResult begin_downLogoRes(DownLogoResRequest request, java.util.Map<String, String> __ctx, Ice.Callback __cb);
    Ice.AsyncResult begin_downLogoRes(DownLogoResRequest request, Callback_ResourceTransfer_downLogoRes __cb);
    Ice.AsyncResult begin_downLogoRes(DownLogoResRequest request, java.util.Map<String, String> __ctx, Callback_ResourceTransfer_downLogoRes __cb);
    /**
     * Lambda form. __responseCb gets the DownLogoResResponse itself, __userExceptionCb gets
     * EvteRelException and __exceptionCb gets other Ice errors.
     */
    Ice.AsyncResult begin_downLogoRes(DownLogoResRequest request, IceInternal.Functional_GenericCallback1<DownLogoResResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    Ice.AsyncResult begin_downLogoRes(DownLogoResRequest request, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<DownLogoResResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    /**
     * Adds __sentCb to the lambda form, to learn when the request has been written out and whether
     * that was done inside this call.
     */
    Ice.AsyncResult begin_downLogoRes(DownLogoResRequest request, IceInternal.Functional_GenericCallback1<DownLogoResResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);
    Ice.AsyncResult begin_downLogoRes(DownLogoResRequest request, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<DownLogoResResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Waits for the reply to the matching begin_downLogoRes, then fills the holder or throws
     * EvteRelException.
     */
    void end_downLogoRes(DownLogoResResponseHolder response, Ice.AsyncResult __result)
        throws EvteRel.EvteRelException;

    /**
     * Blocking call; the reply is placed in the CreateResUpTaskResponseHolder and a declared
     * failure throws EvteRelException.
     */
    void createResUpTask(CreateResUpTaskRequest request, CreateResUpTaskResponseHolder response)
        throws EvteRel.EvteRelException;
    /**
     * Context overload; __ctx is sent with this request as its Ice context.
     */
    void createResUpTask(CreateResUpTaskRequest request, CreateResUpTaskResponseHolder response, java.util.Map<String, String> __ctx)
        throws EvteRel.EvteRelException;

    /**
     * Starts createResUpTask and returns at once; the AsyncResult is the only handle for reading
     * the reply later.
     */
    Ice.AsyncResult begin_createResUpTask(CreateResUpTaskRequest request);
    Ice.AsyncResult begin_createResUpTask(CreateResUpTaskRequest request, java.util.Map<String, String> __ctx);
    Ice.AsyncResult begin_createResUpTask(CreateResUpTaskRequest request, Ice.Callback __cb);
    Ice.AsyncResult begin_createResUpTask(CreateResUpTaskRequest request, java.util.Map<String, String> __ctx, Ice.Callback __cb);
    /**
     * Variant taking a callback type dedicated to createResUpTask.
     */
    Ice.AsyncResult begin_createResUpTask(CreateResUpTaskRequest request, Callback_ResourceTransfer_createResUpTask __cb);
    Ice.AsyncResult begin_createResUpTask(CreateResUpTaskRequest request, java.util.Map<String, String> __ctx, Callback_ResourceTransfer_createResUpTask __cb);
    /**
     * Lambda form; the CreateResUpTaskResponse comes straight to __responseCb, and failures split
     * between the user-exception and general-exception callbacks.
     */
    Ice.AsyncResult begin_createResUpTask(CreateResUpTaskRequest request, IceInternal.Functional_GenericCallback1<CreateResUpTaskResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    Ice.AsyncResult begin_createResUpTask(CreateResUpTaskRequest request, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<CreateResUpTaskResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    /**
     * Lambda form plus __sentCb, told once the request has been passed to the transport.
     */
    Ice.AsyncResult begin_createResUpTask(CreateResUpTaskRequest request, IceInternal.Functional_GenericCallback1<CreateResUpTaskResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);
    Ice.AsyncResult begin_createResUpTask(CreateResUpTaskRequest request, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<CreateResUpTaskResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Pairs only with an AsyncResult from begin_createResUpTask. It fills the holder or rethrows
     * EvteRelException.
     */
    void end_createResUpTask(CreateResUpTaskResponseHolder response, Ice.AsyncResult __result)
        throws EvteRel.EvteRelException;

    /**
     * Blocking call; the CreateResDownTaskResponseHolder receives the reply, and a declared
     * failure throws EvteRelException.
     */
    void createResDownTask(CreateResDownTaskRequest request, CreateResDownTaskResponseHolder response)
        throws EvteRel.EvteRelException;
    /**
     * Context overload; the map is sent as the Ice request context for this single call.
     */
    void createResDownTask(CreateResDownTaskRequest request, CreateResDownTaskResponseHolder response, java.util.Map<String, String> __ctx)
        throws EvteRel.EvteRelException;

    /**
     * Non-blocking start; pass the returned AsyncResult to end_createResDownTask to get the reply.
     */
    Ice.AsyncResult begin_createResDownTask(CreateResDownTaskRequest request);
    Ice.AsyncResult begin_createResDownTask(CreateResDownTaskRequest request, java.util.Map<String, String> __ctx);
    /**
     * Generic callback variant; the callback reads the outcome by calling end_createResDownTask.
     */
    Ice.AsyncResult begin_createResDownTask(CreateResDownTaskRequest request, Ice.Callback __cb);
    Ice.AsyncResult begin_createResDownTask(CreateResDownTaskRequest request, java.util.Map<String, String> __ctx, Ice.Callback __cb);
    Ice.AsyncResult begin_createResDownTask(CreateResDownTaskRequest request, Callback_ResourceTransfer_createResDownTask __cb);
    Ice.AsyncResult begin_createResDownTask(CreateResDownTaskRequest request, java.util.Map<String, String> __ctx, Callback_ResourceTransfer_createResDownTask __cb);
    /**
     * Lambda form; the CreateResDownTaskResponse is delivered to __responseCb with no holder.
     */
    Ice.AsyncResult begin_createResDownTask(CreateResDownTaskRequest request, IceInternal.Functional_GenericCallback1<CreateResDownTaskResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    Ice.AsyncResult begin_createResDownTask(CreateResDownTaskRequest request, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<CreateResDownTaskResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    /**
     * Lambda form with __sentCb, which reports when the request has left the client.
     */
    Ice.AsyncResult begin_createResDownTask(CreateResDownTaskRequest request, IceInternal.Functional_GenericCallback1<CreateResDownTaskResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);
    Ice.AsyncResult begin_createResDownTask(CreateResDownTaskRequest request, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<CreateResDownTaskResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Pairs only with an AsyncResult from begin_createResDownTask; fills the holder or rethrows
     * EvteRelException.
     */
    void end_createResDownTask(CreateResDownTaskResponseHolder response, Ice.AsyncResult __result)
        throws EvteRel.EvteRelException;

    /**
     * Blocking form; the EndResUpTaskResponseHolder receives the reply, and a declared failure
     * throws EvteRelException.
     */
    void endResUpTask(EndResUpTaskRequest request, EndResUpTaskResponseHolder response)
        throws EvteRel.EvteRelException;
    /**
     * Context overload of endResUpTask; the map travels with this request only.
     */
    void endResUpTask(EndResUpTaskRequest request, EndResUpTaskResponseHolder response, java.util.Map<String, String> __ctx)
        throws EvteRel.EvteRelException;

    /**
     * Starts endResUpTask without blocking; read the reply later with end_endResUpTask.
     */
    Ice.AsyncResult begin_endResUpTask(EndResUpTaskRequest request);
    Ice.AsyncResult begin_endResUpTask(EndResUpTaskRequest request, java.util.Map<String, String> __ctx);
    /**
     * Generic callback variant; the callback must call end_endResUpTask to get the result.
     */
    Ice.AsyncResult begin_endResUpTask(EndResUpTaskRequest request, Ice.Callback __cb);
    Ice.AsyncResult begin_endResUpTask(EndResUpTaskRequest request, java.util.Map<String, String> __ctx, Ice.Callback __cb);
    Ice.AsyncResult begin_endResUpTask(EndResUpTaskRequest request, Callback_ResourceTransfer_endResUpTask __cb);
    Ice.AsyncResult begin_endResUpTask(EndResUpTaskRequest request, java.util.Map<String, String> __ctx, Callback_ResourceTransfer_endResUpTask __cb);
    /**
     * Lambda form; __responseCb receives the EndResUpTaskResponse, and EvteRelException reaches
     * __userExceptionCb.
     */
    Ice.AsyncResult begin_endResUpTask(EndResUpTaskRequest request, IceInternal.Functional_GenericCallback1<EndResUpTaskResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    Ice.AsyncResult begin_endResUpTask(EndResUpTaskRequest request, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<EndResUpTaskResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    /**
     * Lambda form plus __sentCb for notice that the request was written out.
     */
    Ice.AsyncResult begin_endResUpTask(EndResUpTaskRequest request, IceInternal.Functional_GenericCallback1<EndResUpTaskResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);
    Ice.AsyncResult begin_endResUpTask(EndResUpTaskRequest request, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<EndResUpTaskResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Waits for and reads the outcome of begin_endResUpTask into the holder, or throws the
     * declared failure.
     */
    void end_endResUpTask(EndResUpTaskResponseHolder response, Ice.AsyncResult __result)
        throws EvteRel.EvteRelException;

    /**
     * Blocking call; the EndResDownTaskResponseHolder receives the reply, and a declared failure
     * throws EvteRelException.
     */
    void endResDownTask(EndResDownTaskRequest request, EndResDownTaskResponseHolder response)
        throws EvteRel.EvteRelException;
    /**
     * Context overload; __ctx is attached to this request as its Ice context.
     */
    void endResDownTask(EndResDownTaskRequest request, EndResDownTaskResponseHolder response, java.util.Map<String, String> __ctx)
        throws EvteRel.EvteRelException;

    /**
     * Starts endResDownTask and returns an AsyncResult at once; end_endResDownTask later reads the
     * reply.
     */
    Ice.AsyncResult begin_endResDownTask(EndResDownTaskRequest request);
    Ice.AsyncResult begin_endResDownTask(EndResDownTaskRequest request, java.util.Map<String, String> __ctx);
    /**
     * Generic Ice.Callback variant; completion is signalled to the callback, which then calls
     * end_endResDownTask.
     */
    Ice.AsyncResult begin_endResDownTask(EndResDownTaskRequest request, Ice.Callback __cb);
    Ice.AsyncResult begin_endResDownTask(EndResDownTaskRequest request, java.util.Map<String, String> __ctx, Ice.Callback __cb);
    /**
     * Variant taking a callback type dedicated to endResDownTask.
     */
    Ice.AsyncResult begin_endResDownTask(EndResDownTaskRequest request, Callback_ResourceTransfer_endResDownTask __cb);
    Ice.AsyncResult begin_endResDownTask(EndResDownTaskRequest request, java.util.Map<String, String> __ctx, Callback_ResourceTransfer_endResDownTask __cb);
    /**
     * Lambda form; the EndResDownTaskResponse reaches __responseCb directly, declared failures
     * reach __userExceptionCb and other Ice errors reach __exceptionCb.
     */
    Ice.AsyncResult begin_endResDownTask(EndResDownTaskRequest request, IceInternal.Functional_GenericCallback1<EndResDownTaskResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    Ice.AsyncResult begin_endResDownTask(EndResDownTaskRequest request, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<EndResDownTaskResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb);
    /**
     * Lambda form with __sentCb, called once the request has been handed to the transport.
     */
    Ice.AsyncResult begin_endResDownTask(EndResDownTaskRequest request, IceInternal.Functional_GenericCallback1<EndResDownTaskResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);
    Ice.AsyncResult begin_endResDownTask(EndResDownTaskRequest request, java.util.Map<String, String> __ctx, IceInternal.Functional_GenericCallback1<EndResDownTaskResponse> __responseCb, IceInternal.Functional_GenericCallback1<Ice.UserException> __userExceptionCb, IceInternal.Functional_GenericCallback1<Ice.Exception> __exceptionCb, IceInternal.Functional_BoolCallback __sentCb);

    /**
     * Takes the AsyncResult from begin_endResDownTask, blocking if needed, and fills the holder or
     * rethrows EvteRelException.
     */
    void end_endResDownTask(EndResDownTaskResponseHolder response, Ice.AsyncResult __result)
        throws EvteRel.EvteRelException;
}
