/*
 * Client-side proxy for a remote ResourceTransfer object, built on the Ice runtime, that sends
 * eight two-way operations to start and end download and upload tasks and to move resources. Each
 * operation follows one pattern: its public overloads fill in defaults and meet in a private
 * begin_ method that encodes the request into an OutgoingAsync and sends it. The matching end_
 * method waits for the reply, turns it into a response object or an exception, and releases the
 * message buffers. The blocking form simply calls begin_ and then end_ at once, and callback forms
 * reach end_ through a static completion helper. The static members at the bottom convert between
 * plain Ice proxies and this type and read or write it on a stream.
 */
package LordaVik;

import EvteRel.EvteRelException;

import Ice.ObjectPrxHelperBase;

import IceInternal.Functional_BoolCallback;
import IceInternal.Functional_GenericCallback1;
import IceInternal.Functional_TwowayCallbackArg1UE;

/**
 * Extends the Ice proxy base, so the two-way checks, getOutgoingAsync and the cast helpers come
 * from there. No field holds per-call state, so one instance can carry many calls at once, each
 * with its own OutgoingAsync.
 */
public final class ResourceTransferPrxHelper extends ObjectPrxHelperBase implements ResourceTransferPrx
{
    /**
     * The operation name sent on the wire. It is also the key that the check in
     * end_createResDownTask uses to reject an AsyncResult started for another operation, so it
     * must match the name in the interface the server dispatches on.
     */
    private static final String __createResDownTask_name = "createResDownTask";

    /**
     * Blocking call with no context. Passing null together with false marks the context as
     * omitted, not as explicitly empty, so the runtime can use the proxy's own default context.
     * The result arrives in respMsg.value, and an EvteRelException from the server is thrown here.
     */
    public void createResDownTask(CreateResDownTaskRequest reqMsg, CreateResDownTaskResponseHolder respMsg)
        throws EvteRelException
    {
        createResDownTask(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking call with a caller-given context. The true flag tells the runtime that __ctx was
     * supplied on purpose, even if it is null or empty, so it takes the place of the proxy's
     * default context.
     */
    @Override
    public void createResDownTask(CreateResDownTaskRequest reqMsg, CreateResDownTaskResponseHolder respMsg,
                                  java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        createResDownTask(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Shared body of both blocking forms. It runs the asynchronous path with __synchronous set to
     * true and no callback, then waits in end_createResDownTask at once, so a blocking call and an
     * asynchronous one put the same bytes on the wire.
     */
    private void createResDownTask(CreateResDownTaskRequest reqMsg, CreateResDownTaskResponseHolder respMsg,
                                   java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        // Fails before anything is encoded if this proxy is oneway or datagram, because a blocking
        // caller needs a reply that such a proxy can never deliver.
        __checkTwowayOnly(__createResDownTask_name);
        // begin_ is evaluated first and returns the pending call. end_ then blocks on that same
        // object and fills respMsg, or it throws. If sending fails, begin_ still returns a result,
        // and the error comes out of end_.
        end_createResDownTask(respMsg, begin_createResDownTask(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Fire-and-collect form: no context and no callback. The caller must later pass the returned
     * AsyncResult to end_createResDownTask to get the response or the error, and to free the
     * buffers.
     */
    public Ice.AsyncResult begin_createResDownTask(CreateResDownTaskRequest reqMsg)
    {
        return begin_createResDownTask(reqMsg, null, false, false, null);
    }

    /**
     * Same as the plain asynchronous form, but __ctx is marked as explicit, so it replaces the
     * proxy's default context for this single call.
     */
    public Ice.AsyncResult begin_createResDownTask(CreateResDownTaskRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_createResDownTask(reqMsg, __ctx, true, false, null);
    }

    /**
     * Takes a generic Ice.Callback, which is passed on as the callback base. Inside its completion
     * handler the caller is expected to call end_createResDownTask on the AsyncResult it is given.
     */
    public Ice.AsyncResult begin_createResDownTask(CreateResDownTaskRequest reqMsg, Ice.Callback __cb)
    {
        return begin_createResDownTask(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_createResDownTask(CreateResDownTaskRequest reqMsg, java.util.Map<String, String> __ctx,
                                                   Ice.Callback __cb)
    {
        return begin_createResDownTask(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Takes the typed callback for this operation. It goes straight to the encoding method just
     * like the generic one, so the runtime alone decides when it fires.
     */
    public Ice.AsyncResult begin_createResDownTask(CreateResDownTaskRequest reqMsg, Callback_ResourceTransfer_createResDownTask __cb)
    {
        return begin_createResDownTask(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_createResDownTask(CreateResDownTaskRequest reqMsg, java.util.Map<String, String> __ctx,
                                                   Callback_ResourceTransfer_createResDownTask __cb)
    {
        return begin_createResDownTask(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Functional form with separate handlers for the response, for user exceptions and for other
     * Ice exceptions. No sent handler is given here, so null is passed and no notification is made
     * when the request leaves the client.
     */
    public Ice.AsyncResult begin_createResDownTask(CreateResDownTaskRequest reqMsg, Functional_GenericCallback1<CreateResDownTaskResponse> __responseCb,
                                                   Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                                   Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_createResDownTask(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    /**
     * As the form above, but __sentCb is also called once the request has been handed to the
     * transport, which can be earlier than the reply.
     */
    public Ice.AsyncResult begin_createResDownTask(CreateResDownTaskRequest reqMsg, Functional_GenericCallback1<CreateResDownTaskResponse> __responseCb,
                                                   Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                                   Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                                   Functional_BoolCallback __sentCb)
    {
        return begin_createResDownTask(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_createResDownTask(CreateResDownTaskRequest reqMsg, java.util.Map<String, String> __ctx,
                                                   Functional_GenericCallback1<CreateResDownTaskResponse> __responseCb,
                                                   Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                                   Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_createResDownTask(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_createResDownTask(CreateResDownTaskRequest reqMsg, java.util.Map<String, String> __ctx,
                                                   Functional_GenericCallback1<CreateResDownTaskResponse> __responseCb,
                                                   Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                                   Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                                   Functional_BoolCallback __sentCb)
    {
        return begin_createResDownTask(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    /**
     * Wraps the separate handlers into one Functional_TwowayCallbackArg1UE, so the functional
     * overloads share the same encoding path as the callback-object overloads.
     */
    private Ice.AsyncResult begin_createResDownTask(CreateResDownTaskRequest reqMsg,
                                                    java.util.Map<String, String> __ctx, boolean __explicitCtx,
                                                    boolean __synchronous,
                                                    Functional_GenericCallback1<CreateResDownTaskResponse> __responseCb,
                                                    Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                                    Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                                    Functional_BoolCallback __sentCb)
    {
        // The anonymous subclass only supplies __completed. The runtime calls it when the reply or
        // a failure is ready, and it passes itself and the result to the static helper below.
        return begin_createResDownTask(reqMsg, __ctx, __explicitCtx, __synchronous, new Functional_TwowayCallbackArg1UE<CreateResDownTaskResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    ResourceTransferPrxHelper.__createResDownTask_completed(this, __result);
                }
            });
    }

    /**
     * The one place where a createResDownTask request is built and sent. Every overload, blocking
     * or not, ends here. It returns the OutgoingAsync the caller will wait on or be called back
     * through.
     */
    private Ice.AsyncResult begin_createResDownTask(CreateResDownTaskRequest reqMsg,
                                                    java.util.Map<String, String> __ctx, boolean __explicitCtx,
                                                    boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        // Runs outside the try block, so a oneway proxy makes this throw straight to the caller of
        // begin_ instead of being stored in the result.
        __checkAsyncTwowayOnly(__createResDownTask_name);
        // Gets the call object from the base proxy and binds the callback to it. Like the check
        // above, this step is not covered by the abort handling below.
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__createResDownTask_name, __cb);
        try
        {
            // Sets the operation name, the Normal mode (not idempotent, so the runtime does not
            // retry as it would for an idempotent call), the context and both flags. This must
            // come before any parameter is written.
            __result.prepare(__createResDownTask_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            // Opens the parameter encapsulation in the default format. Writing the request,
            // closing the encapsulation and invoking must happen in this order, or the message is
            // incomplete when it is sent.
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            reqMsg.__write(__os);
            __result.endWriteParams();
            // Sends the request. From here the reply is handled by the runtime, which later wakes
            // end_ or calls the callback's __completed.
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            // Any Ice.Exception from preparing, encoding or sending is stored in the result and
            // not thrown, so the caller sees it from end_ or in the exception handler. An
            // exception that is not an Ice.Exception, such as a NullPointerException from a null
            // reqMsg during __write, is not caught and leaves begin_.
            __result.abort(__ex);
        }
        // Returned even after an abort, so begin_ always gives back a result once the two-way
        // check and getOutgoingAsync have succeeded.
        return __result;
    }

    /**
     * Completes a call started by any begin_createResDownTask. It fills respMsg.value only on
     * success and throws EvteRelException or an Ice exception otherwise.
     */
    public void end_createResDownTask(CreateResDownTaskResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // Confirms that __iresult came from this proxy and from createResDownTask before it is
        // cast and used, so an AsyncResult from another operation is rejected and not decoded as
        // the wrong response type.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __createResDownTask_name);
        try
        {
            // Blocks until the call ends. A local failure such as a lost connection or a timeout
            // is thrown from here. A false return means the server answered with a user exception
            // and not with a normal result.
            if(!__result.__wait())
            {
                try
                {
                    // Decodes the user exception in the reply and throws it, so the catch blocks
                    // below can sort it by type.
                    __result.throwUserException();
                }
                catch(EvteRel.EvteRelException __ex)
                {
                    // EvteRelException is the only user exception this operation declares, so it
                    // reaches the caller unchanged.
                    throw __ex;
                }
                catch(Ice.UserException __ex)
                {
                    // Any other user exception is wrapped with its Ice type name, so the caller
                    // never gets a checked exception type that the method does not declare.
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            // Reached only on a normal reply. The response is decoded from the reply
            // encapsulation, and endReadParams closes it after __read has used all of it.
            IceInternal.BasicStream __is = __result.startReadParams();
            // A new response object is assigned on each success, so a value the caller left in the
            // holder earlier is replaced and never reused or merged.
            respMsg.value = new CreateResDownTaskResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            // The finally block runs on success, on a user exception and on a local failure alike,
            // so the reply buffers are released however end_ exits.
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Completion logic for every callback path of this operation. It turns the finished call into
     * exactly one response or one exception call on __cb. It is public and static and takes the
     * callback as an argument, so it needs no instance of this helper.
     */
    static public void
    __createResDownTask_completed(Ice.TwowayCallbackArg1UE<CreateResDownTaskResponse> __cb, Ice.AsyncResult __result)
    {
        // The proxy is taken from the result, not from a captured instance, because the method is
        // static. The cast holds because only this operation's begin_ methods create the call
        // object.
        ResourceTransferPrx __proxy = (ResourceTransferPrx)__result.getProxy();
        // A fresh holder for each completion. end_ fills it only on success, so respMsg.value is
        // read below only after end_ has returned normally.
        CreateResDownTaskResponseHolder respMsg = new CreateResDownTaskResponseHolder();
        try
        {
            // Waiting here does not block, because the call is already complete when __completed
            // runs. This call only decodes the reply or throws the stored error.
            __proxy.end_createResDownTask(respMsg, __result);
        }
        catch(Ice.UserException __ex)
        {
            // An EvteRelException arrives here. The static type picks the user-exception overload
            // of exception.
            __cb.exception(__ex);
            return;
        }
        catch(Ice.LocalException __ex)
        {
            // A local runtime failure, such as a connection or timeout error, goes to the general
            // exception handler.
            __cb.exception(__ex);
            return;
        }
        catch(Ice.SystemException __ex)
        {
            // A system exception from the runtime also goes to the general handler. Each catch
            // returns at once, so response is never called after an error.
            __cb.exception(__ex);
            return;
        }
        // Reached only when end_ returned normally, so the handler gets a response that has been
        // fully decoded.
        __cb.response(respMsg.value);
    }

    /**
     * Wire name for createResUpTask. end_createResUpTask checks results against it, so it must
     * match the name the server dispatches on.
     */
    private static final String __createResUpTask_name = "createResUpTask";

    /**
     * Blocking createResUpTask with no context. It is marked as omitted so that the proxy's
     * default context applies, and the reply is placed in respMsg.value.
     */
    public void createResUpTask(CreateResUpTaskRequest reqMsg, CreateResUpTaskResponseHolder respMsg)
        throws EvteRelException
    {
        createResUpTask(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking createResUpTask with an explicit context that replaces the proxy default for this
     * call, even when __ctx is null or empty.
     */
    @Override
    public void createResUpTask(CreateResUpTaskRequest reqMsg, CreateResUpTaskResponseHolder respMsg,
                                java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        createResUpTask(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Rejects oneway proxies, then starts the call in synchronous mode and waits in
     * end_createResUpTask at once. Send errors stored by begin_ come out of end_.
     */
    private void createResUpTask(CreateResUpTaskRequest reqMsg, CreateResUpTaskResponseHolder respMsg,
                                 java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__createResUpTask_name);
        end_createResUpTask(respMsg, begin_createResUpTask(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous createResUpTask with no context or callback. The caller must finish it with
     * end_createResUpTask to get the reply and free the buffers.
     */
    public Ice.AsyncResult begin_createResUpTask(CreateResUpTaskRequest reqMsg)
    {
        return begin_createResUpTask(reqMsg, null, false, false, null);
    }

    public Ice.AsyncResult begin_createResUpTask(CreateResUpTaskRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_createResUpTask(reqMsg, __ctx, true, false, null);
    }

    /**
     * Generic-callback form. The callback's handler should call end_createResUpTask on the
     * AsyncResult it is given.
     */
    public Ice.AsyncResult begin_createResUpTask(CreateResUpTaskRequest reqMsg, Ice.Callback __cb)
    {
        return begin_createResUpTask(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_createResUpTask(CreateResUpTaskRequest reqMsg, java.util.Map<String, String> __ctx,
                                                 Ice.Callback __cb)
    {
        return begin_createResUpTask(reqMsg, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_createResUpTask(CreateResUpTaskRequest reqMsg, Callback_ResourceTransfer_createResUpTask __cb)
    {
        return begin_createResUpTask(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_createResUpTask(CreateResUpTaskRequest reqMsg, java.util.Map<String, String> __ctx,
                                                 Callback_ResourceTransfer_createResUpTask __cb)
    {
        return begin_createResUpTask(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Functional form without a sent handler, so null is passed for it. Responses, user exceptions
     * and other Ice exceptions each go to their own handler.
     */
    public Ice.AsyncResult begin_createResUpTask(CreateResUpTaskRequest reqMsg, Functional_GenericCallback1<CreateResUpTaskResponse> __responseCb,
                                                 Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                                 Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_createResUpTask(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_createResUpTask(CreateResUpTaskRequest reqMsg, Functional_GenericCallback1<CreateResUpTaskResponse> __responseCb,
                                                 Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                                 Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                                 Functional_BoolCallback __sentCb)
    {
        return begin_createResUpTask(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_createResUpTask(CreateResUpTaskRequest reqMsg, java.util.Map<String, String> __ctx,
                                                 Functional_GenericCallback1<CreateResUpTaskResponse> __responseCb,
                                                 Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                                 Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_createResUpTask(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_createResUpTask(CreateResUpTaskRequest reqMsg, java.util.Map<String, String> __ctx,
                                                 Functional_GenericCallback1<CreateResUpTaskResponse> __responseCb,
                                                 Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                                 Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                                 Functional_BoolCallback __sentCb)
    {
        return begin_createResUpTask(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_createResUpTask(CreateResUpTaskRequest reqMsg,
                                                  java.util.Map<String, String> __ctx, boolean __explicitCtx,
                                                  boolean __synchronous,
                                                  Functional_GenericCallback1<CreateResUpTaskResponse> __responseCb,
                                                  Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                                  Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                                  Functional_BoolCallback __sentCb)
    {
        // Bundles the handlers into one callback object whose __completed sends the result through
        // __createResUpTask_completed.
        return begin_createResUpTask(reqMsg, __ctx, __explicitCtx, __synchronous, new Functional_TwowayCallbackArg1UE<CreateResUpTaskResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    ResourceTransferPrxHelper.__createResUpTask_completed(this, __result);
                }
            });
    }

    /**
     * Builds and sends the createResUpTask request. The two-way check runs before the try block,
     * so a oneway proxy throws to the caller and the error is not stored.
     */
    private Ice.AsyncResult begin_createResUpTask(CreateResUpTaskRequest reqMsg,
                                                  java.util.Map<String, String> __ctx, boolean __explicitCtx,
                                                  boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__createResUpTask_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__createResUpTask_name, __cb);
        try
        {
            // Normal mode means the call is not idempotent and is not retried as one. The context
            // and flags must be set before the parameters are written.
            __result.prepare(__createResUpTask_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
            reqMsg.__write(__os);
            __result.endWriteParams();
            __result.invoke();
        }
        catch(Ice.Exception __ex)
        {
            // Errors from encoding or sending are stored in the result and come out later from
            // end_createResUpTask or the exception handler.
            __result.abort(__ex);
        }
        return __result;
    }

    /**
     * Finishes createResUpTask. It fills respMsg.value with a new response on success, rethrows
     * EvteRelException, wraps any other user exception, and lets local failures pass through.
     */
    public void end_createResUpTask(CreateResUpTaskResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // Rejects an AsyncResult from another proxy or operation before any decoding.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __createResUpTask_name);
        try
        {
            // A false return means the reply carries a user exception, which is then thrown and
            // sorted by the catch blocks below.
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
                    // Wraps user exceptions that the operation does not declare and keeps their
                    // Ice type name.
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            IceInternal.BasicStream __is = __result.startReadParams();
            // The holder gets a new response object on each success, so earlier contents are
            // replaced.
            respMsg.value = new CreateResUpTaskResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            // Buffers are released whether the call succeeded or threw.
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Routes a finished createResUpTask to exactly one of response or exception. Each catch
     * returns, so response never runs after an error.
     */
    static public void
    __createResUpTask_completed(Ice.TwowayCallbackArg1UE<CreateResUpTaskResponse> __cb, Ice.AsyncResult __result)
    {
        // The proxy comes from the result because the method is static. The holder starts empty
        // and is filled only if end_ returns normally.
        ResourceTransferPrx __proxy = (ResourceTransferPrx)__result.getProxy();
        CreateResUpTaskResponseHolder respMsg = new CreateResUpTaskResponseHolder();
        try
        {
            __proxy.end_createResUpTask(respMsg, __result);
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
        // Reached only after a successful decode.
        __cb.response(respMsg.value);
    }

    /**
     * Wire name for downLogoRes, also used to validate results in end_downLogoRes.
     */
    private static final String __downLogoRes_name = "downLogoRes";

    /**
     * Blocking downLogoRes with an omitted context, so the proxy's default context applies.
     */
    public void downLogoRes(DownLogoResRequest reqMsg, DownLogoResResponseHolder respMsg)
        throws EvteRelException
    {
        downLogoRes(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking downLogoRes with an explicit context for this call only.
     */
    @Override
    public void downLogoRes(DownLogoResRequest reqMsg, DownLogoResResponseHolder respMsg,
                            java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        downLogoRes(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Checks that the proxy is two-way, then runs begin_ in synchronous mode and end_ at once, so
     * errors from sending or from the server come out of this method.
     */
    private void downLogoRes(DownLogoResRequest reqMsg, DownLogoResResponseHolder respMsg,
                             java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__downLogoRes_name);
        end_downLogoRes(respMsg, begin_downLogoRes(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous downLogoRes. The returned AsyncResult must be passed to end_downLogoRes.
     */
    public Ice.AsyncResult begin_downLogoRes(DownLogoResRequest reqMsg)
    {
        return begin_downLogoRes(reqMsg, null, false, false, null);
    }

    public Ice.AsyncResult begin_downLogoRes(DownLogoResRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_downLogoRes(reqMsg, __ctx, true, false, null);
    }

    public Ice.AsyncResult begin_downLogoRes(DownLogoResRequest reqMsg, Ice.Callback __cb)
    {
        return begin_downLogoRes(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_downLogoRes(DownLogoResRequest reqMsg, java.util.Map<String, String> __ctx,
                                             Ice.Callback __cb)
    {
        return begin_downLogoRes(reqMsg, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_downLogoRes(DownLogoResRequest reqMsg, Callback_ResourceTransfer_downLogoRes __cb)
    {
        return begin_downLogoRes(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_downLogoRes(DownLogoResRequest reqMsg, java.util.Map<String, String> __ctx,
                                             Callback_ResourceTransfer_downLogoRes __cb)
    {
        return begin_downLogoRes(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Functional downLogoRes without a sent handler. The three given handlers receive the
     * response, user exceptions and other Ice exceptions.
     */
    public Ice.AsyncResult begin_downLogoRes(DownLogoResRequest reqMsg, Functional_GenericCallback1<DownLogoResResponse> __responseCb,
                                             Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                             Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_downLogoRes(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_downLogoRes(DownLogoResRequest reqMsg, Functional_GenericCallback1<DownLogoResResponse> __responseCb,
                                             Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                             Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                             Functional_BoolCallback __sentCb)
    {
        return begin_downLogoRes(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_downLogoRes(DownLogoResRequest reqMsg, java.util.Map<String, String> __ctx,
                                             Functional_GenericCallback1<DownLogoResResponse> __responseCb,
                                             Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                             Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_downLogoRes(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_downLogoRes(DownLogoResRequest reqMsg, java.util.Map<String, String> __ctx,
                                             Functional_GenericCallback1<DownLogoResResponse> __responseCb,
                                             Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                             Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                             Functional_BoolCallback __sentCb)
    {
        return begin_downLogoRes(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_downLogoRes(DownLogoResRequest reqMsg,
                                              java.util.Map<String, String> __ctx, boolean __explicitCtx,
                                              boolean __synchronous,
                                              Functional_GenericCallback1<DownLogoResResponse> __responseCb,
                                              Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                              Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                              Functional_BoolCallback __sentCb)
    {
        // Wraps the handlers so that completion goes through __downLogoRes_completed.
        return begin_downLogoRes(reqMsg, __ctx, __explicitCtx, __synchronous, new Functional_TwowayCallbackArg1UE<DownLogoResResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    ResourceTransferPrxHelper.__downLogoRes_completed(this, __result);
                }
            });
    }

    /**
     * Encodes and sends downLogoRes. Only the two-way check and getOutgoingAsync can throw from
     * here; later Ice failures are stored in the result by abort.
     */
    private Ice.AsyncResult begin_downLogoRes(DownLogoResRequest reqMsg,
                                              java.util.Map<String, String> __ctx, boolean __explicitCtx,
                                              boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__downLogoRes_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__downLogoRes_name, __cb);
        try
        {
            // Non-idempotent Normal mode, together with the context flags, set before the
            // parameters are encoded.
            __result.prepare(__downLogoRes_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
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
     * Finishes downLogoRes: it waits, maps the reply's exception or decodes a new response into
     * the holder, and then releases the buffers.
     */
    public void end_downLogoRes(DownLogoResResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // Ensures the AsyncResult belongs to this proxy and to downLogoRes.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __downLogoRes_name);
        try
        {
            // A false return means a user exception reply. Local failures are thrown directly from
            // the wait.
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
                    // Any user exception other than EvteRelException reaches the caller as
                    // UnknownUserException with the original Ice type name.
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            IceInternal.BasicStream __is = __result.startReadParams();
            // A new response object is assigned only on success.
            respMsg.value = new DownLogoResResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            // Runs on every exit from end_downLogoRes.
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Completion helper for downLogoRes callbacks. It delivers exactly one outcome to __cb.
     */
    static public void
    __downLogoRes_completed(Ice.TwowayCallbackArg1UE<DownLogoResResponse> __cb, Ice.AsyncResult __result)
    {
        ResourceTransferPrx __proxy = (ResourceTransferPrx)__result.getProxy();
        DownLogoResResponseHolder respMsg = new DownLogoResResponseHolder();
        try
        {
            // Does not block, because the call is complete by the time the runtime calls the
            // callback.
            __proxy.end_downLogoRes(respMsg, __result);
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
        // Reached only if end_downLogoRes returned normally.
        __cb.response(respMsg.value);
    }

    /**
     * Wire name for downPkgRes, also the key that end_downPkgRes checks results against.
     */
    private static final String __downPkgRes_name = "downPkgRes";

    /**
     * Blocking downPkgRes with an omitted context, so the proxy's default context applies.
     */
    public void downPkgRes(DownPkgResRequest reqMsg, DownPkgResResponseHolder respMsg)
        throws EvteRelException
    {
        downPkgRes(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking downPkgRes with an explicit context that replaces the proxy default.
     */
    @Override
    public void downPkgRes(DownPkgResRequest reqMsg, DownPkgResResponseHolder respMsg,
                           java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        downPkgRes(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Rejects oneway proxies, then runs the synchronous begin_ and end_ pair, so errors stored
     * during sending come out here.
     */
    private void downPkgRes(DownPkgResRequest reqMsg, DownPkgResResponseHolder respMsg,
                            java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__downPkgRes_name);
        end_downPkgRes(respMsg, begin_downPkgRes(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous downPkgRes. Finish it with end_downPkgRes.
     */
    public Ice.AsyncResult begin_downPkgRes(DownPkgResRequest reqMsg)
    {
        return begin_downPkgRes(reqMsg, null, false, false, null);
    }

    public Ice.AsyncResult begin_downPkgRes(DownPkgResRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_downPkgRes(reqMsg, __ctx, true, false, null);
    }

    public Ice.AsyncResult begin_downPkgRes(DownPkgResRequest reqMsg, Ice.Callback __cb)
    {
        return begin_downPkgRes(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_downPkgRes(DownPkgResRequest reqMsg, java.util.Map<String, String> __ctx,
                                            Ice.Callback __cb)
    {
        return begin_downPkgRes(reqMsg, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_downPkgRes(DownPkgResRequest reqMsg, Callback_ResourceTransfer_downPkgRes __cb)
    {
        return begin_downPkgRes(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_downPkgRes(DownPkgResRequest reqMsg, java.util.Map<String, String> __ctx,
                                            Callback_ResourceTransfer_downPkgRes __cb)
    {
        return begin_downPkgRes(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Functional downPkgRes without a sent handler.
     */
    public Ice.AsyncResult begin_downPkgRes(DownPkgResRequest reqMsg, Functional_GenericCallback1<DownPkgResResponse> __responseCb,
                                            Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                            Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_downPkgRes(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_downPkgRes(DownPkgResRequest reqMsg, Functional_GenericCallback1<DownPkgResResponse> __responseCb,
                                            Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                            Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                            Functional_BoolCallback __sentCb)
    {
        return begin_downPkgRes(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_downPkgRes(DownPkgResRequest reqMsg, java.util.Map<String, String> __ctx,
                                            Functional_GenericCallback1<DownPkgResResponse> __responseCb,
                                            Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                            Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_downPkgRes(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_downPkgRes(DownPkgResRequest reqMsg, java.util.Map<String, String> __ctx,
                                            Functional_GenericCallback1<DownPkgResResponse> __responseCb,
                                            Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                            Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                            Functional_BoolCallback __sentCb)
    {
        return begin_downPkgRes(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_downPkgRes(DownPkgResRequest reqMsg,
                                             java.util.Map<String, String> __ctx, boolean __explicitCtx,
                                             boolean __synchronous,
                                             Functional_GenericCallback1<DownPkgResResponse> __responseCb,
                                             Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                             Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                             Functional_BoolCallback __sentCb)
    {
        // Wraps the handlers so that completion goes through __downPkgRes_completed.
        return begin_downPkgRes(reqMsg, __ctx, __explicitCtx, __synchronous, new Functional_TwowayCallbackArg1UE<DownPkgResResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    ResourceTransferPrxHelper.__downPkgRes_completed(this, __result);
                }
            });
    }

    /**
     * Encodes and sends downPkgRes. Failures after getOutgoingAsync are kept in the result, not
     * thrown.
     */
    private Ice.AsyncResult begin_downPkgRes(DownPkgResRequest reqMsg,
                                             java.util.Map<String, String> __ctx, boolean __explicitCtx,
                                             boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__downPkgRes_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__downPkgRes_name, __cb);
        try
        {
            // Normal mode and the context flags must be set before any parameter is written.
            __result.prepare(__downPkgRes_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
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
     * Finishes downPkgRes. It fills the holder on success and throws the mapped exception
     * otherwise.
     */
    public void end_downPkgRes(DownPkgResResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // Rejects a result from another proxy or operation.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __downPkgRes_name);
        try
        {
            // False means the server replied with a user exception.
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
                    // Wraps undeclared user exceptions and keeps their Ice type name.
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            IceInternal.BasicStream __is = __result.startReadParams();
            // The holder gets a fresh response on each successful call.
            respMsg.value = new DownPkgResResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            // Buffers are released on success and on failure alike.
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Completion helper for downPkgRes callbacks. Each error branch returns before response.
     */
    static public void
    __downPkgRes_completed(Ice.TwowayCallbackArg1UE<DownPkgResResponse> __cb, Ice.AsyncResult __result)
    {
        ResourceTransferPrx __proxy = (ResourceTransferPrx)__result.getProxy();
        DownPkgResResponseHolder respMsg = new DownPkgResResponseHolder();
        try
        {
            // Only decodes or rethrows, because the call has already finished.
            __proxy.end_downPkgRes(respMsg, __result);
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
        // Reached only after a successful decode.
        __cb.response(respMsg.value);
    }

    /**
     * Wire name for downRes, also used by end_downRes to validate results.
     */
    private static final String __downRes_name = "downRes";

    /**
     * Blocking downRes with an omitted context, so the proxy's default context applies.
     */
    public void downRes(DownResRequest reqMsg, DownResResponseHolder respMsg)
        throws EvteRelException
    {
        downRes(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking downRes with an explicit context that replaces the proxy default.
     */
    @Override
    public void downRes(DownResRequest reqMsg, DownResResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        downRes(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Two-way check, then the synchronous begin_ and end_ pair.
     */
    private void downRes(DownResRequest reqMsg, DownResResponseHolder respMsg, java.util.Map<String, String> __ctx,
                         boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__downRes_name);
        end_downRes(respMsg, begin_downRes(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous downRes. Pass the result to end_downRes to get the reply and free the buffers.
     */
    public Ice.AsyncResult begin_downRes(DownResRequest reqMsg)
    {
        return begin_downRes(reqMsg, null, false, false, null);
    }

    public Ice.AsyncResult begin_downRes(DownResRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_downRes(reqMsg, __ctx, true, false, null);
    }

    public Ice.AsyncResult begin_downRes(DownResRequest reqMsg, Ice.Callback __cb)
    {
        return begin_downRes(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_downRes(DownResRequest reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_downRes(reqMsg, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_downRes(DownResRequest reqMsg, Callback_ResourceTransfer_downRes __cb)
    {
        return begin_downRes(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_downRes(DownResRequest reqMsg, java.util.Map<String, String> __ctx,
                                         Callback_ResourceTransfer_downRes __cb)
    {
        return begin_downRes(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Functional downRes without a sent handler.
     */
    public Ice.AsyncResult begin_downRes(DownResRequest reqMsg, Functional_GenericCallback1<DownResResponse> __responseCb,
                                         Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                         Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_downRes(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_downRes(DownResRequest reqMsg, Functional_GenericCallback1<DownResResponse> __responseCb,
                                         Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                         Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                         Functional_BoolCallback __sentCb)
    {
        return begin_downRes(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_downRes(DownResRequest reqMsg, java.util.Map<String, String> __ctx,
                                         Functional_GenericCallback1<DownResResponse> __responseCb,
                                         Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                         Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_downRes(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_downRes(DownResRequest reqMsg, java.util.Map<String, String> __ctx,
                                         Functional_GenericCallback1<DownResResponse> __responseCb,
                                         Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                         Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                         Functional_BoolCallback __sentCb)
    {
        return begin_downRes(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_downRes(DownResRequest reqMsg,
                                          java.util.Map<String, String> __ctx, boolean __explicitCtx,
                                          boolean __synchronous,
                                          Functional_GenericCallback1<DownResResponse> __responseCb,
                                          Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                          Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                          Functional_BoolCallback __sentCb)
    {
        // Wraps the handlers so that completion goes through __downRes_completed.
        return begin_downRes(reqMsg, __ctx, __explicitCtx, __synchronous, new Functional_TwowayCallbackArg1UE<DownResResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    ResourceTransferPrxHelper.__downRes_completed(this, __result);
                }
            });
    }

    /**
     * Encodes and sends downRes. Ice failures after getOutgoingAsync are stored by abort and come
     * out later.
     */
    private Ice.AsyncResult begin_downRes(DownResRequest reqMsg,
                                          java.util.Map<String, String> __ctx, boolean __explicitCtx,
                                          boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__downRes_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__downRes_name, __cb);
        try
        {
            // Non-idempotent Normal mode, with the context flags set before encoding.
            __result.prepare(__downRes_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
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
     * Finishes downRes: it waits, maps the exceptions or decodes a new response, and releases the
     * buffers.
     */
    public void end_downRes(DownResResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // Confirms the result is a downRes call on this proxy.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __downRes_name);
        try
        {
            // False means a user exception reply. Local failures are thrown from the wait itself.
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
                    // Undeclared user exceptions become UnknownUserException.
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            IceInternal.BasicStream __is = __result.startReadParams();
            // The response is replaced with a new object on each success.
            respMsg.value = new DownResResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            // Runs on every exit.
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Completion helper for downRes callbacks. It makes exactly one call to __cb.
     */
    static public void
    __downRes_completed(Ice.TwowayCallbackArg1UE<DownResResponse> __cb, Ice.AsyncResult __result)
    {
        ResourceTransferPrx __proxy = (ResourceTransferPrx)__result.getProxy();
        DownResResponseHolder respMsg = new DownResResponseHolder();
        try
        {
            __proxy.end_downRes(respMsg, __result);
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
        // Reached only when end_downRes returned normally.
        __cb.response(respMsg.value);
    }

    /**
     * Wire name for endResDownTask, the key that end_endResDownTask checks results against.
     */
    private static final String __endResDownTask_name = "endResDownTask";

    /**
     * Blocking endResDownTask with an omitted context, so the proxy's default context applies.
     */
    public void endResDownTask(EndResDownTaskRequest reqMsg, EndResDownTaskResponseHolder respMsg)
        throws EvteRelException
    {
        endResDownTask(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking endResDownTask with an explicit context.
     */
    @Override
    public void endResDownTask(EndResDownTaskRequest reqMsg, EndResDownTaskResponseHolder respMsg,
                               java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        endResDownTask(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Two-way check, then begin_ in synchronous mode and an immediate end_.
     */
    private void endResDownTask(EndResDownTaskRequest reqMsg, EndResDownTaskResponseHolder respMsg,
                                java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__endResDownTask_name);
        end_endResDownTask(respMsg, begin_endResDownTask(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous endResDownTask. Finish it with end_endResDownTask.
     */
    public Ice.AsyncResult begin_endResDownTask(EndResDownTaskRequest reqMsg)
    {
        return begin_endResDownTask(reqMsg, null, false, false, null);
    }

    public Ice.AsyncResult begin_endResDownTask(EndResDownTaskRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_endResDownTask(reqMsg, __ctx, true, false, null);
    }

    public Ice.AsyncResult begin_endResDownTask(EndResDownTaskRequest reqMsg, Ice.Callback __cb)
    {
        return begin_endResDownTask(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_endResDownTask(EndResDownTaskRequest reqMsg, java.util.Map<String, String> __ctx,
                                                Ice.Callback __cb)
    {
        return begin_endResDownTask(reqMsg, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_endResDownTask(EndResDownTaskRequest reqMsg, Callback_ResourceTransfer_endResDownTask __cb)
    {
        return begin_endResDownTask(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_endResDownTask(EndResDownTaskRequest reqMsg, java.util.Map<String, String> __ctx,
                                                Callback_ResourceTransfer_endResDownTask __cb)
    {
        return begin_endResDownTask(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Functional endResDownTask without a sent handler.
     */
    public Ice.AsyncResult begin_endResDownTask(EndResDownTaskRequest reqMsg, Functional_GenericCallback1<EndResDownTaskResponse> __responseCb,
                                                Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                                Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_endResDownTask(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_endResDownTask(EndResDownTaskRequest reqMsg, Functional_GenericCallback1<EndResDownTaskResponse> __responseCb,
                                                Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                                Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                                Functional_BoolCallback __sentCb)
    {
        return begin_endResDownTask(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_endResDownTask(EndResDownTaskRequest reqMsg, java.util.Map<String, String> __ctx,
                                                Functional_GenericCallback1<EndResDownTaskResponse> __responseCb,
                                                Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                                Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_endResDownTask(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_endResDownTask(EndResDownTaskRequest reqMsg, java.util.Map<String, String> __ctx,
                                                Functional_GenericCallback1<EndResDownTaskResponse> __responseCb,
                                                Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                                Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                                Functional_BoolCallback __sentCb)
    {
        return begin_endResDownTask(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_endResDownTask(EndResDownTaskRequest reqMsg,
                                                 java.util.Map<String, String> __ctx, boolean __explicitCtx,
                                                 boolean __synchronous,
                                                 Functional_GenericCallback1<EndResDownTaskResponse> __responseCb,
                                                 Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                                 Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                                 Functional_BoolCallback __sentCb)
    {
        // Wraps the handlers so that completion goes through __endResDownTask_completed.
        return begin_endResDownTask(reqMsg, __ctx, __explicitCtx, __synchronous, new Functional_TwowayCallbackArg1UE<EndResDownTaskResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    ResourceTransferPrxHelper.__endResDownTask_completed(this, __result);
                }
            });
    }

    /**
     * Encodes and sends endResDownTask. Only the checks before the try block throw directly.
     */
    private Ice.AsyncResult begin_endResDownTask(EndResDownTaskRequest reqMsg,
                                                 java.util.Map<String, String> __ctx, boolean __explicitCtx,
                                                 boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__endResDownTask_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__endResDownTask_name, __cb);
        try
        {
            // Normal mode means it is not retried as idempotent. The context is set before the
            // parameters.
            __result.prepare(__endResDownTask_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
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
     * Finishes endResDownTask and fills the holder only on success.
     */
    public void end_endResDownTask(EndResDownTaskResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // Rejects a result from another proxy or operation.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __endResDownTask_name);
        try
        {
            // False means a user exception reply.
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
                    // Wraps undeclared user exceptions.
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            IceInternal.BasicStream __is = __result.startReadParams();
            // A new response object is assigned on each success.
            respMsg.value = new EndResDownTaskResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            // Buffers are released on every exit.
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Completion helper for endResDownTask callbacks. Errors return early, so response runs only
     * on success.
     */
    static public void
    __endResDownTask_completed(Ice.TwowayCallbackArg1UE<EndResDownTaskResponse> __cb, Ice.AsyncResult __result)
    {
        ResourceTransferPrx __proxy = (ResourceTransferPrx)__result.getProxy();
        EndResDownTaskResponseHolder respMsg = new EndResDownTaskResponseHolder();
        try
        {
            __proxy.end_endResDownTask(respMsg, __result);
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
        // Reached only after a successful decode.
        __cb.response(respMsg.value);
    }

    /**
     * Wire name for endResUpTask, also used to validate results in end_endResUpTask.
     */
    private static final String __endResUpTask_name = "endResUpTask";

    /**
     * Blocking endResUpTask with an omitted context, so the proxy's default context applies.
     */
    public void endResUpTask(EndResUpTaskRequest reqMsg, EndResUpTaskResponseHolder respMsg)
        throws EvteRelException
    {
        endResUpTask(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking endResUpTask with an explicit context.
     */
    @Override
    public void endResUpTask(EndResUpTaskRequest reqMsg, EndResUpTaskResponseHolder respMsg,
                             java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        endResUpTask(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Two-way check, then the synchronous begin_ and end_ pair.
     */
    private void endResUpTask(EndResUpTaskRequest reqMsg, EndResUpTaskResponseHolder respMsg,
                              java.util.Map<String, String> __ctx, boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__endResUpTask_name);
        end_endResUpTask(respMsg, begin_endResUpTask(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous endResUpTask. Finish it with end_endResUpTask.
     */
    public Ice.AsyncResult begin_endResUpTask(EndResUpTaskRequest reqMsg)
    {
        return begin_endResUpTask(reqMsg, null, false, false, null);
    }

    public Ice.AsyncResult begin_endResUpTask(EndResUpTaskRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_endResUpTask(reqMsg, __ctx, true, false, null);
    }

    public Ice.AsyncResult begin_endResUpTask(EndResUpTaskRequest reqMsg, Ice.Callback __cb)
    {
        return begin_endResUpTask(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_endResUpTask(EndResUpTaskRequest reqMsg, java.util.Map<String, String> __ctx,
                                              Ice.Callback __cb)
    {
        return begin_endResUpTask(reqMsg, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_endResUpTask(EndResUpTaskRequest reqMsg, Callback_ResourceTransfer_endResUpTask __cb)
    {
        return begin_endResUpTask(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_endResUpTask(EndResUpTaskRequest reqMsg, java.util.Map<String, String> __ctx,
                                              Callback_ResourceTransfer_endResUpTask __cb)
    {
        return begin_endResUpTask(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Functional endResUpTask without a sent handler.
     */
    public Ice.AsyncResult begin_endResUpTask(EndResUpTaskRequest reqMsg, Functional_GenericCallback1<EndResUpTaskResponse> __responseCb,
                                              Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                              Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_endResUpTask(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_endResUpTask(EndResUpTaskRequest reqMsg, Functional_GenericCallback1<EndResUpTaskResponse> __responseCb,
                                              Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                              Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                              Functional_BoolCallback __sentCb)
    {
        return begin_endResUpTask(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_endResUpTask(EndResUpTaskRequest reqMsg, java.util.Map<String, String> __ctx,
                                              Functional_GenericCallback1<EndResUpTaskResponse> __responseCb,
                                              Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                              Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_endResUpTask(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_endResUpTask(EndResUpTaskRequest reqMsg, java.util.Map<String, String> __ctx,
                                              Functional_GenericCallback1<EndResUpTaskResponse> __responseCb,
                                              Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                              Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                              Functional_BoolCallback __sentCb)
    {
        return begin_endResUpTask(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_endResUpTask(EndResUpTaskRequest reqMsg,
                                               java.util.Map<String, String> __ctx, boolean __explicitCtx,
                                               boolean __synchronous,
                                               Functional_GenericCallback1<EndResUpTaskResponse> __responseCb,
                                               Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                               Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                               Functional_BoolCallback __sentCb)
    {
        // Wraps the handlers so that completion goes through __endResUpTask_completed.
        return begin_endResUpTask(reqMsg, __ctx, __explicitCtx, __synchronous, new Functional_TwowayCallbackArg1UE<EndResUpTaskResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    ResourceTransferPrxHelper.__endResUpTask_completed(this, __result);
                }
            });
    }

    /**
     * Encodes and sends endResUpTask. Later Ice failures are stored in the result.
     */
    private Ice.AsyncResult begin_endResUpTask(EndResUpTaskRequest reqMsg,
                                               java.util.Map<String, String> __ctx, boolean __explicitCtx,
                                               boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__endResUpTask_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__endResUpTask_name, __cb);
        try
        {
            // Mode and context must be set before the parameters are written.
            __result.prepare(__endResUpTask_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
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
     * Finishes endResUpTask by mapping exceptions or decoding a new response.
     */
    public void end_endResUpTask(EndResUpTaskResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // Confirms the result belongs to this proxy and to endResUpTask.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __endResUpTask_name);
        try
        {
            // False means a user exception reply.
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
                    // Wraps undeclared user exceptions with their Ice type name.
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            IceInternal.BasicStream __is = __result.startReadParams();
            // A fresh response on each success.
            respMsg.value = new EndResUpTaskResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            // Runs on success and on failure.
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Completion helper for endResUpTask callbacks. It delivers exactly one outcome.
     */
    static public void
    __endResUpTask_completed(Ice.TwowayCallbackArg1UE<EndResUpTaskResponse> __cb, Ice.AsyncResult __result)
    {
        ResourceTransferPrx __proxy = (ResourceTransferPrx)__result.getProxy();
        EndResUpTaskResponseHolder respMsg = new EndResUpTaskResponseHolder();
        try
        {
            __proxy.end_endResUpTask(respMsg, __result);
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
        // Reached only after a successful decode.
        __cb.response(respMsg.value);
    }

    /**
     * Wire name for uploadRes. The request type is UpResRequest, but the operation is sent and
     * checked under this name.
     */
    private static final String __uploadRes_name = "uploadRes";

    /**
     * Blocking uploadRes with an omitted context, so the proxy's default context applies.
     */
    public void uploadRes(UpResRequest reqMsg, UpResResponseHolder respMsg)
        throws EvteRelException
    {
        uploadRes(reqMsg, respMsg, null, false);
    }

    /**
     * Blocking uploadRes with an explicit context.
     */
    @Override
    public void uploadRes(UpResRequest reqMsg, UpResResponseHolder respMsg, java.util.Map<String, String> __ctx)
        throws EvteRelException
    {
        uploadRes(reqMsg, respMsg, __ctx, true);
    }

    /**
     * Two-way check, then begin_ in synchronous mode and an immediate end_.
     */
    private void uploadRes(UpResRequest reqMsg, UpResResponseHolder respMsg, java.util.Map<String, String> __ctx,
                           boolean __explicitCtx)
        throws EvteRelException
    {
        __checkTwowayOnly(__uploadRes_name);
        end_uploadRes(respMsg, begin_uploadRes(reqMsg, __ctx, __explicitCtx, true, null));
    }

    /**
     * Asynchronous uploadRes. Finish it with end_uploadRes.
     */
    public Ice.AsyncResult begin_uploadRes(UpResRequest reqMsg)
    {
        return begin_uploadRes(reqMsg, null, false, false, null);
    }

    public Ice.AsyncResult begin_uploadRes(UpResRequest reqMsg, java.util.Map<String, String> __ctx)
    {
        return begin_uploadRes(reqMsg, __ctx, true, false, null);
    }

    public Ice.AsyncResult begin_uploadRes(UpResRequest reqMsg, Ice.Callback __cb)
    {
        return begin_uploadRes(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_uploadRes(UpResRequest reqMsg, java.util.Map<String, String> __ctx, Ice.Callback __cb)
    {
        return begin_uploadRes(reqMsg, __ctx, true, false, __cb);
    }

    public Ice.AsyncResult begin_uploadRes(UpResRequest reqMsg, Callback_ResourceTransfer_uploadRes __cb)
    {
        return begin_uploadRes(reqMsg, null, false, false, __cb);
    }

    public Ice.AsyncResult begin_uploadRes(UpResRequest reqMsg, java.util.Map<String, String> __ctx,
                                           Callback_ResourceTransfer_uploadRes __cb)
    {
        return begin_uploadRes(reqMsg, __ctx, true, false, __cb);
    }

    /**
     * Functional uploadRes without a sent handler.
     */
    public Ice.AsyncResult begin_uploadRes(UpResRequest reqMsg, Functional_GenericCallback1<UpResResponse> __responseCb,
                                           Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                           Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_uploadRes(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_uploadRes(UpResRequest reqMsg, Functional_GenericCallback1<UpResResponse> __responseCb,
                                           Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                           Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                           Functional_BoolCallback __sentCb)
    {
        return begin_uploadRes(reqMsg, null, false, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    public Ice.AsyncResult begin_uploadRes(UpResRequest reqMsg, java.util.Map<String, String> __ctx,
                                           Functional_GenericCallback1<UpResResponse> __responseCb,
                                           Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                           Functional_GenericCallback1<Ice.Exception> __exceptionCb)
    {
        return begin_uploadRes(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, null);
    }

    public Ice.AsyncResult begin_uploadRes(UpResRequest reqMsg, java.util.Map<String, String> __ctx,
                                           Functional_GenericCallback1<UpResResponse> __responseCb,
                                           Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                           Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                           Functional_BoolCallback __sentCb)
    {
        return begin_uploadRes(reqMsg, __ctx, true, false, __responseCb, __userExceptionCb, __exceptionCb, __sentCb);
    }

    private Ice.AsyncResult begin_uploadRes(UpResRequest reqMsg,
                                            java.util.Map<String, String> __ctx, boolean __explicitCtx,
                                            boolean __synchronous,
                                            Functional_GenericCallback1<UpResResponse> __responseCb,
                                            Functional_GenericCallback1<Ice.UserException> __userExceptionCb,
                                            Functional_GenericCallback1<Ice.Exception> __exceptionCb,
                                            Functional_BoolCallback __sentCb)
    {
        // Wraps the handlers so that completion goes through __uploadRes_completed.
        return begin_uploadRes(reqMsg, __ctx, __explicitCtx, __synchronous, new Functional_TwowayCallbackArg1UE<UpResResponse>(__responseCb, __userExceptionCb, __exceptionCb, __sentCb)
            {
                public final void __completed(Ice.AsyncResult __result)
                {
                    ResourceTransferPrxHelper.__uploadRes_completed(this, __result);
                }
            });
    }

    /**
     * Encodes and sends uploadRes. Only the two-way check and getOutgoingAsync can throw to the
     * caller.
     */
    private Ice.AsyncResult begin_uploadRes(UpResRequest reqMsg,
                                            java.util.Map<String, String> __ctx, boolean __explicitCtx,
                                            boolean __synchronous, IceInternal.CallbackBase __cb)
    {
        __checkAsyncTwowayOnly(__uploadRes_name);
        IceInternal.OutgoingAsync __result = getOutgoingAsync(__uploadRes_name, __cb);
        try
        {
            // Normal mode and the context flags are set before the request is encoded.
            __result.prepare(__uploadRes_name, Ice.OperationMode.Normal, __ctx, __explicitCtx, __synchronous);
            IceInternal.BasicStream __os = __result.startWriteParams(Ice.FormatType.DefaultFormat);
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
     * Finishes uploadRes. It fills the holder with a new UpResResponse on success.
     */
    public void end_uploadRes(UpResResponseHolder respMsg, Ice.AsyncResult __iresult)
        throws EvteRelException
    {
        // Rejects a result from another proxy or operation.
        IceInternal.OutgoingAsync __result = IceInternal.OutgoingAsync.check(__iresult, this, __uploadRes_name);
        try
        {
            // False means a user exception reply.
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
                    // Wraps undeclared user exceptions.
                    throw new Ice.UnknownUserException(__ex.ice_name(), __ex);
                }
            }
            IceInternal.BasicStream __is = __result.startReadParams();
            // A new response object replaces any earlier holder value.
            respMsg.value = new UpResResponse();
            respMsg.value.__read(__is);
            __result.endReadParams();
        }
        finally
        {
            // Buffers are released on every exit.
            if(__result != null)
            {
                __result.cacheMessageBuffers();
            }
        }
    }

    /**
     * Completion helper for uploadRes callbacks. Each error branch returns before response.
     */
    static public void
    __uploadRes_completed(Ice.TwowayCallbackArg1UE<UpResResponse> __cb, Ice.AsyncResult __result)
    {
        ResourceTransferPrx __proxy = (ResourceTransferPrx)__result.getProxy();
        UpResResponseHolder respMsg = new UpResResponseHolder();
        try
        {
            __proxy.end_uploadRes(respMsg, __result);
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
        // Reached only when end_uploadRes returned normally.
        __cb.response(respMsg.value);
    }

    /**
     * Checked cast: the base helper asks the target object whether it supports ice_staticId(),
     * which costs a remote call. It returns a proxy of this type on success and null if the object
     * does not support the type.
     */
    public static ResourceTransferPrx checkedCast(Ice.ObjectPrx __obj)
    {
        return checkedCastImpl(__obj, ice_staticId(), ResourceTransferPrx.class, ResourceTransferPrxHelper.class);
    }

    /**
     * As above, but the remote type check is sent with the given context.
     */
    public static ResourceTransferPrx checkedCast(Ice.ObjectPrx __obj, java.util.Map<java.lang.String, java.lang.String> __ctx)
    {
        return checkedCastImpl(__obj, __ctx, ice_staticId(), ResourceTransferPrx.class, ResourceTransferPrxHelper.class);
    }

    /**
     * Checks the named facet of the target object instead of its default facet.
     */
    public static ResourceTransferPrx checkedCast(Ice.ObjectPrx __obj, String __facet)
    {
        return checkedCastImpl(__obj, __facet, ice_staticId(), ResourceTransferPrx.class, ResourceTransferPrxHelper.class);
    }

    public static ResourceTransferPrx checkedCast(Ice.ObjectPrx __obj, String __facet, java.util.Map<java.lang.String, java.lang.String> __ctx)
    {
        return checkedCastImpl(__obj, __facet, __ctx, ice_staticId(), ResourceTransferPrx.class, ResourceTransferPrxHelper.class);
    }

    /**
     * Makes a proxy of this type with no remote call and no check. A mismatched target only shows
     * up as a failure on the first operation.
     */
    public static ResourceTransferPrx uncheckedCast(Ice.ObjectPrx __obj)
    {
        return uncheckedCastImpl(__obj, ResourceTransferPrx.class, ResourceTransferPrxHelper.class);
    }

    /**
     * Unchecked cast to the named facet. Like the plain unchecked cast, it makes no remote call.
     */
    public static ResourceTransferPrx uncheckedCast(Ice.ObjectPrx __obj, String __facet)
    {
        return uncheckedCastImpl(__obj, __facet, ResourceTransferPrx.class, ResourceTransferPrxHelper.class);
    }

    /**
     * Type ids this proxy claims. The most derived id comes first, which ice_staticId depends on.
     */
    public static final String[] __ids =
    {
        "::LordaVik::ResourceTransfer",
        "::Ice::Object"
    };

    /**
     * Returns the first entry of __ids. The checked casts send this id to the server, so it must
     * match the server's type id.
     */
    public static String ice_staticId()
    {
        return __ids[0];
    }

    /**
     * Writes v to the stream as a proxy reference. Whatever readProxy gives back for it is rebuilt
     * as this type by __read.
     */
    public static void __write(IceInternal.BasicStream __os, ResourceTransferPrx v)
    {
        __os.writeProxy(v);
    }

    /**
     * Reads a proxy from the stream and rebuilds it as this type without any remote check. A null
     * proxy on the wire yields null.
     */
    public static ResourceTransferPrx __read(IceInternal.BasicStream __is)
    {
        Ice.ObjectPrx proxy = __is.readProxy();
        if(proxy != null)
        {
            ResourceTransferPrxHelper result = new ResourceTransferPrxHelper();
            // The new helper takes over the state of the proxy that was read, so it points at the
            // same target with the same settings.
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }

    /**
     * Fixed serialization version for this class.
     */
    public static final long serialVersionUID = 0L;
}
